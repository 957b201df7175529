/*
 * Gson holder for a task token: the task id, the token id and the token code, all kept as strings
 * from snake_case keys.
 */
package com.telvetro.claimdilibrary.response;

import com.google.gson.annotations.SerializedName;

public class TaskTokenResponse {
    /**
     * These fields are package-private, so other classes in this package can read them without the
     * getters.
     */
    @SerializedName("task_id")
    String taskId;
    @SerializedName("task_token_id")
    String taskTokenId;
    @SerializedName("token_code")
    String tokenCode;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTokenCode() {
        return tokenCode;
    }

    public void setTokenCode(String tokenCode) {
        this.tokenCode = tokenCode;
    }

    public String getTaskTokenId() {
        return taskTokenId;
    }

    public void setTaskTokenId(String taskTokenId) {
        this.taskTokenId = taskTokenId;
    }
}
