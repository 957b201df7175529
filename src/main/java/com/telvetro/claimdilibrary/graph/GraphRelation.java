/*
 * A lookup item that only makes BaseLookupGraph Parcelable. Both the Parcel constructor and
 * writeToParcel defer entirely to the base class, so its parcel layout is exactly the base layout.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphRelation extends BaseLookupGraph implements Parcelable {

    /**
     * Parcel uses this to rebuild instances, and each one is read back through the protected
     * Parcel constructor.
     */
    public static final Creator<GraphRelation> CREATOR = new Creator<GraphRelation>() {
        @Override
        public GraphRelation createFromParcel(Parcel in) {
            return new GraphRelation(in);
        }

        @Override
        public GraphRelation[] newArray(int size) {
            return new GraphRelation[size];
        }
    };

    public GraphRelation() {
    }

    protected GraphRelation(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
