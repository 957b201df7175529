/*
 * Models a live claim's accident and damage details as received through Gson, and carries them
 * across Android components as a Parcel. Gson maps JSON keys to fields through SerializedName,
 * falling back to the raw field name for deduct and excess. writeToParcel and the protected Parcel
 * constructor form one format: two strings, three tri-state flags, two ints, five doubles, a
 * string, a double, two strings and one nested GraphTaskFullReportDetail. The constructor must
 * consume them in that exact order, and CREATOR lets Android build instances from a Parcel.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GraphClaimLive implements Parcelable {

    @SerializedName("claim_accident_date")
    private String claimAccidentDate;
    @SerializedName("claim_accident_detail")
    private String claimAccidentDetail;
    /**
     * The three flags use the Boolean wrapper, so a key missing from the JSON stays null rather
     * than false; the int and double fields below instead default to 0 when absent.
     */
    @SerializedName("is_same_inform")
    private Boolean isSameInform;
    @SerializedName("is_wounded")
    private Boolean isWounded;
    @SerializedName("is_deceased")
    private Boolean isDeceased;

    @SerializedName("wounded_total")
    private int woundedTotal;
    @SerializedName("deceased_total")
    private int deceasedTotal;

    /**
     * There is no SerializedName here, so Gson reads and writes this value under the JSON key
     * deduct; excess below works the same way.
     */
    private double deduct;

    @SerializedName("tp_deduct")
    private double tpDeduct;

    @SerializedName("claim_request")
    private double claimRequest;
    @SerializedName("damage_insurer_car")
    private double damageInsurerCar;
    @SerializedName("damage_thirdparty_car")
    private double damageThirdpartyCar;
    @SerializedName("not_inform_detail")
    private String notInformDetail;
    private double excess;
    @SerializedName("results_case_id")
    private String resultCaseId;
    @SerializedName("results_case_name")
    private String resultCaseName;

    /**
     * This nested object is the only value in the class that is neither a primitive nor a string,
     * and it is carried through the Parcel as its own Parcelable.
     */
    @SerializedName("task_full_report_detail")
    private GraphTaskFullReportDetail taskFullReportDetail;

    public GraphTaskFullReportDetail getTaskFullReportDetail() {
        return taskFullReportDetail;
    }

    public void setTaskFullReportDetail(GraphTaskFullReportDetail taskFullReportDetail) {
        this.taskFullReportDetail = taskFullReportDetail;
    }

    public String getResultCaseId() {
        return resultCaseId;
    }

    public void setResultCaseId(String resultCaseId) {
        this.resultCaseId = resultCaseId;
    }

    public String getResultCaseName() {
        return resultCaseName;
    }

    public void setResultCaseName(String resultCaseName) {
        this.resultCaseName = resultCaseName;
    }

    public double getExcess() {
        return excess;
    }

    public void setExcess(double excess) {
        this.excess = excess;
    }

    public int getDeceasedTotal() {
        return deceasedTotal;
    }

    public void setDeceasedTotal(int deceasedTotal) {
        this.deceasedTotal = deceasedTotal;
    }

    public int getWoundedTotal() {
        return woundedTotal;
    }

    public void setWoundedTotal(int woundedTotal) {
        this.woundedTotal = woundedTotal;
    }

    public double getDeduct() {
        return deduct;
    }

    public void setDeduct(double deduct) {
        this.deduct = deduct;
    }

    public double getClaimRequest() {
        return claimRequest;
    }

    public void setClaimRequest(double claimRequest) {
        this.claimRequest = claimRequest;
    }

    public double getDamageInsurerCar() {
        return damageInsurerCar;
    }

    public void setDamageInsurerCar(double damageInsurerCar) {
        this.damageInsurerCar = damageInsurerCar;
    }

    public double getDamageThirdpartyCar() {
        return damageThirdpartyCar;
    }

    public void setDamageThirdpartyCar(double damageThirdpartyCar) {
        this.damageThirdpartyCar = damageThirdpartyCar;
    }

    public String getNotInformDetail() {
        return notInformDetail;
    }

    public void setNotInformDetail(String notInformDetail) {
        this.notInformDetail = notInformDetail;
    }

    public String getClaimAccidentDate() {
        return claimAccidentDate;
    }

    public void setClaimAccidentDate(String claimAccidentDate) {
        this.claimAccidentDate = claimAccidentDate;
    }

    public String getClaimAccidentDetail() {
        return claimAccidentDetail;
    }

    public void setClaimAccidentDetail(String claimAccidentDetail) {
        this.claimAccidentDetail = claimAccidentDetail;
    }

    /**
     * The getter and setter names drop the is prefix of the field; Gson ignores them and works on
     * the field with its SerializedName key.
     */
    public Boolean getSameInform() {
        return isSameInform;
    }

    public void setSameInform(Boolean sameInform) {
        isSameInform = sameInform;
    }

    public Boolean getWounded() {
        return isWounded;
    }

    public void setWounded(Boolean wounded) {
        isWounded = wounded;
    }

    public Boolean getDeceased() {
        return isDeceased;
    }

    public void setDeceased(Boolean deceased) {
        isDeceased = deceased;
    }

    public double getTpDeduct() {
        return tpDeduct;
    }

    public void setTpDeduct(double tpDeduct) {
        this.tpDeduct = tpDeduct;
    }

    public GraphClaimLive() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.claimAccidentDate);
        dest.writeString(this.claimAccidentDetail);
        // nullable Boolean is encoded as 0 = null, 1 = true, 2 = false
        dest.writeByte(this.isSameInform == null ? (byte) 0 : this.isSameInform ? (byte) 1 : (byte) 2);
        dest.writeByte(this.isWounded == null ? (byte) 0 : this.isWounded ? (byte) 1 : (byte) 2);
        dest.writeByte(this.isDeceased == null ? (byte) 0 : this.isDeceased ? (byte) 1 : (byte) 2);
        // Counts and amounts are primitives and are written unconditionally, so a claim that never
        // set them travels as 0 or 0.0.
        dest.writeInt(this.woundedTotal);
        dest.writeInt(this.deceasedTotal);
        dest.writeDouble(this.deduct);
        dest.writeDouble(this.tpDeduct);
        dest.writeDouble(this.claimRequest);
        dest.writeDouble(this.damageInsurerCar);
        dest.writeDouble(this.damageThirdpartyCar);
        dest.writeString(this.notInformDetail);
        dest.writeDouble(this.excess);
        dest.writeString(this.resultCaseId);
        dest.writeString(this.resultCaseName);
        // The nested report detail is written last, together with its class name, and may be null;
        // the constructor restores it with that class's loader.
        dest.writeParcelable(this.taskFullReportDetail, flags);
    }

    protected GraphClaimLive(Parcel in) {
        this.claimAccidentDate = in.readString();
        this.claimAccidentDetail = in.readString();
        byte tmpIsSameInform = in.readByte();
        // Decoding mirrors the byte scheme: 0 gives null, and any other byte gives true only when
        // it equals 1, so byte 2 makes tmpIsSameInform == 1 false.
        this.isSameInform = tmpIsSameInform == 0 ? null : tmpIsSameInform == 1;
        byte tmpIsWounded = in.readByte();
        this.isWounded = tmpIsWounded == 0 ? null : tmpIsWounded == 1;
        byte tmpIsDeceased = in.readByte();
        this.isDeceased = tmpIsDeceased == 0 ? null : tmpIsDeceased == 1;
        // From here the reads must match the write sequence type for type; swapping two doubles
        // such as deduct and tpDeduct would silently exchange their values instead of failing.
        this.woundedTotal = in.readInt();
        this.deceasedTotal = in.readInt();
        this.deduct = in.readDouble();
        this.tpDeduct = in.readDouble();
        this.claimRequest = in.readDouble();
        this.damageInsurerCar = in.readDouble();
        this.damageThirdpartyCar = in.readDouble();
        this.notInformDetail = in.readString();
        this.excess = in.readDouble();
        this.resultCaseId = in.readString();
        this.resultCaseName = in.readString();
        this.taskFullReportDetail = in.readParcelable(GraphTaskFullReportDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<GraphClaimLive> CREATOR = new Parcelable.Creator<GraphClaimLive>() {
        @Override
        public GraphClaimLive createFromParcel(Parcel source) {
            return new GraphClaimLive(source);
        }

        @Override
        public GraphClaimLive[] newArray(int size) {
            return new GraphClaimLive[size];
        }
    };
}
