/*
 * Pairs an account id and a task id with free text for Gson to write as a JSON body. The accessors
 * store and return values unchanged.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

public class CommentRequest {
    @SerializedName("acc_id")
    private String accountId;
    @SerializedName("task_id")
    private String taskId;
    /**
     * Stored as given, with no trimming or length check. An empty string is sent as "", while null
     * is dropped under Gson's defaults.
     */
    @SerializedName("comment_desc")
    private String commentDesc;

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

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }
}
