/*
 * Describes one device for Gson to write as a JSON body: account, app and device ids, model,
 * manufaturer, OS version, token, device type and app version. Every field is a String with plain
 * accessors, so nothing is validated or formatted here. Under Gson's default settings, any field
 * left null is dropped from the body.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

/**
 * Device registration for push. The keys follow the field names, as the setters spell them.
 */
public class PushRequest {
    @SerializedName("acc_id")
    private String accountId;
    /**
     * This field, device_id, os_version and device_type keep snake_case Java names, so their
     * accessors are getApp_id, setApp_id and so on. Callers must use those exact names.
     */
    @SerializedName("app_id")
    private String app_id;
    @SerializedName("device_id")
    private String device_id;
    @SerializedName("model")
    private String model;
    /**
     * The JSON key is spelled manufaturer, the same as the field. Changing the annotation changes
     * the key the server receives.
     */
    @SerializedName("manufaturer")
    private String manufaturer;
    @SerializedName("os_version")
    private String os_version;
    /**
     * Stored and sent as given. Nothing here checks that it is non-empty.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("device_type")
    private String device_type;
    /**
     * Unlike the snake_case fields above, this one is camelCase and relies on the annotation for
     * the key app_version.
     */
    @SerializedName("app_version")
    private String appVersion;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufaturer() {
        return manufaturer;
    }

    public void setManufaturer(String manufaturer) {
        this.manufaturer = manufaturer;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
