package com.welvazo.claimdibike.customview;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws, over the top of the list, the last row above the first visible one whose view type the
 * adapter marks as pinned. Adapters that are no PinnedHeaderAdapter, or pin no type, get nothing.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private RecyclerView.ViewHolder pinnedHolder;
    private int pinnedPosition = RecyclerView.NO_POSITION;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof PinnedHeaderAdapter) || parent.getChildCount() == 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        while (position >= 0 && !((PinnedHeaderAdapter) adapter).isPinnedViewType(adapter.getItemViewType(position))) {
            position--;
        }
        if (position < 0) {
            return;
        }
        if (position != pinnedPosition) {
            pinnedHolder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
            adapter.bindViewHolder(pinnedHolder, position);
            View header = pinnedHolder.itemView;
            header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            pinnedPosition = position;
        }
        pinnedHolder.itemView.draw(c);
    }

    public interface PinnedHeaderAdapter {
        boolean isPinnedViewType(int viewType);
    }
}
