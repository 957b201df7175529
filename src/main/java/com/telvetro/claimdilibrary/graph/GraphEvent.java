/*
 * Pairs a point value with the event it belongs to. Gson reads both from JSON, and Android parcels
 * both. The inner GraphEventDetail is parcelled as a nested Parcelable, so writeToParcel and the
 * constructor pass it through writeParcelable and readParcelable.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One point event of a task: the points it added or took away and the event it stands for.
 */
public class GraphEvent implements Parcelable {
    /**
     * Stays 0 when the point key is absent, because Gson keeps the primitive default.
     */
    @SerializedName("point")
    private int point;
    @SerializedName("event")
    private GraphEventDetail event;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public GraphEventDetail getEvent() {
        return event;
    }

    public void setEvent(GraphEventDetail event) {
        this.event = event;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.point);
        // A null event is written as null and comes back null from readParcelable.
        dest.writeParcelable(this.event, flags);
    }

    public GraphEvent() {
    }

    protected GraphEvent(Parcel in) {
        this.point = in.readInt();
        // Has to follow readInt because point was written first.
        this.event = in.readParcelable(GraphEventDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<GraphEvent> CREATOR = new Parcelable.Creator<GraphEvent>() {
        @Override
        public GraphEvent createFromParcel(Parcel source) {
            return new GraphEvent(source);
        }

        @Override
        public GraphEvent[] newArray(int size) {
            return new GraphEvent[size];
        }
    };

    /**
     * The event behind a point entry. Only its name is shown.
     */
    public static class GraphEventDetail implements Parcelable {
        /**
         * Only the event_name key is mapped, so Gson drops any other keys in the event object.
         */
        @SerializedName("event_name")
        private String eventName;

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.eventName);
        }

        public GraphEventDetail() {
        }

        /**
         * Reads the single string that writeToParcel wrote. Any added field has to go into both
         * methods in the same order.
         */
        protected GraphEventDetail(Parcel in) {
            this.eventName = in.readString();
        }

        public static final Parcelable.Creator<GraphEventDetail> CREATOR = new Parcelable.Creator<GraphEventDetail>() {
            @Override
            public GraphEventDetail createFromParcel(Parcel source) {
                return new GraphEventDetail(source);
            }

            @Override
            public GraphEventDetail[] newArray(int size) {
                return new GraphEventDetail[size];
            }
        };
    }
}
