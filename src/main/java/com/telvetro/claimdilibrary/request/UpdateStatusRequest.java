/*
 * Carries a task id, account id, position, time, process code, reject reason and device id for
 * Gson to write as a JSON body. Every field is a String, so the caller converts codes, times and
 * coordinates to text before setting them. Fields a call leaves null are dropped under Gson's
 * default settings.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body for status changes, rejects and queue answers. The task process is the code of TaskProcessEnum.
 */
public class UpdateStatusRequest {
    @SerializedName("task_id")
    private String taskId;
    @SerializedName("acc_id")
    private String accountId;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    /**
     * The date is whatever text the caller sets. Nothing here parses it or checks its format.
     */
    @SerializedName("update_date")
    private String update_date;
    /**
     * Holds the TaskProcessEnum code as a String, so the caller turns the enum's code into text
     * before setting it.
     */
    @SerializedName("task_process")
    private String taskProcess;
    /**
     * Calls that do not reject leave this null, so no reason_reject key is sent for them.
     */
    @SerializedName("reason_reject")
    private String reasonReject;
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

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getTaskProcess() {
        return taskProcess;
    }

    public void setTaskProcess(String taskProcess) {
        this.taskProcess = taskProcess;
    }

    public String getReasonReject() {
        return reasonReject;
    }

    public void setReasonReject(String reasonReject) {
        this.reasonReject = reasonReject;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
