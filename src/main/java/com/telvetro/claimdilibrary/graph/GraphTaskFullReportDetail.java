/*
 * Holds one accident report's detail, filled by Gson from snake_case JSON keys and carried between
 * Android components as a Parcel. It extends BaseLookupGraph. The base fields are written first by
 * super.writeToParcel and read first by super(in), so this class's fields follow them in the
 * parcel. writeToParcel and the Parcel constructor must keep the same field order and the same
 * list encoding. A field added to one must be added to the other at the same position, or every
 * later value is read from the wrong offset.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GraphTaskFullReportDetail extends BaseLookupGraph implements Parcelable
{
    @SerializedName("accident_date")
    private String  accidentDate;

    @SerializedName("accident_time")
    private String  accidentTime;

    @SerializedName("summary_of_case_accident_type_name")
    private String  summaryOfCaseAccidentTypeName;

    @SerializedName("accident_place")
    private String  accidentPlace;

    @SerializedName("claim_request")
    private String claimRequest;

    @SerializedName("summary_of_case_accident_detail")
    private String  summaryOfCaseAccidentDetail;

    @SerializedName("summary_of_case_accident_result_detail")
    private String  summaryOfCaseAccidentResultDetail;

    /**
     * carParty uses writeTypedList and createTypedArrayList with GraphCarParty.CREATOR, so no
     * class name is stored per element. A null list is written as -1 and read back as null.
     */
    @SerializedName("car_parties")
    private List<GraphCarParty> carParty;

    /**
     * woundeds and propertyDamages use writeList/readList, which store each element's class so it
     * can be rebuilt with the given class loader.
     */
    @SerializedName("woundeds")
    private List<GraphWounded> woundeds;

    @SerializedName("property_damages")
    private List<GraphPropertyDamage> propertyDamages;


    public List<GraphWounded> getWoundeds()
    {
        return woundeds;
    }

    public void setWoundeds(List<GraphWounded> woundeds)
    {
        this.woundeds = woundeds;
    }

    public List<GraphPropertyDamage> getPropertyDamages()
    {
        return propertyDamages;
    }

    public void setPropertyDamages(List<GraphPropertyDamage> propertyDamages)
    {
        this.propertyDamages = propertyDamages;
    }

    /**
     * Returns the same static CREATOR instance as the public field below.
     */
    public static Parcelable.Creator<GraphTaskFullReportDetail> getCREATOR()
    {
        return CREATOR;
    }

    public List<GraphCarParty> getCarParty()
    {
        return carParty;
    }

    public void setCarParty(List<GraphCarParty> carParty)
    {
        this.carParty = carParty;
    }

    public String getAccidentDate()
    {
        return accidentDate;
    }

    public void setAccidentDate(String accidentDate)
    {
        this.accidentDate = accidentDate;
    }

    public String getAccidentTime()
    {
        return accidentTime;
    }

    public void setAccidentTime(String accidentTime)
    {
        this.accidentTime = accidentTime;
    }

    public String getSummaryOfCaseAccidentTypeName()
    {
        return summaryOfCaseAccidentTypeName;
    }

    public void setSummaryOfCaseAccidentTypeName(String summaryOfCaseAccidentTypeName)
    {
        this.summaryOfCaseAccidentTypeName = summaryOfCaseAccidentTypeName;
    }

    public String getAccidentPlace()
    {
        return accidentPlace;
    }

    public void setAccidentPlace(String accidentPlace)
    {
        this.accidentPlace = accidentPlace;
    }

    public String getClaimRequest()
    {
        return claimRequest;
    }

    public void setClaimRequest(String claimRequest)
    {
        this.claimRequest = claimRequest;
    }

    public String getSummaryOfCaseAccidentDetail()
    {
        return summaryOfCaseAccidentDetail;
    }

    public void setSummaryOfCaseAccidentDetail(String summaryOfCaseAccidentDetail)
    {
        this.summaryOfCaseAccidentDetail = summaryOfCaseAccidentDetail;
    }

    public String getSummaryOfCaseAccidentResultDetail()
    {
        return summaryOfCaseAccidentResultDetail;
    }

    public void setSummaryOfCaseAccidentResultDetail(String summaryOfCaseAccidentResultDetail)
    {
        this.summaryOfCaseAccidentResultDetail = summaryOfCaseAccidentResultDetail;
    }

    /**
     * Used by Gson and by callers. Every field starts null until set or deserialized.
     */
    public GraphTaskFullReportDetail()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Base-class fields go first so that super(in) in the Parcel constructor finds them at the
        // start of the parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(this.accidentDate);
        dest.writeString(this.accidentTime);
        dest.writeString(this.summaryOfCaseAccidentTypeName);
        dest.writeString(this.accidentPlace);
        dest.writeString(this.claimRequest);
        dest.writeString(this.summaryOfCaseAccidentDetail);
        dest.writeString(this.summaryOfCaseAccidentResultDetail);
        // The three lists come after the seven strings, in this order. The constructor reads them
        // in the same order.
        dest.writeTypedList(this.carParty);
        dest.writeList(this.woundeds);
        dest.writeList(this.propertyDamages);
    }

    protected GraphTaskFullReportDetail(Parcel in)
    {
        super(in);
        this.accidentDate = in.readString();
        this.accidentTime = in.readString();
        this.summaryOfCaseAccidentTypeName = in.readString();
        this.accidentPlace = in.readString();
        this.claimRequest = in.readString();
        this.summaryOfCaseAccidentDetail = in.readString();
        this.summaryOfCaseAccidentResultDetail = in.readString();
        this.carParty = in.createTypedArrayList(GraphCarParty.CREATOR);
        // The list is always created before readList. A null woundeds written by writeList (-1
        // count) therefore comes back as an empty list, not null, unlike carParty above.
        this.woundeds = new ArrayList<GraphWounded>();
        in.readList(this.woundeds, GraphWounded.class.getClassLoader());
        // Same as woundeds: a null propertyDamages is restored as an empty list.
        this.propertyDamages = new ArrayList<GraphPropertyDamage>();
        in.readList(this.propertyDamages, GraphPropertyDamage.class.getClassLoader());
    }

    /**
     * Android looks up a public static final field named CREATOR by reflection to unparcel this
     * type.
     */
    public static final Parcelable.Creator<GraphTaskFullReportDetail> CREATOR = new Parcelable.Creator<GraphTaskFullReportDetail>()
    {
        @Override
        public GraphTaskFullReportDetail createFromParcel(Parcel source)
        {
            return new GraphTaskFullReportDetail(source);
        }

        @Override
        public GraphTaskFullReportDetail[] newArray(int size)
        {
            return new GraphTaskFullReportDetail[size];
        }
    };
}
