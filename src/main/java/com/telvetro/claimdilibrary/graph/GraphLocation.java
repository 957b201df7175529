/*
 * Groups a place into three nested lookup objects and three plain strings, each mapped from a JSON
 * key of the same name. When parceled, the nested objects go first, each written with its own
 * class so the reader can choose the matching CREATOR, and then the strings. Any nested object may
 * be null, and it parcels and unparcels as null.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GraphLocation implements Parcelable {
    @SerializedName("aumphur")
    private GraphAumphur aumphur;

    @SerializedName("province")
    private GraphProvince province;

    @SerializedName("district")
    private GraphDistrict district;

    /**
     * Coordinates are kept as strings exactly as received. Nothing here parses or range-checks
     * them, so callers must convert them before doing any arithmetic.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("place")
    private String place;

    public GraphAumphur getAumphur() {
        return aumphur;
    }

    public void setAumphur(GraphAumphur aumphur) {
        this.aumphur = aumphur;
    }

    public GraphDistrict getDistrict() {
        return district;
    }

    public void setDistrict(GraphDistrict district) {
        this.district = district;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public GraphProvince getProvince() {
        return province;
    }

    public void setProvince(GraphProvince province) {
        this.province = province;
    }

    public GraphLocation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the object's class name before its contents and writes a null
        // marker when the field is null. That lets readParcelable rebuild the right subtype or
        // return null.
        dest.writeParcelable(this.aumphur, flags);
        dest.writeParcelable(this.province, flags);
        dest.writeParcelable(this.district, flags);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.place);
    }

    protected GraphLocation(Parcel in) {
        // Each read passes the class loader of the declared type so the named class can be
        // resolved. The three reads must stay in the same order as the writes.
        this.aumphur = in.readParcelable(GraphAumphur.class.getClassLoader());
        this.province = in.readParcelable(GraphProvince.class.getClassLoader());
        this.district = in.readParcelable(GraphDistrict.class.getClassLoader());
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.place = in.readString();
    }

    public static final Creator<GraphLocation> CREATOR = new Creator<GraphLocation>() {
        @Override
        public GraphLocation createFromParcel(Parcel source) {
            return new GraphLocation(source);
        }

        @Override
        public GraphLocation[] newArray(int size) {
            return new GraphLocation[size];
        }
    };
}
