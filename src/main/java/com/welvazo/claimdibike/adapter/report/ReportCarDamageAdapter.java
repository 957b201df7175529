/*
 * Lists car damage entries under a header row at position 0, so adapter position p shows data[p-1]
 * and the row count is the list size plus one. getItemViewType picks the header type for position
 * 0 and the item type for every other position. onCreateViewHolder inflates item_report_damage for
 * both types. onBindViewHolder fills only item rows, so the header shows the layout as inflated.
 * Two optional listeners get taps: one for the whole row and one for the delete icon, and they
 * report positions with different offsets.
 */
package com.welvazo.claimdibike.adapter.report;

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
import com.telvetro.claimdilibrary.graph.GraphCarDamage;

import java.util.List;

public class ReportCarDamageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CustomItemClickListener listener;
    private CustomItemClickListener deleteListener;

    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_ITEM = 1;

    private List<GraphCarDamage> data;
    /**
     * Fixed at construction; decides on each bind whether the delete icon is shown.
     */
    private boolean isCanDelete;

    public ReportCarDamageAdapter(List<GraphCarDamage> donations , boolean isCanDelete) {
        this.data = donations;
        this.isCanDelete = isCanDelete;
    }

    @Override
    public int getItemCount() {
        // Even an empty or null list yields one row, the header, and item binding never runs.
        if (data == null || data.isEmpty()) return 1;
        else return data.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders match no branch here and keep the inflated layout's contents.
        if (holder instanceof VHItem) {
            ReportCarDamageAdapter.VHItem holderItem = (ReportCarDamageAdapter.VHItem)holder;

            // Setting data to particular Views in RecyclerView
            final GraphCarDamage item = getItem(position);
            holderItem.tvDamageLavel.setText(item.getDamageLevel().getName());
            holderItem.tvDamagePart.setText(item.getDamagePartText());
            holderItem.ivDelete.setVisibility(View.VISIBLE);

            // Because the header takes position 0, the position is the 1-based number of the
            // entry; data[0] at position 1 shows "1".
            holderItem.tvNo.setText(String.valueOf(position));
            // Alternates shading: the first entry (position 1) gets white_two, the second
            // (position 2) gets white.
            if(position%2 == 0){
                holderItem.lnItem.setBackgroundResource(R.color.colorWhite);
            } else {
                holderItem.lnItem.setBackgroundResource(R.color.white_two);
            }

            if(isCanDelete){
                holderItem.ivDelete.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
                holderItem.ivDelete.setVisibility(View.INVISIBLE);
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup groupType;
        if (viewType == TYPE_ITEM) {
            groupType = (ViewGroup) inflater.inflate(R.layout.item_report_damage, parent, false);
            holder  = new ReportCarDamageAdapter.VHItem(groupType);
            final ReportCarDamageAdapter.VHItem finalHolder = (ReportCarDamageAdapter.VHItem) holder;
            // The row listener gets the raw adapter position, which includes the header; tapping
            // data[0] reports 1.
            groupType.setOnClickListener(view -> {
                if(listener != null)
                    listener.onItemClick(view, finalHolder.getAdapterPosition());
            });

            // The delete listener gets the adapter position minus 1, which is the data index; the
            // row at position 3 reports 2.
            finalHolder.ivDelete.setOnClickListener(view -> {
                if(deleteListener != null)
                    deleteListener.onItemClick(view, finalHolder.getAdapterPosition()-1);
            });

            return holder;
        } else if (viewType == TYPE_HEADER) {
            // The header reuses the item layout, but VHHeader binds no fields, so nothing in it is
            // changed here.
            groupType = (ViewGroup) inflater.inflate(R.layout.item_report_damage, parent, false);
            holder  = new ReportCarDamageAdapter.VHHeader(groupType);
            return holder;
        }

        // getItemViewType returns only TYPE_HEADER or TYPE_ITEM, so this is reached only for an
        // unknown view type.
        throw  new RuntimeException("there is no TYPE that matches the TYPE "+viewType+" + make sure your using types correctly");

    }

    public class VHItem extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDamageLevel)
        TextView tvDamageLavel;
        @BindView(R.id.tvDamagePart)
        TextView tvDamagePart;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;
        @BindView(R.id.tvNo)
        TextView tvNo;
        @BindView(R.id.lnItem)
        LinearLayout lnItem;

        public VHItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class VHHeader extends RecyclerView.ViewHolder {

        public VHHeader(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called only for item rows, so position is at least 1 and the index stays within the list.
     */
    private GraphCarDamage getItem(int position) {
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

    public void addItemClickedListener(CustomItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Replaces any earlier delete listener; passing null turns delete taps off.
     */
    public void addClickedDeleteListener(CustomItemClickListener listener){
        this.deleteListener = listener;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public interface CustomItemClickListener {
        void onItemClick(View view, int position);
    }
}
