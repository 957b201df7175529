/*
 * Holds a lookup type for a wounded person's accident. It has no fields of its own: its data and
 * its Parcel read and write all come from BaseLookupGraph.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphWoundedAccidentType extends BaseLookupGraph implements Parcelable
{
    public GraphWoundedAccidentType()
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
        // Only the base fields are written. A field added to this class must be written after this
        // call and read after super(in) in the constructor below.
        super.writeToParcel(dest, flags);
    }

    protected GraphWoundedAccidentType(Parcel in)
    {
        super(in);
    }

    /**
     * Android finds this public static final CREATOR by reflection when unparcelling this type.
     */
    public static final Parcelable.Creator<GraphWoundedAccidentType> CREATOR = new Parcelable.Creator<GraphWoundedAccidentType>()
    {
        @Override
        public GraphWoundedAccidentType createFromParcel(Parcel source)
        {
            return new GraphWoundedAccidentType(source);
        }

        @Override
        public GraphWoundedAccidentType[] newArray(int size)
        {
            return new GraphWoundedAccidentType[size];
        }
    };
}
