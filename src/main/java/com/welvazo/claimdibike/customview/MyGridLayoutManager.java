/*
 * GridLayoutManager that turns on auto-measure at construction, so a RecyclerView using it can
 * size itself to its content.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
