package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.claimdibike.R;

/**
 * Puts the same margin on all four sides of every item. Without a margin it uses item_margin_5.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginDecoration(Context context) {
        this(context, context.getResources().getDimensionPixelSize(R.dimen.item_margin_5));
    }

    public MarginDecoration(Context context, int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}
