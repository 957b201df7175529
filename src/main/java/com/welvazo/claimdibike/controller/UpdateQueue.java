/*
 * Sends an accept or a reject of one task's queue to TaskModel, with a position and process value,
 * and hands the server's reply to the caller's callback. Each public method stores its arguments
 * in fields and then calls a private method of the same name, which reads those fields to build
 * the request. The task logs for the task are loaded once, at construction.
 */
package com.welvazo.claimdibike.controller;

import android.content.Context;

import com.welvazo.claimdibike.entity.TaskLog;
import com.welvazo.claimdibike.repository.TaskLogRepo;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.List;

public class UpdateQueue {
    /**
     * Created per instance from the context given to the constructor.
     */
    TaskModel taskModel;

    Context context;
    String taskId;
    /**
     * Latitude, longitude, process and callback are overwritten on each public call and read by
     * the private methods that follow.
     */
    String lattitude;
    String longtitude;
    String taskProcess;

    TaskLogRepo taskLogRepo;
    /**
     * Snapshot taken at construction; later changes to the stored logs are not seen here.
     */
    List<TaskLog> taskLogs;

    Callback callBack;

    public UpdateQueue(Context context, String taskId) {
        this.context = context;
        taskModel = new TaskModel(context);

        this.taskLogRepo = TaskLogRepo.getInstance(context);
        this.taskId = taskId;
        this.taskLogs = taskLogRepo.getTaskLogs(taskId);
    }

    /**
     * callBack must not be null: both reply paths call it without a check.
     */
    public void acceptQueue(String lattitude, String longtitude, String taskProcess, Callback callBack) {
        this.callBack = callBack;
        this.lattitude = lattitude;
        this.longtitude = longtitude;
        this.taskProcess = taskProcess;

        acceptQueue();
    }

    /**
     * Same arguments and callback rule as acceptQueue, sent as a reject.
     */
    public void rejectQueue(String lattitude, String longtitude, String taskProcess, Callback callBack) {
        this.callBack = callBack;
        this.lattitude = lattitude;
        this.longtitude = longtitude;
        this.taskProcess = taskProcess;

        rejectQueue();
    }

    private void acceptQueue() {
        final Callback requestCallBack = callBack;
        taskModel.acceptQueue(taskId, lattitude, longtitude, taskProcess, new Callback() {
            // callBack is read from the field when the request is sent, so each response
            // reaches the callback of its own call.
            @Override
            public void onSuccess(TelveTroMessage message) {
                requestCallBack.onSuccess(message);
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                requestCallBack.onFailure(message);
            }
        });
    }

    private void rejectQueue(){
        // Same rule as acceptQueue: the callback is the one stored when this request is sent.
        final Callback requestCallBack = callBack;
        taskModel.rejectQueue(taskId, lattitude, longtitude, taskProcess, new Callback() {
            @Override
            public void onSuccess(TelveTroMessage message) {
                requestCallBack.onSuccess(message);
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                requestCallBack.onFailure(message);
            }
        });
    }
}
