package com.welvazo.claimdibike.app.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvazo.claimdibike.Host;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's hand on the report screens: taps land on the view showing a text (or its hint) and go to
 * the row or button around it that takes the click; spinners and search pickers are chosen by the
 * text of an entry; a finished screen hands its result back to the one that started it.
 */
final class ReportScreens {

    private ReportScreens() {
    }

    /** Taps the text on the Activity's screen. */
    static void tap(Host host, Activity activity, String text) throws InterruptedException {
        press(host, activity.getWindow().getDecorView(), text);
    }

    /** Taps the text on the dialog in front. */
    static void tapDialog(Host host, String text) throws InterruptedException {
        press(host, dialog().getWindow().getDecorView(), text);
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("No dialog is showing");
        return dialog;
    }

    /** The texts of the dialog in front, none when no dialog shows. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Types into the field, replacing its text. */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Chooses the spinner's entry that shows the text. */
    static void choose(Host host, Spinner spinner, String text) throws InterruptedException {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(spinner.getAdapter().getView(i, null, spinner), texts);
            if (texts.contains(text)) {
                spinner.setSelection(i);
                host.idle(300);
                return;
            }
        }
        throw new AssertionError("The spinner has no entry " + text);
    }

    /** Opens the search picker that shows the hint and taps its entry. */
    static void pick(Host host, Activity activity, String hint, String entry) throws InterruptedException {
        tap(host, activity, hint);
        tapDialog(host, entry);
    }

    /** Province, district and sub-district of a location picker, each list loaded from the server in turn. */
    static void pickLocation(Host host, Activity activity, String province, String district, String subDistrict) throws InterruptedException {
        pick(host, activity, "Province", province);
        host.idle(700);
        pick(host, activity, "District", district);
        host.idle(700);
        pick(host, activity, "Sub-district", subDistrict);
    }

    /** Hands the result of a finished screen to the screen that started it for a result. */
    static void returnResult(Host host, Activity parent, Activity child) throws InterruptedException {
        Intent request = new Intent(parent, child.getClass());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        host.idle(700);
    }

    private static void press(Host host, View root, String text) throws InterruptedException {
        View view = find(root, text);
        if (view == null) throw new AssertionError("No view shows " + text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                host.idle(300);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        host.idle(300);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (text.contentEquals(textView.getText()) || textView.getText().length() == 0 && text.contentEquals(String.valueOf(textView.getHint()))) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
