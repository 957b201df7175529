/*
 * Lists the cars of the parties in a report under a header row at position 0, so adapter position
 * p shows data[p-1] and the row count is the list size plus one. Header and item rows both inflate
 * item_report_list. On bind, the header gets plate and car-brand column titles from string
 * resources. Each item row gets its registration plus province, its brand name, its 1-based
 * number, a visible right icon and an alternating background. Row taps go to an optional listener
 * with the data index.
 */
package com.welvazo.claimdibike.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.graph.GraphCarParty;

import java.util.List;

public class ReportCarPartyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to load the header's column title strings.
     */
    private Context context;
    private List<GraphCarParty> data;
    private CustomItemClickListener listener;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public ReportCarPartyAdapter(Context context, List<GraphCarParty> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, the header, so item binding never runs.
        if (data == null || data.size() <= 0) return 1;
        else return data.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof VHItem) {
            VHItem holderItem = (VHItem) holder;

            // Setting data to particular Views in RecyclerView
            final GraphCarParty item = getItem(position);
            holderItem.tvCol1.setText(item.getRegis());
            // A null province or registration becomes an empty string. For example, registration
            // "1234" with no province shows "1234 " with a trailing space.
            String province = "";
            String regis = "";
            if(item.getProvince() != null){
                province = item.getProvince().getName();
            }

            if(item.getRegis() != null){
                regis = item.getRegis();
            }

            holderItem.tvCol1.setText(regis + " " + province);
            // The text is cleared when there is no brand, so a recycled row does not keep the
            // previous car's brand.
            if(item.getBrand() != null){
                holderItem.tvCol2.setText(item.getBrand().getName());
            } else {
                holderItem.tvCol2.setText("");
            }
            // The header takes position 0, so the first car shows "1".
            holderItem.tvNo.setText(String.valueOf(position));

            holderItem.ivRight.setVisibility(View.VISIBLE);

            // The first car (position 1) gets white_two and the second gets white.
            if(position%2 == 0){
                holderItem.lnItem.setBackgroundResource(R.color.colorWhite);
            } else {
                holderItem.lnItem.setBackgroundResource(R.color.white_two);
            }
        } else if(holder instanceof VHHeader){
            VHHeader vHHeader = (VHHeader) holder;
            vHHeader.tvCol1.setText(context.getString(R.string.txt_plate));
            vHHeader.tvCol2.setText(context.getString(R.string.txt_infomation_car_brand));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup groupType;
        if (viewType == TYPE_ITEM) {
            groupType = (ViewGroup) inflater.inflate(R.layout.item_report_list, parent, false);
            holder  = new VHItem(groupType);
            final VHItem finalHolder = (VHItem) holder;
            // Reports the data index, that is the adapter position minus 1; tapping the third car
            // (position 3) reports 2. If getAdapterPosition returns NO_POSITION (-1) during a
            // pending layout change, the listener receives -2.
            groupType.setOnClickListener(view -> {
                if(listener != null)
                    listener.onItemClick(view, finalHolder.getAdapterPosition()-1);
            });

            return holder;
        } else if (viewType == TYPE_HEADER) {
            // The header inflates the same layout as items, so it has the same views, bound
            // through VHHeader.
            groupType = (ViewGroup) inflater.inflate(R.layout.item_report_list, parent, false);
            holder  = new VHHeader(groupType);
            return holder;
        }

        // getItemViewType returns only TYPE_HEADER or TYPE_ITEM, so this is reached only for an
        // unknown view type.
        throw  new RuntimeException("there is no TYPE that matches the TYPE "+viewType+" + make sure your using types correctly");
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

        public VHItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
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

        public VHHeader(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private GraphCarParty getItem(int position) {
        // As the List that we are taking as input starts from 0 whereas the first position is Header
        // we would return Object at position-1
        return data.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void addItemClickedListener(CustomItemClickListener listener){
        this.listener = listener;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public interface CustomItemClickListener {
        void onItemClick(View view, int position);
    }
}
