package com.welvazo.claimdibike.customview;

import android.content.Context;

/**
 * One app-wide progress dialog, shown and dismissed through static calls. It is the existing
 * MyProgressDialog; a new show first closes the one still open.
 */
public class CustomProgressDialog {

    private static MyProgressDialog myProgressDialog;

    public static void show(Context context) {
        dismiss();
        myProgressDialog = MyProgressDialog.newInstance(context);
        myProgressDialog.show();
    }

    public static void dismiss() {
        if (myProgressDialog != null) {
            if (myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
            myProgressDialog = null;
        }
    }
}
