/*
 * Concrete Parcelable subtype of BaseLookupGraph with no state of its own. Its parcel format is
 * exactly the superclass's, since both writing and reading delegate to super.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphAumphur extends BaseLookupGraph implements Parcelable {

    public GraphAumphur() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected GraphAumphur(Parcel in) {
        super(in);
    }

    /**
     * Android locates this field by the name CREATOR when restoring the object, so renaming it
     * breaks unparceling.
     */
    public static final Parcelable.Creator<GraphAumphur> CREATOR = new Parcelable.Creator<GraphAumphur>() {
        @Override
        public GraphAumphur createFromParcel(Parcel source) {
            return new GraphAumphur(source);
        }

        @Override
        public GraphAumphur[] newArray(int size) {
            return new GraphAumphur[size];
        }
    };
}
