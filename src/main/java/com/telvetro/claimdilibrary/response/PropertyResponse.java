/*
 * Gson target for a single property_damage object, unlike PropertiesResponse, which holds a list.
 * The field stays null when the key is absent.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphPropertyDamage;
import com.google.gson.annotations.SerializedName;

public class PropertyResponse {
    @SerializedName("property_damage")
    private GraphPropertyDamage propertyDamage;

    public GraphPropertyDamage getPropertyDamage() {
        return propertyDamage;
    }

    public void setPropertyDamage(GraphPropertyDamage propertyDamage) {
        this.propertyDamage = propertyDamage;
    }
}
