/*
 * A mutable note holding the task it refers to, its text, its time and a read flag. A new Notify
 * has read false, so it counts as unread until setRead(true).
 */
package com.welvazo.claimdibike.entity;

/**
 * A surveyor note for a task, stored in notify; time is in milliseconds.
 */
public class Notify {
    private String taskId;
    private boolean read;
    /**
     * Zero until setTime is called.
     */
    private long time;
    private String message;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
