/*
 * Switches one container between the claim and inspection task screens. mStacks holds at most one
 * fragment per tab key, and the container's content is replaced through the child fragment
 * manager. The first isActive call, made from onCreateView, opens the tab for TaskCheck's current
 * task type; later calls open nothing and return true. Because currentTab tracks the tab on show,
 * opening the same tab again does nothing. clearTab and clear release fragments so they are
 * rebuilt later. newInstance caches one static instance, which clear and onDestroy drop.
 */
package com.welvazo.claimdibike.app.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.TaskCheck;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.HashMap;

public class MainAllTaskFragment extends Fragment {
    public static String TAB_CLAIM = "claim";
    public static String TAB_ISP = "isp";
    private static MainAllTaskFragment fragment = null;
    /**
     * Maps TAB_CLAIM and TAB_ISP to their fragments, with null meaning none has been built yet. It
     * is null until onCreateView and again after clear.
     */
    private HashMap<String, Fragment> mStacks;
    /**
     * Because the static instance is reused, this stays true when the view is rebuilt, and no tab
     * is reopened then.
     */
    boolean isActive = false;
    /**
     * The empty string matches neither tab key, so the first openTab always reaches the
     * transaction step.
     */
    private String currentTab = "";

    public static MainAllTaskFragment newInstance() {
        if (fragment == null) fragment = new MainAllTaskFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_task_fragment, container, false);
        // The map is kept when only the view is rebuilt, so existing tab fragments are reused.
        if (mStacks == null) {
            mStacks = new HashMap<>();
            mStacks.put(TAB_CLAIM, null);
            mStacks.put(TAB_ISP, null);
        }
        // Called only to open the first tab; the returned value is ignored.
        isActive();
        return view;
    }

    public void openClaim() {
        openTab(TAB_CLAIM);
    }

    public void openInspection() {
        openTab(TAB_ISP);
    }

    private void openTab(String tabId) {
        // Needs mStacks, so it works only between onCreateView and clear.
        Fragment fragment = mStacks.get(tabId);
        if (fragment == null) {
            if (tabId.equals(TAB_CLAIM)) {
                // Passing true discards the cached ClaimOpenTaskFragment, so this tab always
                // starts with a new one.
                fragment = ClaimOpenTaskFragment.newInstance(true);
                pushFragments(fragment, tabId, true);
            } else if (tabId.equals(TAB_ISP)) {
                // A tabId other than the two known keys falls through and nothing happens.
                fragment = OpenTaskInspectionFragment.newInstance();
                pushFragments(fragment, tabId, true);

            }
        } else {
            // With shouldAdd false, pushFragments does not store the fragment again, but still
            // shows an already created tab when switching to it.
            pushFragments(fragment, tabId, false);
        }
    }

    private void pushFragments(Fragment fragment, String tabId, boolean shouldAdd) {
        // The fragment is stored first, so getFragment finds it even when no transaction follows.
        if (shouldAdd)
            mStacks.put(tabId, fragment);
        // Replaces only when switching to another tab whose fragment is unattached. Each replace
        // goes on the back stack, so back returns to the previous tab.
        if (!currentTab.equals(tabId)) {
            currentTab = tabId;
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            if (!fragment.isAdded()){
                ft.replace(R.id.content, fragment, tabId);
                ft.addToBackStack(null);
                // commit is asynchronous, so isAdded may still be false just after this call.
                ft.commit();
            }
        }
    }

    public boolean isActive() {
        if (!isActive) {
            // If the task type is neither CLAIM nor INS, no tab opens. isActive still becomes
            // true, so later calls will not try again.
            if (TaskCheck.getInstance(getActivity()).getCurrentTaskType() == TaskModel.TaskType.CLAIM) {
                openClaim();
            } else if (TaskCheck.getInstance(getActivity()).getCurrentTaskType() == TaskModel.TaskType.INS) {
                openInspection();
            }
        }
        isActive = true;
        return isActive;
    }

    public void clearTab(String tabId) {
        Fragment fragment = mStacks.get(tabId);
        if (fragment != null) {
            // Only these two types receive clear(); any other stored fragment is simply dropped
            // from the map.
            if (fragment instanceof ClaimOpenTaskFragment) {
                ((ClaimOpenTaskFragment) fragment).clear();
            } else if (fragment instanceof OpenTaskInspectionFragment) {
                ((OpenTaskInspectionFragment) fragment).clear();
            }
        }
        // An empty slot makes the next openTab create a new fragment, which replaces the shown
        // one when this tab was on show.
        mStacks.put(tabId, null);
        if (tabId.equals(currentTab)) currentTab = "";
    }

    public void clear() {
        // Every stored fragment of the two known types gets its clear() before the map is dropped.
        for (String key : mStacks.keySet()) {
            Fragment fragment = mStacks.get(key);
            if (fragment != null) {
                if (fragment instanceof ClaimOpenTaskFragment) {
                    ((ClaimOpenTaskFragment) fragment).clear();
                } else if (fragment instanceof OpenTaskInspectionFragment) {
                    ((OpenTaskInspectionFragment) fragment).clear();
                }
            }
        }
        // After this, openTab, clearTab and getFragment throw NullPointerException until
        // onCreateView builds a new map.
        mStacks = null;
        // This is the static cache, not the loop variable, so the next newInstance builds a new
        // instance.
        fragment = null;
    }

    public Fragment getFragment(String tabId) {
        return mStacks.get(tabId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear may already have nulled mStacks, and calling it again would throw at keySet.
        if (mStacks != null) clear();
        fragment = null;
    }
}
