/*
 * Collects every field the task calls may send, all as Strings that Gson writes under the
 * annotated keys. A caller fills only the fields its call needs before handing the object to the
 * serializer.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body for the task list, detail and auto-assign calls. Each call sets only some fields; the others are null and left out.
 */
public class TasksRequest {
    /**
     * Setters never clear other fields. A TasksRequest reused for a different call still sends
     * whatever it held before, while a fresh instance starts with every field null.
     */
    @SerializedName("acc_id")
    private String accountId;
    @SerializedName("task_id")
    private String taskId;
    /**
     * Sent as given. The server echoes a criteria value back in TasksResponse.
     */
    @SerializedName("criteria")
    private String criteria;
    /**
     * Kept as a String, so a type id of 3 is sent as "3".
     */
    @SerializedName("task_type_id")
    private String taskTypeId;
    @SerializedName("data_group")
    private String dataGroup;
    /**
     * Paging is text too. Page index "1" with page size "20" goes out as
     * "page_index":"1","page_size":"20".
     */
    @SerializedName("page_index")
    private String pageIndex;
    @SerializedName("page_size")
    private String pageSize;
    /**
     * Coordinates are sent in whatever text form the caller builds, with no range or format check
     * here.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public String getTaskTypeId() {
        return taskTypeId;
    }

    public void setTaskTypeId(String taskTypeId) {
        this.taskTypeId = taskTypeId;
    }

    public String getDataGroup() {
        return dataGroup;
    }

    public void setDataGroup(String dataGroup) {
        this.dataGroup = dataGroup;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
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
}
