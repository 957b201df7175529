/*
 * RecyclerView adapter for the announcement list. It binds each item's title, short description,
 * send date, favorite icon and "new" badge, and forwards row and favorite-icon taps to a
 * CallBackAnnouncementListener. The scroll-listener overload of setLoadMore enables
 * pull-to-refresh only while the list is at its top. It also requests the next page when the last
 * item shows. The boolean overload arms that request. mLoading acts as a one-shot flag: the caller
 * sets it true when more data exists, the scroll listener clears it before calling onLoadMore, and
 * so the caller must arm it again after each load.
 */
package com.welvazo.claimdibike.app.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.telvetro.claimdilibrary.graph.GraphAnnouncement;

import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.ItemHolder> {
    private List<GraphAnnouncement> announcements;
    private Context context;
    private AnnouncementAdapter.CallBackAnnouncementListener callBackListener;
    private boolean mLoading = false;


    public AnnouncementAdapter(Context context, List<GraphAnnouncement> announcements) {
        this.context = context;
        this.announcements = announcements;

    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty, not treated as an error.
        return announcements != null ? announcements.size() : 0;
    }

    public GraphAnnouncement getItem(int position) {
        // Unlike getItemCount, this does not check for a null list or an out-of-range position.
        return this.announcements.get(position);
    }

    @Override
    public AnnouncementAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news, parent, false);
        @SuppressLint("WrongViewCast") AnnouncementAdapter.ItemHolder vh = new AnnouncementAdapter.ItemHolder(v);
        // The listeners are created once per holder and read callBackListener at click time, so a
        // listener set later still gets the taps. getAdapterPosition gives the row's current
        // position, which can be RecyclerView.NO_POSITION (-1) while the row is being removed.
        v.setOnClickListener(v1 -> {
            if (callBackListener != null) {
                callBackListener.onItemClicked(parent, vh.getAdapterPosition());
            }
        });

        vh.ivNewsFavorite.setOnClickListener(v2 -> {
            if (callBackListener != null) {
                callBackListener.onItemClickedFavorite(vh.getAdapterPosition());
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(AnnouncementAdapter.ItemHolder holder, int position) {
        GraphAnnouncement newsItem = announcements.get(position);
        // Holders are recycled. For a null entry nothing is rebound, so the views keep what they
        // showed for their previous item.
        if (newsItem != null) {
            holder.tvTitleNews.setText(Utils.stringNotNull(newsItem.getTitle()));
            holder.tvShortDescription.setText(Utils.stringNotNull(newsItem.getShortDesc()));

            // Both branches set the icon and the visibility every time, so a recycled row never
            // carries the previous item's state.
            if (newsItem.isFavorite()) {
                holder.ivNewsFavorite.setImageResource(R.drawable.ic_favortie);
            } else {
                holder.ivNewsFavorite.setImageResource(R.drawable.ic_un_favortie);
            }

            if (newsItem.isNew()) {
                holder.ivNewsNew.setVisibility(View.VISIBLE);
            } else {
                holder.ivNewsNew.setVisibility(View.GONE);
            }

            holder.tvNewsDate.setText(Utils.stringNotNull(newsItem.getDatetimeSend()));

        }
    }

    /**
     * Passing null turns off all three callbacks, since every call site checks for null.
     */
    public void addCallBackAnnouncementListener(@Nullable CallBackAnnouncementListener callBackAnnouncementListener) {
        this.callBackListener = callBackAnnouncementListener;
    }


    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor, through the
     * generated ViewBinding.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title_news)
        TextView tvTitleNews;
        @BindView(R.id.tv_short_description)
        TextView tvShortDescription;
        @BindView(R.id.tv_news_date)
        TextView tvNewsDate;
        @BindView(R.id.iv_news_new)
        ImageView ivNewsNew;
        @BindView(R.id.iv_news_favorite)
        ImageView ivNewsFavorite;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface CallBackAnnouncementListener {
        void onItemClicked(ViewGroup parent, int position);

        void onItemClickedFavorite(int position);

        void onLoadMore();
    }


    public void setLoadMore(RecyclerView recyclerView, final SwipeRefreshLayout swipeRefreshLayout,final LinearLayoutManager mLayoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This is the top edge of the first attached child. For example, with 40 px
                // scrolled off the top it is -40, which disables refresh. An empty list counts as
                // 0, so refresh stays enabled.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

                int totalItemCount = mLayoutManager.getItemCount();
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                // Example: with 20 items, load-more fires when position 19 is the last one
                // visible. mLoading is cleared before the callback so that later scroll events do
                // not request the same page again.
                if (mLoading && (lastVisibleItem == totalItemCount - 1)) {
                    mLoading = false;
                    if (callBackListener != null) {
                        callBackListener.onLoadMore();
                    }
                }

            }
        });
    }

    /**
     * Arms (true) or disarms (false) the next load-more request.
     */
    public void setLoadMore(boolean more) {
        this.mLoading = more;
    }
}
