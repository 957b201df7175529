/*
 * Loads announcements from the server 20 at a time and shows them in a vertical RecyclerView with
 * pull-to-refresh and load-more. Each page returned is first passed through the favorite store and
 * then the new-items store, so the rows carry those flags before they are appended to the list
 * handed to the adapter. The load-more callback asks for the page held in currentPage, and the
 * reply moves currentPage on and turns load-more on or off. A swipe refresh clears the list and
 * starts again from page 1. pageActive re-applies favorite flags from the store, so changes made
 * elsewhere show here, and onDestroyView resets the paging state so a recreated view loads again
 * from the first page.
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
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.LineDividerItemDecoration;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphAnnouncement;
import com.telvetro.claimdilibrary.model.AnnouncementModel;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {
    private static NewsFragment fragment;
    private RecyclerView rvNews;
    private SwipeRefreshLayout swipeRefresh;
    private AnnouncementModel announcementModel;
    private AnnouncementAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Rows are only ever appended by getAnnouncement; the list is emptied by a refresh and by
     * onDestroyView.
     */
    private List<GraphAnnouncement> news = new ArrayList<>();
    /**
     * Page number for the next request, starting at 1 and advanced only by a successful reply
     * whose next page is higher.
     */
    private int currentPage = 1;
    private Announcement mFavorite;
    private Announcement mNewsNew;

    /**
     * One shared instance: the one last created (also when the system restores it), else one made
     * here; it is forgotten when destroyed.
     */
    public static NewsFragment newInstance(){
        if(fragment == null){
            fragment = new NewsFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        rvNews = view.findViewById(R.id.rv_news);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        announcementModel = new AnnouncementModel(getActivity());
        adapter = new AnnouncementAdapter(getActivity(), news);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mFavorite = new Announcement(prefs, Announcement.KEY_FAVORITE);
        mNewsNew = new Announcement(prefs, Announcement.KEY_NEWS_NEW);

        // The dialog is shown before the first request and dismissed in both the success and the
        // failure callback.
        CustomProgressDialog.show(getActivity());
        // The request starts before the RecyclerView is set up; this works because adapter and
        // swipeRefresh have already been assigned above.
        getAnnouncement();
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

    private void setListener(){
        adapter.setLoadMore(rvNews, swipeRefresh,layoutManager);
        adapter.addCallBackAnnouncementListener(new AnnouncementAdapter.CallBackAnnouncementListener() {

            @Override
            public void onLoadMore() {
                getAnnouncement();
            }

            @Override
            public void onItemClickedFavorite(int position) {
                GraphAnnouncement item = adapter.getItem(position);
                // Toggles the flag on the item and keeps the favorite store in step, so pageActive
                // later rebuilds the same flags from the store.
                if(item.isFavorite()){
                    item.setFavorite(false);
                    mFavorite.remove(item);
                }else{
                    item.setFavorite(true);
                    mFavorite.add(item);
                }
                news.set(position,item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClicked(ViewGroup parent, int position) {
                GraphAnnouncement item = adapter.getItem(position);
                // Clearing the flag and removing the item from the new store happen before the
                // detail screen opens, so the row no longer shows as new on return.
                if(item.isNew()){
                    item.setNew(false);
                    mNewsNew.remove(item);
                    news.set(position,item);
                    adapter.notifyDataSetChanged();
                }

                Intent intent = new Intent(getActivity(), AnnouncementDetailActivity.class);
                intent.putExtra("news", item);
                startActivity(intent);
            }
        });

        swipeRefresh.setOnRefreshListener(this::refreshAnnouncement);
    }

    private void getAnnouncement(){
        // Page number and page size are sent as strings; the size is always 20.
        announcementModel.getAnnouncement(String.valueOf(currentPage),String.valueOf(20), new AnnouncementModel.AnnouncementCallback() {
            @Override
            public void onSuccess(List<GraphAnnouncement> data, int nextPage, int previousPage, int pageSize, int totalRecord, TelveTroMessage message) {
                CustomProgressDialog.dismiss();

                // Favorite flags are merged first, then new flags on the result, so both stores
                // have a say before the rows are added.
                List<GraphAnnouncement> updateData = mFavorite.mergeAnnouncement(data);
                updateData = mNewsNew.mergeAnnouncement(updateData);

                news.addAll(updateData);
                adapter.notifyDataSetChanged();

                // Worked example: with currentPage 1, a reply with nextPage 2 sets currentPage to
                // 2 and keeps load-more on, while a reply with nextPage 1 turns it off. A nextPage
                // lower than currentPage matches neither branch and leaves both unchanged.
                if(nextPage == currentPage){
                    adapter.setLoadMore(false);
                }else if(nextPage > currentPage){
                    currentPage++;
                    adapter.setLoadMore(true);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                // On failure, load-more is switched off, so further pages are only requested again
                // after a swipe refresh turns it back on.
                CustomProgressDialog.dismiss();
                swipeRefresh.setRefreshing(false);
                adapter.setLoadMore(false);
            }
        });
    }

    public void pageActive(){
        // Flags are reset on every row first, so only favorites the store still has are marked
        // again by the merge below.
        clearFavorite();
        List<GraphAnnouncement> updateData = new ArrayList<>();
        // The merge works on a copy, and the result then replaces the contents of the shared list
        // in place.
        updateData.addAll(news);
        updateData = mFavorite.mergeAnnouncement(updateData);
        news.clear();
        news.addAll(updateData);
        adapter.notifyDataSetChanged();
    }

    private void clearFavorite(){
        for (int i = 0; i< news.size(); i++){
            news.get(i).setFavorite(false);
        }
    }

    private void refreshAnnouncement(){
        news.clear();
        // Notifies right after clearing so old rows are not shown while the new request is still
        // running.
        adapter.notifyDataSetChanged();
        currentPage = 1;
        getAnnouncement();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(fragment == this){
            fragment = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone but the fragment may be kept, so the list and page are reset for the
        // next onCreateView.
        news.clear();
        currentPage = 1;
    }
}
