package com.welvazo.claimdibike.common.log;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Setting isLogging to false silences every method here. The
 * single-argument forms use "TelveTro" as the tag.
 */
public class Logger {

    static String TAG = "TelveTro";
    public static boolean isLogging = true;

    public static void logInfo(String data) {
        if (isLogging) {
            Log.i(TAG, data);
        }
    }

    public static void logInfo(String tag, String data) {
        if (isLogging) {
            Log.i(tag, data);
        }
    }

    public static void logError(String data) {
        if (isLogging) {
            Log.e(TAG, data);
        }
    }

    public static void logError(String tag, String data) {
        if (isLogging) {
            Log.e(tag, data);
        }
    }
}
