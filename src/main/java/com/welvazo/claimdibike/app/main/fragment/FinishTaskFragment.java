/*
 * Inflates a list layout and reads the cached device location each time its view is created.
 * newInstance returns one shared static instance for every call.
 */
package com.welvazo.claimdibike.app.main.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.fragment.NewFinishTaskAdapter;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class FinishTaskFragment extends Fragment {
    private static int REQUEST_NEWS = 1000;
    private static int REQUEST_NOTIFY = 1001;
    /**
     * Static cache filled on the first newInstance call; nothing here ever resets it.
     */
    private static FinishTaskFragment fragment = null;

    private TextView tvNotFound;
    private RecyclerView stickyList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TaskModel taskModel;
    private TaskModel.TaskType taskTypeLoaded;
    private NewFinishTaskAdapter mAdapter;

    private List<Task> finishedTasks = new ArrayList<>();
    private int currentPage = 0;
    private boolean isFirstLoad = true;
    private boolean isLoading = false;
    private boolean moreDataIsAvailable = false;

    public static FinishTaskFragment newInstance() {
        // The first call creates the fragment, and every later call returns that same object, even
        // after its view is destroyed.
        if (fragment == null) fragment = new FinishTaskFragment();
        return fragment;
    }

    FirebaseAnalyticsManager firebaseAnalyticsManager;

    private Location currentLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_listview_section, container, false);
        // Read once per view creation, so a later location is picked up only when the view is
        // created again.
        currentLocation = LocationCache.getInstance().getLocation();
        return view;
    }

}
