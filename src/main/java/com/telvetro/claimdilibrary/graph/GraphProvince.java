/*
 * A province lookup that extends BaseLookupGraph with a geo id and two flags. Extra constructors
 * fill the inherited id and name directly. For parceling, the base fields go first, then an int
 * and two single-byte flags, read back in the same order.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphProvince extends BaseLookupGraph implements Parcelable {
    @Expose
    @SerializedName("geo_id")
    private int geoId;

    @SerializedName("is_address")
    private boolean isAddress;

    @SerializedName("is_car_regis")
    private boolean isCarRegis;

    public GraphProvince() {
    }

    /**
     * Sets only the inherited id, so name and the other fields stay at their defaults.
     */
    public GraphProvince(String id) {
        this.id = id;
    }

    public GraphProvince(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public boolean isAddress() {
        return isAddress;
    }

    public void setAddress(boolean address) {
        isAddress = address;
    }

    public boolean isCarRegis() {
        return isCarRegis;
    }

    public void setCarRegis(boolean carRegis) {
        isCarRegis = carRegis;
    }

    public int getGeoId() {
        return geoId;
    }

    public void setGeoId(int geoId) {
        this.geoId = geoId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the base fields come geoId as an int and the two flags as bytes, 1 for true and 0
        // for false.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.geoId);
        dest.writeByte(this.isAddress ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCarRegis ? (byte) 1 : (byte) 0);
    }

    /**
     * super(in) must run first so the base fields are consumed before geoId. Otherwise geoId would
     * read bytes that belong to the base class.
     */
    protected GraphProvince(Parcel in) {
        super(in);
        this.geoId = in.readInt();
        this.isAddress = in.readByte() != 0;
        this.isCarRegis = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GraphProvince> CREATOR = new Creator<GraphProvince>() {
        @Override
        public GraphProvince createFromParcel(Parcel source) {
            return new GraphProvince(source);
        }

        @Override
        public GraphProvince[] newArray(int size) {
            return new GraphProvince[size];
        }
    };
}
