package com.welvazo.claimdibike.entity;

import java.util.Comparator;

/**
 * Sorts TaskPicture objects by the id of their graph task image's type, using that id's own
 * compareTo order.
 */
public class ImageComparator implements Comparator<TaskPicture> {

    @Override
    public int compare(TaskPicture taskPicture1, TaskPicture taskPicture2) {
        // A null anywhere in the chain of getters throws, so every picture must have an image type
        // with an id.
        return taskPicture1.getGraphTaskImage().getType().getId().compareTo(taskPicture2.getGraphTaskImage().getType().getId());
    }

}
