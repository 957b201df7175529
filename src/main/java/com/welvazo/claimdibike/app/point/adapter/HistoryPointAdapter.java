/*
 * Adapter for a monthly point history: row 0 is a header titled lb_my_point, and each later row
 * shows one GraphPoint's point total, monthly bonus, month text and member level. getItemViewType
 * picks the row type from the position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Binding maps adapter position p to list index p-1 through getItem.
 * addMoreData appends to the held list and redraws every row. Row clicks go to an optional
 * listener with the adapter position, which counts the header.
 */
package com.welvazo.claimdibike.app.point.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.telvetro.claimdilibrary.graph.GraphLevel;
import com.telvetro.claimdilibrary.graph.GraphPoint;

import java.util.List;

public class HistoryPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private List<GraphPoint> data;
    private Context context;
    private CustomItemClickListener listener;


    public HistoryPointAdapter(Context context, List<GraphPoint> data) {
        this.context = context;
        this.data = data;
    }

    // One extra row for the header
    @Override
    public int getItemCount() {
        // With no data the header is hidden too, so an empty history shows nothing. For example, 3
        // points give 4 rows.
        if (data != null && data.size() > 0) {
            return data.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof VHItem) {
            VHItem VHItem = (VHItem) holder;

            // This local data shadows the field of the same name inside this branch.
            GraphPoint data = getItem(position);
            GraphLevel levelOfMember = data.getLevelOfMember();

            // Bonus and point totals pass through Utils.getNumberFormat, while the level name and
            // month text pass through Utils.stringNotNull before display.
            VHItem.tvBonusOfMonth.setText(String.format(context.getString(R.string.message_point_bonus_baht), Utils.getNumberFormat(data.getBonusTotal())));
            VHItem.tvMyLevel.setText(String.format(context.getString(R.string.message_point_level), Utils.stringNotNull(levelOfMember.getLevelName())));
            VHItem.tvMonth.setText(String.format(context.getString(R.string.message_point_of_month), Utils.stringNotNull(data.getCreateDateText())));
            VHItem.tvMyPoint.setText(Utils.stringNotNull(Utils.getNumberFormat(data.getPointTotal())));

            // Only the last row hides its divider. With 3 points that row is position 3, which
            // equals getItemCount()-1.
            if(position == getItemCount()-1){
                VHItem.vLine.setVisibility(View.GONE);
            }else{
                VHItem.vLine.setVisibility(View.VISIBLE);
            }

        }else if(holder instanceof  VHHeader){
            VHHeader vhHeader = ((VHHeader)holder);
            vhHeader.tvTitle.setText(context.getString(R.string.lb_my_point));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup itemLayoutView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_ITEM) {
            itemLayoutView = (ViewGroup) inflater.inflate(R.layout.item_point_history, parent, false);
            return new VHItem(itemLayoutView);
        } else if (viewType == TYPE_HEADER) {
            itemLayoutView = (ViewGroup) inflater.inflate(R.layout.item_point_header_list, parent, false);
            return new VHHeader(itemLayoutView);
        }

        // Reached only for a view type other than 0 or 1, which getItemViewType never returns.
        throw new RuntimeException("there is no TYPE that matches the TYPE " + viewType + " + make sure your using types correctly");
    }

    // Position 0 is the header, so items are shifted by one
    private GraphPoint getItem(int position) {
        return data.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header.
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public void addItemClickedListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

    public interface CustomItemClickListener {
        void onItemClick(View v, int pos);
    }

    public class VHItem extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_my_point)
        TextView tvMyPoint;
        @BindView(R.id.tv_bonus_of_month)
        TextView tvBonusOfMonth;
        @BindView(R.id.tv_month)
        TextView tvMonth;
        @BindView(R.id.tv_my_level)
        TextView tvMyLevel;
        @BindView(R.id.v_line)
        View vLine;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener receives the adapter position, so the first item arrives as 1 and the
            // caller must subtract one to index the list. Clicks while the position is NO_POSITION
            // are dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (listener != null && pos != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, pos);
                    }
                }
            });
        }
    }

    public class VHHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_point_title)
        TextView tvTitle;

        public VHHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Appends to the same list object that was passed to the constructor, so the caller's list
     * changes too. notifyDataSetChanged rebinds every row, including the former last row, whose
     * divider must now show.
     */
    public void addMoreData(List<GraphPoint> moreGraphPoints){
        data.addAll(moreGraphPoints);
        notifyDataSetChanged();
    }

}
