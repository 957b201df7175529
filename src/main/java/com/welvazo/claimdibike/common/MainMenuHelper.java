/*
 * Keeps one fragment per tab key in a map and shows the chosen one in a single container. openTab
 * creates a tab's fragment the first time and reuses it afterwards, and pushFragments swaps it in
 * with a replace transaction that is added to the back stack. The map, the current tab key and the
 * pending all-task page index are the state shared across calls. clearTab empties a tab's entry so
 * the next openTab builds it again. setTabClaimDefault only has an effect when it is called before
 * an openTab(ALL_TASK) that creates a new fragment.
 */
package com.welvazo.claimdibike.common;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.main.fragment.MainAllTaskFragment;
import com.welvazo.claimdibike.app.main.fragment.MainTaskFragment;
import com.welvazo.claimdibike.app.main.fragment.MeFragment;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.fragment.FinishTask;

import java.util.HashMap;

public class MainMenuHelper {

    private String currentTab = "";
    private FragmentManager fragmentManager;
    private Activity activity;
    /**
     * Maps each tab key to its fragment, where null means the tab has not been built yet. Only
     * four keys are seeded, so openTab with MY_ISP_TASK or MY_CLAIM_TASK finds null, matches no
     * branch and does nothing.
     */
    private HashMap<String, Fragment> mStacks;
    /**
     * Page index handed to the next newly created all-task fragment, then reset to 0.
     */
    private int tabClaimDefault = 0;
    public static String MAIN_TASK = "main_task";
    public static String ALL_TASK = "all_task";
    public static String MY_ISP_TASK = "my_task";
    public static String MY_CLAIM_TASK = "my_claim_task";
    public static String FINISH_TASK = "finish_task";
    public static String ME = "me";

    public MainMenuHelper(Activity activity, FragmentManager fmManager) {
        this.activity = activity;
        this.fragmentManager = fmManager;
        this.mStacks = new HashMap<String, Fragment>();
        this.mStacks.put(ALL_TASK, null);
        this.mStacks.put(FINISH_TASK, null);
        this.mStacks.put(ME, null);
        this.mStacks.put(MAIN_TASK, null);
    }

    /**
     * A null entry builds a new fragment and pushes it with shouldAdd true. An existing entry is
     * pushed with shouldAdd false, so the same tab is not shown again.
     */
    public void openTab(String tabName) {
        if (mStacks.get(tabName) == null) {
            if (tabName.equals(ALL_TASK)) {
                MainAllTaskFragment allTaskFragment = new MainAllTaskFragment();
                // A newly constructed fragment is not yet added, so this check passes and the page
                // argument is set. For example, after setTabClaimDefault(2) the bundle carries
                // page=2.
                if (!allTaskFragment.isVisible()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", tabClaimDefault);
                    allTaskFragment.setArguments(bundle);
                }
                pushFragments(tabName, allTaskFragment, true);
                // Resets the page, so later creations open page 0 unless a caller sets it again
                // first.
                setTabClaimDefault(0);
            } else if (tabName.equals(FINISH_TASK)) {
                pushFragments(tabName, new FinishTask(), true);
            } else if (tabName.equals(ME)) {
                pushFragments(tabName, MeFragment.newInstance(), true);
            } else if (tabName.equals(MAIN_TASK)) {
                pushFragments(tabName, new MainTaskFragment(), true);
            }
        } else {
            pushFragments(tabName, mStacks.get(tabName), false);
        }
    }

    /**
     * shouldAdd stores the fragment under its tag. A transaction runs when the tab changes or the
     * fragment is new, and it commits only if the fragment is not already added. currentTab is
     * updated even when no commit happens.
     */
    public void pushFragments(String tag, Fragment fragment, boolean shouldAdd) {
        if (shouldAdd)
            mStacks.put(tag, fragment);
        // Example: with currentTab "me", openTab("me") on an existing fragment passes false and
        // the same tag, so nothing happens.
        if (!currentTab.equals(tag) || shouldAdd) {
            currentTab = tag;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (!fragment.isAdded()) {
                // replace removes whatever sits in the container. The back-stack entry lets Back
                // restore the previous tab.
                ft.replace(R.id.fragment_container1, fragment, tag);
                ft.addToBackStack(null);
                ft.commit();
            }
        }

    }

    public Fragment getFragment(String tab) {
        return mStacks.get(tab);
    }

    /**
     * Lets an all-task fragment clear itself, then nulls the entry so the next openTab builds a
     * fresh one. An unknown key simply gets a null entry.
     */
    public void clearTab(String tabName) {
        Logger.logInfo("clear ", tabName);
        Fragment fragment = mStacks.get(tabName);
        if (null != fragment) {
            if (fragment instanceof MainAllTaskFragment) {
                ((MainAllTaskFragment) fragment).clear();
            }
        }
        mStacks.put(tabName, null);

    }

    public String getCurrentTab() {
        return currentTab;
    }

    public void setTabClaimDefault(int tabClaimDefault) {
        this.tabClaimDefault = tabClaimDefault;
    }
}
