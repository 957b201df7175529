/*
 * Shows the announcements the user has marked as favorite, read from default shared preferences
 * through an Announcement store, in a vertical RecyclerView with pull-to-refresh. Creating the
 * view only wires things up; the list is filled when pageActive is called or the user swipes to
 * refresh, and each load replaces the whole list from the store. The adapter is built over the
 * news list, which this class changes in place and then notifies the adapter about. Tapping the
 * star on a row removes it from the favorite store and from the screen, and tapping the row clears
 * its new flag and opens the detail screen.
 */
package com.welvazo.claimdibike.app.news.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.news.AnnouncementDetailActivity;
import com.welvazo.claimdibike.app.news.adapter.AnnouncementAdapter;
import com.welvazo.claimdibike.controller.news.Announcement;
import com.welvazo.claimdibike.customview.LineDividerItemDecoration;
import com.telvetro.claimdilibrary.graph.GraphAnnouncement;
import com.telvetro.claimdilibrary.model.AnnouncementModel;

import java.util.ArrayList;
import java.util.List;

public class FavoriteNewsFragment extends Fragment {
    private static FavoriteNewsFragment fragment;
    private RecyclerView rvNews;
    private SwipeRefreshLayout swipeRefresh;
    private AnnouncementModel announcementModel;
    private AnnouncementAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * List handed to the adapter at creation; it is cleared and refilled in place rather than
     * replaced, and positions given by adapter callbacks are used as indices into it.
     */
    private List<GraphAnnouncement> news = new ArrayList<>();
    private int currentPage = 1;
    private boolean isActive = false;
    private Announcement mFavorite;
    private Announcement mNewsNew;

    /**
     * One shared instance: the one last created (also when the system restores it), else one made
     * here; it is forgotten when destroyed.
     */
    public static FavoriteNewsFragment newInstance(){
        if(fragment == null){
            fragment = new FavoriteNewsFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check stops an older instance being destroyed from clearing a newer one that
        // onCreate has already registered as the shared instance.
        if(fragment == this){
            fragment = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        rvNews = view.findViewById(R.id.rv_news);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        // Two stores over the same preferences: one keyed for favorites and one for the set of
        // announcements still marked new.
        announcementModel = new AnnouncementModel(getActivity());
        adapter = new AnnouncementAdapter(getActivity(), news);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mFavorite = new Announcement(prefs, Announcement.KEY_FAVORITE);
        mNewsNew = new Announcement(prefs, Announcement.KEY_NEWS_NEW);


        initRecyclerView();
        setListener();
        return view;
    }

    private void initRecyclerView(){
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvNews.setLayoutManager(layoutManager);
        rvNews.setNestedScrollingEnabled(false);
        rvNews.setHasFixedSize(false);
        rvNews.addItemDecoration(new LineDividerItemDecoration(getActivity()));
        rvNews.setAdapter(adapter);
    }

    /**
     * Must run after initRecyclerView, since the adapter's load-more hook is given the layout
     * manager set up there.
     */
    private void setListener(){
        adapter.setLoadMore(rvNews, swipeRefresh,layoutManager);
        adapter.addCallBackAnnouncementListener(new AnnouncementAdapter.CallBackAnnouncementListener() {

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onItemClickedFavorite(int position) {
                // Every item on this screen comes from the favorite store, so the first branch is
                // the usual one: unfavoriting removes the row right away instead of just changing
                // its star.
                GraphAnnouncement item = adapter.getItem(position);
                if(item.isFavorite()){
                    mFavorite.remove(item);
                    // Removes by position, so the index must still match what the adapter showed
                    // when the tap happened.
                    news.remove(position);
                    adapter.notifyDataSetChanged();
                }else{
                    // This branch runs only for an item whose flag was not set; it is stored as a
                    // favorite and flagged, and it stays in the list.
                    mFavorite.add(item);
                    item.setFavorite(true);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClicked(ViewGroup parent, int position) {
                GraphAnnouncement item = adapter.getItem(position);
                // Only the first open of an item updates the stores; later taps go straight to the
                // detail screen.
                if(item.isNew()){
                    item.setNew(false);
                    mNewsNew.remove(item);
                    news.set(position,item);
                    // Hands the whole displayed list to the favorite store's save, so the stored
                    // favorites are written again with this item's cleared new flag.
                    mFavorite.save(news);
                    adapter.notifyDataSetChanged();
                }

                Intent intent = new Intent(getActivity(), AnnouncementDetailActivity.class);
                intent.putExtra("news", item);
                startActivity(intent);
            }
        });

        swipeRefresh.setOnRefreshListener(this::refreshAnnouncement);
    }

    /**
     * Uses adapter and swipeRefresh, so it must only be called after onCreateView has run, or
     * those fields are still null.
     */
    public void pageActive(){
        getAnnouncement();
    }

    private void getAnnouncement(){
        news.clear();
        // Replaces the list with whatever the favorite store returns; an empty store gives an
        // empty list.
        news.addAll(mFavorite.getAnnouncements());
        adapter.notifyDataSetChanged();
        // Also stops the refresh spinner, so a swipe refresh ends as soon as the stored list is
        // read.
        swipeRefresh.setRefreshing(false);
    }

    private void refreshAnnouncement(){
        news.clear();
        currentPage = 1;
        getAnnouncement();
    }
}
