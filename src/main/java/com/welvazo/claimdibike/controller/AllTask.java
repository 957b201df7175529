/*
 * Loads one filtered, sorted page of tasks through TaskModel and reports the outcome to a single
 * registered listener. onLoad shows the progress bar, sends the request, and when the callback
 * fires it hides the bar before delivering exactly one of three results: the wrapped tasks, a
 * not-found signal, or the failure message. Each remote GraphTask is wrapped in a new Task marked
 * as not synced. Every listener call is skipped while no listener is set, so setAllTaskListener
 * has to run before onLoad for the progress bar and result to reach the screen.
 */
package com.welvazo.claimdibike.controller;

import com.welvazo.claimdibike.entity.Task;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class AllTask {

    /**
     * Optional receiver of all load events; it is read again inside the callback, so whichever
     * listener is set when the response arrives gets the result.
     */
    private AllTaskListener allTaskListener;

    public void onLoad(TaskModel taskModel, TaskModel.TaskType claimType, TaskModel.TaskGroup taskGroup,
                       String mSearch, String mSortBy, String mSortDesc, String mFilterBy) {

        if (this.allTaskListener != null) {
            this.allTaskListener.onShowProgressBar();
        }
        // The search, sort and filter strings are passed through unchanged; paging values returned
        // in onSuccess (limit, begin, count, total, cursor) are not used here.
        taskModel.getTasks("", claimType, taskGroup, mSearch, mSortBy, mSortDesc, mFilterBy, new TaskModel.TasksCallback() {
            @Override
            public void onSuccess(List<GraphTask> graphTasks, int limitRec, int beginRec, int count, int total, String cursor) {
                if (allTaskListener != null) {
                    allTaskListener.onHideProgressBar();
                }
                List<Task> tasks = new ArrayList<>();
                // A null list and an empty list both lead to onDataNotFound, so onShowTasks is
                // never called with an empty list.
                if (graphTasks != null && graphTasks.size() > 0) {
                    for (GraphTask gt : graphTasks) {
                        Task task = new Task();
                        // Tasks built from the server response start unsynced; the GraphTask is
                        // attached as is, not copied field by field.
                        task.setSync(false);
                        task.setGraphTask(gt);
                        tasks.add(task);
                    }
                    if (allTaskListener != null) {
                        allTaskListener.onShowTasks(tasks);
                    }
                } else {
                    if (allTaskListener != null) {
                        allTaskListener.onDataNotFound();
                    }
                }
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                if (allTaskListener != null) {
                    allTaskListener.onHideProgressBar();
                }
                if (allTaskListener != null) {
                    allTaskListener.onFailure(telveTroMessage);
                }
            }
        });
    }

    public void setAllTaskListener(AllTaskListener allTaskListener) {
        this.allTaskListener = allTaskListener;
    }

    public interface AllTaskListener {
        void onShowTasks(List<Task> taskList);

        void onFailure(TelveTroMessage telveTroMessage);

        void onDataNotFound();

        void onShowProgressBar();

        void onHideProgressBar();
    }
}
