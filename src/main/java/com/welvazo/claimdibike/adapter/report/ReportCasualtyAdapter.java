/*
 * Shows GraphWounded records in a RecyclerView, with one header row at position 0 followed by one
 * row per record. getItemViewType picks the header or item type by position. onCreateViewHolder
 * inflates item_report_list for both types and wraps it in VHHeader or VHItem. onBindViewHolder
 * writes caption strings into the header, and each record's name and accident type into its item,
 * read from data at position minus one. Taps on item rows go to the listener set through
 * addItemClickedListener, with the index into data rather than the adapter position.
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
import com.telvetro.claimdilibrary.graph.GraphName;
import com.telvetro.claimdilibrary.graph.GraphWounded;

import java.util.List;

public class ReportCasualtyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used here only to read the header caption strings.
     */
    private Context context;
    private List<GraphWounded> data;
    /**
     * Stays null until addItemClickedListener is called; taps are ignored while it is null.
     */
    private CustomItemClickListener listener;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public ReportCasualtyAdapter(Context context, List<GraphWounded> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // Rows are the records plus one header row. For example, 3 records give 4 rows, while null
        // or empty data still gives 1 row, the header alone.
        return data != null && data.size() > 0 ? data.size() + 1 : 1;
    }

    public class VHItem extends RecyclerView.ViewHolder {
        @BindView(R.id.lnItem)
        LinearLayout lnItem;
        @BindView(R.id.tvCol1)
        TextView tvCol1;
        @BindView(R.id.tvCol2)
        TextView tvCol2;
        @BindView(R.id.ivRight)
        ImageView ivRight;
        @BindView(R.id.tvNo)
        TextView tvNo;

        public VHItem(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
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

        public VHHeader(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReportCasualtyAdapter.VHItem) {
            ReportCasualtyAdapter.VHItem item = (ReportCasualtyAdapter.VHItem) holder;
            // getItem subtracts the header offset, so adapter position 1 reads data.get(0).
            GraphWounded data = getItem(position);
            if (data.getNameInfo() != null) {
                GraphName info = data.getNameInfo();
                String name = "";
                if (info.getTitle() != null) {
                    // The title name, when present, comes first with a trailing space, so title T,
                    // first F and last L yield "T F L".
                    name = name + data.getNameInfo().getTitle().getName() + " ";
                }
                name = name + info.getFirstName() + " " + info.getLastName();
                item.tvCol1.setText(name);
            } else {
                // The text is cleared rather than left alone, because a recycled holder may still
                // hold an earlier record's text.
                item.tvCol1.setText("");
            }

            if (data.getAccidentType() != null) {
                item.tvCol2.setText(data.getAccidentType().getName());
            } else {
                item.tvCol2.setText("");
            }
            // The number shown is the adapter position, which equals the record's one-based index
            // because of the header offset.
            item.tvNo.setText(String.valueOf(position));

            item.ivRight.setVisibility(View.VISIBLE);
            // Backgrounds alternate by adapter position: even positions are white and odd ones
            // white_two, so the first record at position 1 gets white_two.
            if (position % 2 == 0) {
                item.lnItem.setBackgroundResource(R.color.colorWhite);
            } else {
                item.lnItem.setBackgroundResource(R.color.white_two);
            }
        } else if (holder instanceof ReportCasualtyAdapter.VHHeader) {
            ReportCasualtyAdapter.VHHeader item = (ReportCasualtyAdapter.VHHeader) holder;
            // Only the two captions are set; tvNo and ivRight keep whatever the shared layout
            // gives them.
            item.tvCol1.setText(context.getString(R.string.report_info_name));
            item.tvCol2.setText(context.getString(R.string.report_casualty_style));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView;
        switch (viewType) {
            case TYPE_ITEM:
                itemView = layoutInflater.inflate(R.layout.item_report_list, parent, false);
                VHItem vh = new VHItem(itemView);
                // The position is read when the tap happens, so it follows the holder's current
                // place. Subtracting one turns it into a data index, so the first record reports
                // 0.
                itemView.setOnClickListener(view -> {
                    if (listener != null)
                        listener.onItemClick(view, vh.getAdapterPosition() - 1);
                });
                return vh;

            case TYPE_HEADER:
                // The header reuses the item layout, so its columns line up with the rows below.
                itemView = layoutInflater.inflate(R.layout.item_report_list, parent, false);
                return new VHHeader(itemView);
            default:
                // Reached only for a viewType other than the two returned by getItemViewType.
                throw new RuntimeException("there is no TYPE that matches the TYPE " + viewType + " + make sure your using types correctly");
        }
    }

    // Position 0 is the header row, so list items are shifted by one
    private GraphWounded getItem(int position) {
        return data.get(position - 1);
    }

    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Replaces any earlier listener; passing null stops tap reports.
     */
    public void addItemClickedListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

}
