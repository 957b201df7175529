/*
 * Decides whether the user has a working task and records the result in shared preferences. It
 * asks TaskRepo for the working CLAIM and INS tasks in my_tasks and compares their parsed schedule
 * times. It stores true with the id of the later-scheduled task, or false with an empty id when
 * both times are zero.
 */
package com.welvazo.claimdibike.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvazo.claimdibike.common.DateUtils;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.model.TaskModel;

public class StatusWorkingManager {
    private static StatusWorkingManager instance;


    private Context context;
    private SharedPreferences preferences;
    private TaskRepo taskRepo;


    /**
     * Created lazily on first use, and the context from that first call is the one kept. Later
     * calls return the same instance and ignore their context.
     */
    public static StatusWorkingManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatusWorkingManager(context);
        }
        return instance;
    }

    public StatusWorkingManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        taskRepo = new TaskRepo(context);
    }

    /**
     * Example: a claim scheduled after the INS task gives the claim's id. Equal nonzero times give
     * the INS id because the comparison is strict. No claim (time 0) with a timed INS task also
     * gives the INS id.
     */
    public void updateStatusWorkingForTrackingService() {
        long start = System.currentTimeMillis();

        Task taskClaim = taskRepo.taskIsWorking(TaskModel.TaskGroup.my_tasks, TaskModel.TaskType.CLAIM);
        Task taskINS = taskRepo.taskIsWorking(TaskModel.TaskGroup.my_tasks, TaskModel.TaskType.INS);


        // Stays 0 when there is no claim task or it has no schedule time, so it loses every
        // comparison against a parsed INS time.
        long dateWorkingClaim = 0;
        if (taskClaim != null && taskClaim.getGraphTask().getScheduleDateTime() != null) {
            dateWorkingClaim = DateUtils.parseStringToLong(taskClaim.getGraphTask().getScheduleDateTime(), "yyyy-MM-dd HH:mm:ss");
        }

        long dateWorkingINS = 0;
        if (taskINS != null) {
            dateWorkingINS = DateUtils.parseStringToLong(taskINS.getGraphTask().getScheduleDateTime(), "yyyy-MM-dd HH:mm:ss");
        }

        if (dateWorkingClaim == 0 && dateWorkingINS == 0) {
            put(false, "");
            return;
        } else {
            // the task with the later schedule time is the working one
            if (dateWorkingClaim > dateWorkingINS) {
                // Reached only when dateWorkingClaim is above dateWorkingINS, which is at least 0,
                // so taskClaim is non-null here.
                put(true, taskClaim.getGraphTask().getTaskId());
            } else {
                // Reached when INS is later or equal. Since at least one time is nonzero and the
                // claim is not later, the INS time is nonzero, so taskINS is non-null.
                put(true, taskINS.getGraphTask().getTaskId());
            }
        }
        // The timing is logged only when a task is working, because the other branch returns
        // early.
        Logger.logInfo("updateStatusWorkingForTrackingService : " + (System.currentTimeMillis() - start));
    }

    /**
     * Writes both keys in one editor. apply() updates the in-memory values at once and saves them
     * to disk in the background.
     */
    private void put(boolean isWorking, String taskId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref_is_working", isWorking);
        editor.putString("pref_task_id_working", taskId);
        editor.apply();
    }


}
