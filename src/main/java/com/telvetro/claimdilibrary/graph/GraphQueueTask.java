/*
 * A plain in-memory record of a queued task's state, with no JSON annotations and no Parcelable
 * support. Gson, if used, would map it by field name. The four flags are boxed Booleans, so each
 * can be null as well as true or false. countTime is a primitive int that defaults to 0.
 */
package com.telvetro.claimdilibrary.graph;

public class GraphQueueTask {

    private String taskId;
    /**
     * Boxed Boolean fields start as null. Unboxing a getter's result into a boolean while the
     * value is unset throws NullPointerException, so callers should null-check first.
     */
    private Boolean isActive;
    /**
     * expectTime, distance and timeStamp are stored as strings with no parsing or format checks.
     */
    private String expectTime;
    private String distance;
    private Boolean isReject;
    private Boolean isAccept;
    private Boolean isTimeOut;
    private int countTime;
    private String timeStamp;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getCountTime() {
        return countTime;
    }

    public void setCountTime(int countTime) {
        this.countTime = countTime;
    }


    public Boolean getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(Boolean isAccept) {
        this.isAccept = isAccept;
    }

    public Boolean getIsReject() {
        return isReject;
    }

    public void setIsReject(Boolean isReject) {
        this.isReject = isReject;
    }

    public Boolean getIsTimeOut() {
        return isTimeOut;
    }

    public void setIsTimeOut(Boolean isTimeOut) {
        this.isTimeOut = isTimeOut;
    }


    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

}
