/*
 * Gson body that names one picture, by its long id, for an account.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

public class DeletePictureRequest {
    @SerializedName("acc_id")
    private String accountId;
    /**
     * pictureId is a primitive long, so an id that was never set is sent as 0.
     */
    @SerializedName("picture_id")
    private long pictureId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public long getPictureId() {
        return pictureId;
    }

    public void setPictureId(long pictureId) {
        this.pictureId = pictureId;
    }
}
