/*
 * Turns results from SettingModel and UserModel into calls on an optional MeListener that drives a
 * profile view. setStatusReadyToWork fetches the readiness setting and reports connectivity,
 * availability and lock state; setStatusReadyToWorkLocal reports the same three from a value the
 * caller already has, without a request; getUserInfo passes account details through. A null
 * listener makes every method a no-op apart from the requests themselves.
 */
package com.welvazo.claimdibike.controller;

import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphAccount;
import com.telvetro.claimdilibrary.model.SettingModel;
import com.telvetro.claimdilibrary.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class TabMeStatus {
    private MeListener meListener;

    public void setMeListener(MeListener meListener) {
        this.meListener = meListener;
    }

    public interface MeListener {
        void showInformation(GraphAccount account);
        void isAvailable();
        void noInternet();
        void haveInternet();
        void isLockWork(boolean isLockWork);

    }

    /**
     * On success the listener gets haveInternet, isAvailable, then isLockWork with
     * is_close_ready_to_work, in that order; isAvailable is called whatever
     * emp_account_is_available says.
     */
    public void setStatusReadyToWork(SettingModel settingModel, String account) {
        settingModel.getSetting(account, new SettingModel.SettingCallback() {
            @Override
            public void onSuccess(String id, boolean emp_account_is_available, boolean first_time_work_is_complete, boolean is_close_ready_to_work, boolean auto_assign_task) {
                if (meListener != null) {
                    meListener.haveInternet();
                    meListener.isAvailable();
                    meListener.isLockWork(is_close_ready_to_work);
                }

            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                // Status codes "5001" and "500" count as no connection; any other code means the
                // server answered, so haveInternet is reported. Example: "404" gives haveInternet,
                // "500" gives noInternet.
                List<String> cannotError = new ArrayList<>();
                cannotError.add("5001");
                cannotError.add("500");
                if (telveTroMessage != null) {
                    if (cannotError.contains(telveTroMessage.getStatus_code())) {
                        if (meListener != null) meListener.noInternet();
                    } else {
                        if (meListener != null) meListener.haveInternet();
                    }
                } else {
                    // A null message is also treated as no connection.
                    if (meListener != null) meListener.noInternet();
                }
            }
        });
    }

    /**
     * Mirrors the online success path; isLockWork takes a primitive boolean, so accountAvailable
     * is unboxed and must not be null.
     */
    public void setStatusReadyToWorkLocal(Boolean accountAvailable) {

        if (meListener != null) {
            meListener.haveInternet();
            meListener.isAvailable();
            meListener.isLockWork(accountAvailable);
        }


    }

    public void getUserInfo(UserModel userModel, String empId) {
        userModel.getAccountDetails(empId, new UserModel.AccountCallback() {
            @Override
            public void onSuccess(GraphAccount graphAccount) {
                // Prints the online hours and minutes to standard output before passing the
                // account on.
                System.out.println(graphAccount.getHourOnline() + " : " + graphAccount.getMinuteOnline());
                if (meListener != null) meListener.showInformation(graphAccount);
            }

            // Failure makes no listener call, so the view keeps any information it already shows.
            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {

            }
        });
    }
}
