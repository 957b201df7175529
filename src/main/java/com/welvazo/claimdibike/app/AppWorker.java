/*
 * Background WorkManager job that only logs a message and returns success, so a run is never
 * retried or marked failed.
 */
package com.welvazo.claimdibike.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welvazo.claimdibike.common.log.Logger;

public class AppWorker extends Worker {

    public AppWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.logInfo("AppWorker", "Performing periodic work");
        return Result.success();
    }
}
