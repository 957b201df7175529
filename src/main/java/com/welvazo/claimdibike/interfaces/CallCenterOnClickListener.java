/*
 * Click listener for views; its onClick performs no action.
 */
package com.welvazo.claimdibike.interfaces;

import android.view.View;

public class CallCenterOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
