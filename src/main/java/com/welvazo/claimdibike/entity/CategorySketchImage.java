/*
 * Groups sketch images under a group name, with an optional display name. The list is stored
 * exactly as passed and returned by the same reference, so changes made through either side show
 * up in both.
 */
package com.welvazo.claimdibike.entity;

import com.telvetro.claimdilibrary.graph.GraphSketchImage;

import java.util.List;

public class CategorySketchImage {

    private String groupName;
    private String groupDisplay;
    private List<GraphSketchImage> sketchImages;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<GraphSketchImage> getSketchImages() {
        return sketchImages;
    }

    public void setSketchImages(List<GraphSketchImage> sketchImages) {
        this.sketchImages = sketchImages;
    }

    /**
     * groupDisplay stays null when this constructor is used, so getGroupDisplay returns null until
     * setGroupDisplay is called.
     */
    public CategorySketchImage(String groupName, List<GraphSketchImage> sketchImages) {
        this.groupName = groupName;
        this.sketchImages = sketchImages;
    }

    public CategorySketchImage(String groupName,String groupDisplay, List<GraphSketchImage> sketchImages) {
        this.groupDisplay = groupDisplay;
        this.groupName = groupName;
        this.sketchImages = sketchImages;
    }

    public String getGroupDisplay() {
        return groupDisplay;
    }

    public void setGroupDisplay(String groupDisplay) {
        this.groupDisplay = groupDisplay;
    }
}
