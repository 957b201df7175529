/*
 * Detects the soft keyboard by watching global layout passes on a view and comparing the visible
 * window frame with the root view's height. Every layout pass reports either onShown or onClosed,
 * so the listener gets repeated calls rather than only state changes.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardServices {
    Context context;

    public KeyboardServices(Context context) {
        this.context = context;
    }

    /**
     * The layout listener is never removed here, so each register call adds another one for the
     * life of the view tree.
     */
    public void register(final View view, final OnKeyboardChanged listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                int screenHeight = view.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                Log.d("keypadHeight", "keypadHeight = " + keypadHeight);

                // Example: a root height of 2000 with a visible bottom of 1200 gives 800, above
                // the 300 threshold, so the keyboard counts as shown. Smaller gaps under 15% count
                // as closed.
                if (keypadHeight > screenHeight * 0.15) {
                    if (listener != null)
                        listener.onShown();
                } else {
                    if (listener != null)
                        listener.onClosed();
                }
            }

        });
    }

    public interface OnKeyboardChanged {
        void onShown();

        void onClosed();
    }
}
