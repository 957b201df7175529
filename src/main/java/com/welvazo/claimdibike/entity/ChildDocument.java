package com.welvazo.claimdibike.entity;

import java.util.List;

/**
 * The pictures shown under one document group, with that group's position.
 */
public class ChildDocument {
    private List<TaskPicture> taskPictures;
    private int positionGroup;

    public List<TaskPicture> getTaskPictures() {
        return taskPictures;
    }

    public void setTaskPictures(List<TaskPicture> taskPictures) {
        this.taskPictures = taskPictures;
    }

    public void setPositionGroup(int positionGroup) {
        this.positionGroup = positionGroup;
    }
}
