/*
 * Gson holder for a "picture_id" value read as a long; if the key is missing, the id is 0.
 */
package com.telvetro.claimdilibrary.response;

import com.google.gson.annotations.SerializedName;

public class TaskImageResponse {
    @SerializedName("picture_id")
    private long pictureId;

    public long getPictureId() {
        return pictureId;
    }

    public void setPictureId(long pictureId) {
        this.pictureId = pictureId;
    }
}
