/*
 * Holds a structured name that Gson reads from JSON and Android parcels. The title is written as a
 * nested lookup parcel ahead of the two name strings.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A person's name: an optional title lookup plus first and last name.
 */
public class GraphName implements Parcelable {
    /**
     * Null when no title is sent. The parcel code carries that null through unchanged.
     */
    @SerializedName("title_name")
    private GraphTitleName title;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;

    public GraphTitleName getTitle() {
        return title;
    }

    public void setTitle(GraphTitleName title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The title goes first so the constructor can read it before the two strings.
        // writeParcelable writes a null title as a marker that readParcelable turns back into
        // null.
        dest.writeParcelable(this.title, flags);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
    }

    public GraphName() {
    }

    protected GraphName(Parcel in) {
        // Parcel uses GraphTitleName's class loader to load the class named for the title in the
        // parcel.
        this.title = in.readParcelable(GraphTitleName.class.getClassLoader());
        this.firstName = in.readString();
        this.lastName = in.readString();
    }

    public static final Parcelable.Creator<GraphName> CREATOR = new Parcelable.Creator<GraphName>() {
        @Override
        public GraphName createFromParcel(Parcel source) {
            return new GraphName(source);
        }

        @Override
        public GraphName[] newArray(int size) {
            return new GraphName[size];
        }
    };
}
