/*
 * Caches the part-name label, sample image and picture views of an item_preview_sum row.
 * RecyclerView_Adapter can then bind them without a findViewById call each time the row is
 * rebound.
 */
package com.welvazo.claimdibike.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.claimdibike.R;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public TextView tvPart;
    public ImageView ivSample, iv;
    public RecyclerViewHolder(View view) {
        super(view);
        tvPart = (TextView) view.findViewById(R.id.tvNamePart1);
        ivSample = (ImageView) view.findViewById(R.id.ivSample1);
        iv = (ImageView) view.findViewById(R.id.ivPicture1);
    }
}
