/*
 * Single no-argument callback, onDismiss, for dialog dismissal notifications.
 */
package com.welvazo.claimdibike.interfaces;

public interface DialogDismissListener {
    void onDismiss();
}
