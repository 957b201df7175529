/*
 * Holds one task record: the server-side GraphTask, a local numeric id, flags for synced and
 * saved, the TaskModel group, a signature file path and the owning user id. Each value is set and
 * read through its own plain accessor.
 */
package com.welvazo.claimdibike.entity;

import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.TaskModel;

public class Task {
    private GraphTask graphTask;
    /**
     * Starts at 0, and both flags start as false until they are set.
     */
    private long id;
    private boolean isSync;
    private boolean isSave;
    private TaskModel.TaskGroup taskGroup;
    private String signaturePath;
    private String userId;

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    public TaskModel.TaskGroup getTaskGroup() {
        return taskGroup;
    }

    public void setTaskGroup(TaskModel.TaskGroup taskGroup) {
        this.taskGroup = taskGroup;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public GraphTask getGraphTask() {
        return graphTask;
    }

    public void setGraphTask(GraphTask graphTask) {
        this.graphTask = graphTask;
    }

    public String getSignaturePath() {
        return signaturePath;
    }

    public void setSignaturePath(String signaturePath) {
        this.signaturePath = signaturePath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
