package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Next action offered on a task. sort orders the actions.
 * It adds no fields, so its parcel holds only the BaseLookupGraph data.
 */
public class GraphTaskAction extends BaseLookupGraph implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public GraphTaskAction() {
    }

    protected GraphTaskAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GraphTaskAction> CREATOR = new Parcelable.Creator<GraphTaskAction>() {
        @Override
        public GraphTaskAction createFromParcel(Parcel source) {
            return new GraphTaskAction(source);
        }

        @Override
        public GraphTaskAction[] newArray(int size) {
            return new GraphTaskAction[size];
        }
    };
}
