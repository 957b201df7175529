package com.welvazo.claimdibike.app.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welvazo.claimdibike.Host;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Waiting for the app's answers on the claim and report screens, and going back from a screen with its result. */
final class ClaimScreens {

    private ClaimScreens() {
    }

    /** Runs the app until the condition holds, at most for the given time. */
    static void waitFor(Host host, BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out; dialog shows " + ReportScreens.dialogTexts());
            host.idle(100);
        }
    }

    /** Whether the dialog in front shows the text. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Hands the result of a finished screen back to the screen that started it, as the system does: the caller,
     * paused while the other screen was in front, gets the result and then resumes.
     */
    static void returnResult(Host host, Activity finished, Activity caller) throws InterruptedException {
        if (!finished.isFinishing()) throw new AssertionError(finished.getClass().getSimpleName() + " is still open");
        ShadowActivity result = shadowOf(finished);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(caller);
        shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
        instrumentation.callActivityOnResume(caller);
        host.idle(300);
    }
}
