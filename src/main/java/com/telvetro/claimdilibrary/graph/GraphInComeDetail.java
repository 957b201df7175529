/*
 * Holds one income entry read by Gson and passes it between Android components as a Parcelable.
 * writeToParcel and the constructor write and read its four fields in the same order.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One income transaction. The price and date are kept as the strings sent.
 */
public class GraphInComeDetail implements Parcelable {
    /**
     * An int that stays 0 when the key is absent. A JSON id with a fraction, or outside int range,
     * makes the Gson parse fail.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("task_id")
    private String taskId;
    /**
     * Kept as a string, so any sum over entries has to parse each price first.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("create_date")
    private String createDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first as an int and is read back first with readInt. The three strings follow in
        // field order.
        dest.writeInt(this.id);
        dest.writeString(this.taskId);
        dest.writeString(this.price);
        dest.writeString(this.createDate);
    }

    public GraphInComeDetail() {
    }

    /**
     * Any change to the write order has to be mirrored here.
     */
    protected GraphInComeDetail(Parcel in) {
        this.id = in.readInt();
        this.taskId = in.readString();
        this.price = in.readString();
        this.createDate = in.readString();
    }

    public static final Parcelable.Creator<GraphInComeDetail> CREATOR = new Parcelable.Creator<GraphInComeDetail>() {
        @Override
        public GraphInComeDetail createFromParcel(Parcel source) {
            return new GraphInComeDetail(source);
        }

        @Override
        public GraphInComeDetail[] newArray(int size) {
            return new GraphInComeDetail[size];
        }
    };
}
