package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

/**
 * Paging fields are Strings and go out as JSON strings. The active list leaves them null, so they are omitted.
 */
public class AnnouncementRequest {
    @SerializedName("acc_id")
    private String accountId;
    @SerializedName("page_index")
    private String pageIndex;
    @SerializedName("page_size")
    private String pageSize;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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
}
