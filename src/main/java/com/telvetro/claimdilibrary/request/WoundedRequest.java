/*
 * Gson body that pairs an account id with a wounded_id string and a nested GraphWounded object.
 */
package com.telvetro.claimdilibrary.request;

import com.telvetro.claimdilibrary.graph.GraphWounded;
import com.google.gson.annotations.SerializedName;

public class WoundedRequest {
    @SerializedName("acc_id")
    private String accountId;
    /**
     * woundedId and wounded are set separately, and nothing here keeps them consistent; under
     * Gson's default settings, a null one is simply left out.
     */
    @SerializedName("wounded_id")
    private String woundedId;
    @SerializedName("wounded")
    private GraphWounded wounded;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public GraphWounded getWounded() {
        return wounded;
    }

    public void setWounded(GraphWounded wounded) {
        this.wounded = wounded;
    }

    public String getWoundedId() {
        return woundedId;
    }

    public void setWoundedId(String woundedId) {
        this.woundedId = woundedId;
    }
}
