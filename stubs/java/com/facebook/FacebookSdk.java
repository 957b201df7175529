package com.facebook;

import android.content.Context;

// Stands in for the Facebook SDK (a sign-in service not reachable here); there is nothing to set up.
public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
