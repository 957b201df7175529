package com.facebook;

import android.content.Intent;

// Stands in for the Facebook SDK's CallbackManager; no Facebook sign-in screen runs here, so no
// result is ever its own.
public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
