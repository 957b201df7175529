/*
 * Holds the account id and token sent to sign out, each written by Gson under its annotated key
 * and dropped when null.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

public class SignOutRequest {
    @SerializedName("acc_id")
    private String accountId;
    @SerializedName("token")
    private String token;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
