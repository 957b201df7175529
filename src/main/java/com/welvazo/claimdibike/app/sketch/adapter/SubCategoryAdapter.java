/*
 * Feeds a RecyclerView with one clickable row per GraphSketchImage, showing its name and a
 * Glide-loaded image, with no footer row. Each holder is built once with a click listener that
 * forwards the row's current position and displayed drawable to the listener set by
 * addCategoryListener. onBindViewHolder refills the name and image each time a row is reused.
 */
package com.welvazo.claimdibike.app.sketch.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvetro.claimdilibrary.graph.GraphSketchImage;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ItemHolder> {
    private Context context;
    private List<GraphSketchImage> data;
    private boolean mLoading = false;
    private SubCategoryListener callBackListener;

    public SubCategoryAdapter(Context context, List<GraphSketchImage> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItem is never reached with it.
        return data != null ? data.size() : 0;
    }

    public GraphSketchImage getItem(int posion) {
        return data.get(posion);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_sub_sketch_category, parent, false);
        final ItemHolder listHolder = new ItemHolder(layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time so that reused holders report their
                // current row. The drawable may be null if the image has not loaded yet.
                if (callBackListener != null) {
                    callBackListener.onItemClicked(parent, listHolder.getAdapterPosition(), listHolder.ivSample.getDrawable());
                }
            }
        });
        return listHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, final int position) {
        final GraphSketchImage sketchImage = getItem(position);
        // A null entry leaves whatever the reused holder last showed.
        if (sketchImage != null) {
            holder.tvName.setText(sketchImage.getName());
            String imageUrl = sketchImage.getImageUrl();
            Glide.with(context).load(imageUrl)
                    .apply(new RequestOptions().fitCenter().format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.ivSample);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_sample)
        ImageView ivSample;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The latest listener wins; null stops click callbacks.
     */
    public void addCategoryListener(SubCategoryListener callbackListener) {
        this.callBackListener = callbackListener;
    }

    public interface SubCategoryListener {
        void onItemClicked(ViewGroup parent, int position, Drawable imageSample);
    }

}
