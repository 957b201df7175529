/*
 * Sends user-interaction events to Firebase Analytics, mostly as the standard select_content
 * event. Callers pick a content type from the CONTENT_TYPE strings and pass an element name. The
 * view, button and cell helpers put a TYPE_ prefix on that name to build the item id, so one
 * screen can report several kinds of element under a single content type. Every send builds a
 * fresh Bundle, and any exception is printed and swallowed, so analytics never interrupts the
 * caller.
 */
package com.welvazo.claimdibike.common;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsManager {

    static public class ITEM_ID {

    }

    /**
     * Values passed as the category argument; each becomes the content_type parameter of the
     * logged event.
     */
    static public class CONTENT_TYPE {
        public static String SIGN_IN = "signin";
        public static String TASK_DETAIL = "task-detail";
        public static String MAIN_OPENTASK = "main-opentask";
        public static String MAIN_MYTASK = "main-mytask";
        public static String MAIN_FINISHTASK = "main-finishtask";
        public static String MAIN_MORE = "main-more";
        public static String MAIN_POINT = "point";
        public static String MAIN_POINT_HISTORY = "point-history";
        public static String MAIN_POINT_MASTER = "point-master";
        public static String MAIN_POINT_RAKING = "point-raking";
    }

    /**
     * Prefixes joined to element names to form item ids, e.g. TYPE_BUTTON with "login" gives
     * "button-login".
     */
    public static String TYPE_VIEW = "view-";
    public static String TYPE_BUTTON = "button-";
    public static String TYPE_SWITCH = "switch-";
    public static String TYPE_CELL = "cell-";

    private FirebaseAnalytics mFirebaseAnalytics;
    private Context context;

    public FirebaseAnalyticsManager(Context context) {
        this.context = context;
        // getInstance returns the app-wide analytics instance, so every manager built here logs
        // through the same object.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }


    /**
     * Unlike the prefixed helpers, passes the id through unchanged and also sets item_name; a null
     * argument is stored as a null value in the Bundle.
     */
    public void sendEvent(String id, String name, String category) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Logs a custom event named "Test" with fixed parameter values rather than select_content, so
     * it shows up apart from the real interaction events.
     */
    public void sendEventTest() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "notification_id");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "notification_name");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "notification_type");
            mFirebaseAnalytics.logEvent("Test", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendEventView(String screenName, String category) {
        try {
            Bundle bundle = new Bundle();
            // Example: sendEventView("detail", CONTENT_TYPE.TASK_DETAIL) logs item_id
            // "view-detail" with content_type "task-detail"; no item_name is sent.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TYPE_VIEW + screenName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendEventButton(String buttonName, String category) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TYPE_BUTTON + buttonName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the button helper, using the "cell-" prefix instead.
     */
    public void sendEventCell(String cellName, String category) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TYPE_CELL + cellName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
