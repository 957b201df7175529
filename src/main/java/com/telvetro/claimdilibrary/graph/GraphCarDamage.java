/*
 * Holds one damage entry, mapped from JSON by the @SerializedName keys: an int id, a nested damage
 * level, a nested damage part and a free-text part description. writeToParcel writes the id, the
 * two nested Parcelables and the text in that order, and the Parcel constructor reads them back in
 * the same sequence.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GraphCarDamage implements Parcelable {
    /**
     * A primitive int, so when the JSON omits this key it stays 0 rather than null.
     */
    @SerializedName("car_damage_id")
    private int damageId;
    @SerializedName("car_damage_level")
    private GraphDamageLevel damageLevel;
    @SerializedName("car_damage_part")
    private GraphDamageParts damagePart;
    @SerializedName("car_damage_part_text")
    private String damagePartText;

    public int getDamageId() {
        return damageId;
    }

    public void setDamageId(int damageId) {
        this.damageId = damageId;
    }

    public GraphDamageLevel getDamageLevel() {
        return damageLevel;
    }

    public void setDamageLevel(GraphDamageLevel damageLevel) {
        this.damageLevel = damageLevel;
    }

    public GraphDamageParts getDamagePart() {
        return damagePart;
    }

    public void setDamagePart(GraphDamageParts damagePart) {
        this.damagePart = damagePart;
    }

    public String getDamagePartText() {
        return damagePartText;
    }

    public void setDamagePartText(String damagePartText) {
        this.damagePartText = damagePartText;
    }

    public GraphCarDamage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.damageId);
        // writeParcelable stores the nested object's class name before its data. A null level or
        // part is written as a null marker and reads back as null.
        dest.writeParcelable(this.damageLevel, flags);
        dest.writeParcelable(this.damagePart, flags);
        dest.writeString(this.damagePartText);
    }

    protected GraphCarDamage(Parcel in) {
        this.damageId = in.readInt();
        // The class loader passed here must be able to load the concrete class named in the
        // parcel. The loader of the declared field type is used for that.
        this.damageLevel = in.readParcelable(GraphDamageLevel.class.getClassLoader());
        this.damagePart = in.readParcelable(GraphDamageParts.class.getClassLoader());
        this.damagePartText = in.readString();
    }

    public static final Creator<GraphCarDamage> CREATOR = new Creator<GraphCarDamage>() {
        @Override
        public GraphCarDamage createFromParcel(Parcel source) {
            return new GraphCarDamage(source);
        }

        @Override
        public GraphCarDamage[] newArray(int size) {
            return new GraphCarDamage[size];
        }
    };
}
