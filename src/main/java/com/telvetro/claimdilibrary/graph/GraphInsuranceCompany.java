/*
 * Holds one insurance company record that Gson fills from JSON and Android can pass between
 * components as a Parcelable. The snake_case JSON keys map onto camelCase fields through
 * @SerializedName, and fields without that annotation use their own names as keys. For parceling,
 * BaseLookupGraph's state always goes first, then this class's fields. writeToParcel and the
 * Parcel constructor must list those fields in exactly the same sequence, because a Parcel holds
 * only raw values with no field names. A field added to one side but not the other shifts every
 * later value.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphInsuranceCompany extends BaseLookupGraph implements Parcelable {
    @Expose
    private String tel;

    @Expose
    @SerializedName("is_support")
    private boolean isSupport;

    @Expose
    @SerializedName("adviser_link")
    private String adviserLink;

    @Expose
    @SerializedName("is_contact")
    private boolean isContact;

    @Expose
    private String logo;

    /**
     * The JSON key here is "logoPath", unlike the snake_case keys of the annotated fields. It is
     * kept separately from logo, and nothing here keeps the two in step.
     */
    @Expose
    private String logoPath;

    @Expose
    @SerializedName("name_en")
    private String nameEng;

    @Expose
    @SerializedName("name_th")
    private String nameTh;

    @Expose
    @SerializedName("claim_form")
    private String claimForm;

    @Expose
    @SerializedName("evidence_document")
    private String evidenceDocument;

    @Expose
    @SerializedName("evidence_tel")
    private String evidenceTel;

    @Expose
    @SerializedName("is_ilertu")
    private boolean isILertU;

    @Expose
    @SerializedName("is_isp")
    private boolean isISP;

    @Expose
    @SerializedName("is_k4k")
    private boolean isK4K;

    @Expose
    @SerializedName("is_na")
    private boolean isNA;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getNameTh() {
        return nameTh;
    }

    public void setNameTh(String nameTh) {
        this.nameTh = nameTh;
    }

    public boolean isContact() {
        return isContact;
    }

    public void setContact(boolean contact) {
        isContact = contact;
    }

    public boolean ISP() {
        return isISP;
    }

    public void setISP(boolean ISP) {
        isISP = ISP;
    }

    public boolean isILertU() {
        return isILertU;
    }

    public void setILertU(boolean ILertU) {
        isILertU = ILertU;
    }

    public boolean isK4K() {
        return isK4K;
    }

    public void setK4K(boolean k4K) {
        isK4K = k4K;
    }

    public boolean isNA() {
        return isNA;
    }

    public void setNA(boolean NA) {
        isNA = NA;
    }

    public String getNameEng() {
        return nameEng;
    }

    public void setNameEng(String nameEng) {
        this.nameEng = nameEng;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public String getAdviserLink() {
        return adviserLink;
    }

    public void setAdviserLink(String adviserLink) {
        this.adviserLink = adviserLink;
    }

    /**
     * Gson uses this no-argument constructor when it builds instances, so every field starts at
     * null or false until the JSON sets it.
     */
    public GraphInsuranceCompany() {

    }

    public String getClaimForm() {
        return claimForm;
    }

    public void setClaimForm(String claimForm) {
        this.claimForm = claimForm;
    }

    public String getEvidenceDocument() {
        return evidenceDocument;
    }

    public void setEvidenceDocument(String evidenceDocument) {
        this.evidenceDocument = evidenceDocument;
    }

    public String getEvidenceTel() {
        return evidenceTel;
    }

    public void setEvidenceTel(String evidenceTel) {
        this.evidenceTel = evidenceTel;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class is written first because the Parcel constructor calls super(in) before
        // reading anything. That keeps the inherited fields at the start of the stream.
        super.writeToParcel(dest, flags);
        // Each boolean is written as one byte, 1 for true and 0 for false. The five flags go
        // first, in this order, which differs from the order the fields are declared in.
        dest.writeByte(this.isContact ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isILertU ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isISP ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isK4K ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNA ? (byte) 1 : (byte) 0);
        // writeString keeps a null as null, so a missing JSON value comes back as null after a
        // round trip, not as an empty string.
        dest.writeString(this.tel);
        dest.writeString(this.logo);
        dest.writeString(this.logoPath);
        dest.writeString(this.nameEng);
        dest.writeString(this.nameTh);
        // isSupport is written between nameTh and adviserLink. The constructor reads it at the
        // same position, and moving either one alone corrupts every later string.
        dest.writeByte(this.isSupport ? (byte) 1 : (byte) 0);
        dest.writeString(this.adviserLink);
        dest.writeString(this.claimForm);
        dest.writeString(this.evidenceDocument);
        dest.writeString(this.evidenceTel);
    }

    /**
     * Rebuilds the object by reading values in the exact order writeToParcel wrote them.
     */
    protected GraphInsuranceCompany(Parcel in) {
        super(in);
        // Any nonzero byte reads as true. For example, isContact = true is written as 1, and 1 !=
        // 0 gives true again.
        this.isContact = in.readByte() != 0;
        this.isILertU = in.readByte() != 0;
        this.isISP = in.readByte() != 0;
        this.isK4K = in.readByte() != 0;
        this.isNA = in.readByte() != 0;
        this.tel = in.readString();
        this.logo = in.readString();
        this.logoPath = in.readString();
        this.nameEng = in.readString();
        this.nameTh = in.readString();
        this.isSupport = in.readByte() != 0;
        this.adviserLink = in.readString();
        this.claimForm = in.readString();
        this.evidenceDocument = in.readString();
        this.evidenceTel = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild this subtype from a Parcel. newArray supplies typed
     * arrays when a list or array of companies is unparceled.
     */
    public static final Creator<GraphInsuranceCompany> CREATOR = new Creator<GraphInsuranceCompany>() {
        @Override
        public GraphInsuranceCompany createFromParcel(Parcel source) {
            return new GraphInsuranceCompany(source);
        }

        @Override
        public GraphInsuranceCompany[] newArray(int size) {
            return new GraphInsuranceCompany[size];
        }
    };
}
