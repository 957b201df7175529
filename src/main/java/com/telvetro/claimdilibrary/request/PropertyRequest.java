/*
 * Gson body that pairs an account id with a property damage id and a nested GraphPropertyDamage
 * object.
 */
package com.telvetro.claimdilibrary.request;

import com.telvetro.claimdilibrary.graph.GraphPropertyDamage;
import com.google.gson.annotations.SerializedName;

public class PropertyRequest {
    @SerializedName("acc_id")
    private String accountId;
    /**
     * The id and the nested object are independent fields. Under Gson's default settings, each is
     * written only when non-null, so the server receives both when both are set.
     */
    @SerializedName("property_damage_id")
    private String propertyDamageId;
    @SerializedName("property_damage")
    private GraphPropertyDamage propertyDamage;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public GraphPropertyDamage getPropertyDamage() {
        return propertyDamage;
    }

    public void setPropertyDamage(GraphPropertyDamage propertyDamage) {
        this.propertyDamage = propertyDamage;
    }

    public String getPropertyDamageId() {
        return propertyDamageId;
    }

    public void setPropertyDamageId(String propertyDamageId) {
        this.propertyDamageId = propertyDamageId;
    }
}
