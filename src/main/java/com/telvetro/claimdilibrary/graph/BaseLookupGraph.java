/*
 * Holds the lookup fields that every lookup shares. Gson fills them from the id, name, is_active
 * and sort keys, and Android parcels them in a fixed order. Subclasses extend both paths: Gson
 * reads their extra keys, and the parcelable ones chain super.writeToParcel and super(in) so these
 * four values always lead the parcel.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of the lookup entries: id, name, active flag and sort order. Subclasses write their own
 * fields after these and read them back after super(in).
 */
public class BaseLookupGraph implements Parcelable {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    protected String name;

    /**
     * Stays false when the is_active key is absent, because Gson keeps the primitive default set
     * by the no-argument constructor.
     */
    @Expose
    @SerializedName("is_active")
    protected boolean isActive;

    @Expose
    @SerializedName("sort")
    public int sort;

    public BaseLookupGraph() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // The flag goes into the parcel as one byte, 1 or 0, and the constructor maps any nonzero
        // byte back to true.
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sort);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Moving a line in one method without the
     * other shifts every later value.
     */
    protected BaseLookupGraph(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.isActive = in.readByte() != 0;
        this.sort = in.readInt();
    }

    /**
     * Parcel finds this public static field by name when it rebuilds a BaseLookupGraph from a
     * parcel.
     */
    public static final Parcelable.Creator<BaseLookupGraph> CREATOR = new Parcelable.Creator<BaseLookupGraph>() {
        @Override
        public BaseLookupGraph createFromParcel(Parcel source) {
            return new BaseLookupGraph(source);
        }

        @Override
        public BaseLookupGraph[] newArray(int size) {
            return new BaseLookupGraph[size];
        }
    };
}
