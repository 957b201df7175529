/*
 * Extends the base lookup with a group key, a group label and two image addresses, all read by
 * Gson. It adds no parcel code of its own.
 */
package com.telvetro.claimdilibrary.graph;

import com.google.gson.annotations.SerializedName;

/**
 * Sticker image for the accident sketch, grouped into categories by groupName.
 */
public class GraphSketchImage extends BaseLookupGraph {
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("group_display")
    private String groupDisplay;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * The JSON key is image_cover_url, and the field name puts the same words in a different
     * order.
     */
    @SerializedName("image_cover_url")
    private String imageUrlCover;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDisplay() {
        return groupDisplay;
    }

    public void setGroupDisplay(String groupDisplay) {
        this.groupDisplay = groupDisplay;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrlCover() {
        return imageUrlCover;
    }

    public void setImageUrlCover(String imageUrlCover) {
        this.imageUrlCover = imageUrlCover;
    }
}
