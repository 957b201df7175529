/*
 * Shows a push message in an in-app banner: displayNotification sets the banner's text, colours it
 * by push type through getBackgroundNotification, and hides it again after six seconds.
 */
package com.welvazo.claimdibike.push;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvazo.claimdibike.R;

public class PushNotificationHelper {

    /**
     * Returns a colour resource id. REJECT_IMAGE and ANNOUNCEMENT share one colour, and every type
     * not listed, including NOT_FOUND, falls back to black. A null pushType throws
     * NullPointerException, as switching on a null enum does.
     */
    public static int getBackgroundNotification(PushMessagingService.PushType pushType){
        switch (pushType){
            case ASSIGN_JOB:
                return R.color.pushAssign;
            case APPROVE_IMAGE:
                return R.color.pushApproveImage;
            case REJECT_IMAGE:
            case ANNOUNCEMENT:
                return R.color.pushRejectImage;
            default:
                return R.color.black;
        }
    }

    public static void displayNotification(FrameLayout frameDisplay, PushData pushData) {
        frameDisplay.setVisibility(View.VISIBLE);
        ((TextView) frameDisplay.findViewById(R.id.tv_push_message)).setText(pushData.getMessage());
        frameDisplay.setBackgroundResource(getBackgroundNotification(pushData.getPushType()));

        // new Handler() binds to the calling thread's Looper, so this must run on the UI thread.
        // The hide fires 6000 ms later even if the banner was shown again in the meantime.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                frameDisplay.setVisibility(View.GONE);
            }
        };

        handler.postDelayed(r, 6000);
    }
}
