/*
 * Fetches the readiness setting through SettingModel and turns the outcome into calls on an
 * optional TaskListener for a task list view. The result is classed as reachable or not from the
 * failure status code, using the same two codes as the profile view, and the lock state comes from
 * is_close_ready_to_work.
 */
package com.welvazo.claimdibike.controller;

import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.model.SettingModel;

import java.util.ArrayList;
import java.util.List;

public class TabTaskStatus {
    private TaskListener taskListener;


    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    public interface TaskListener {

        void isAvailable();

        void isAutoAccept();

        void isEmpPermanent();

        void noInternet();

        void haveInternet();

        void isLockWork(boolean isLock);

    }

    public void setStatusReadyToWork(SettingModel settingModel, String account) {
        settingModel.getSetting(account, new SettingModel.SettingCallback() {
            @Override
            public void onSuccess(String id, boolean emp_account_is_available, boolean first_time_work_is_complete, boolean is_close_ready_to_work, boolean auto_assign_task) {
                if (taskListener != null) {
                    taskListener.haveInternet();
                    taskListener.isAvailable();
                    taskListener.isAutoAccept();
                    taskListener.isEmpPermanent();
                    taskListener.isLockWork(is_close_ready_to_work);
                }

            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                // Codes "5001" and "500" mean no connection; any other code, such as "404", means
                // the server answered and gives haveInternet.
                List<String> cannotError = new ArrayList<>();
                cannotError.add("5001");
                cannotError.add("500");
                if (telveTroMessage != null) {
                    if (cannotError.contains(telveTroMessage.getStatus_code())) {
                        if (taskListener != null) taskListener.noInternet();
                    } else {
                        if (taskListener != null) taskListener.haveInternet();
                    }
                } else {
                    // A null message is reported as no connection.
                    if (taskListener != null) taskListener.noInternet();
                }
            }
        });
    }
}
