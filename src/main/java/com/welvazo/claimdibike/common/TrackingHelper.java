/*
 * Decides whether at least 20 seconds have passed since the last location message was sent over
 * MQTT.
 */
package com.welvazo.claimdibike.common;

import java.util.concurrent.TimeUnit;

public class TrackingHelper {

    public static boolean isPublishLocationToMQTT(long lastSendMessageTime) {
        // The elapsed milliseconds are truncated to whole seconds, so 19,999 ms gives 19 and
        // false, while 20,000 ms gives true.
        long secondsThatPassed = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastSendMessageTime);
        if (secondsThatPassed >= 20) {
            return true;
        }
        return false;
    }

}
