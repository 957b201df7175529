/*
 * Holds one car and policy record mapped from JSON by @SerializedName keys. It has seventeen
 * fields: seven nested Parcelable lookup objects (brand, color, model, insurer, registration
 * province, car type, capacity) and ten strings. writeToParcel interleaves them in a fixed
 * sequence. The protected Parcel constructor reads them back in that identical sequence, and
 * CREATOR hands that constructor to Android.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Declaration order, accessor order and parcel order differ here. Only the sequence in
 * writeToParcel defines the parcel layout.
 */
public class GraphCarInfo implements Parcelable {
    /**
     * The nested lookup fields are filled by Gson from JSON objects under these keys. A key that
     * is absent leaves the field null.
     */
    @SerializedName("car_brand")
    private GraphCarBrand carBrand;
    @SerializedName("car_color")
    private GraphCarColor color;
    @SerializedName("car_chassis")
    private String chassis;
    @SerializedName("car_engine")
    private String engine;
    @SerializedName("car_model")
    private GraphCarModel model;
    /**
     * The policy start and end dates are stored as the raw JSON strings. This class does no date
     * parsing or range checking.
     */
    @SerializedName("car_policy_enddate")
    private String policyEndDate;
    @SerializedName("car_policy_insurer")
    private GraphInsuranceCompany insuranceCompany;
    @SerializedName("car_policy_no")
    private String policyNo;
    @SerializedName("car_policy_owner")
    private String policyOwner;
    @SerializedName("car_policy_startdate")
    private String policyStartDate;
    @SerializedName("car_policy_type")
    private String policyType;
    @SerializedName("car_regis")
    private String regis;
    @SerializedName("car_regis_province")
    private GraphProvince regisProvince;
    @SerializedName("car_type")
    private GraphCarType carType;
    /**
     * The two policy driver entries are plain strings, unlike the full driver objects modelled
     * elsewhere in this package.
     */
    @SerializedName("policy_driver1")
    private String policyDriver1;
    @SerializedName("policy_driver2")
    private String policyDriver2;
    /**
     * Declared last and written last to the parcel, so it is also read last in the Parcel
     * constructor.
     */
    @SerializedName("car_capacity")
    private GraphCarCapacity carCapacity;

    public GraphCarCapacity getCarCapacity() {
        return carCapacity;
    }

    public void setCarCapacity(GraphCarCapacity carCapacity) {
        this.carCapacity = carCapacity;
    }

    public GraphCarBrand getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(GraphCarBrand carBrand) {
        this.carBrand = carBrand;
    }

    public GraphCarColor getColor() {
        return color;
    }

    public void setColor(GraphCarColor color) {
        this.color = color;
    }

    public String getChassis() {
        return chassis;
    }

    public void setChassis(String chassis) {
        this.chassis = chassis;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public GraphCarModel getModel() {
        return model;
    }

    public void setModel(GraphCarModel model) {
        this.model = model;
    }

    public String getPolicyEndDate() {
        return policyEndDate;
    }

    public void setPolicyEndDate(String policyEndDate) {
        this.policyEndDate = policyEndDate;
    }

    public GraphInsuranceCompany getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(GraphInsuranceCompany insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getPolicyOwner() {
        return policyOwner;
    }

    public void setPolicyOwner(String policyOwner) {
        this.policyOwner = policyOwner;
    }

    public String getPolicyStartDate() {
        return policyStartDate;
    }

    public void setPolicyStartDate(String policyStartDate) {
        this.policyStartDate = policyStartDate;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public String getRegis() {
        return regis;
    }

    public void setRegis(String regis) {
        this.regis = regis;
    }

    public GraphCarType getCarType() {
        return carType;
    }

    public void setCarType(GraphCarType carType) {
        this.carType = carType;
    }

    public String getPolicyDriver1() {
        return policyDriver1;
    }

    public void setPolicyDriver1(String policyDriver1) {
        this.policyDriver1 = policyDriver1;
    }

    public String getPolicyDriver2() {
        return policyDriver2;
    }

    public void setPolicyDriver2(String policyDriver2) {
        this.policyDriver2 = policyDriver2;
    }

    public GraphCarInfo() {
    }

    public GraphProvince getRegisProvince() {
        return regisProvince;
    }

    public void setRegisProvince(GraphProvince regisProvince) {
        this.regisProvince = regisProvince;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable prefixes each nested object with its class name. A null lookup is
        // written as a marker that reads back as null, so partly filled records still round-trip.
        dest.writeParcelable(this.carBrand, flags);
        dest.writeParcelable(this.color, flags);
        dest.writeString(this.chassis);
        dest.writeString(this.engine);
        dest.writeParcelable(this.model, flags);
        dest.writeString(this.policyEndDate);
        dest.writeParcelable(this.insuranceCompany, flags);
        dest.writeString(this.policyNo);
        dest.writeString(this.policyOwner);
        dest.writeString(this.policyStartDate);
        dest.writeString(this.policyType);
        dest.writeString(this.regis);
        dest.writeParcelable(this.regisProvince, flags);
        dest.writeParcelable(this.carType, flags);
        dest.writeString(this.policyDriver1);
        dest.writeString(this.policyDriver2);
        // carCapacity comes last. A new field appended after it must also be read after
        // carCapacity in the Parcel constructor.
        dest.writeParcelable(this.carCapacity, flags);
    }

    /**
     * Reads each value in the same order writeToParcel wrote it, using readParcelable for nested
     * objects and readString for strings. A mismatch in type or position corrupts every field
     * after it.
     */
    protected GraphCarInfo(Parcel in) {
        // Each nested object is read with its declared type's class loader, which must be able to
        // resolve the class name stored by writeParcelable.
        this.carBrand = in.readParcelable(GraphCarBrand.class.getClassLoader());
        this.color = in.readParcelable(GraphCarColor.class.getClassLoader());
        this.chassis = in.readString();
        this.engine = in.readString();
        this.model = in.readParcelable(GraphCarModel.class.getClassLoader());
        this.policyEndDate = in.readString();
        this.insuranceCompany = in.readParcelable(GraphInsuranceCompany.class.getClassLoader());
        this.policyNo = in.readString();
        this.policyOwner = in.readString();
        this.policyStartDate = in.readString();
        this.policyType = in.readString();
        this.regis = in.readString();
        this.regisProvince = in.readParcelable(GraphProvince.class.getClassLoader());
        this.carType = in.readParcelable(GraphCarType.class.getClassLoader());
        this.policyDriver1 = in.readString();
        this.policyDriver2 = in.readString();
        this.carCapacity = in.readParcelable(GraphCarCapacity.class.getClassLoader());
    }

    /**
     * CREATOR is found by reflection under this exact name whenever the record is unparceled, so
     * it must stay public static final.
     */
    public static final Parcelable.Creator<GraphCarInfo> CREATOR = new Parcelable.Creator<GraphCarInfo>() {
        @Override
        public GraphCarInfo createFromParcel(Parcel source) {
            return new GraphCarInfo(source);
        }

        @Override
        public GraphCarInfo[] newArray(int size) {
            return new GraphCarInfo[size];
        }
    };
}
