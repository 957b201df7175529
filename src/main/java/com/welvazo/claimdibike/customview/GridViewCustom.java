/*
 * A GridView that, while expanded (the default), measures itself at the full height of all its
 * rows rather than at the height its parent offers. Turning expansion off restores normal GridView
 * measuring.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class GridViewCustom extends GridView {
    private boolean mExpanded  = true;

    public GridViewCustom(Context context) {
        super(context);
    }

    public GridViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Calculate entire height by providing a very large height hint.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Stores the measured height in the layout params so later layout passes use the full
            // height. getLayoutParams is null until the view has a parent, which would throw here.
            params.height = getMeasuredHeight();
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Takes effect at the next measure pass; this call does not request a layout itself.
     */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }
}
