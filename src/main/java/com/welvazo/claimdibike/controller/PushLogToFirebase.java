/*
 * Writes usage logs to the Firebase Realtime Database, each kind gated by a Remote Config boolean
 * read at call time. pushLogAutoAssign records how a task assignment arrived, under a path keyed
 * by today's date, the account id and the task id, and stores the user's name beside it.
 * pushLogClickLink records an opened link under the account id and name joined by a colon. Both
 * add entries with push(), so repeated calls append rather than overwrite, and both catch every
 * exception so a logging error never reaches the caller.
 */
package com.welvazo.claimdibike.controller;

import android.content.Context;
import android.os.Build;

import com.welvazo.claimdibike.common.DateUtils;
import com.welvazo.claimdibike.common.SharedPreferencesUtils;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class PushLogToFirebase {

    private static PushLogToFirebase instance;

    public static PushLogToFirebase getInstance() {
        if (instance == null) {
            instance = new PushLogToFirebase();
        }
        return instance;
    }

    public void pushLogAutoAssign(Context context,String taskId, AutoAssignReceive typeReceive ) {
        try {
            SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance(context);
            String userId = preferences.getAccountId();
            String fullName = preferences.getFullName();

            // When the flag is false nothing is written.
            boolean isEnable = FirebaseRemoteConfig.getInstance().getBoolean("feature_log_auto_assign");

            if (isEnable) {
                FirebaseDatabase database;
                database = FirebaseDatabase.getInstance();
                DatabaseReference myRef = database.getReference();
                DatabaseReference ref;
                // The path is log_auto_assign/production/<date>/android/<account id>/<task id>.
                // Each push() below adds a child under a generated unique key.
                ref = myRef.child("log_auto_assign").child("production").child(DateUtils.getDateNow()).child("android").child(userId).child(taskId);
                ref.push().getKey();
                Map<String, Object> note = new HashMap<>();
                // Stores the enum name as text, e.g. MQTT.
                note.put("type_receive", typeReceive.toString());
                note.put("date_time", DateUtils.getDateTimeNow());
                note.put("app_version", "2.19.6");
                note.put("os_version", Build.VERSION.RELEASE);
                ref.push().setValue(note);

                // Sits next to the task nodes under the account and date and is overwritten on
                // every call.
                myRef.child("log_auto_assign").child("production").child(DateUtils.getDateNow()).child("android").child(userId).child("name").setValue(fullName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void pushLogClickLink(Context context, String taskId, String url ) {
        try {
            SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance(context);
            String userId = preferences.getAccountId();
            String fullName = preferences.getFullName();

            boolean isEnable = FirebaseRemoteConfig.getInstance().getBoolean("feature_log_adviser_link");

            if (isEnable) {

                FirebaseDatabase database  = FirebaseDatabase.getInstance();
                DatabaseReference ref = database.getReference();
                // The user segment joins id and full name, e.g. account 7 named X gives 7:X.
                DatabaseReference child = ref.child("log_adviser_link").child("production").child(DateUtils.getDateNow()).child("android").child(userId+":"+fullName).child(taskId);
                child.push().getKey();
                Map<String, Object> note = new HashMap<>();
                note.put("url_adviser", url);
                note.put("date_time", DateUtils.getDateTimeNow());
                note.put("app_version", "2.19.6");
                child.push().setValue(note);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * How an auto-assigned task reached the device; NearbyTaskService passes MQTT.
     */
    public enum AutoAssignReceive {
        PUSH_NOTIFICATION,
        API,
        MQTT;
    }

    class LogAutoAssign {
        String type_receive;
        String date_time;
        String key;

        public LogAutoAssign(String type_receive, String date_time, String key) {
            this.type_receive = type_receive;
            this.date_time = date_time;
            this.key = key;
        }

        public String getType_receive() {
            return type_receive;
        }

        public void setType_receive(String type_receive) {
            this.type_receive = type_receive;
        }

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }
    }
}
