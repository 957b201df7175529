/*
 * Adapter listing member levels: a header row at position 0 inflated from item_point_header_list,
 * then one row per GraphLevel showing its bonus, name and point range. getItem maps position p
 * above 0 to list index p-1, matching the split that getItemViewType makes. onBindViewHolder does
 * not fill the header row, so it shows whatever its layout holds.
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

import java.util.List;

public class LevelOfMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private List<GraphLevel> data;
    private Context context;
    private CustomItemClickListener listener;


    public LevelOfMemberAdapter(Context context, List<GraphLevel> data) {
        this.context = context;
        this.data = data;
    }

    // One extra row for the header
    @Override
    public int getItemCount() {
        // No levels means no header either. For example, 4 levels give 5 rows.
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

            GraphLevel data = getItem(position);

            // The bonus goes through Utils.getNumberFormat and then the ph_baht format string.
            VHItem.tvBonus.setText(String.format(context.getString(R.string.ph_baht), Utils.getNumberFormat(data.getBonusOfLevel())));
            VHItem.tvLevel.setText(Utils.stringNotNull(data.getLevelName()));
            // The range joins two formatted numbers with a hyphen, so a minimum of 100 and a
            // maximum of 499 produce the two formatted values around "-". String concatenation
            // never yields null, so stringNotNull passes the text through unchanged.
            String point = Utils.getNumberFormat(data.getMinPoint()) + "-" + Utils.getNumberFormat(data.getMaxPoint());
            VHItem.tvPoint.setText(Utils.stringNotNull(point));

            // Only the last row, at position getItemCount()-1, hides its divider.
            if(position == getItemCount()-1){
                VHItem.vLine.setVisibility(View.GONE);
            }else{
                VHItem.vLine.setVisibility(View.VISIBLE);
            }

        }else if(holder instanceof  VHHeader){

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup itemLayoutView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_ITEM) {
            itemLayoutView = (ViewGroup) inflater.inflate(R.layout.item_point_level_of_member, parent, false);
            return new VHItem(itemLayoutView);
        } else if (viewType == TYPE_HEADER) {
            itemLayoutView = (ViewGroup) inflater.inflate(R.layout.item_point_header_list, parent, false);
            return new VHHeader(itemLayoutView);
        }

        // Only a view type other than TYPE_HEADER or TYPE_ITEM reaches here.
        throw new RuntimeException("there is no TYPE that matches the TYPE " + viewType + " + make sure your using types correctly");
    }

    // Position 0 is the header, so items are shifted by one
    private GraphLevel getItem(int position) {
        return data.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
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

        @BindView(R.id.tv_point)
        TextView tvPoint;
        @BindView(R.id.tv_bonus)
        TextView tvBonus;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.v_line)
        View vLine;

        public VHItem(View itemView) {
            super(itemView);
            // Fills tvPoint, tvBonus, tvLevel and vLine through
            // LevelOfMemberAdapter$VHItem_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    public class VHHeader extends RecyclerView.ViewHolder {

        /**
         * This header holds no view fields of its own, and its layout is shown as inflated.
         */
        public VHHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
