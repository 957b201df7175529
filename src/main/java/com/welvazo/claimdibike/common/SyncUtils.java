/*
 * Fetches task data through TaskModel and reports it through callbacks. SyncTaskList requests one
 * page of tasks for a criteria, type, group and filter, and wraps each GraphTask in an unsynced
 * Task. It then reports the list, the total found and whether more pages follow. syncTaskDetail
 * fetches one task, sending the caller's coordinates. Failures arrive as callback calls, not
 * exceptions, and a null callback drops the result.
 */
package com.welvazo.claimdibike.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class SyncUtils {

    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    DialogCustom dialogCustom;

    TaskRepo taskRepo;
    /**
     * Holds the criteria string returned with the latest successful page.
     */
    String currentCriteria = null;

    /**
     * One list is shared by every SyncTaskList call and passed to the callback by reference, so a
     * list handed out earlier is cleared and refilled by the next success.
     */
    List<Task> taskList = new ArrayList<>();

    public SyncUtils(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        this.editor = preferences.edit();
        this.dialogCustom = new DialogCustom(context);
        this.taskRepo = new TaskRepo(context);
    }

    /**
     * hasNextPage compares the server's totalPage with the requested page number. For example,
     * totalPage 3 and currentPage 1 gives true, while currentPage 3 gives false.
     */
    public void SyncTaskList(String criteria,
                             TaskModel.TaskType taskType,
                             TaskModel.TaskGroup taskGroup,
                             String filterby,
                             String filter,
                             int currentPage,
                             int take,
                             final SyncTaskListCallback callback) {

        String page = String.valueOf(currentPage);
        String limit = String.valueOf(take);

        TaskModel taskModel = new TaskModel(context);
        taskModel.getTasks(criteria, taskType, taskGroup, filterby, filter, page, limit,
                new TaskModel.TasksCallback() {
                    @Override
                    public void onSuccess(final List<GraphTask> graphTasks, int totalPage, int pageFound, int totalRemaining, int totalFound, String criteria) {
                        // This criteria is the callback parameter, which shadows the method
                        // argument, so the stored value comes from the server.
                        currentCriteria = criteria;

                        taskList.clear();

                        // A null or empty result still reports the totals, with an empty list.
                        if (graphTasks != null && graphTasks.size() > 0) {
                            for (GraphTask task : graphTasks) {
                                Task item = new Task();
                                item.setSync(false);
                                item.setGraphTask(task);
                                taskList.add(item);
                                // Only my_tasks items get their group set. taskGroup must be
                                // non-null, or this equals call throws.
                                if (taskGroup.equals(TaskModel.TaskGroup.my_tasks)) {
                                    item.setTaskGroup(taskGroup);
                                }
                            }
                        }

                        boolean hasNextPage = false;
                        if (totalPage > currentPage) {
                            hasNextPage = true;
                        }

                        if (callback != null) {
                            callback.onSyncFinished(taskList, null, totalFound, hasNextPage);
                        }
                    }

                    @Override
                    public void onFailure(TelveTroMessage message) {
                        if (callback != null) {
                            // Failure reports a fresh empty list, a total of 0 and no next page.
                            // The message is null only on success, so callers tell the two apart
                            // by it.
                            callback.onSyncFinished(new ArrayList<>(), message, 0, false);
                        }
                    }
                });
    }

    public void syncTaskDetail(String taskId, Location location, final SyncTaskDetailCallback callback) {
        // Without a location, "0" and "0" are sent as the coordinates.
        String lat = "0";
        String lng = "0";
        if (location != null) {
            lat = String.valueOf(location.getLatitude());
            lng = String.valueOf(location.getLongitude());
        }

        TaskModel taskModel = new TaskModel(context);
        taskModel.getTaskDetail(taskId, lat, lng, new TaskModel.TaskCallback() {
            @Override
            public void onSuccess(GraphTask graphTask) {
                if (callback != null) {
                    callback.onSyncFinished(graphTask);
                }
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                if (callback != null) {
                    callback.onSyncFail(message);
                }
            }
        });
    }

    public interface SyncCallback {
        void onSyncFinished(Object... data);
    }

    public interface SyncTaskListCallback {
        /**
         * message is null on success and set on failure, and taskList is empty on failure.
         */
        void onSyncFinished(List<Task> taskList, TelveTroMessage message, int total_found, boolean hasNextPage);
    }

    public interface SyncTaskDetailCallback {
        void onSyncFinished(GraphTask graphTask);

        void onSyncFail(TelveTroMessage message);
    }
}
