/*
 * Gson body that sends a GraphSummaryOfCase under summary_of_case, together with the account id in
 * acc_id.
 */
package com.telvetro.claimdilibrary.request;

import com.telvetro.claimdilibrary.graph.GraphSummaryOfCase;
import com.google.gson.annotations.SerializedName;

public class SummaryOfCaseRequest {
    @SerializedName("acc_id")
    private String accountId;
    /**
     * Serialized as a nested JSON object built from GraphSummaryOfCase's own fields.
     */
    @SerializedName("summary_of_case")
    private GraphSummaryOfCase summaryOfCase;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public GraphSummaryOfCase getSummaryOfCase() {
        return summaryOfCase;
    }

    public void setSummaryOfCase(GraphSummaryOfCase summaryOfCase) {
        this.summaryOfCase = summaryOfCase;
    }
}
