/*
 * Describes one payment history record, keeping the prices, payment type and day as strings as
 * received from Gson, plus the list of GraphInComeDetail transactions behind it. The record can be
 * passed through a Parcel: writeToParcel puts the six strings in declaration order and then the
 * list. The protected constructor reads them back in that same order before CREATOR hands the
 * result to Android.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GraphHistory implements Parcelable {

    /**
     * The prices are strings, so no numeric parsing or rounding happens in this class; any
     * arithmetic on them is left to callers.
     */
    @SerializedName("base_price")
    private String basePrice;
    @SerializedName("bonus_price")
    private String bonusPrice;
    @SerializedName("description")
    private String description;
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("payday")
    private String payDay;
    @SerializedName("total_price")
    private String totalPrice;
    /**
     * There is no SerializedName, so Gson expects the JSON key transactions for this list.
     */
    private List<GraphInComeDetail> transactions;

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getBonusPrice() {
        return bonusPrice;
    }

    public void setBonusPrice(String bonusPrice) {
        this.bonusPrice = bonusPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayDay() {
        return payDay;
    }

    public void setPayDay(String payDay) {
        this.payDay = payDay;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<GraphInComeDetail> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<GraphInComeDetail> transactions) {
        this.transactions = transactions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.basePrice);
        dest.writeString(this.bonusPrice);
        dest.writeString(this.description);
        dest.writeString(this.payType);
        dest.writeString(this.payDay);
        dest.writeString(this.totalPrice);
        // writeTypedList stores the element count and then each element's data without class
        // names, which is why the reader must supply GraphInComeDetail.CREATOR; a null list is
        // written as a count of -1.
        dest.writeTypedList(this.transactions);
    }

    public GraphHistory() {
    }

    protected GraphHistory(Parcel in) {
        this.basePrice = in.readString();
        this.bonusPrice = in.readString();
        this.description = in.readString();
        this.payType = in.readString();
        this.payDay = in.readString();
        this.totalPrice = in.readString();
        // createTypedArrayList returns null when it reads that -1 count, so a null list stays null
        // rather than becoming empty.
        this.transactions = in.createTypedArrayList(GraphInComeDetail.CREATOR);
    }

    public static final Parcelable.Creator<GraphHistory> CREATOR = new Parcelable.Creator<GraphHistory>() {
        @Override
        public GraphHistory createFromParcel(Parcel source) {
            return new GraphHistory(source);
        }

        @Override
        public GraphHistory[] newArray(int size) {
            return new GraphHistory[size];
        }
    };
}
