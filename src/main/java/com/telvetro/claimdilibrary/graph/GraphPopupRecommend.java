/*
 * Holds a JSON-mapped popup flag and an image URL. If is_display is missing, the flag stays false.
 */
package com.telvetro.claimdilibrary.graph;

import com.google.gson.annotations.SerializedName;

public class GraphPopupRecommend {
    @SerializedName("is_display")
    private boolean isDisplay;

    @SerializedName("url_image_display")
    private String urlImageDisplay;

    public boolean isIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getUrlImageDisplay() {
        return urlImageDisplay;
    }

    public void setUrlImageDisplay(String urlImageDisplay) {
        this.urlImageDisplay = urlImageDisplay;
    }
}
