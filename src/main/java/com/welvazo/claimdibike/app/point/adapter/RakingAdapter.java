/*
 * Shows a ranking list as a header row at position 0 followed by one row per GraphRaking, so data
 * index is always position minus one. getItemViewType picks the row type: header for position 0,
 * highlight when the item's isIsHilight flag is set, otherwise plain. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills the name, points with level, rating and rank.
 * Plain rows alternate background colours, fade in only when scrolling forward, and report clicks
 * to an optional listener. Highlighted rows fade in on every bind and take no click listener.
 */
package com.welvazo.claimdibike.app.point.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.PinnedHeaderItemDecoration;
import com.telvetro.claimdilibrary.graph.GraphRaking;

import java.util.List;

public class RakingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HILIGHT = 2;

    private Context context;
    private List<GraphRaking> data;
    public RakingAdapter(Context context, List<GraphRaking> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        // No view type is pinned, so the pinned-header decoration never keeps a row stuck at the
        // top.
        return false;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Calls getItem, so this is only valid for positions of 1 and up; getItemViewType checks the
     * header first to keep position 0 away from here.
     */
    private boolean isPositionHilight(int position) {
        return getItem(position).isIsHilight();
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header. With 3 items the count is 4 and positions 1 to 3 map to
        // data 0 to 2. With null or empty data the count is 1, so only the header shows.
        return data != null && data.size() > 0 ? data.size() + 1 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            VHItem mItem = (VHItem) holder;
            GraphRaking i = getItem(position);

            mItem.tvName.setText(Utils.stringNotNull(i.getMemberName()));
            mItem.tvPoint.setText(Utils.getNumberFormat(i.getPointTotal()) + " / " + Utils.stringNotNull(i.getLevelOfMember().getLevelName()));
            mItem.tvRating.setText(Utils.getNumberFormat2digi(i.getRating()));
            mItem.tvNo.setText(Utils.stringNotNull(i.getRankingNo()));

            // Position 0 is the header, so the first data row (position 1) gets colorWhite, the
            // second gets white_two, and so on alternately.
            if (position % 2 == 0) {
                mItem.lnRoot.setBackgroundResource(R.color.white_two);
            } else {
                mItem.lnRoot.setBackgroundResource(R.color.colorWhite);
            }

            // Passing the position makes the fade run only the first time a row further down than
            // any before is bound.
            setAnimation(mItem.lnRoot, position);

        } else if (holder instanceof VHHeader) {
            // nothing to bind for the header
        } else if (holder instanceof VHItemHilight) {
            GraphRaking i = getItem(position);
            VHItemHilight mItem = (VHItemHilight) holder;

            mItem.tvName.setText(Utils.stringNotNull(i.getMemberName()));
            mItem.tvPoint.setText(Utils.getNumberFormat(i.getPointTotal()) + " / " + Utils.stringNotNull(i.getLevelOfMember().getLevelName()));
            mItem.tvRating.setText(Utils.getNumberFormat2digi(i.getRating()));
            mItem.tvNo.setText(Utils.stringNotNull(i.getRankingNo()));

            // This overload takes no position, so a highlighted row fades in again every time it
            // is rebound.
            setAnimation(mItem.cardView);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ITEM) {
            final ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.item_point_raking, parent, false);
            VHItem mViewHolder = new VHItem(view);
            // The position is read when the click happens, not when the holder is created, so it
            // follows recycling. It counts the header, so the data index is position minus one.
            // Nothing is reported until addItemClickedListener sets a listener.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, mViewHolder.getAdapterPosition());
                }
            });
            return mViewHolder;
        } else if (viewType == TYPE_HEADER) {
            View view = layoutInflater.inflate(R.layout.item_point_raking_header, parent, false);
            VHHeader mViewHolder = new VHHeader(view);
            return mViewHolder;

        } else if (viewType == TYPE_HILIGHT) {
            View view = layoutInflater.inflate(R.layout.item_point_raking_hilight, parent, false);
            VHItemHilight mViewHolder = new VHItemHilight(view);
            return mViewHolder;

        }

        // getItemViewType only returns the three known types, so this is reached only if a new
        // type is added without a layout here.
        throw new RuntimeException("there is no TYPE that matches the TYPE " + viewType +
                " + make sure your using types correctly");
    }


    private GraphRaking getItem(int position) {
        // Shifts past the header row: position 1 reads data.get(0).
        return data.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The header check must come first, because isPositionHilight would call data.get(-1) for
        // position 0.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        if (isPositionHilight(position))
            return TYPE_HILIGHT;
        return TYPE_ITEM;
    }

    /**
     * Fields are filled by ButterKnife.bind through RakingAdapter$VHItem_ViewBinding.
     */
    public class VHItem extends RecyclerView.ViewHolder {
        @BindView(R.id.ln_root)
        LinearLayout lnRoot;
        @BindView(R.id.tv_no)
        TextView tvNo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_point)
        TextView tvPoint;
        @BindView(R.id.tv_rating)
        TextView tvRating;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The header layout has no fields to bind and onBindViewHolder leaves it untouched.
     */
    public class VHHeader extends RecyclerView.ViewHolder {
        public VHHeader(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class VHItemHilight extends RecyclerView.ViewHolder {
        @BindView(R.id.ln_root)
        LinearLayout lnRoot;
        @BindView(R.id.tv_no)
        TextView tvNo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_point)
        TextView tvPoint;
        @BindView(R.id.tv_rating)
        TextView tvRating;
        @BindView(R.id.card_view)
        CardView cardView;

        public VHItemHilight(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private CustomItemClickListener listener;

    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }

    public void addItemClickedListener(CustomItemClickListener listener) {
        this.listener = listener;
    }

    // Animation
    // Allows to remember the last item shown on screen
    int lastPosition = -1;

    /**
     * Animates only positions greater than the highest one animated so far. Binding 1, 2, 3 fades
     * each in; scrolling back to 2 does not, since 2 is not above 3. lastPosition is only ever
     * raised here, so rows at positions already passed do not fade again.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in_1000);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Uses the anim_fade_in resource, not the 1000 variant, and keeps no record of what was shown.
     */
    private void setAnimation(View viewToAnimate) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
        viewToAnimate.startAnimation(animation);
    }


}
