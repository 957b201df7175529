/*
 * Carries a search value, a version and a company id for Gson to write as a JSON body. All three
 * are Strings, sent as given.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

public class MasterDataRequest {
    @SerializedName("criteria")
    private String criteria;
    /**
     * Kept as text. Nothing here compares or parses versions, so "10" and "9" are only strings.
     */
    @SerializedName("version")
    private String version;
    @SerializedName("com_id")
    private String comId;

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }
}
