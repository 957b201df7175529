/*
 * Holds one announcement record that Gson fills from the JSON keys named in @SerializedName. It
 * also has two boolean flags that carry @Expose instead of a serialized name, so Gson maps them by
 * their field names. writeToParcel emits the seven strings and then the two flags as bytes. The
 * protected Parcel constructor reads them back in the same order, and CREATOR hooks that
 * constructor into Android's Parcelable machinery.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphAnnouncement implements Parcelable {
    @SerializedName("announcement_type_id")
    private String announcementTypeId;
    @SerializedName("content_url")
    private String contentUrl;
    @SerializedName("datetime_send")
    private String datetimeSend;
    @SerializedName("id")
    private String id;
    @SerializedName("short_desc")
    private String shortDesc;
    @SerializedName("title")
    private String title;
    @SerializedName("update_date")
    private String updateDate;

    @Expose
    private boolean isFavorite;
    @Expose
    private boolean isNew;

    public String getAnnouncementTypeId() {
        return announcementTypeId;
    }

    public void setAnnouncementTypeId(String announcementTypeId) {
        this.announcementTypeId = announcementTypeId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getDatetimeSend() {
        return datetimeSend;
    }

    public void setDatetimeSend(String datetimeSend) {
        this.datetimeSend = datetimeSend;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public GraphAnnouncement() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.announcementTypeId);
        dest.writeString(this.contentUrl);
        dest.writeString(this.datetimeSend);
        dest.writeString(this.id);
        dest.writeString(this.shortDesc);
        dest.writeString(this.title);
        dest.writeString(this.updateDate);
        // Each flag is stored as a byte, 1 for true and 0 for false, so a true isFavorite followed
        // by a false isNew writes the bytes 1 then 0.
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the seven strings and then the two flag bytes in exactly the order writeToParcel wrote
     * them. A string written as null reads back as null.
     */
    protected GraphAnnouncement(Parcel in) {
        this.announcementTypeId = in.readString();
        this.contentUrl = in.readString();
        this.datetimeSend = in.readString();
        this.id = in.readString();
        this.shortDesc = in.readString();
        this.title = in.readString();
        this.updateDate = in.readString();
        // Any nonzero byte reads as true, so the 1 or 0 written above comes back as the same
        // boolean.
        this.isFavorite = in.readByte() != 0;
        this.isNew = in.readByte() != 0;
    }

    /**
     * CREATOR must keep this exact name and be public static final, because Android looks it up by
     * reflection when unparceling.
     */
    public static final Parcelable.Creator<GraphAnnouncement> CREATOR = new Parcelable.Creator<GraphAnnouncement>() {
        @Override
        public GraphAnnouncement createFromParcel(Parcel source) {
            return new GraphAnnouncement(source);
        }

        @Override
        public GraphAnnouncement[] newArray(int size) {
            return new GraphAnnouncement[size];
        }
    };
}
