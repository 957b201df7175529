/*
 * LinearLayoutManager that turns on auto-measure at construction, so a RecyclerView using it can
 * size itself to its content.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
