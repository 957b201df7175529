/*
 * Fetches open tasks near the last known location and reports how many came back to a listener as
 * badge numbers, one for INS tasks and one for all other task types. syncTask asks the server
 * through TaskModel, while calculateBadge derives a badge from a count string the caller already
 * holds, reporting one less than that value. Both paths share the listener field set through
 * setSyncOpenTaskListener, and each checks it for null before use, so without a listener results
 * are dropped. Failed requests make no listener call.
 */
package com.welvazo.claimdibike.controller;

import android.location.Location;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.List;

public class SyncBadgeTask {
    /**
     * Shared by every callback and by calculateBadge; may be null, and is read when a result
     * arrives, not when the request is sent.
     */
    SyncBadgeTaskListener syncOpenTaskListener;

    public void setSyncOpenTaskListener(SyncBadgeTaskListener syncOpenTaskListener) {
        this.syncOpenTaskListener = syncOpenTaskListener;
    }

    /**
     * A null type sends two independent asynchronous requests, one for INS and one for CLAIM,
     * whose callbacks may arrive in either order; a non-null type sends only that one request.
     */
    public void syncTask(TaskModel taskModel, Location last, TaskModel.TaskType type) {
        if (type == null) {

            // A null location sends "0" for both latitude and longitude; the page arguments are
            // "0" and "20". The badge is graphTaskList.size(), not totalElements, so it counts
            // only the tasks in this returned list.
            taskModel.getTasks("", TaskModel.TaskType.INS, TaskModel.TaskGroup.open_tasks, last != null
                    ? String.valueOf(last.getLatitude()) : "0", last != null
                    ? String.valueOf(last.getLongitude()) : "0", String.valueOf(0), String.valueOf(20), new TaskModel.TasksCallback() {
                @Override
                public void onSuccess(List<GraphTask> graphTaskList, int currentPage, int totalPage, int totalElements, int numberOfElements, String status) {
                    if (syncOpenTaskListener!=null){
                        syncOpenTaskListener.onBadgeISP(graphTaskList.size());
                    }
                }

                // Failure is ignored: no listener call, so the badge is left to whatever the
                // listener last showed.
                @Override
                public void onFailure(TelveTroMessage telveTroMessage) {

                }
            });
            taskModel.getTasks("", TaskModel.TaskType.CLAIM, TaskModel.TaskGroup.open_tasks, last != null
                    ? String.valueOf(last.getLatitude()) : "0", last != null
                    ? String.valueOf(last.getLongitude()) : "0", String.valueOf(0), String.valueOf(20), new TaskModel.TasksCallback() {
                @Override
                public void onSuccess(List<GraphTask> graphTaskList, int currentPage, int totalPage, int totalElements, int numberOfElements, String status) {
                    if (syncOpenTaskListener!=null){
                        syncOpenTaskListener.onBadgeClaim(graphTaskList.size());
                    }
                }

                @Override
                public void onFailure(TelveTroMessage telveTroMessage) {

                }
            });

        } else {
            taskModel.getTasks("", type, TaskModel.TaskGroup.open_tasks, last != null
                    ? String.valueOf(last.getLatitude()) : "0", last != null
                    ? String.valueOf(last.getLongitude()) : "0", String.valueOf(0), String.valueOf(20), new TaskModel.TasksCallback() {
                @Override
                public void onSuccess(List<GraphTask> graphTaskList, int currentPage, int totalPage, int totalElements, int numberOfElements, String status) {
                    // Only INS goes to onBadgeISP; CLAIM and any other type report through
                    // onBadgeClaim.
                    if (type == TaskModel.TaskType.INS){
                     if (syncOpenTaskListener!=null){
                         syncOpenTaskListener.onBadgeISP(graphTaskList.size());
                        }
                    }else {
                        if (syncOpenTaskListener!=null){
                            syncOpenTaskListener.onBadgeClaim(graphTaskList.size());
                        }
                    }

                }

                @Override
                public void onFailure(TelveTroMessage telveTroMessage) {

                }
            });

        }
    }
    /**
     * False for null, empty or "0", so calculateBadge never reports -1 from a count of zero; "3"
     * gives true.
     */
    private boolean haveValue(String string) {
        return !(string == null || string.isEmpty() || string.equals("0"));
    }
    /**
     * Example: claim "5" with type CLAIM reports onBadgeClaim(4). Every type other than CLAIM,
     * including null, uses isp instead. A non-numeric string makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void calculateBadge( String isp, String claim, TaskModel.TaskType type) {
        Logger.logInfo("onBadge calculateBadge  : " + isp+"   "+claim);
        if (type==TaskModel.TaskType.CLAIM){
            if (haveValue(claim)) {
                int claimBadge = Integer.parseInt(claim) - 1;
                // The field is read once into a local, so the null check and the call use the same
                // reference.
                SyncBadgeTaskListener syncOpenTaskListener = this.syncOpenTaskListener;
                if (syncOpenTaskListener != null) {
                    syncOpenTaskListener.onBadgeClaim(claimBadge);
                    Logger.logInfo("onBadge calculateBadge claim : "+claimBadge);
                }
            }
        }else {
            if (haveValue(isp)) {
                int ispBadge = Integer.parseInt(isp) - 1;

                SyncBadgeTaskListener syncOpenTaskListener = this.syncOpenTaskListener;
                if (syncOpenTaskListener != null) {
                    syncOpenTaskListener.onBadgeISP(ispBadge);
                    Logger.logInfo("onBadge calculateBadge ispBadge : "+ispBadge);
                }
            }
        }
    }

    /**
     * Callbacks for the two badge counts; each receives a count, never null.
     */
    public interface SyncBadgeTaskListener {
        void onBadgeISP(int isp);

        void onBadgeClaim(int claim);

    }
}
