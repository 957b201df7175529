/*
 * Receives account data that Gson fills from the JSON keys named in the annotations. Any key
 * absent from the reply leaves its field null.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphAccount;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-in and sign-up fill accountId; the account details call fills account.
 */
public class AccountResponse {
    @SerializedName("acc_id")
    private String accountId;
    /**
     * Gson builds a nested GraphAccount from the account object. It stays null for calls that only
     * return acc_id.
     */
    @SerializedName("account")
    private GraphAccount account;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public GraphAccount getAccount() {
        return account;
    }

    public void setAccount(GraphAccount account) {
        this.account = account;
    }
}
