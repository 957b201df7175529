/*
 * Gson wrapper for the "woundeds" JSON array as a list of GraphWounded. It is null when the key is
 * absent, and the getter returns the stored list directly.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphWounded;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WoundedsResponse {
    @SerializedName("woundeds")
    private List<GraphWounded> woundeds;

    public List<GraphWounded> getWoundeds() {
        return woundeds;
    }

    public void setWoundeds(List<GraphWounded> woundeds) {
        this.woundeds = woundeds;
    }
}
