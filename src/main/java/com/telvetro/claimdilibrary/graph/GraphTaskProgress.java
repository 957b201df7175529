package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Process state of a task. The id is a TaskProcessEnum code such as "1002".
 * It adds no fields, so its parcel holds only the BaseLookupGraph data.
 */
public class GraphTaskProgress extends BaseLookupGraph implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public GraphTaskProgress() {
    }

    protected GraphTaskProgress(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GraphTaskProgress> CREATOR = new Parcelable.Creator<GraphTaskProgress>() {
        @Override
        public GraphTaskProgress createFromParcel(Parcel source) {
            return new GraphTaskProgress(source);
        }

        @Override
        public GraphTaskProgress[] newArray(int size) {
            return new GraphTaskProgress[size];
        }
    };
}
