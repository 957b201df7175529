/*
 * Runs three remote steps for an account one after another: fetch settings, fetch account details,
 * then sync master data. Each step starts only after the previous one succeeds, and the first
 * failure goes straight to the caller's onFailure and ends the chain. The caller's onSuccess
 * receives only the master-data response; the setting values and account object are not passed on.
 */
package com.welvazo.claimdibike.controller;

import android.content.Context;

import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphAccount;
import com.telvetro.claimdilibrary.model.MasterDataModel;
import com.telvetro.claimdilibrary.model.SettingModel;
import com.telvetro.claimdilibrary.model.UserModel;
import com.telvetro.claimdilibrary.response.MasterDataResponse;

public class GetSyncAccount {

    private Context context;
    private SettingModel settingModel;
    private UserModel userModel;
    private MasterDataModel masterDataModel;

    public GetSyncAccount(Context context) {
        this.context = context;
        this.settingModel = new SettingModel(context);
        this.userModel = new UserModel(context);
        this.masterDataModel = new MasterDataModel(context);
    }

    /**
     * accountId is used by the first two steps only; the master-data sync takes no account
     * argument.
     */
    public void get(String accountId, MasterDataModel.MasterDataCallback callback) {
        settingModel.getSetting(accountId, new SettingModel.SettingCallback() {
            @Override
            public void onSuccess(String appName, boolean fleetUiEnabled, boolean statusReasonDisallowed, boolean aesEncryptionDisabled, boolean checkInOutAllowed) {
                userModel.getAccountDetails(accountId, new UserModel.AccountCallback() {
                    @Override
                    public void onSuccess(GraphAccount account) {
                        // Reached only after both settings and account details have succeeded.
                        masterDataModel.syncMasterData(new MasterDataModel.MasterDataCallback() {
                            @Override
                            public void onSuccess(MasterDataResponse response) {
                                callback.onSuccess(response);
                            }

                            @Override
                            public void onFailure(TelveTroMessage message) {
                                callback.onFailure(message);
                            }
                        });
                    }

                    @Override
                    public void onFailure(TelveTroMessage message) {
                        callback.onFailure(message);
                    }
                });
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                callback.onFailure(message);
            }
        });
    }
}
