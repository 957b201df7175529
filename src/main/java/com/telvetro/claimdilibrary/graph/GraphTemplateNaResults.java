package com.telvetro.claimdilibrary.graph;

import com.google.gson.annotations.SerializedName;

/**
 * Accident summary template. type tells report templates from the others.
 */
public class GraphTemplateNaResults extends BaseLookupGraph {
    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
