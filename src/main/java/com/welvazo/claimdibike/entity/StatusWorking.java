/*
 * Holds whether work is in progress and the id of the related task. Gson maps these fields to the
 * keys is_working and task_id.
 */
package com.welvazo.claimdibike.entity;

import com.google.gson.annotations.SerializedName;

public class StatusWorking {
    @SerializedName("is_working")
    private boolean isWorking;
    @SerializedName("task_id")
    private String taskId;

    public boolean isWorking() {
        return isWorking;
    }

    public void setWorking(boolean working) {
        isWorking = working;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
