/*
 * Supplies a two-page pager of task lists: page 0 is an OpenTaskFragment and page 1 a
 * NearbyTaskFragment. The tab titles are read from string resources once, in the constructor.
 * getTabView inflates a custom tab layout that shows the same title, for use in a TabLayout.
 * Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged makes the pager destroy
 * and rebuild every page.
 */
package com.welvazo.claimdibike.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.main.fragment.NearbyTaskFragment;
import com.welvazo.claimdibike.app.main.fragment.OpenTaskFragment;

public class OpenFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must agree with the two entries in tabTitles and the two branches of getItem, or
     * getPageTitle indexes past the array.
     */
    private final int PAGE_COUNT = 2;
    private boolean isOpenTaskFirstLoad;
    private boolean isNearbyFirstLoad;
    private String tabTitles[];
    private Context context;

    public OpenFragmentPagerAdapter(FragmentManager fm, Context context, boolean isOpenTaskFirstLoad, boolean isNearbyFirstLoad) {
        super(fm);
        this.context = context;
        tabTitles = new String[]{context.getString(R.string.txt_task_all), context.getString(R.string.txt_nearby)};
        this.isOpenTaskFirstLoad = isOpenTaskFirstLoad;
        this.isNearbyFirstLoad = isNearbyFirstLoad;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return OpenTaskFragment.newInstance();
        } else if (position == 1) {
            // Only the nearby flag reaches a page; the open-task page is built without one.
            return NearbyTaskFragment.newInstance(isNearbyFirstLoad);
        }
        // Unreachable while getCount stays 2, since the pager only asks for positions 0 and 1.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 or 1 throws ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tablayout_tab_custom, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        // The cast holds because every entry in tabTitles is a String.
        String textTitle = (String) getPageTitle(position);
        textView.setText(textTitle);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
