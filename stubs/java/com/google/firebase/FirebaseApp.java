package com.google.firebase;

import android.content.Context;

// Stands in for Firebase's app object: holds the application context that remote config reads its
// defaults with. FirebaseInitProvider calls initializeApp(context) when the process starts.
public class FirebaseApp {

    static Context context;

    public static void initializeApp(Context context) {
        FirebaseApp.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FirebaseApp.initializeApp(context) has not been called");
        }
        return context;
    }
}
