/*
 * Gson target that unwraps the property_damages array into a list of GraphPropertyDamage. The list
 * stays null when the key is missing, and the getter returns the stored list itself.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphPropertyDamage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PropertiesResponse {
    @SerializedName("property_damages")
    private List<GraphPropertyDamage> properties;

    public List<GraphPropertyDamage> getProperties() {
        return properties;
    }

    public void setProperties(List<GraphPropertyDamage> properties) {
        this.properties = properties;
    }
}
