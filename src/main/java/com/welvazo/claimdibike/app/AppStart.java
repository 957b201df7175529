/*
 * Application subclass that runs before any activity. On create it keeps static references to
 * itself and to the application context, for code without a Context of its own, then starts push
 * token registration. It also holds two in-memory flags for whether task screens are active, and
 * logs memory-pressure callbacks.
 */
package com.welvazo.claimdibike.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.push.PushInstanceIDService;

public class AppStart extends Application {

    public static AppStart appStart;
    private static Context context;

    /**
     * These flags are only in memory: they start false and go back to false whenever the process
     * restarts.
     */
    private boolean isMyTasksActive;
    private boolean isMyTasksClaimActive;

    public static AppStart getAppStart() {
        return appStart;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logInfo("app start");
        // getContext and getAppStart return null until this onCreate has run.
        context = getApplicationContext();
        appStart = this;
        // PushInstanceIDService is no Service: its static call sends the push token.
        PushInstanceIDService.sendRegistrationToServer(this);
    }

    public boolean isMyTasksActive() {
        return isMyTasksActive;
    }

    public void setMyTasksActive(boolean myTasksActive) {
        isMyTasksActive = myTasksActive;
    }

    public void setMyTaskClaimActive(boolean isMyTasksClaimActive) {
        this.isMyTasksClaimActive = isMyTasksClaimActive;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.logInfo("onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.logInfo("onTrimMemory");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
