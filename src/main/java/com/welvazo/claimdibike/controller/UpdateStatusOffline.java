/*
 * Replays task progress steps recorded locally to the server, in order, for one task. sendStatus
 * first fetches the task detail to learn which process id the server already holds, then walks the
 * logs from index 0. Logs at or below that id are marked sent locally without a request; later
 * ones are sent one at a time, each only after the previous succeeded. The first failure stops the
 * walk and reaches the callback; reaching the end reports success with a null message.
 */
package com.welvazo.claimdibike.controller;

import android.content.Context;

import com.welvazo.claimdibike.entity.TaskLog;
import com.welvazo.claimdibike.repository.TaskLogRepo;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.List;

public class UpdateStatusOffline {
    TaskModel taskModel;

    Context context;
    String taskId;

    TaskLogRepo taskLogRepo;
    List<TaskLog> taskLogs;

    /**
     * Must be set by sendStatus before any reply arrives; both failure paths and the final success
     * call it without a null check.
     */
    Callback callBack;

    public UpdateStatusOffline(Context context, String taskId) {
        this.context = context;
        taskModel = new TaskModel(context);

        this.taskLogRepo = TaskLogRepo.getInstance(context);
        this.taskId = taskId;
        // Logs are read once here; the walk uses this list as it stood at construction.
        this.taskLogs = taskLogRepo.getTaskLogs(taskId);
    }

    public void sendStatus(Callback callBack) {
        this.callBack = callBack;
        checkStatus();
    }

    private void checkStatus() {
        // Latitude and longitude are sent as "0" for this detail lookup.
        taskModel.getTaskDetail(taskId, "0", "0", new TaskModel.TaskCallback() {
            @Override
            public void onSuccess(GraphTask graphTask) {

                // The server's process id is parsed as a long so it can be compared with each
                // log's progress id.
                long process = Long.parseLong(graphTask.getTaskProcess().getId());
                updateStatus(0, process);
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Moves forward through callbacks rather than a loop: index grows by one only after a log is
     * saved as sent. Example: server at 3, logs with progress 2, 3, 4: the first two are marked
     * sent locally and only 4 is sent.
     */
    private void updateStatus(int index, long taskProcessOnServer) {
        if (index < taskLogs.size()) {
            TaskLog taskLog = taskLogs.get(index);

            long taskProgress = Long.parseLong(taskLog.getTaskProgress().getId());
            // Progress ids are compared as numbers, so a step the server already passed is never
            // sent again.
            if (taskProcessOnServer >= taskProgress) {
                taskLog.setIs_sent(true);
                taskLogRepo.saveTaskLog(taskLog);

                updateStatus(index + 1, taskProcessOnServer);
            } else {
                // Each step is sent with the position and creation date stored in its own log, not
                // current values.
                taskModel.updateStatus(taskId,
                        taskLog.getLatitude(),
                        taskLog.getLogitude(),
                        TaskModel.TaskProcessEnum.fromCode(taskLog.getTaskProgress().getId()),
                        taskLog.getCreate_date(),
                        new Callback() {
                            @Override
                            public void onSuccess(TelveTroMessage message) {
                                taskLog.setIs_sent(true);
                                taskLogRepo.saveTaskLog(taskLog);
                                updateStatus(index + 1, taskProcessOnServer);
                            }

                            @Override
                            public void onFailure(TelveTroMessage message) {
                                // Stops the walk: logs already saved as sent stay so, and the rest
                                // are left unchanged.
                                callBack.onFailure(message);
                            }
                        }
                );
            }
        } else {
            // Also reached at once when the task has no logs.
            callBack.onSuccess(null);
        }
    }
}
