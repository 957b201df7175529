package com.telvetro.claimdilibrary.response;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the StickyHeaderAdapter's headers in a vertical list. Each run of items with the same
 * header id gets room for its header above its first item, and the header of the topmost visible
 * run stays pinned to the top until the next header pushes it out.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private StickyHeaderAdapter adapter;
    private Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    /**
     * orientation is the list's orientation; headers are laid out for RecyclerView.VERTICAL (1),
     * the only one the app uses.
     */
    public StickyHeaderDecoration(StickyHeaderAdapter adapter, int orientation) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasHeader(position)) {
            outRect.top = getHeader(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first visible child always draws its run's header, pinned; the others only
            // where a new run starts.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !hasHeader(position))) {
                continue;
            }
            int height = getHeader(parent, position).getHeight();
            int top = (int) child.getY() - height;
            if (i == 0) {
                top = Math.max(0, top);
                // The next run's header pushes this one up once they would overlap.
                for (int j = 1; j < parent.getChildCount(); j++) {
                    View nextChild = parent.getChildAt(j);
                    int next = parent.getChildAdapterPosition(nextChild);
                    if (next != RecyclerView.NO_POSITION && hasHeader(next)) {
                        int nextTop = (int) nextChild.getY() - getHeader(parent, next).getHeight();
                        top = Math.min(top, nextTop - height);
                        break;
                    }
                }
            }
            // Bound again here, because a header id may be shared by the run checked above.
            View header = getHeader(parent, position);
            c.save();
            c.translate(child.getLeft(), top);
            header.draw(c);
            c.restore();
        }
    }

    private boolean hasHeader(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    /**
     * One header holder is kept per header id and bound again on each call, since the adapter
     * reassigns ids when its data changes.
     */
    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headers.put(id, holder);
        }
        adapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        header.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT),
                ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
