package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Type of a task. The id is a TaskModel.TaskType name such as "INS".
 * It adds no fields, so its parcel holds only the BaseLookupGraph data.
 */
public class GraphTaskType extends BaseLookupGraph implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public GraphTaskType() {
    }

    protected GraphTaskType(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GraphTaskType> CREATOR = new Parcelable.Creator<GraphTaskType>() {
        @Override
        public GraphTaskType createFromParcel(Parcel source) {
            return new GraphTaskType(source);
        }

        @Override
        public GraphTaskType[] newArray(int size) {
            return new GraphTaskType[size];
        }
    };
}
