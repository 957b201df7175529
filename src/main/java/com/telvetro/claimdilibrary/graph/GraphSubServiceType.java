/*
 * One priced sub-option of a service type, which Gson reads from JSON and Android carries between
 * components as a Parcel. It holds four flags, a price list id and description, a price rate, a
 * sort value and a base id. The fields are public as well as wrapped by getters and setters, so
 * callers can bypass the accessors. Parcel writing and reading follow one fixed order of nine
 * values.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GraphSubServiceType implements Parcelable {

    @SerializedName("is_bike_edit")
    public boolean isBikeEdit;

    @SerializedName("is_cal_percent_rate")
    public boolean isCalPercentRate;

    @SerializedName("is_emp_contract")
    public boolean isEmpContract;

    @SerializedName("is_emp_permanent")
    public boolean isEmpPermanent;

    @SerializedName("price_list_description")
    public String priceListDescription;

    @SerializedName("price_list_id")
    public String priceListId;

    @SerializedName("price_rate")
    public int priceRate;

    @SerializedName("sort")
    public int sort;

    /**
     * Unlike the snake_case keys of the other fields, this JSON key is camel case, baseId.
     */
    @SerializedName("baseId")
    public int baseId;


    /**
     * Used when no Parcel is involved, as by Gson, and fields keep Java defaults: false for flags,
     * null for strings and 0 for ints.
     */
    public GraphSubServiceType() {
    }

    /**
     * This reads the nine values in exactly the order writeToParcel writes them: four flag bytes,
     * two strings, then three ints. Moving a field on one side but not the other shifts every
     * later read and gives wrong values or a read past the data.
     */
    protected GraphSubServiceType(Parcel in) {
        // Each flag is one byte, and any nonzero byte reads back as true.
        isBikeEdit = in.readByte() != 0;
        isCalPercentRate = in.readByte() != 0;
        isEmpContract = in.readByte() != 0;
        isEmpPermanent = in.readByte() != 0;
        priceListDescription = in.readString();
        priceListId = in.readString();
        priceRate = in.readInt();
        sort = in.readInt();
        baseId = in.readInt();
    }

    public boolean isBikeEdit() {
        return isBikeEdit;
    }

    public void setIsBikeEdit(boolean isBikeEdit) {
        this.isBikeEdit = isBikeEdit;
    }

    public boolean isCalPercentRate() {
        return isCalPercentRate;
    }

    public void setIsCalPercentRate(boolean isCalPercentRate) {
        this.isCalPercentRate = isCalPercentRate;
    }

    public boolean isEmpContract() {
        return isEmpContract;
    }

    public void setIsEmpContract(boolean isEmpContract) {
        this.isEmpContract = isEmpContract;
    }

    public boolean isEmpPermanent() {
        return isEmpPermanent;
    }

    public void setIsEmpPermanent(boolean isEmpPermanent) {
        this.isEmpPermanent = isEmpPermanent;
    }

    public String getPriceListDescription() {
        return priceListDescription;
    }

    public void setPriceListDescription(String priceListDescription) {
        this.priceListDescription = priceListDescription;
    }

    public String getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(String priceListId) {
        this.priceListId = priceListId;
    }

    public int getPriceRate() {
        return priceRate;
    }

    public void setPriceRate(int priceRate) {
        this.priceRate = priceRate;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getBaseId() {
        return baseId;
    }

    public void setBaseId(int baseId) {
        this.baseId = baseId;
    }

    /**
     * The layout is four flag bytes (1 for true, 0 for false) in declaration order, then the
     * description and id strings, then priceRate, sort and baseId as ints. For example, a sub type
     * with only isEmpPermanent set writes the bytes 0, 0, 0, 1 before the strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isBikeEdit ? 1 : 0));
        dest.writeByte((byte) (isCalPercentRate ? 1 : 0));
        dest.writeByte((byte) (isEmpContract ? 1 : 0));
        dest.writeByte((byte) (isEmpPermanent ? 1 : 0));
        dest.writeString(priceListDescription);
        dest.writeString(priceListId);
        dest.writeInt(priceRate);
        dest.writeInt(sort);
        dest.writeInt(baseId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild instances, and GraphServiceType passes it to
     * createTypedArrayList to restore its list of sub service types.
     */
    public static final Creator<GraphSubServiceType> CREATOR = new Creator<GraphSubServiceType>() {
        @Override
        public GraphSubServiceType createFromParcel(Parcel in) {
            return new GraphSubServiceType(in);
        }

        @Override
        public GraphSubServiceType[] newArray(int size) {
            return new GraphSubServiceType[size];
        }
    };
}
