/*
 * Handles the button tap from the status notification. For the not-ready-to-work action it asks
 * LocationProvider for the last location. When a fix more accurate than 1000 m arrives, it passes
 * that fix's coordinates to UpdateReadyWorkManager.updateNotReady. Other actions are ignored.
 */
package com.welvazo.claimdibike.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvazo.claimdibike.common.provider.LocationProvider;
import com.welvazo.claimdibike.controller.UpdateReadyWorkManager;

public class NotificationClickBroadcast extends BroadcastReceiver {

    /**
     * Must equal the action CreateNotification sets on its intent, or taps are ignored here.
     */
    public static final String NOT_READY_TO_WORK = "com.welvazo.claimdibike.notification.NotReadyToWork";
    public static final String KEY_LATITUDE = "key_latitude";
    public static final String KEY_LONGITUDE = "key_longitude";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals(NOT_READY_TO_WORK)) {
                // Coordinates come from this lookup, not from the KEY_LATITUDE and KEY_LONGITUDE
                // extras. A null fix, or a coarse one such as 1500 m, drops the tap with no
                // update.
                LocationProvider.getInstance().getLastLocation(location -> {
                    float accuracy = 1000;
                    if (location != null && location.getAccuracy() < accuracy) {
                        UpdateReadyWorkManager.getInstance(context)
                                .updateNotReady(
                                        false,false,
                                        String.valueOf(location.getLatitude()),
                                        String.valueOf(location.getLongitude()),
                                        NOT_READY_TO_WORK,
                                        null
                                );
                    }
                });
            }
        }
    }
}
