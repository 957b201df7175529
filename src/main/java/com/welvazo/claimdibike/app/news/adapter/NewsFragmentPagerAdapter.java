/*
 * Supplies the news page (position 0) and the favorites page (position 1) to a ViewPager. Tab
 * titles are read from string resources once, in the constructor. getTabView wraps a title in a
 * custom tab layout. Returning POSITION_NONE from getItemPosition makes the pager treat every page
 * as stale whenever notifyDataSetChanged is called.
 */
package com.welvazo.claimdibike.app.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.news.fragment.FavoriteNewsFragment;
import com.welvazo.claimdibike.app.news.fragment.NewsFragment;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the branches in getItem and the length of tabTitles, since both are indexed by
     * position.
     */
    final int PAGE_COUNT = 2;
    private String tabTitles[];
    private Context context;

    public NewsFragmentPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
        tabTitles = new String[]{context.getString(R.string.title_news_news), context.getString(R.string.title_news_favorite)};
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null. The pager never asks for those, because
        // getCount is 2.
        if (position == 0) {
            return NewsFragment.newInstance();
        } else if (position == 1) {
            return FavoriteNewsFragment.newInstance();
        }
        return null;
    }


    /**
     * Positions outside 0 to 1 throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Title based on item position
        return tabTitles[position];
    }

    public View getTabView(int position) {
        // Custom tab view from res/layout/tablayout_tab_custom.xml showing the page title
        View v = LayoutInflater.from(context).inflate(R.layout.tablayout_tab_custom, null);
        // The tab layout must contain tv_title, or setText fails with a NullPointerException.
        TextView tv = v.findViewById(R.id.tv_title);
        tv.setText(getPageTitle(position));
        return v;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
