/*
 * Pixel helpers for views: getViewY uses convertDpToPixel to turn a fixed 30dp margin into pixels.
 */
package com.welvazo.claimdibike.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {

    /**
     * Returns view's offset inside scroller's content less 30dp, e.g. scrollY 200, view at window
     * y 900, scroller at 100, 480 dpi: 200 + 900 - 100 - 90 = 910.
     */
    public static int getViewY(Context context, View scroller, View view) {
        int[] location = {0, 0};
        int[] windowLocation = new int[]{0, 0};
        int scrollY = scroller.getScrollY();

        view.getLocationInWindow(location);
        scroller.getLocationInWindow(windowLocation);
        return scrollY + location[1] - windowLocation[1] - (int) convertDpToPixel(30,context);
    }

    /**
     * Scales by densityDpi over 160, so 30dp at 480 dpi gives 90 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static TextView findViewById(View rowView, int id) {
        return (TextView) rowView.findViewById(id);
    }

}
