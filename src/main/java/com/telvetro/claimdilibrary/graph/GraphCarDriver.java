/*
 * Holds a driver's details mapped from JSON by @SerializedName keys: ten scalar fields (nine
 * strings and an int age) and four nested Parcelable objects. Some fields are declared below the
 * constructor, but Gson maps them like the others. writeToParcel writes the scalars first and the
 * nested objects after them. The Parcel constructor must read in that same order.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Field order in the parcel follows writeToParcel, not the order the fields are declared in the
 * class.
 */
public class GraphCarDriver implements Parcelable {

    @SerializedName("car_driver_address")
    private String address;
    /**
     * A primitive int, so a missing or null JSON value leaves it at 0, not null.
     */
    @SerializedName("car_driver_age")
    private int age;
    @SerializedName("car_driver_birthday")
    private String birthday;
    @SerializedName("car_driver_gender")
    private String gender;
    @SerializedName("car_driver_idcard")
    private String idCard;
    @SerializedName("car_driver_license_card")
    private String licenseCard;
    /**
     * Both license dates are kept as the raw strings from JSON. Nothing in this class parses or
     * checks their format.
     */
    @SerializedName("car_driver_license_card_expire_date")
    private String expireDate;
    @SerializedName("car_driver_license_card_issued_date")
    private String issuedDate;
    @SerializedName("car_driver_name")
    private String name;
    @SerializedName("car_driver_tel")
    private String tel;
    @SerializedName("car_driver_license_card_type")
    private GraphLicenseCardType licenseCardType;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getLicenseCard() {
        return licenseCard;
    }

    public void setLicenseCard(String licenseCard) {
        this.licenseCard = licenseCard;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getIssuedDate() {
        return issuedDate;
    }

    public void setIssuedDate(String issuedDate) {
        this.issuedDate = issuedDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public GraphLicenseCardType getLicenseCardType() {
        return licenseCardType;
    }

    public void setLicenseCardType(GraphLicenseCardType licenseCardType) {
        this.licenseCardType = licenseCardType;
    }

    /**
     * Declared in the middle of the class but mapped by Gson like the others. Its place in the
     * parcel is fixed by writeToParcel, where it is the second nested object.
     */
    @SerializedName("car_driver_name_info")
    private GraphName nameInfo;

    public GraphName getNameInfo() {
        return nameInfo;
    }

    public void setNameInfo(GraphName nameInfo) {
        this.nameInfo = nameInfo;
    }

    public GraphCarDriver() {
    }

    /**
     * Declared after the constructor, but Gson still fills it from car_driver_location. It is the
     * third nested object written to the parcel.
     */
    @SerializedName("car_driver_location")
    private GraphLocation driverLocation;

    public GraphLocation getDriverLocation() {
        return driverLocation;
    }

    public void setDriverLocation(GraphLocation driverLocation) {
        this.driverLocation = driverLocation;
    }

    /**
     * Gson fills this from car_driver_relationship. It is the last value written to the parcel, so
     * it is the last read back.
     */
    @SerializedName("car_driver_relationship")
    private GraphRelation relation;

    public GraphRelation getRelation() {
        return relation;
    }

    public void setRelation(GraphRelation relation) {
        this.relation = relation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ten scalar fields in declaration order: address, age, birthday, gender,
        // idCard, licenseCard, expireDate, issuedDate, name, tel. Inserting a field anywhere
        // shifts every later read in the Parcel constructor.
        dest.writeString(this.address);
        dest.writeInt(this.age);
        dest.writeString(this.birthday);
        dest.writeString(this.gender);
        dest.writeString(this.idCard);
        dest.writeString(this.licenseCard);
        dest.writeString(this.expireDate);
        dest.writeString(this.issuedDate);
        dest.writeString(this.name);
        dest.writeString(this.tel);
        // The nested objects follow the scalars: licenseCardType, nameInfo, driverLocation,
        // relation. Each is written with its class name, and a null one is written as a marker
        // that reads back as null.
        dest.writeParcelable(this.licenseCardType, flags);
        dest.writeParcelable(this.nameInfo, flags);
        dest.writeParcelable(this.driverLocation, flags);
        dest.writeParcelable(this.relation, flags);
    }

    /**
     * Mirrors writeToParcel step for step. The ten scalars are read first, with age as readInt,
     * and the four nested objects after them.
     */
    protected GraphCarDriver(Parcel in) {
        this.address = in.readString();
        this.age = in.readInt();
        this.birthday = in.readString();
        this.gender = in.readString();
        this.idCard = in.readString();
        this.licenseCard = in.readString();
        this.expireDate = in.readString();
        this.issuedDate = in.readString();
        this.name = in.readString();
        this.tel = in.readString();
        // Each nested object is read with its own type's class loader, so the concrete class
        // recorded by writeParcelable can be resolved.
        this.licenseCardType = in.readParcelable(GraphLicenseCardType.class.getClassLoader());
        this.nameInfo = in.readParcelable(GraphName.class.getClassLoader());
        this.driverLocation = in.readParcelable(GraphLocation.class.getClassLoader());
        this.relation = in.readParcelable(GraphRelation.class.getClassLoader());
    }

    public static final Parcelable.Creator<GraphCarDriver> CREATOR = new Parcelable.Creator<GraphCarDriver>() {
        @Override
        public GraphCarDriver createFromParcel(Parcel source) {
            return new GraphCarDriver(source);
        }

        @Override
        public GraphCarDriver[] newArray(int size) {
            return new GraphCarDriver[size];
        }
    };
}
