/*
 * Hosts the two task lists in a ViewPager with a TabLayout, using OpenFragmentPagerAdapter and its
 * custom tab views. The static instance cached by newInstance and the static defaultPage outlive
 * the view, so the last selected page is shown again when the view is rebuilt. setDefaultPage
 * picks that page beforehand. Choosing a page, by swipe or through setCurrentPage, records it and
 * calls onLoad on the matching list from that list's newInstance. The refresh methods reload a
 * list only while its page is the current one. clear drops the cached instance and clears both
 * lists.
 */
package com.welvazo.claimdibike.app.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.main.adapter.OpenFragmentPagerAdapter;
import com.welvazo.claimdibike.common.log.Logger;
import com.google.android.material.tabs.TabLayout;

public class ClaimOpenTaskFragment extends Fragment {
    /**
     * Shared by every caller of newInstance. It is reset only by newInstance(true) or clear.
     */
    private static ClaimOpenTaskFragment fragment = null;
    /**
     * Static, so the chosen page survives the destruction of this fragment's views. setCurrentPage
     * updates it on every page selection.
     */
    private static int defaultPage = 0;
    private OpenFragmentPagerAdapter openFragmentPagerAdapter;
    boolean isActive = false;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;

    private Unbinder unbinder;

    public static ClaimOpenTaskFragment newInstance(boolean clear) {
        // With clear true a new fragment is always built, even when one is cached.
        if (clear) fragment = null;
        if (fragment == null) fragment = new ClaimOpenTaskFragment();
        return fragment;
    }

    public static void setDefaultPage(int defaultPage) {
        ClaimOpenTaskFragment.defaultPage = defaultPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_claim_opon_task, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The child fragment manager makes the page fragments children of this fragment. Both
        // first-load flags are passed as false.
        openFragmentPagerAdapter = new OpenFragmentPagerAdapter(getChildFragmentManager(), getActivity(), false, false);
        viewPager.setAdapter(openFragmentPagerAdapter);
        // Posted so the pager is attached and laid out before it switches page. setCurrentPage
        // also triggers the page's onLoad.
        viewPager.post(()->{setCurrentPage(defaultPage);});
        // setupWithViewPager rebuilds the tabs from getPageTitle, so the custom views must be set
        // after it, as the loop below does.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(openFragmentPagerAdapter.getTabView(i));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // setCurrentPage in turn calls setCurrentItem on the page that is already current,
                // which fires no further onPageSelected.
                setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    /**
     * Only 0 and 1 update defaultPage and trigger a load. Other values go straight to
     * setCurrentItem, which the pager clamps to its 0..1 range.
     */
    public void setCurrentPage(int i) {
        if (i == 0) {
            defaultPage = i;
            OpenTaskFragment.newInstance().onLoad();
        } else if (1 == i) {
            defaultPage = i;
            NearbyTaskFragment.newInstance(false).onLoad();
        }
        viewPager.setCurrentItem(i);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls viewPager and tabLayout. After this, setCurrentPage and the refresh
        // methods would throw until onCreateView runs again.
        unbinder.unbind();
    }

    public void refreshClaimOpenTask() {
        // Acts only while the all-tasks page, index 0, is shown. The list is marked inactive
        // before onLoad is asked.
        if (viewPager.getCurrentItem() == 0) {
            OpenTaskFragment.newInstance().setActive(false);
            OpenTaskFragment.newInstance().onLoad();
        }
    }

    public void refreshNearbyTask() {
        // Acts only while the nearby page, index 1, is shown.
        if (viewPager.getCurrentItem() == 1) {
            NearbyTaskFragment.newInstance(false).setActive(false);
            NearbyTaskFragment.newInstance(false).onLoad();
        }
    }

    public void setActive(boolean active) {
        // Only the open-task list receives the flag.
        OpenTaskFragment.newInstance().setActive(active);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo("All TaskFragment onResume");
    }

    public void clear() {
        // With the cache empty, the next newInstance builds a new fragment.
        fragment = null;
        OpenTaskFragment.newInstance().clear();
        NearbyTaskFragment.newInstance(false).clear();
    }
}
