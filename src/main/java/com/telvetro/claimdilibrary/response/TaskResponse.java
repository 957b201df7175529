/*
 * Wraps one GraphTask; with no annotation, Gson reads it from the JSON key "task", taken from the
 * field name.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphTask;

public class TaskResponse {
    private GraphTask task;

    public GraphTask getTask() {
        return task;
    }

    public void setTask(GraphTask task) {
        this.task = task;
    }
}
