/*
 * Looks up and removes locally stored tasks by task id. The lookup methods scan the my_tasks group
 * of one type for a matching id. The delete methods remove a task's pictures, its task record and
 * its type-specific detail. Deleting a claim also removes its involved parties.
 */
package com.welvazo.claimdibike.common;

import android.content.Context;

import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.repository.CarPartyRepo;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.List;

public class TaskHelper {
    private TaskRepo taskRepo;
    private TaskPictureRepo taskPictureRepo;
    private Context context;
    public TaskHelper(Context context) {
        this.context = context;
        this.taskRepo = new TaskRepo(context);
        this.taskPictureRepo = new TaskPictureRepo(context);
    }

    /**
     * This is a linear scan that stops at the first match and gives false for an empty list.
     * equals is called on the stored id, so a null taskId never matches.
     */
    public boolean haveClaimInMyTask(String taskId) {
        boolean pass = false;
        List<Task> taskLists = this.taskRepo.getTasks(TaskModel.TaskGroup.my_tasks, TaskModel.TaskType.CLAIM);
        for (int i = 0; i < taskLists.size(); i++) {
            Task thisTask = taskLists.get(i);
            if (thisTask.getGraphTask().getTaskId().equals(taskId)) {
                pass = true;
                break;
            }
        }
        return pass;
    }

    /**
     * This works like haveClaimInMyTask, but over INS tasks.
     */
    public boolean haveINSInMyTask(String taskId) {
        boolean pass = false;
        List<Task> taskLists = this.taskRepo.getTasks(TaskModel.TaskGroup.my_tasks, TaskModel.TaskType.INS);
        for (int i = 0; i < taskLists.size(); i++) {
            Task thisTask = taskLists.get(i);
            if (thisTask.getGraphTask().getTaskId().equals(taskId)) {
                pass = true;
                break;
            }
        }
        return pass;
    }

    public void deleteClaim(String taskId) {

        // delete image
        List<TaskPicture> taskPictures = this.taskPictureRepo.getTaskPictures(taskId);
        // Each picture is removed through the repository before the task itself. A null list from
        // the repository is skipped.
        if (taskPictures != null) {
            for (TaskPicture taskPicture: taskPictures) {
                this.taskPictureRepo.deletePicture(taskPicture);
            }
        }

        this.taskRepo.deleteTask(taskId);

        // delete detail claim
        this.taskRepo.deleteClaim(taskId);

        // delete involve party
        CarPartyRepo.getInstance(context).deleteCarParty(taskId);

    }

    /**
     * Unlike deleteClaim, this removes no involved-party records.
     */
    public void deleteINS(String taskId) {

        // delete image
        List<TaskPicture> taskPictures = this.taskPictureRepo.getTaskPictures(taskId);
        if (taskPictures != null) {
            for (TaskPicture taskPicture: taskPictures) {
                this.taskPictureRepo.deletePicture(taskPicture);
            }
        }

        this.taskRepo.deleteTask(taskId);

        // delete detail inspection
        this.taskRepo.deleteInspection(taskId);
    }
}
