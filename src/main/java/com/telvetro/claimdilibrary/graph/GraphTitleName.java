/*
 * Holds a title-name lookup entry, as in the sample JSON above. Every field lives in
 * BaseLookupGraph, so the Parcel write and read both delegate to the base class and add nothing.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

/*  "title_name": {
            "title_name_id": 1,
            "title_name_description": "นาย",
            "title_name_eng": "Mr."
          }*/
public class GraphTitleName extends BaseLookupGraph implements Parcelable
{


    public GraphTitleName() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only base fields are written. The protected constructor reads only those through
        // super(in), so the two stay in step.
        super.writeToParcel(dest, flags);
    }

    protected GraphTitleName(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, which reads just the base-class
     * fields.
     */
    public static final Parcelable.Creator<GraphTitleName> CREATOR = new Parcelable.Creator<GraphTitleName>() {
        @Override
        public GraphTitleName createFromParcel(Parcel source) {
            return new GraphTitleName(source);
        }

        @Override
        public GraphTitleName[] newArray(int size) {
            return new GraphTitleName[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
