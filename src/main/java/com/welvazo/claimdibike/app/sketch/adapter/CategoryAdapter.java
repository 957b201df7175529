/*
 * Feeds a RecyclerView with one row per category, plus a trailing footer row whenever the list is
 * not empty. getItemCount and getItemViewType together make the last position the footer.
 * onCreateViewHolder then builds either a VHFooter or a clickable ItemHolder, and onBindViewHolder
 * fills only ItemHolders, loading each cover with Glide. Clicks go to whichever CategoryListener
 * was last set with addCategoryListener.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.entity.CategorySketchImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder tests only for the footer
     * code and treats anything else as an item.
     */
    private static final int TYPE_FOOTER = 3;
    private static final int TYPE_ITEM = 2;
    private Context context;
    private List<CategorySketchImage> data;
    private boolean mLoading = false;
    private CategoryListener callBackListener;

    public CategoryAdapter(Context context, List<CategorySketchImage> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * The footer sits one past the last category: with 3 categories, positions 0 to 2 are items
     * and 3 is the footer. data is non-null whenever RecyclerView asks, because getItemCount is 0
     * otherwise.
     */
    private boolean isPositionFooter(int position) {
        return position == data.size();
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows, so no lone footer appears; otherwise the one extra
        // row is the footer.
        if (data != null && data.size() > 0) {
            return data.size() + 1;
        } else {
            return 0;
        }
    }

    /**
     * No bounds check, so the position must be below data.size() and the footer position must
     * never reach here.
     */
    public CategorySketchImage getItem(int posion) {
        return data.get(posion);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The footer reuses the category row layout but gets no click listener and is never bound,
        // so it shows that layout as inflated.
        if (viewType == TYPE_FOOTER) {
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_sketch_category, parent, false);
            return new VHFooter(layout);
        }

        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_sketch_category, parent, false);
        final ItemHolder listHolder = new ItemHolder(layout);

        // The position is read when the click happens, not captured now, so it stays correct after
        // the holder is rebound to another row. The drawable passed is whatever the image view
        // shows at that moment, which can be null before Glide finishes.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBackListener != null) {
                    callBackListener.onItemClicked(parent, listHolder.getAdapterPosition(), listHolder.ivSample.getDrawable());
                }
            }
        });
        return listHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            final CategorySketchImage csi = getItem(position);

            // Only the first sketch image of a category supplies the label and the cover. A
            // category with no images gets an empty label and no cover.
            if (csi.getSketchImages() != null && csi.getSketchImages().size() > 0) {
                itemHolder.tvName.setText(Utils.stringNotNull(csi.getSketchImages().get(0).getGroupDisplay()));
                String imageUrl = csi.getSketchImages().get(0).getImageUrlCover();
                Glide.with(context).load(imageUrl)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(itemHolder.ivSample);
            } else {
                itemHolder.tvName.setText("");
                // Clearing cancels any load still pending for a recycled holder, so an earlier
                // category's cover cannot land in this row later.
                Glide.with(context).clear(itemHolder.ivSample);
                itemHolder.ivSample.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    // footer view holder
    public class VHFooter extends RecyclerView.ViewHolder {
        public VHFooter(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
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
     * Replaces any earlier listener; passing null turns click callbacks off.
     */
    public void addCategoryListener(CategoryListener callbackListener) {
        this.callBackListener = callbackListener;
    }

    public interface CategoryListener {
        void onItemClicked(ViewGroup viewGroup, int position, Drawable imageSample);
    }

}
