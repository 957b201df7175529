/*
 * Holds one note as Gson maps it from JSON. It has no parcel code, so it cannot be passed as a
 * Parcelable in a Bundle or Intent. The author id comes from the same "acc_id" key that
 * GraphAccount uses, so a note can be matched to an account by comparing the two ids.
 */
package com.telvetro.claimdilibrary.graph;

import com.google.gson.annotations.SerializedName;

/**
 * One note on a task. createDate is display text and is not parsed here.
 */
public class GraphComment {
    @SerializedName("acc_id")
    private String accountId;
    /**
     * The name is sent alongside the account id and is not looked up from it here.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("comment_desc")
    private String commentDesc;
    @SerializedName("create_date")
    private String createDate;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
