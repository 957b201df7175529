/*
 * Switches one container between a claim screen (MyTaskClaimLive) and an inspection screen
 * (MyTaskInspection). mStacks holds at most one fragment per tab key, and the swap goes through
 * the child fragment manager. Unlike MainAllTaskFragment, it keeps no static instance or active
 * flag, so every onCreateView opens a tab from TaskCheck's current task type. clearTab empties a
 * slot so the next open builds a new fragment.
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
import com.welvazo.claimdibike.fragment.MyTaskInspection;
import com.welvazo.claimdibike.fragment.live.MyTaskClaimLive;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.HashMap;

public class MainTaskFragment extends Fragment {
    public static final String TAB_CLAIM = "claim";
    public static final String TAB_ISP = "isp";
    /**
     * Maps each tab key to its fragment, with null meaning none built yet. Created in
     * onCreateView, and kept across view recreation while this fragment instance lives.
     */
    private HashMap<String, Fragment> mStacks;
    /**
     * Starts empty so the first openTab always runs a transaction.
     */
    private String currentTab = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_task_fragment, container, false);
        if (mStacks == null) {
            mStacks = new HashMap<>();
            mStacks.put(TAB_CLAIM, null);
            mStacks.put(TAB_ISP, null);
        }
        // Any task type other than CLAIM, such as INS, opens the inspection tab.
        if (TaskCheck.getInstance(getActivity()).getCurrentTaskType() == TaskModel.TaskType.CLAIM) {
            openClaim();
        } else {
            openInspection();
        }

        return view;
    }

    public void openClaim() {
        openTab(MainTaskFragment.TAB_CLAIM);
    }

    public void openInspection() {
        openTab(MainTaskFragment.TAB_ISP);
    }

    private void openTab(String tabId) {
        Fragment fragment = mStacks.get(tabId);
        if (fragment == null) {
            if (tabId.equals(TAB_CLAIM)) {
                // A new screen is built only when the slot is empty, for example on first open or
                // after clearTab.
                pushFragments(new MyTaskClaimLive(), tabId, true);
            } else if (tabId.equals(TAB_ISP)) {
                pushFragments(new MyTaskInspection(), tabId, true);
            }
        } else {
            // A stored fragment is reused; shouldAdd false keeps the map unchanged.
            pushFragments(fragment, tabId, false);
        }
    }

    private void pushFragments(Fragment fragment, String tabId, boolean shouldAdd) {
        // Stored before the transaction, so getFragment sees it even when nothing is committed.
        if (shouldAdd)
            mStacks.put(tabId, fragment);
        // Replaces only when switching to a tab that is not currently shown. Each replace goes
        // on the back stack, so back returns to the previous tab.
        if (!currentTab.equals(tabId)) {
            currentTab = tabId;
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            if (!fragment.isAdded()){
                ft.replace(R.id.content, fragment, tabId);
                ft.addToBackStack(null);
                // commit is asynchronous; the replacement happens later on the main thread.
                ft.commit();
            }
        }
    }

    public void clearTab(String tabId) {
        Fragment fragment = mStacks.get(tabId);
        if (fragment != null) {
            // Only these two types receive clear(); any other stored fragment is just dropped from
            // the map.
            if (fragment instanceof ClaimOpenTaskFragment) {
                ((ClaimOpenTaskFragment) fragment).clear();
            } else if (fragment instanceof OpenTaskInspectionFragment) {
                ((OpenTaskInspectionFragment) fragment).clear();
            }
        }
        // The next openTab creates a new fragment. The one already committed stays in the
        // container until it is replaced, so the emptied tab no longer counts as shown.
        mStacks.put(tabId, null);
        if (tabId.equals(currentTab)) currentTab = "";
    }

    public Fragment getFragment(String tabId) {
        // Returns null for an empty slot or an unknown key, and throws if called before
        // onCreateView.
        return mStacks.get(tabId);
    }

}
