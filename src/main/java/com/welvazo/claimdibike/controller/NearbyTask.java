/*
 * Loads tasks near a latitude and longitude through TaskModel and reports the outcome to one
 * optional listener. onLoad shows a progress bar, and the asynchronous callback later hides it.
 * The callback then either hands over a non-empty list or signals that nothing was found. On
 * failure only the progress bar is hidden and no other listener method fires. Every listener call
 * is null-checked, so without a listener the events are simply dropped.
 */
package com.welvazo.claimdibike.controller;

import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.List;

public class NearbyTask {

    NearByTaskListener nearByTaskListener;

    public void setNearByTaskListener(NearByTaskListener nearByTaskListener) {
        this.nearByTaskListener = nearByTaskListener;
    }

    /**
     * The coordinates are passed to getNearByTask unchanged as strings. The listener field is read
     * again inside the callback, so a listener set after this call but before the response still
     * gets the result.
     */
    public void onLoad(String latitude,String longitude,TaskModel taskModel) {

        //show progressBar
        if(nearByTaskListener != null) {
            nearByTaskListener.onShowProgressBar();
        }

        taskModel.getNearByTask(latitude, longitude, new TaskModel.TasksCallback() {
            @Override
            public void onSuccess(List<GraphTask> taskList, int offset, int rowsFetched, int rowsFiltered, int rowsTotal, String info) {
                if(nearByTaskListener != null) {
                    nearByTaskListener.onHideProgressBar();
                }
                // A null list and an empty list are both treated as no data.
                if ((taskList != null ) && (taskList.size() > 0)) {
                    if(nearByTaskListener != null) {
                        nearByTaskListener.onShowTasks(taskList);
                    }
                } else {
                    //TODO ไม่มี Tasks ที่ใกล้เคียง
                    if(nearByTaskListener != null) {
                        nearByTaskListener.onDataNotFound();
                    }
                }
            }

            @Override
            public void onFailure(TelveTroMessage error) {
                if(nearByTaskListener != null) {
                    nearByTaskListener.onHideProgressBar();
                }
            }
        });
    }

    public interface NearByTaskListener {
        void onShowProgressBar();

        void onHideProgressBar();

        void onShowTasks(List<GraphTask> tasks);

        void onDataNotFound();
    }
}
