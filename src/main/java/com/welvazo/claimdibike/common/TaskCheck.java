/*
 * Holds image-editing rules for tasks and reads the task type stored in default preferences.
 * checkEdited and checkFlowEdit are static and need no instance. getCurrentTaskType uses the
 * context kept by the singleton.
 */
package com.welvazo.claimdibike.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.List;

public class TaskCheck {
    private static TaskCheck instance;

    private Context context;

    private TaskCheck(Context context) {
        this.context = context;
    }

    /**
     * This is not synchronized, and the first context passed is kept from then on, so later
     * contexts are ignored.
     */
    public static TaskCheck getInstance(Context context) {
        if (instance == null) {
            instance = new TaskCheck(context);
        }
        return instance;
    }

    /**
     * check if all image is already edited or all image is not approved.
     *
     * @return return true or false
     */
    public static boolean checkEdited(GraphTaskProgress taskProcess, List<TaskPicture> taskPictures) {
        // Outside the edit step, this returns true without looking at any images.
        if (checkFlowEdit(taskProcess)) {
            if (taskPictures != null && taskPictures.size() > 0) {
                for (int i = 0; i < taskPictures.size(); i++) {
                    TaskPicture thisImg = taskPictures.get(i);
                    // Unapproved images are skipped. Each approved image needs a non-empty local
                    // path and the edited flag, otherwise the method returns false. For example,
                    // an approved image with an empty path gives false, and a list of only
                    // unapproved images gives true.
                    if (thisImg.getGraphTaskImage().isApproved()) {
                        if (thisImg.getPath() != null && !thisImg.getPath().isEmpty()) {
                            if (!thisImg.isEdited()) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static boolean checkFlowEdit(GraphTaskProgress graphTaskProgress) {
        // The progress id must be non-null, since equals is called on it.
        return graphTaskProgress.getId().equals(TaskModel.TaskProcessEnum.edit.getCode());
    }

    public TaskModel.TaskType getCurrentTaskType() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When "current_type" is unset, the string of INS is used as the fallback.
        String lastTask = preferences.getString("current_type", TaskModel.TaskType.INS.toString());
        TaskModel.TaskType taskType = TaskModel.TaskType.fromCode(lastTask);
        Logger.logInfo(taskType.name());
        return taskType;
    }
}
