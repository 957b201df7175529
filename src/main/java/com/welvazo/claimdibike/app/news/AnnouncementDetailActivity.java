/*
 * Shows one announcement's web content. onCreate reads a GraphAnnouncement Parcelable from the
 * "news" extra and passes its content URL to a WebViewFragment, which goes into the R.id.content
 * container. If the extra is absent, only the title is set and the screen stays empty.
 */
package com.welvazo.claimdibike.app.news;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.fragment.WebViewFragment;
import com.telvetro.claimdilibrary.graph.GraphAnnouncement;

public class AnnouncementDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_news));


        // The extra key must match the one the launching screen uses, or the announcement comes
        // back null.
        GraphAnnouncement announcement = getIntent().getParcelableExtra("news");
        if (announcement != null) {
            loadFragmentWebview(announcement);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activtiy_news_detail;
    }

    private void loadFragmentWebview(GraphAnnouncement announcement) {
        WebViewFragment webViewFragment = WebViewFragment.newInstance(announcement.getContentUrl());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is already in R.id.content. commit is asynchronous, so
        // the fragment is attached on a later main-thread pass, not before this method returns.
        if (!webViewFragment.isAdded()) {
            fragmentTransaction.replace(R.id.content, webViewFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected boolean showTaskId() {
        return false;
    }

    @Override
    protected boolean useCallCenter() {
        return false;
    }

    @Override
    public boolean registerLocation() {
        return false;
    }
}
