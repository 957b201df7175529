/*
 * Schedules one-shot wake-up alarms fifteen minutes ahead with the most precise AlarmManager call
 * the running Android version offers. When an alarm fires, the wakeful-intent library calls
 * sendWakefulWork, which hands the work to AppService under a wake lock.
 */
package com.welvazo.claimdibike.wakeup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.welvazo.claimdibike.common.log.Logger;
import com.commonsware.cwac.wakeful.WakefulIntentService;

import java.util.concurrent.TimeUnit;

/**
 * Alarm listener that schedules the wakeful work of {@link AppService}.
 */

public class AppListener implements WakefulIntentService.AlarmListener {

    /**
     * Fifteen minutes, 900000 ms, between scheduling and firing.
     */
    private static final long PERIOD= TimeUnit.MINUTES.toMillis(15);

    @Override
    public void scheduleAlarms(android.app.AlarmManager mgr, PendingIntent pi, Context context) {
        // RTC_WAKEUP expects a wall-clock trigger time, so the period is added to the current time
        long triggerAt = System.currentTimeMillis() + PERIOD;
        // Android M and later can fire while idle in Doze; KitKat onward batch plain set, so
        // setExact keeps timing.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            Logger.logInfo("setExactAndAllowWhileIdle");
            mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi);
        }
        else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            Logger.logInfo("setExact");
            mgr.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pi);
        }
        else {
            Logger.logInfo("set");
            mgr.set(AlarmManager.RTC_WAKEUP, triggerAt, pi);
        }
    }

    @Override
    public void sendWakefulWork(Context context) {
    	WakefulIntentService.sendWakefulWork(context, AppService.class);
    }

    @Override
    public long getMaxAge() {
    	// Returns 1800000 ms, thirty minutes, as the library's maximum alarm age.
    	return(PERIOD*2);
    }
}
