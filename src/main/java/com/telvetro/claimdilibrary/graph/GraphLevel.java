/*
 * A member level record that Gson fills from snake_case JSON keys and that Android can parcel. It
 * stands alone rather than extending BaseLookupGraph. writeToParcel and the Parcel constructor
 * pair up field by field: a double, a string, then three ints, in matching order.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GraphLevel implements Parcelable {
    /**
     * Declared as a double, so fractional values from the JSON are kept. The fields below are
     * ints, and Gson cannot store a fractional JSON value in them.
     */
    @SerializedName("bonus_of_level")
    private double bonusOfLevel;

    @SerializedName("level_name")
    private String levelName;

    @SerializedName("level_of_member_id")
    private int levelOfMemberId;

    @SerializedName("max_point")
    private int maxPoint;

    @SerializedName("min_point")
    private int minPoint;

    public double getBonusOfLevel() {
        return bonusOfLevel;
    }

    public void setBonusOfLevel(double bonusOfLevel) {
        this.bonusOfLevel = bonusOfLevel;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getLevelOfMemberId() {
        return levelOfMemberId;
    }

    public void setLevelOfMemberId(int levelOfMemberId) {
        this.levelOfMemberId = levelOfMemberId;
    }

    public int getMaxPoint() {
        return maxPoint;
    }

    public void setMaxPoint(int maxPoint) {
        this.maxPoint = maxPoint;
    }

    public int getMinPoint() {
        return minPoint;
    }

    public void setMinPoint(int minPoint) {
        this.minPoint = minPoint;
    }

    public GraphLevel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is double, string, int, int, int. Reordering these lines without the same
        // change in the constructor would swap maxPoint and minPoint silently, since both are
        // ints.
        dest.writeDouble(this.bonusOfLevel);
        dest.writeString(this.levelName);
        dest.writeInt(this.levelOfMemberId);
        dest.writeInt(this.maxPoint);
        dest.writeInt(this.minPoint);
    }

    /**
     * Reads back in write order. A null levelName survives as null because writeString and
     * readString keep null.
     */
    protected GraphLevel(Parcel in) {
        this.bonusOfLevel = in.readDouble();
        this.levelName = in.readString();
        this.levelOfMemberId = in.readInt();
        this.maxPoint = in.readInt();
        this.minPoint = in.readInt();
    }

    public static final Creator<GraphLevel> CREATOR = new Creator<GraphLevel>() {
        @Override
        public GraphLevel createFromParcel(Parcel source) {
            return new GraphLevel(source);
        }

        @Override
        public GraphLevel[] newArray(int size) {
            return new GraphLevel[size];
        }
    };
}
