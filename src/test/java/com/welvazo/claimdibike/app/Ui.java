package com.welvazo.claimdibike.app;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.welvazo.claimdibike.Host;

import java.util.Arrays;
import java.util.List;

/**
 * What a user does on the other screens' tests: waits for the screen to show what the backend
 * sent, and taps a list row by the text it shows (the touch goes to the nearest view around the
 * text that takes clicks, or to the list as an item click).
 */
public class Ui {

    /** Runs the app until the screen shows all the texts, at most 5 s, and returns what it shows. */
    public static List<String> await(Host host, Activity activity, String... texts) throws InterruptedException {
        List<String> wanted = Arrays.asList(texts);
        for (int i = 0; i < 100 && !Host.texts(activity).containsAll(wanted); i++) host.idle(50);
        return Host.texts(activity);
    }

    /** Taps the row that shows the text. */
    public static void tap(Host host, Activity activity, String text) throws InterruptedException {
        View row = Host.find(activity.getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("No view shows " + text + " on " + Host.texts(activity));
        while (!row.isClickable() && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        host.idle(300);
    }
}
