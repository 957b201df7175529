/*
 * Holds sign-in and sign-up credentials for Gson to write as a JSON body, with each field under
 * the key named in its @SerializedName. The accessors only store and return values, with no
 * checks.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body for sign-in and sign-up. Null fields are left out of the JSON.
 */
public class AccountRequest {
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;
    /**
     * Gson takes the key from the annotation, not the Java name, so renaming this field still
     * sends facebook_id.
     */
    @SerializedName("facebook_id")
    private String facebookId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }
}
