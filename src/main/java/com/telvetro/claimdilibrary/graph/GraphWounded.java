/*
 * Describes one casualty tied to a task. Gson fills it from JSON, and Android parcels it field by
 * field. Four fields are nested Parcelables: a structured name, a place, a casualty type and an
 * accident type. Each is handed to its own class's parcel code through writeParcelable and
 * readParcelable. writeToParcel and the Parcel constructor have to list all fifteen fields in the
 * same order.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A casualty of a claim, parsed from keys prefixed "wounded_" and passed on as a Parcelable.
 */
public class GraphWounded implements Parcelable {
    @SerializedName("wounded_id")
    private String id;
    /**
     * taskId uses a plain task_id key, unlike the other fields.
     */
    @SerializedName("task_id")
    private String taskId;
    /**
     * The flat name string and the nameInfo object are read from separate keys. Neither is built
     * from the other here.
     */
    @SerializedName("wounded_name")
    private String name;
    @SerializedName("wounded_name_info")
    private GraphName nameInfo;
    @SerializedName("wounded_card_id")
    private String cardId;
    /**
     * age is a string as sent, so any numeric check has to parse it first.
     */
    @SerializedName("wounded_age")
    private String age;
    @SerializedName("wounded_gender")
    private String gender;
    @SerializedName("wounded_tel")
    private String tel;
    @SerializedName("wounded_address")
    private String woundedAddress;
    /**
     * GraphLocation is a Parcelable, since writeParcelable takes it. Gson maps it from the nested
     * object under this key.
     */
    @SerializedName("wounded_location_place")
    private GraphLocation locationPlace;
    @SerializedName("wounded_hospital_name")
    private String hospitalName;
    @SerializedName("wounded_type")
    private GraphWoundedType type;
    @SerializedName("wounded_accident_type")
    private GraphWoundedAccidentType accidentType;
    /**
     * A double that stays 0.0 when the key is absent.
     */
    @SerializedName("wounded_accident_amount")
    private double accidentAmount;
    @SerializedName("wounded_description")
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GraphName getNameInfo() {
        return nameInfo;
    }

    public void setNameInfo(GraphName nameInfo) {
        this.nameInfo = nameInfo;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getWoundedAddress() {
        return woundedAddress;
    }

    public void setWoundedAddress(String woundedAddress) {
        this.woundedAddress = woundedAddress;
    }

    public GraphLocation getLocationPlace() {
        return locationPlace;
    }

    public void setLocationPlace(GraphLocation locationPlace) {
        this.locationPlace = locationPlace;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public GraphWoundedType getType() {
        return type;
    }

    public void setType(GraphWoundedType type) {
        this.type = type;
    }

    public GraphWoundedAccidentType getAccidentType() {
        return accidentType;
    }

    public void setAccidentType(GraphWoundedAccidentType accidentType) {
        this.accidentType = accidentType;
    }

    public double getAccidentAmount() {
        return accidentAmount;
    }

    public void setAccidentAmount(double accidentAmount) {
        this.accidentAmount = accidentAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fifteen fields in declaration order, and the constructor reads them back in that
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.taskId);
        dest.writeString(this.name);
        // Each nested object is written with its class name so the constructor can load that class
        // and rebuild it. A null object is written as null and read back as null.
        dest.writeParcelable(this.nameInfo, flags);
        dest.writeString(this.cardId);
        dest.writeString(this.age);
        dest.writeString(this.gender);
        dest.writeString(this.tel);
        dest.writeString(this.woundedAddress);
        dest.writeParcelable(this.locationPlace, flags);
        dest.writeString(this.hospitalName);
        dest.writeParcelable(this.type, flags);
        dest.writeParcelable(this.accidentType, flags);
        // accidentAmount goes in as a double and has to be read with readDouble at the same
        // position.
        dest.writeDouble(this.accidentAmount);
        dest.writeString(this.description);
    }

    public GraphWounded() {
    }

    /**
     * Reads strictly in write order. A mismatch shifts every value that follows it.
     */
    protected GraphWounded(Parcel in) {
        this.id = in.readString();
        this.taskId = in.readString();
        this.name = in.readString();
        this.nameInfo = in.readParcelable(GraphName.class.getClassLoader());
        this.cardId = in.readString();
        this.age = in.readString();
        this.gender = in.readString();
        this.tel = in.readString();
        this.woundedAddress = in.readString();
        this.locationPlace = in.readParcelable(GraphLocation.class.getClassLoader());
        this.hospitalName = in.readString();
        // Each readParcelable passes the loader of the field's declared class, and Parcel uses it
        // to load the class name found in the parcel.
        this.type = in.readParcelable(GraphWoundedType.class.getClassLoader());
        this.accidentType = in.readParcelable(GraphWoundedAccidentType.class.getClassLoader());
        this.accidentAmount = in.readDouble();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<GraphWounded> CREATOR = new Parcelable.Creator<GraphWounded>() {
        @Override
        public GraphWounded createFromParcel(Parcel source) {
            return new GraphWounded(source);
        }

        @Override
        public GraphWounded[] newArray(int size) {
            return new GraphWounded[size];
        }
    };
}
