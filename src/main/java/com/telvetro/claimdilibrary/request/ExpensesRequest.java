/*
 * Builds the body for the charge calls. It holds an account id plus either a charge id or a whole
 * charge object, each written under its annotated key.
 */
package com.telvetro.claimdilibrary.request;

import com.telvetro.claimdilibrary.graph.GraphExpenses;
import com.google.gson.annotations.SerializedName;

/**
 * Either id or expenses may be set. With Gson's defaults, the one left null is omitted.
 */
public class ExpensesRequest {
    @SerializedName("acc_id")
    private String accountId;
    /**
     * The Java name id maps to the key surveyor_charge_id, which is the key the server reads.
     */
    @SerializedName("surveyor_charge_id")
    private String id;
    /**
     * Gson writes this as a nested JSON object built from the GraphExpenses fields.
     */
    @SerializedName("surveyor_charge")
    private GraphExpenses expenses;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public GraphExpenses getExpenses() {
        return expenses;
    }

    public void setExpenses(GraphExpenses expenses) {
        this.expenses = expenses;
    }
}
