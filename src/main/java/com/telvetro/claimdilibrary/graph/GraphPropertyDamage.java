/*
 * Describes one property damage entry tied to a task. Gson fills it from property_damage_* keys,
 * and it can be passed between Android components as a Parcelable. Besides plain strings it
 * carries three nested objects: the owner's structured name, the owner's location and a damage
 * type. The parcel holds scalars first, then the nested objects. The damage type uses
 * writeValue/readValue instead of writeParcelable, so its encoding includes a type tag chosen at
 * runtime.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GraphPropertyDamage implements Parcelable {
    /**
     * Kept as a double, so fractional amounts from the JSON are preserved.
     */
    @SerializedName("property_damage_amount")
    private double amount;

    @SerializedName("property_damage_description")
    private String description;

    @SerializedName("property_damage_id")
    private String id;

    @SerializedName("property_damage_name")
    private String name;

    @SerializedName("property_damage_owner_address")
    private String ownerAddress;

    /**
     * ownerName is a plain string, while ownerNameInfo below holds a structured GraphName. They
     * come from different JSON keys, and nothing here keeps them consistent.
     */
    @SerializedName("property_damage_owner_name")
    private String ownerName;

    @SerializedName("property_damage_owner_tel")
    private String ownerTel;

    @SerializedName("task_id")
    private String taskId;

    @SerializedName("property_damage_owner_name_info")
    private GraphName ownerNameInfo;

    @SerializedName("property_damage_owner_location_place")
    private GraphLocation ownerLocation;

    /**
     * The JSON key is property_damage_type, but the value is deserialized into the
     * GraphWoundedType class.
     */
    @SerializedName("property_damage_type")
    private GraphWoundedType damageType;

    public GraphWoundedType getDamageType() {
        return damageType;
    }

    public void setDamageType(GraphWoundedType damageType) {
        this.damageType = damageType;
    }

    public GraphName getOwnerNameInfo() {
        return ownerNameInfo;
    }

    public void setOwnerNameInfo(GraphName ownerNameInfo) {
        this.ownerNameInfo = ownerNameInfo;
    }

    public GraphLocation getOwnerLocation() {
        return ownerLocation;
    }

    public void setOwnerLocation(GraphLocation ownerLocation) {
        this.ownerLocation = ownerLocation;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerTel() {
        return ownerTel;
    }

    public void setOwnerTel(String ownerTel) {
        this.ownerTel = ownerTel;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public GraphPropertyDamage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Scalars are written first, then the nested objects. The parcel constructor reads
        // them back in this exact order.
        dest.writeDouble(this.amount);
        dest.writeString(this.description);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.ownerAddress);
        dest.writeString(this.ownerName);
        dest.writeString(this.ownerTel);
        dest.writeString(this.taskId);
        dest.writeParcelable(this.ownerNameInfo, flags);
        dest.writeParcelable(this.ownerLocation, flags);
        // writeValue writes a type tag followed by the value, so the read side must use readValue,
        // not readParcelable, to consume the same bytes.
        dest.writeValue(this.damageType);
    }

    /**
     * Reads in write order: a double, seven strings, two parcelables, then a tagged value.
     */
    protected GraphPropertyDamage(Parcel in) {
        this.amount = in.readDouble();
        this.description = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.ownerAddress = in.readString();
        this.ownerName = in.readString();
        this.ownerTel = in.readString();
        this.taskId = in.readString();
        // readParcelable returns null where writeParcelable wrote a null marker, so a missing
        // owner name or location stays null.
        this.ownerNameInfo = in.readParcelable(GraphName.class.getClassLoader());
        this.ownerLocation = in.readParcelable(GraphLocation.class.getClassLoader());
        // readValue picks its reader from the stored tag. The cast assumes that the value written
        // was a GraphWoundedType or null.
        this.damageType = (GraphWoundedType) in.readValue(GraphWoundedType.class.getClassLoader());
    }

    public static final Creator<GraphPropertyDamage> CREATOR = new Creator<GraphPropertyDamage>() {
        @Override
        public GraphPropertyDamage createFromParcel(Parcel source) {
            return new GraphPropertyDamage(source);
        }

        @Override
        public GraphPropertyDamage[] newArray(int size) {
            return new GraphPropertyDamage[size];
        }
    };
}
