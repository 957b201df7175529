/*
 * Carries the inspection's policy details, which Gson reads from JSON keys prefixed isp_, and
 * moves them between Android components in a Parcel. Of the thirteen fields, twelve are strings
 * and one is a nested GraphInsuranceCompany. writeToParcel emits them in field declaration order,
 * and the protected constructor must read them back in that same order because a Parcel holds no
 * field names. The getters and setters follow a different order and play no part in either the
 * Gson mapping or parceling.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GraphInspection implements Parcelable {

    /**
     * The c and v prefixed groups each hold a policy number with start and end dates, all as
     * unparsed strings, so date ordering is not checked here.
     */
    @SerializedName("isp_c_policy_end_date")
    private String cPolicyEndDate;
    @SerializedName("isp_c_policy_no")
    private String cPolicyNo;
    @SerializedName("isp_c_policy_start_date")
    private String cPolicyStartDate;
    /**
     * The insurer is the only nested object; it is parceled with its class name and may be null.
     */
    @SerializedName("isp_insurer")
    private GraphInsuranceCompany insuranceCompany;
    @SerializedName("isp_policy_person")
    private String policyPerson;

    @SerializedName("isp_policy_status")
    private String policyStatus;

    @SerializedName("isp_policy_tel")
    private String policyTel;
    @SerializedName("isp_policy_type")
    private String policyType;
    @SerializedName("isp_ref1")
    private String reference1;
    @SerializedName("isp_ref2")
    private String reference2;
    @SerializedName("isp_v_policy_end_date")
    private String vPolicyEndDate;
    @SerializedName("isp_v_policy_no")
    private String vPolicyNo;
    @SerializedName("isp_v_policy_start_date")
    private String vPolicyStartDate;

    /**
     * The accessor names keep the lowercase c or v prefix after get and set, matching the field
     * names as written.
     */
    public String getcPolicyEndDate() {
        return cPolicyEndDate;
    }

    public void setcPolicyEndDate(String cPolicyEndDate) {
        this.cPolicyEndDate = cPolicyEndDate;
    }

    public String getcPolicyStartDate() {
        return cPolicyStartDate;
    }

    public void setcPolicyStartDate(String cPolicyStartDate) {
        this.cPolicyStartDate = cPolicyStartDate;
    }

    public String getcPolicyNo() {
        return cPolicyNo;
    }

    public void setcPolicyNo(String cPolicyNo) {
        this.cPolicyNo = cPolicyNo;
    }

    public GraphInsuranceCompany getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(GraphInsuranceCompany insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public String getPolicyPerson() {
        return policyPerson;
    }

    public void setPolicyPerson(String policyPerson) {
        this.policyPerson = policyPerson;
    }

    public String getReference2() {
        return reference2;
    }

    public void setReference2(String reference2) {
        this.reference2 = reference2;
    }

    public String getvPolicyNo() {
        return vPolicyNo;
    }

    public void setvPolicyNo(String vPolicyNo) {
        this.vPolicyNo = vPolicyNo;
    }

    public String getvPolicyEndDate() {
        return vPolicyEndDate;
    }

    public void setvPolicyEndDate(String vPolicyEndDate) {
        this.vPolicyEndDate = vPolicyEndDate;
    }

    public String getvPolicyStartDate() {
        return vPolicyStartDate;
    }

    public void setvPolicyStartDate(String vPolicyStartDate) {
        this.vPolicyStartDate = vPolicyStartDate;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public String getReference1() {
        return reference1;
    }

    public void setReference1(String reference1) {
        this.reference1 = reference1;
    }

    public String getPolicyTel() {
        return policyTel;
    }

    public void setPolicyTel(String policyTel) {
        this.policyTel = policyTel;
    }

    public String getPolicyStatus() {
        return policyStatus;
    }

    public void setPolicyStatus(String policyStatus) {
        this.policyStatus = policyStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings go before the insurer and ten after it, so a new field needs its write and
        // its read at the same position in both methods.
        dest.writeString(this.cPolicyEndDate);
        dest.writeString(this.cPolicyNo);
        dest.writeString(this.cPolicyStartDate);
        dest.writeParcelable(this.insuranceCompany, flags);
        dest.writeString(this.policyPerson);
        dest.writeString(this.policyStatus);
        dest.writeString(this.policyTel);
        dest.writeString(this.policyType);
        dest.writeString(this.reference1);
        dest.writeString(this.reference2);
        dest.writeString(this.vPolicyEndDate);
        dest.writeString(this.vPolicyNo);
        dest.writeString(this.vPolicyStartDate);
    }

    public GraphInspection() {
    }

    protected GraphInspection(Parcel in) {
        this.cPolicyEndDate = in.readString();
        this.cPolicyNo = in.readString();
        this.cPolicyStartDate = in.readString();
        // The insurer is restored with GraphInsuranceCompany's class loader so that readParcelable
        // can find the class named in the Parcel.
        this.insuranceCompany = in.readParcelable(GraphInsuranceCompany.class.getClassLoader());
        this.policyPerson = in.readString();
        this.policyStatus = in.readString();
        this.policyTel = in.readString();
        this.policyType = in.readString();
        this.reference1 = in.readString();
        this.reference2 = in.readString();
        this.vPolicyEndDate = in.readString();
        this.vPolicyNo = in.readString();
        // Reading fewer values than were written would shift every later read whenever this object
        // sits inside a larger Parcel, such as one written by a parent's writeParcelable.
        this.vPolicyStartDate = in.readString();
    }

    /**
     * CREATOR must be public static final with exactly this name, because Android looks it up by
     * reflection when unparceling.
     */
    public static final Parcelable.Creator<GraphInspection> CREATOR = new Parcelable.Creator<GraphInspection>() {
        @Override
        public GraphInspection createFromParcel(Parcel source) {
            return new GraphInspection(source);
        }

        @Override
        public GraphInspection[] newArray(int size) {
            return new GraphInspection[size];
        }
    };
}
