/*
 * Sends the device's Firebase push token to the backend through PushModel.Subscribe. The
 * one-argument overload fetches the token asynchronously and passes it to the two-argument one.
 * That overload sends only when a user id is stored in default shared preferences, and it just
 * logs the outcome.
 */
package com.welvazo.claimdibike.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.model.PushModel;
import com.google.firebase.iid.FirebaseInstanceId;

public class PushInstanceIDService {

    public static void sendRegistrationToServer(
            final Context context, final String refreshedToken) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Logger.logInfo("PushInstanceIDService", refreshedToken);

        // A missing or empty claim_id_sdk_user_id preference skips the request silently.
        if (!defaultSharedPreferences.getString("claim_id_sdk_user_id", "").equals("")) {
            PushModel pushModel = new PushModel(context);
            // A fixed version string goes with the token; success and failure are only logged.
            pushModel.Subscribe(refreshedToken, "2.19.6", new Callback() {
                @Override
                public void onSuccess(TelveTroMessage message) {
                    Logger.logInfo("PushInstanceIDService", "send token to server success");
                }

                @Override
                public void onFailure(TelveTroMessage message) {
                    Logger.logInfo("PushInstanceIDService", message.getBodyMessage());
                }
            });
        }
    }

    public static void sendRegistrationToServer(Context context) {
        // Only a success listener is attached, so a failed token fetch sends nothing and logs
        // nothing.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(instanceIdResult -> {
                    String newToken = instanceIdResult.getToken();
                    sendRegistrationToServer(context, newToken);
                    Logger.logInfo("PushInstanceIDService", newToken);
                });
    }
}
