package com.welvazo.claimdibike.app.inspection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.main.MainNewActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.TaskRecords;

/**
 * The inspection surveyor's session for the inspection job tests: the host, signed in as
 * ins.surveyor with the services the app started running (so that the app knows its location),
 * a finger that taps what the screen shows, the system's hand-back of a screen's result, and
 * the backend's state read (and moved, as its back office does) in-process.
 */
class InspectionSession {

    final Host host = new Host();
    /** The system's calendar, where the app keeps task reminders. */
    final CalendarStandIn calendar = Robolectric.buildContentProvider(CalendarStandIn.class).create(CalendarContract.AUTHORITY).get();

    InspectionSession() throws Exception {
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    /** Signs in as the inspection surveyor and runs the services the app started. */
    MainNewActivity signIn() throws Exception {
        MainNewActivity main = (MainNewActivity) host.signIn("ins.surveyor", "Ins#2026");
        Intent intent;
        while ((intent = shadowOf(host.app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
        host.idle(500);
        return main;
    }

    /**
     * Taps the text on the dialog on top, or else on the screen: the touch goes to the nearest
     * view under it that takes clicks, or to the list row that holds it.
     */
    void press(Activity activity, String text) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? Host.find(dialog.getWindow().getDecorView(), text) : null;
        press(view != null ? view : activity.getWindow().getDecorView(), text);
    }

    /** Taps the text within a part of the screen. */
    void press(View root, String text) throws InterruptedException {
        View view = Host.find(root, text);
        if (view == null) throw new AssertionError("No view shows " + text + " on " + Host.texts(activity(root)));
        while (!view.isClickable()) {
            if (!(view.getParent() instanceof View)) throw new AssertionError(text + " takes no tap");
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                host.idle(400);
                return;
            }
            view = parent;
        }
        view.performClick();
        host.idle(400);
    }

    /** Taps the cell of a photo grid that shows the label: the touch lands on its picture. */
    void pressCell(Activity activity, String label) throws InterruptedException {
        View view = Host.find(activity.getWindow().getDecorView(), label);
        if (view == null) throw new AssertionError("No cell shows " + label + " on " + Host.texts(activity));
        while (!(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        AdapterView<?> grid = (AdapterView<?>) view.getParent();
        pressItem(grid, grid.getPositionForView(view));
    }

    /** Taps a view that shows no text of its own, such as a picker: the touch goes to the part of it that takes clicks. */
    void tap(View view) throws InterruptedException {
        clickable(view).performClick();
        host.idle(400);
    }

    /** Taps the cell at a position of a photo grid. */
    void pressItem(AdapterView<?> grid, int position) throws InterruptedException {
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        View clickable = clickable(cell);
        if (clickable != null) {
            clickable.performClick();
        } else {
            grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        }
        host.idle(400);
    }

    private static View clickable(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.isClickable()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Activity activity(View view) {
        Context context = view.getContext();
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }

    /** Whether the step row of the task screen that shows the title has its check on. */
    static boolean checked(Activity status, String title) {
        View row = Host.find(status.findViewById(R.id.lvListTaskAPhoto), title);
        while (row.findViewById(R.id.ivCheck) == null) row = (View) row.getParent();
        ImageView check = row.findViewById(R.id.ivCheck);
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.ic_chkon;
    }

    /** Hands the result of a finished screen back to the screen that started it, as the system does. */
    void back(Activity child, Activity parent) throws InterruptedException {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        host.idle(1000);
    }

    /** The intents of the screens the app has started since the last call, oldest first. */
    List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(host.app).getNextStartedActivity()) != null) intents.add(0, intent);
        return intents;
    }

    /** The texts of the dialog on top, empty when none shows. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    void stop() {
        host.stop();
    }

    /** The backend's record of a task, read in-process. */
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

    /** Moves a task of the surveyor's on the server, as its back office does. */
    void move(String taskId, String processCode) throws Exception {
        give(taskId, "1001");
        GraphTaskProgress progress = new GraphTaskProgress();
        progress.setId(processCode);
        progress.setName(processCode);
        task(taskId).setTaskProcess(progress);
    }

    /** Gives a task to a surveyor on the server, as its back office does. */
    void give(String taskId, String accountId) throws Exception {
        records(taskId).handTo(accountId);
    }
}
