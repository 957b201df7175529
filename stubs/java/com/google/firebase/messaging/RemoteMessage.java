package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

// Stands in for Firebase's RemoteMessage: the data of a push, held in a Bundle of strings. Pushes
// here carry data only, so there is no notification part.
public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            data.put(key, bundle.getString(key));
        }
        return data;
    }

    public Notification getNotification() {
        return null;
    }

    public static class Notification {
        private String body;

        public String getBody() {
            return body;
        }
    }
}
