/*
 * Carries an account's two on/off settings and its position for Gson to write as a JSON body under
 * the annotated keys.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

/**
 * Both flags are primitives, so they are always sent, as false when unset.
 */
public class SettingRequest {
    @SerializedName("acc_id")
    private String accountId;
    /**
     * Gson reads the field, not the accessor, so the key is is_available even though the accessors
     * are isAvailable and setAvailable.
     */
    @SerializedName("is_available")
    private boolean isAvailable;
    @SerializedName("is_auto_accept")
    private boolean isAutoAccept;
    /**
     * The coordinates are Strings, so unlike the flags they are dropped from the body when left
     * null.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * Named setAvailable, so it pairs with the boolean getter isAvailable under JavaBean naming.
     */
    public void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public boolean isAutoAccept() {
        return isAutoAccept;
    }

    public void setAutoAccept(boolean isAutoAccept) {
        this.isAutoAccept = isAutoAccept;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
