/*
 * Pushes the ready-to-work setting to the server through SettingModel and, once the server accepts
 * it, mirrors it in the default shared preferences, starts or clears the online timer, and
 * optionally broadcasts an action. One instance is kept process-wide, created on the first
 * getInstance call. On failure preferences are left as they were and only the caller's callback
 * hears of it.
 */
package com.welvazo.claimdibike.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.model.SettingModel;

public class UpdateReadyWorkManager {

    private static UpdateReadyWorkManager instance;

    /**
     * The context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static UpdateReadyWorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateReadyWorkManager(context);
        }
        return instance;
    }

    private Context context;

    private UpdateReadyWorkManager(Context context) {
        this.context = context;
    }

    public void updateNotReady(final boolean isChecked, final boolean stop, String stopCause, String claimSeq, final String strAction, final Callback callback) {
        SettingModel settingModel = new SettingModel(context);
        // String.valueOf on a String argument resolves to valueOf(Object), so a null stopCause or
        // claimSeq is sent as the text "null".
        settingModel.upDateSetting(isChecked, stop, String.valueOf(stopCause), String.valueOf(claimSeq), new Callback() {
            @Override
            public void onSuccess(TelveTroMessage message) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = pref.edit();
                // apply updates the in-memory preferences at once, so the read just after returns
                // isChecked.
                editor.putBoolean("claim_id_sdk_is_available", isChecked);
                editor.apply();
                // Available: the start time becomes now. Not available: online time and start time
                // are both reset to zero.
                if (pref.getBoolean("claim_id_sdk_is_available", false)) {
                    editor.putLong("pref_start_time", System.currentTimeMillis());
                    editor.apply();
                } else {
                    editor.putFloat("pref_time_online", 0);
                    editor.putLong("pref_start_time", 0);
                    editor.apply();
                }
                // strAction must not be null; an empty string skips the broadcast.
                if (!strAction.isEmpty()) {
                    // The intent carries only the action and the default category, no extras.
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setAction(strAction);
                    context.sendBroadcast(intent);
                }
                // Success passes a null message; callers must not rely on its contents.
                if (callback != null)
                    callback.onSuccess(null);
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                if (callback != null)
                    callback.onFailure(message);
            }
        });
    }

}
