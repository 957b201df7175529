/*
 * Each new TaskLog stamps its own creation time when constructed. The task id, the coordinates and
 * the progress step are then set through setters, and is_sent starts false until setIs_sent(true).
 */
package com.welvazo.claimdibike.entity;

import com.telvetro.claimdilibrary.graph.GraphTaskProgress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One progress step of a task with where it happened, kept in task_log until sent.
 */
public class TaskLog {
    private long id;
    private String task_id;
    /**
     * Coordinates are held as strings rather than numbers and stay null until set.
     */
    private String latitude;
    private String logitude;
    private String create_date;
    /**
     * The progress step this log records, as the library's GraphTaskProgress object.
     */
    private GraphTaskProgress taskProgress;
    /**
     * False for every new log; it only becomes true through setIs_sent(true).
     */
    private boolean is_sent;

    /**
     * create_date is the time the log is made, as text that sorts in time order.
     */
    public TaskLog() {
        // Zero-padded fields and the 24-hour HH keep string order equal to time order, and
        // Locale.US keeps the digits ASCII whatever the device language. The time is in the
        // device's default time zone, and setCreate_date can replace it later.
        create_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLogitude() {
        return logitude;
    }

    public void setLogitude(String logitude) {
        this.logitude = logitude;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public GraphTaskProgress getTaskProgress() {
        return taskProgress;
    }

    public void setTaskProgress(GraphTaskProgress taskProgress) {
        this.taskProgress = taskProgress;
    }

    public boolean is_sent() {
        return is_sent;
    }

    public void setIs_sent(boolean is_sent) {
        this.is_sent = is_sent;
    }
}
