package com.welvazo.claimdibike.app.claim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.app.main.fragment.ClaimOpenTaskFragment;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.fragment.live.MyTaskClaimLive;
import com.welvazo.claimdibike.mqtt.MqttConfig;
import com.welvazo.claimdibike.mqtt.RequestMqttAsyncTask;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.TaskRecords;

/**
 * The claim surveyor's session for the claim job tests: the host with the Firebase node the server
 * keeps, signed in as clm.surveyor with the services the app started running (location and MQTT),
 * and the task filter set to claims as the user sets it. Also reads the backend's state.
 */
class ClaimSession {

    static final String POPUP = "Tasks are accepted for you while auto accept is on";

    final Host host;
    MainNewActivity main;

    ClaimSession() throws Exception {
        host = new Host();
        newProcess();
        FirebaseDatabase.getInstance().getReference("queue_auto_accept/popup_message").setValue(POPUP);
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true); // a phone
    }

    /**
     * Clears what a new process would not have and Host leaves from an earlier test in this JVM:
     * the MQTT settings, the claim "ready" state, the open-task page and the last location.
     */
    private static void newProcess() throws Exception {
        MqttConfig.mqtt = null;
        Field mqtt = RequestMqttAsyncTask.class.getDeclaredField("mqtt");
        mqtt.setAccessible(true);
        mqtt.set(null, null);
        for (String name : new String[]{"isAvailable", "isAutoAccept"}) {
            Field ready = MyTaskClaimLive.class.getDeclaredField(name);
            ready.setAccessible(true);
            ready.set(null, null);
        }
        ClaimOpenTaskFragment.setDefaultPage(0);
        LocationCache.getInstance().setLocation(null);
    }

    /** Signs in, runs the services the app started, and picks "Claim" in the task filter. */
    MainNewActivity signIn() throws Exception {
        main = (MainNewActivity) host.signIn("clm.surveyor", "Clm#2026");
        runServices();
        shadowOf(main).clickMenuItem(Menu.FIRST);
        press(main, main.getString(R.string.txt_menu_claim_live));
        host.idle(1000);
        return main;
    }

    /** Runs each service the app has started, as the system does. */
    void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(host.app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
        host.idle(500);
    }

    /** Taps the text on the screen or, when one is showing, on its dialog: the touch goes to the clickable view or list row under it. */
    void press(Activity activity, String text) throws InterruptedException {
        View view = null;
        for (Dialog dialog : showing()) {
            if (view == null) view = Host.find(dialog.getWindow().getDecorView(), text);
        }
        if (view == null) view = Host.find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("No view shows " + text + " on " + Host.texts(activity));
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        host.idle(400);
    }

    /** The visible texts of one part of a screen (a page, a list). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (String text : collect(view, new StringBuilder()).toString().split("\\|")) {
            if (!text.isEmpty()) texts.add(text);
        }
        return texts;
    }

    /** The dialogs showing now, the latest first. */
    static List<Dialog> showing() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialogs.add(0, dialog);
        }
        return dialogs;
    }

    /** The texts of the dialogs showing now, each followed by '|'; empty when none shows. */
    static String dialogText() {
        StringBuilder text = new StringBuilder();
        for (Dialog dialog : showing()) collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static StringBuilder collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return text;
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
        return text;
    }

    void stop() {
        host.stop();
    }

    /** The backend's record of a task (owner, rejectedBy, calls, task), read in-process. */
    TaskRecords records(String taskId) throws Exception {
        return new TaskRecords(host.backend, taskId);
    }

    GraphTask task(String taskId) throws Exception {
        return records(taskId).task();
    }

    String process(String taskId) throws Exception {
        return task(taskId).getTaskProcess().getId();
    }

    String owner(String taskId) throws Exception {
        return records(taskId).owner();
    }

    /** Plays another surveyor (or the server) moving a task: its new owner and process, as the backend keeps them. */
    void move(String taskId, String owner, String process) throws Exception {
        records(taskId).handTo(owner);
        GraphTaskProgress progress = new GraphTaskProgress();
        progress.setId(process);
        progress.setName(TaskModel.TaskProcessEnum.fromCode(process).name());
        task(taskId).setTaskProcess(progress);
    }

    /** Delivers the result that the Activity finished with to the screen that started it. */
    void returnResult(Activity from, Activity to) throws InterruptedException {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        host.idle(1500);
    }
}
