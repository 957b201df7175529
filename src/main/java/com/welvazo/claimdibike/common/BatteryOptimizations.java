package com.welvazo.claimdibike.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Asks the user to exempt the app from battery optimisation (Doze), so tracking keeps running in
 * the background.
 */
public class BatteryOptimizations {
    private Activity activity;

    public BatteryOptimizations(Activity activity) {
        this.activity = activity;
    }

    /**
     * From Android 6 on, and only while the app is not exempt yet, it opens the system request.
     */
    public void checkAntiDoze() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
            if (!powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
        }
    }
}
