/*
 * Gson wrapper for a single GraphWounded under the "wounded" key; WoundedsResponse holds the list
 * form.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphWounded;
import com.google.gson.annotations.SerializedName;

public class WoundedResponse {
    @SerializedName("wounded")
    private GraphWounded wounded;

    public GraphWounded getWounded() {
        return wounded;
    }

    public void setWounded(GraphWounded woundeds) {
        wounded = woundeds;
    }
}
