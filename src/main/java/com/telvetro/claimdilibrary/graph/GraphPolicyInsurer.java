/*
 * Holds an insurer's id with English and Thai names. Gson fills it from JSON, and it parcels as
 * three strings. The write and read sides both use the order id, NameEn, NameTh.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GraphPolicyInsurer implements Parcelable {

    private String id;
    @SerializedName("name_en")
    private String NameEn;
    @SerializedName("name_th")
    private String NameTh;


    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getNameEn() { return NameEn; }
    public void setNameEn(String nameEn) { NameEn = nameEn; }

    public String getNameTh() { return NameTh; }
    public void setNameTh(String nameTh) { NameTh = nameTh; }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // All three values are strings, so swapping the lines on just one side would exchange
        // values without any error.
        parcel.writeString(this.id);
        parcel.writeString(this.NameEn);
        parcel.writeString(this.NameTh);
    }

    public GraphPolicyInsurer() {
    }

    protected GraphPolicyInsurer(Parcel in) {
        this.id = in.readString();
        this.NameEn = in.readString();
        this.NameTh = in.readString();
    }

    public static final Creator<GraphPolicyInsurer> CREATOR = new Creator<GraphPolicyInsurer>() {
        @Override
        public GraphPolicyInsurer createFromParcel(Parcel source) {
            return new GraphPolicyInsurer(source);
        }

        @Override
        public GraphPolicyInsurer[] newArray(int size) {
            return new GraphPolicyInsurer[size];
        }
    };
}
