/*
 * Gson body for a paged query by account, with level_type and criteria values, all sent as
 * strings.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

public class PointRequest {
    @SerializedName("acc_id")
    private String accountId;
    /**
     * Page index and size are Strings, not numbers, so they appear in the JSON as quoted values.
     * For example, setPageSize("20") gives "page_size":"20", whereas a numeric field would send 20
     * without quotes.
     */
    @SerializedName("page_index")
    private String pageIndex;
    @SerializedName("page_size")
    private String pageSize;
    @SerializedName("level_type")
    private String levelType;
    @SerializedName("criteria")
    private String criteria;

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

    public String getLevelType() {
        return levelType;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }
}
