/*
 * Request body that bundles a location, an account, a device type and a working status. The device
 * type is always set to "android" when the object is created.
 */
package com.welvazo.claimdibike.entity;

import com.telvetro.claimdilibrary.graph.GraphAccount;
import com.google.gson.annotations.SerializedName;

public class RequestLocation {

    private GraphLocation location;
    private GraphAccount account;
    private String device_type;
    /**
     * Gson writes this field under the key "status". The other fields use their Java names as
     * keys, so device_type appears under that exact name.
     */
    @SerializedName("status")
    private StatusWorking status;

    public RequestLocation() {
        this.device_type = "android";
    }

    public GraphLocation getLocation() {
        return location;
    }

    public GraphAccount getAccount() {
        return account;
    }

    public void setAccount(GraphAccount account) {
        this.account = account;
    }

    public void setLocation(GraphLocation location) {
        this.location = location;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public StatusWorking getStatus() {
        return status;
    }

    public void setStatus(StatusWorking status) {
        this.status = status;
    }
}
