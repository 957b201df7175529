/*
 * A role id and name pair that Gson fills from the role_id and role_name keys and that can travel
 * through an Android Parcel. writeToParcel and the Parcel constructor must handle the two strings
 * in the same order: id first, then name.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphRole implements Parcelable{

    /**
     * Expose only takes effect when the Gson instance is configured to require the annotation.
     */
    @Expose
    @SerializedName("role_id")
    private String roleId;

    @Expose
    @SerializedName("role_name")
    private String roleName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roleId);
        dest.writeString(this.roleName);
    }

    public GraphRole() {
    }

    /**
     * This reads in the order writeToParcel wrote, id then name, and swapping either side silently
     * swaps the two values.
     */
    protected GraphRole(Parcel in) {
        this.roleId = in.readString();
        this.roleName = in.readString();
    }

    /**
     * Parcel uses this to rebuild roles, and readers such as createTypedArrayList can pass it in
     * as well.
     */
    public static final Parcelable.Creator<GraphRole> CREATOR = new Parcelable.Creator<GraphRole>() {
        @Override
        public GraphRole createFromParcel(Parcel source) {
            return new GraphRole(source);
        }

        @Override
        public GraphRole[] newArray(int size) {
            return new GraphRole[size];
        }
    };
}
