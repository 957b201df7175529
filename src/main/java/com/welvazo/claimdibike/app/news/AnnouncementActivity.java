/*
 * Shows announcements in two swipeable tabs, news and favorites, backed by
 * NewsFragmentPagerAdapter. initFragment attaches the adapter to the ViewPager, links the
 * TabLayout to it, and then gives each tab the adapter's custom view. When the user selects a
 * page, setCurrentPage calls pageActive on the fragment that the matching newInstance returns. The
 * other overrides return constants: the layout id and false for three BaseActivity switches.
 */
package com.welvazo.claimdibike.app.news;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.news.adapter.NewsFragmentPagerAdapter;
import com.welvazo.claimdibike.app.news.fragment.FavoriteNewsFragment;
import com.welvazo.claimdibike.app.news.fragment.NewsFragment;
import com.google.android.material.tabs.TabLayout;

public class AnnouncementActivity extends BaseActivity {
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.title_news));
        initFragment();
    }

    private void initFragment() {
        viewPager = findViewById(R.id.viewpager);
        NewsFragmentPagerAdapter adapterViewPager = new NewsFragmentPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapterViewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }



            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter's count and titles, so custom
        // views can only be set after it runs; doing it earlier would lose them.
        final TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The loop runs over the adapter's two pages, so getTabAt never returns null here.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapterViewPager.getTabView(i));
        }
    }



    private void setCurrentPage(int position) {
        // The page call is posted to run on the UI thread after the current selection callback
        // returns. Only positions 0 and 1 are handled, which matches the adapter's two pages; any
        // other position does nothing.
        viewPager.post(() -> {
            if (position == 0) {
                NewsFragment.newInstance().pageActive();
            }else if (position == 1) {
                FavoriteNewsFragment.newInstance().pageActive();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activtiy_news;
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
