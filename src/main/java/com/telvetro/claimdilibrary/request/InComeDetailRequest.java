/*
 * Gson body for an account together with an is_bonus flag.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

public class InComeDetailRequest {
    @SerializedName("acc_id")
    private String accountId;
    /**
     * Primitive boolean: it is always serialized and stays false unless setIsBonus(true) is
     * called. Gson reads the field, not getIsBonus.
     */
    @SerializedName("is_bonus")
    private boolean isBonus;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public boolean getIsBonus() {
        return isBonus;
    }

    public void setIsBonus(boolean bonus) {
        isBonus = bonus;
    }
}
