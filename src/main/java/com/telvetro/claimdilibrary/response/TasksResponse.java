/*
 * Receives one page of tasks with paging numbers and the search criteria, filled by Gson from the
 * annotated keys. Missing keys leave the list and string null and the ints at 0.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphTask;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of tasks. criteria echoes the search the server ran.
 */
public class TasksResponse {
    /**
     * Gson builds each GraphTask from the tasks array. A reply without that key leaves this null,
     * so callers check before iterating.
     */
    @SerializedName("tasks")
    private List<GraphTask> tasks;
    /**
     * Primitive ints, so absent keys read as 0. A reply holding only tasks gives nextPage,
     * previousPage, pageSize and totalRecord all 0.
     */
    @SerializedName("next_page")
    private int nextPage;
    @SerializedName("previous_page")
    private int previousPage;
    @SerializedName("page_size")
    private int pageSize;
    /**
     * The count the reply reports for the whole search. It is not the size of the tasks list.
     */
    @SerializedName("total_record")
    private int totalRecord;
    /**
     * Null when the reply omits criteria. It is a String, so any value is kept exactly as sent.
     */
    @SerializedName("criteria")
    private String criteria;

    public List<GraphTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<GraphTask> tasks) {
        this.tasks = tasks;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getPreviousPage() {
        return previousPage;
    }

    public void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }
}
