/*
 * Gson wrapper that maps the JSON key "summary_of_case" to a single GraphSummaryOfCase; if the key
 * is absent, the getter returns null.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphSummaryOfCase;
import com.google.gson.annotations.SerializedName;

public class SummaryOfCaseResponse {
    @SerializedName("summary_of_case")
    private GraphSummaryOfCase summaryOfCase;

    public GraphSummaryOfCase getSummaryOfCase() {
        return summaryOfCase;
    }

    public void setSummaryOfCase(GraphSummaryOfCase summaryOfCase) {
        this.summaryOfCase = summaryOfCase;
    }
}
