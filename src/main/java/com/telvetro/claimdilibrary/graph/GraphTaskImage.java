/*
 * Describes one task picture as Gson reads and writes it and as Android parcels it between
 * components. writeToParcel and the Parcel constructor handle its fourteen fields in the same
 * order. The picture type is passed to nested parcel code.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One picture of a task. The keys follow the form fields of the upload call. id is 0 until the
 * server has the picture; type is the picture type lookup whose id is a TaskImageType code.
 */
public class GraphTaskImage implements Parcelable {
    /**
     * A long, so ids beyond int range fit. It defaults to 0 when the key is absent.
     */
    @SerializedName("picture_id")
    private long id;
    /**
     * Also a long, and it stays 0 when no parent id is sent.
     */
    @SerializedName("picture_parent_id")
    private long parentId;
    /**
     * Declared with the base lookup type, so Gson builds a plain BaseLookupGraph here whatever
     * extra keys the JSON object carries.
     */
    @SerializedName("picture_type")
    private BaseLookupGraph type;
    @SerializedName("picture_name")
    private String name;
    @SerializedName("picture_desc")
    private String description;
    /**
     * Defaults to 0 when the sequence key is absent.
     */
    @SerializedName("sequence")
    private int seq;
    /**
     * path is stored as sent. Nothing here checks whether it names a local file or a server path.
     */
    @SerializedName("picture_path")
    private String path;
    /**
     * Both coordinates default to 0.0 when absent, so a sent 0.0 cannot be told apart from a
     * missing value.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    // Sent as a form field with every upload, so it is "" for pictures that have no damage level.
    @SerializedName("damage_level_code")
    private String damage_level_code = "";
    @SerializedName("damage_part_id")
    private String damagePartId;
    /**
     * The field keeps its key's underscore form, so its accessors are getPicture_token and
     * setPicture_token.
     */
    @SerializedName("picture_token")
    private String picture_token;
    /**
     * false unless is_approved is true in the JSON.
     */
    @SerializedName("is_approved")
    private boolean isApproved;
    @SerializedName("reject_comment")
    private String rejectComment;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public BaseLookupGraph getType() {
        return type;
    }

    public void setType(BaseLookupGraph type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDamage_level_code() {
        return damage_level_code;
    }

    public void setDamage_level_code(String damage_level_code) {
        this.damage_level_code = damage_level_code;
    }

    public String getDamagePartId() {
        return damagePartId;
    }

    public void setDamagePartId(String damagePartId) {
        this.damagePartId = damagePartId;
    }

    public String getPicture_token() {
        return picture_token;
    }

    public void setPicture_token(String picture_token) {
        this.picture_token = picture_token;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean isApproved) {
        this.isApproved = isApproved;
    }

    public String getRejectComment() {
        return rejectComment;
    }

    public void setRejectComment(String rejectComment) {
        this.rejectComment = rejectComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value is written in the order the Parcel constructor reads it, so the two methods
        // have to change together.
        dest.writeLong(this.id);
        dest.writeLong(this.parentId);
        // writeParcelable stores the runtime class name of type. A subclass that declares its own
        // CREATOR therefore comes back as that subclass.
        dest.writeParcelable(this.type, flags);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.seq);
        dest.writeString(this.path);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        // The "" default goes through the parcel as "". A null that Gson sets from an explicit
        // JSON null stays null.
        dest.writeString(this.damage_level_code);
        dest.writeString(this.damagePartId);
        dest.writeString(this.picture_token);
        // The approval flag becomes one byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.isApproved ? (byte) 1 : (byte) 0);
        dest.writeString(this.rejectComment);
    }

    public GraphTaskImage() {
    }

    protected GraphTaskImage(Parcel in) {
        this.id = in.readLong();
        this.parentId = in.readLong();
        // Parcel uses BaseLookupGraph's class loader to load whichever class name writeParcelable
        // recorded for the type.
        this.type = in.readParcelable(BaseLookupGraph.class.getClassLoader());
        this.name = in.readString();
        this.description = in.readString();
        this.seq = in.readInt();
        this.path = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.damage_level_code = in.readString();
        this.damagePartId = in.readString();
        this.picture_token = in.readString();
        this.isApproved = in.readByte() != 0;
        this.rejectComment = in.readString();
    }

    public static final Parcelable.Creator<GraphTaskImage> CREATOR = new Parcelable.Creator<GraphTaskImage>() {
        @Override
        public GraphTaskImage createFromParcel(Parcel source) {
            return new GraphTaskImage(source);
        }

        @Override
        public GraphTaskImage[] newArray(int size) {
            return new GraphTaskImage[size];
        }
    };
}
