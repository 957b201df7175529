/*
 * A service type lookup item that extends BaseLookupGraph with a default percent, a flag for
 * whether a percent is calculated, and a list of sub service types. When parcelled, the base class
 * fields go first, then these three in fixed order, and the nested list is written and rebuilt
 * through GraphSubServiceType's own CREATOR.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GraphServiceType extends BaseLookupGraph implements Parcelable{

    public static final Creator<GraphServiceType> CREATOR = new Creator<GraphServiceType>() {
        @Override
        public GraphServiceType createFromParcel(Parcel in) {
            return new GraphServiceType(in);
        }

        @Override
        public GraphServiceType[] newArray(int size) {
            return new GraphServiceType[size];
        }
    };


    @SerializedName("default_percent")
    private int defaultPercent;

    @SerializedName("is_cal_percent")
    private boolean isCalPercent;

    @SerializedName("sub_service_type")
    private List<GraphSubServiceType> graphSubServiceType;

    /**
     * This must mirror writeToParcel: base fields via super, then the int, the flag byte and the
     * typed list, and any change to one order needs the same change in the other.
     */
    protected GraphServiceType(Parcel in) {
        super(in);
        defaultPercent = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isCalPercent = in.readByte() != 0;
        // createTypedArrayList returns null when a null list was written, so this field can still
        // be null after unparcelling.
        graphSubServiceType = in.createTypedArrayList(GraphSubServiceType.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(defaultPercent);
        dest.writeByte((byte) (isCalPercent ? 1 : 0));
        dest.writeTypedList(graphSubServiceType);
    }

    public int getDefaultPercent() {
        return defaultPercent;
    }

    public void setDefaultPercent(int defaultPercent) {
        this.defaultPercent = defaultPercent;
    }

    public boolean isCalPercent() {
        return isCalPercent;
    }

    public void setCalPercent(boolean calPercent) {
        isCalPercent = calPercent;
    }

    public GraphServiceType() {
    }

    public List<GraphSubServiceType> getGraphSubServiceType() {
        return graphSubServiceType;
    }

    public void setGraphSubServiceType(List<GraphSubServiceType> graphSubServiceType) {
        this.graphSubServiceType = graphSubServiceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
