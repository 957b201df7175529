/*
 * Carries the signed-in account, filled by Gson from JSON keys, and lets it travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor walk the fourteen fields in
 * the same order. The nested role is handed to GraphRole's own parcel code, and the public CREATOR
 * links the constructor to Parcel's rebuild path. Gson and callers use the no-argument
 * constructor, which leaves every field null.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in surveyor as the account call returns it. The app also publishes it over MQTT with Gson,
 * so the same keys go out there. Hours and minutes online are kept as the strings sent.
 */
public class GraphAccount implements Parcelable {
    @SerializedName("acc_id")
    private String accountId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    /**
     * fullName is read from its own key and is not built from firstName and lastName here, so
     * changing either name leaves it as it was.
     */
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("tel")
    private String tel;
    /**
     * A nested object that Gson parses into GraphRole. It stays null when the key is absent.
     */
    @SerializedName("role")
    private GraphRole role;
    @SerializedName("com_id")
    private String comId;
    @SerializedName("dep_id")
    private String depId;
    @SerializedName("emp_code")
    private String empCode;
    @SerializedName("contact_tel")
    private String contactTel;
    @SerializedName("image_profile")
    private String imageProfile;
    /**
     * Kept as strings, so any arithmetic on online time has to parse hourOnline and minuteOnline
     * first and deal with null or non-numeric text.
     */
    @SerializedName("hour_online")
    private String hourOnline;
    @SerializedName("minute_online")
    private String minuteOnline;
    @SerializedName("rank_account")
    private String rankAccount;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public GraphRole getRole() {
        return role;
    }

    public void setRole(GraphRole role) {
        this.role = role;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getImageProfile() {
        return imageProfile;
    }

    public void setImageProfile(String imageProfile) {
        this.imageProfile = imageProfile;
    }

    public String getHourOnline() {
        return hourOnline;
    }

    public void setHourOnline(String hourOnline) {
        this.hourOnline = hourOnline;
    }

    public String getMinuteOnline() {
        return minuteOnline;
    }

    public void setMinuteOnline(String minuteOnline) {
        this.minuteOnline = minuteOnline;
    }

    public String getRankAccount() {
        return rankAccount;
    }

    public void setRankAccount(String rankAccount) {
        this.rankAccount = rankAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order that the Parcel constructor reads. A new field has to be added to
     * both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.fullName);
        dest.writeString(this.tel);
        // writeParcelable records the role's class name before its data and accepts a null role,
        // which readParcelable gives back as null.
        dest.writeParcelable(this.role, flags);
        dest.writeString(this.comId);
        dest.writeString(this.depId);
        dest.writeString(this.empCode);
        dest.writeString(this.contactTel);
        dest.writeString(this.imageProfile);
        dest.writeString(this.hourOnline);
        dest.writeString(this.minuteOnline);
        dest.writeString(this.rankAccount);
    }

    public GraphAccount() {
    }

    /**
     * Called through CREATOR when a parcel is unpacked. Each read consumes the next value in write
     * order.
     */
    protected GraphAccount(Parcel in) {
        this.accountId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.fullName = in.readString();
        this.tel = in.readString();
        // Parcel uses GraphRole's class loader to load the class named for the role in the parcel.
        this.role = in.readParcelable(GraphRole.class.getClassLoader());
        this.comId = in.readString();
        this.depId = in.readString();
        this.empCode = in.readString();
        this.contactTel = in.readString();
        this.imageProfile = in.readString();
        this.hourOnline = in.readString();
        this.minuteOnline = in.readString();
        this.rankAccount = in.readString();
    }

    public static final Parcelable.Creator<GraphAccount> CREATOR = new Parcelable.Creator<GraphAccount>() {
        @Override
        public GraphAccount createFromParcel(Parcel source) {
            return new GraphAccount(source);
        }

        @Override
        public GraphAccount[] newArray(int size) {
            return new GraphAccount[size];
        }
    };
}
