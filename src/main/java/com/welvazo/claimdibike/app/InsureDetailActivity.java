/*
 * Hosts a WebViewFragment that loads the URL passed in the "news" intent extra, under the adviser
 * title. The task id, the call-center option and location registration are turned off. When the
 * extra is missing, no fragment is added and the content area stays empty.
 */
package com.welvazo.claimdibike.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.fragment.WebViewFragment;

/**
 * Activity to show news content.
 */
public class InsureDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activtiy_news_detail;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.title_adviser));

        Intent intent = getIntent();
        String url = intent.getStringExtra("news");
        if (url != null) {
            WebViewFragment webViewFragment = WebViewFragment.newInstance(url);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!webViewFragment.isAdded()) {
                // replace removes any fragment already in R.id.content before adding the new one.
                transaction.replace(R.id.content, webViewFragment);
                transaction.commit();
            }
        }
    }

    @Override
    public boolean registerLocation() {
        return false;
    }
}
