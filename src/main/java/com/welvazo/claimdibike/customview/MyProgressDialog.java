/*
 * Untitled, non-cancelable Dialog showing a fixed progress layout, with newInstance as a plain
 * factory for the constructor. Because back presses cannot cancel it, the caller must dismiss it.
 */
package com.welvazo.claimdibike.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.welvazo.claimdibike.R;

public class MyProgressDialog extends Dialog {

    public static MyProgressDialog newInstance(Context context){
        return new MyProgressDialog(context);
    }

    public MyProgressDialog(Context context) {
        super(context);
        // Must run before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_my_progress_dialog);
        setCancelable(false);
    }
}
