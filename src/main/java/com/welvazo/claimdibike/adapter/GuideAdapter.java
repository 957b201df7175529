/*
 * Lists a fixed set of eight guide texts from string resources in a RecyclerView, one text per
 * row, and reports row taps with their adapter position to an optional click listener.
 */
package com.welvazo.claimdibike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.claimdibike.R;

public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.ItemTaskProcessLogViewHolder> {

    private Context context;
    /**
     * String resource ids in display order, set once in the constructor.
     */
    private @StringRes int [] data;

    @Override
    public int getItemCount() {
        // Zero for a null or empty array, otherwise its length (8 as built).
        return (data != null && data.length > 0) ? data.length : 0;
    }

    /**
     * Resolves the resource id at position to its text; position must be within 0 to 7.
     */
    public String getItemGuide(int position) {
        return context.getString(data[position]);
    }
    public GuideAdapter(Context context) {
        this.context = context;
        data = new int[]{R.string.txt_guide_max_wheel,R.string.txt_guide_year_size_wheel,R.string.txt_guide_spare_wheel,R.string.txt_guide_engine,R.string.txt_guide_mile,R.string.txt_guide_console,R.string.txt_guide_radio,R.string.txt_guide_camera_font};
    }

    @Override
    public void onBindViewHolder(ItemTaskProcessLogViewHolder viewHolder, int i) {
        viewHolder.tvGuideName.setText(context.getString(data[i]));
    }

    @Override
    public ItemTaskProcessLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guide, parent, false);
        final ItemTaskProcessLogViewHolder vh = new ItemTaskProcessLogViewHolder(v);
        // The holder is captured so the position is read at tap time, not at creation, and stays
        // right after the row is rebound.
        v.setOnClickListener((View)->{
            if (listener != null)
                listener.onItemClick(View, vh.getAdapterPosition());
        });

        return vh;
    }

    /**
     * Optional; taps do nothing while it is null.
     */
    CustomItemClickListener listener;

    public void addItemClickedListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }
    /**
     * Holds the guide text view, found once per inflated row.
     */
    public class ItemTaskProcessLogViewHolder extends RecyclerView.ViewHolder {
        public TextView tvGuideName;
        public ItemTaskProcessLogViewHolder(View v) {
            super(v);
            tvGuideName = (TextView) v.findViewById(R.id.tvGuideName);
        }
    }
}
