/*
 * Shows property-damage entries in a RecyclerView as one header row followed by one row per
 * GraphPropertyDamage. Adapter position 0 is always the header, so every data position is shifted
 * by one. getItemCount adds one, getItem subtracts one, and the click listener reports the data
 * index rather than the adapter position. Item rows alternate background colour and show their
 * adapter position as a row number.
 */
package com.welvazo.claimdibike.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.telvetro.claimdilibrary.graph.GraphPropertyDamage;

import java.util.List;

public class ReportPropertyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GraphPropertyDamage> data;
    private Context context;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private CustomItemClickListener listener;

    @Override
    public int getItemCount() {
        // With null or empty data the count is 1, so only the header row appears. For example,
        // three entries give four rows.
        if (data != null && data.size() > 0) {
            return data.size() + 1;
        } else {
            return 1;
        }
    }

    public ReportPropertyAdapter(Context context, List<GraphPropertyDamage> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            VHItem itemHolder = (VHItem) holder;
            // Position is at least 1 here because position 0 is always typed as the header, so the
            // data index is never negative.
            GraphPropertyDamage property = getItem(position);
            if (property.getName() != null) {
                itemHolder.tvCol1.setText(property.getName());
            } else {
                itemHolder.tvCol1.setText("");
            }
            // An absent name shows as an empty string. The amount always goes through number
            // formatting and replaceZero.
            itemHolder.tvCol2.setText(Utils.replaceZero(Utils.getNumberFormat(property.getAmount())));
            // The row number is the adapter position, so the first data entry shows 1, not 0.
            itemHolder.tvNo.setText(String.valueOf(position));
            itemHolder.ivRight.setVisibility(View.VISIBLE);
            // Odd positions (1, 3, ...) get white_two and even ones white, so the first data row
            // is shaded. The background is set in both branches so recycled rows don't keep the
            // old colour.
            if (position % 2 == 0) {
                itemHolder.lnItem.setBackgroundResource(R.color.colorWhite);
            } else {
                itemHolder.lnItem.setBackgroundResource(R.color.white_two);
            }
        } else if (holder instanceof VHHeader) {
            VHHeader header = (VHHeader) holder;
            // The header reuses the item layout; only the two column titles are filled in.
            header.tvCol1.setText(context.getString(R.string.report_asset_item_title_list));
            header.tvCol2.setText(context.getString(R.string.report_asset_damage_title_list));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_ITEM:
                ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.item_report_list, parent, false);
                final VHItem itemHolder = new VHItem(viewGroup);
                // Both the listener and the position are read when the click happens, not when the
                // row is created. So a listener added later still works, and a recycled holder
                // reports its current row. Adapter position 2 maps to data index 1.
                viewGroup.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onItemClick(view, itemHolder.getAdapterPosition() - 1);
                    }
                });
                return itemHolder;

            case TYPE_HEADER:
                ViewGroup vgHeader = (ViewGroup) inflater.inflate(R.layout.item_report_list, parent, false);
                return new VHHeader(vgHeader);
            default:
                // Only the two types returned by getItemViewType can reach this switch.
                throw new RuntimeException("there is no TYPE that matches the TYPE " + viewType + " + make sure your using types correctly");
        }
    }

    /**
     * position must be 1 or more and data non-null; position 1 returns element 0.
     */
    private GraphPropertyDamage getItem(int position) {
        return data.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void addItemClickedListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public class VHHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCol1)
        TextView tvCol1;
        @BindView(R.id.tvCol2)
        TextView tvCol2;
        @BindView(R.id.ivRight)
        ImageView ivRight;
        @BindView(R.id.tvNo)
        TextView tvNo;

        public VHHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class VHItem extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCol1)
        TextView tvCol1;
        @BindView(R.id.tvCol2)
        TextView tvCol2;
        @BindView(R.id.ivRight)
        ImageView ivRight;
        @BindView(R.id.tvNo)
        TextView tvNo;
        @BindView(R.id.lnItem)
        LinearLayout lnItem;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface CustomItemClickListener {
        void onItemClick(View view, int position);
    }
}
