/*
 * Shows report menu entries as RecyclerView rows made of a logo and a title, both given as
 * resource ids on each ItemMainReport. onCreateViewHolder inflates item_report_main and sends row
 * clicks to the listener set by addItemClickedListener, passing the view and its adapter position.
 * The caller can turn that position into an entry with getItem.
 */
package com.welvazo.claimdibike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.entity.ItemMainReport;

import java.util.List;

public class MainReportAdapter extends RecyclerView.Adapter<MainReportAdapter.ItemHolder>{
    private List<ItemMainReport> data;
    private Context context;
    CustomItemClickListener listener;

    public MainReportAdapter(Context context, List<ItemMainReport> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    public ItemMainReport getItem(int position){
        return data.get(position);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // A resource id of 0 means unset, so the view is left untouched; a recycled holder then
        // keeps whatever title or logo it showed before.
        if (data.get(position).getTitleResId() != 0) {
            holder.tvTitle.setText(data.get(position).getTitleResId());
        }

        if (data.get(position).getLogoResId() != 0) {
            holder.ivLogo.setImageResource(data.get(position).getLogoResId());
        }

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_report_main, parent, false);
        ItemHolder viewHolder = new ItemHolder(itemView);
        // The position is read at click time, so it follows whichever row the holder is bound to
        // then.
        itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view, viewHolder.getAdapterPosition());
            }
        });

        return viewHolder;
    }

    public class ItemHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ivLogo)
        ImageView ivLogo;
        @BindView(R.id.tvTitle_item)
        TextView tvTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and until the first call
     * clicks do nothing.
     */
    public void addItemClickedListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }
}
