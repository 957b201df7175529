/*
 * Carries a task id, account id, position, call code and device id for Gson to write as a JSON
 * body. Every value is a String, so each goes out as a JSON string, and under Gson's default
 * settings a field left null is dropped.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

public class CallRequest {
    @SerializedName("task_id")
    private String taskId;
    @SerializedName("acc_id")
    private String accountId;
    /**
     * Coordinates are kept as text, so the caller's formatting, such as the number of decimal
     * places, is sent unchanged. No range check is made here.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    /**
     * The key stays call_code whatever the field is renamed to, because Gson reads the annotation.
     */
    @SerializedName("call_code")
    private String callCode;
    @SerializedName("device_id")
    private String deviceId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCallCode() {
        return callCode;
    }

    public void setCallCode(String callCode) {
        this.callCode = callCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
