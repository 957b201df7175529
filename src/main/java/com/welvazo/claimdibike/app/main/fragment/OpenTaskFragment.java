/*
 * Shows the open tasks of the current task type as a pull-to-refresh list, fetched through AllTask
 * with the cached device location. One shared instance is kept in a static field until clear()
 * drops it, so the task list and the isActive flag outlive a rebuilt view. onLoad fetches only
 * while isActive is false and then sets it. AllTask reports back through the listener methods,
 * which update the list, the total count and the not-found label, and broadcast the count as a
 * badge to the main activity. Tapping a row opens the claim detail screen.
 */
package com.welvazo.claimdibike.app.main.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.claim.ClaimLiveDetail;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.app.main.adapter.AllTaskAdapter;
import com.welvazo.claimdibike.common.TaskCheck;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.controller.AllTask;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.MyProgressDialog;
import com.welvazo.claimdibike.entity.Task;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class OpenTaskFragment extends Fragment implements AllTask.AllTaskListener, AllTaskAdapter.AllTaskAdapterListener {

    private AllTask mAllTask;
    private AllTaskAdapter adapter;
    private Unbinder unbinder;
    /**
     * Shared instance returned by newInstance; it stays set until clear() is called.
     */
    private static OpenTaskFragment fragment;
    /**
     * Backing list handed to the adapter by reference, so it is cleared and refilled in place and
     * the adapter is then notified, rather than being replaced.
     */
    List<Task> taskList = new ArrayList<>();

    @BindView(R.id.tvTotalTask)
    TextView tvTotalTask;

    @BindView(R.id.tv_not_found)
    TextView tvNotFound;

    @BindView(R.id.rv_task_list)
    RecyclerView rvTask;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * True once onLoad has got past its fetch step; it blocks further onLoad fetches until
     * setActive(false) resets it.
     */
    private boolean isActive;

    private MyProgressDialog myProgressDialog;

    public OpenTaskFragment() {
    }

    /**
     * Returns the cached instance when there is one, so the arguments are set only on first
     * creation.
     */
    public static OpenTaskFragment newInstance() {

        if (fragment == null) {
            fragment = new OpenTaskFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
        }
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only after onLoad has run: a list kept from an earlier load shows its count, for example
        // 3 tasks gives "3", and an empty list shows the not-found text instead.
        if (isActive) {
            if (taskList != null && taskList.size() != 0) {
                tvTotalTask.setText(String.valueOf(taskList.size()));
            } else {
                showTextNotFound(getString(R.string.txt_no_data_assign));
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_open_task, container, false);
        unbinder = ButterKnife.bind(this, v);
        // A fresh AllTask is made for each view, with this fragment as its listener.
        mAllTask = new AllTask();
        mAllTask.setAllTaskListener(this);
        myProgressDialog = MyProgressDialog.newInstance(getContext());

        adapter = new AllTaskAdapter(getContext(), taskList);
        adapter.setShowInsuranceCompany(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvTask.setLayoutManager(linearLayoutManager);
        rvTask.setNestedScrollingEnabled(false);
        rvTask.setHasFixedSize(false);
        rvTask.setAdapter(adapter);

        adapter.addCallBackAnnouncementListener(this);

        swipeRefreshLayout.setOnRefreshListener(this::refreshItems);

        // Pull-to-refresh only when the first item is fully visible, or always when the list is empty
        rvTask.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set in onCreateView. With no items
                // the position is -1, so enable is false until the empty-list check below turns
                // refresh back on.
                boolean enable = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
                swipeRefreshLayout.setEnabled(enable);
                if (taskList.size() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                    Logger.logInfo("enabletrue");
                }
            }
        });

        // The bundle from newInstance holds no is_first_load key, so this reads false and loading
        // waits for onLoad unless a caller adds the key as true.
        if (getArguments().getBoolean("is_first_load", false)) {
            onLoad();
        }
        return v;
    }

    private void refreshItems() {
        // Pull-to-refresh always fetches, with no isActive check; without a cached location, "0"
        // is sent for both latitude and longitude.
        Location location = LocationCache.getInstance().getLocation();
        mAllTask.onLoad(new TaskModel(getContext()),
                TaskCheck.getInstance(getActivity()).getCurrentTaskType(),
                TaskModel.TaskGroup.open_tasks,
                location != null ? String.valueOf(location.getLatitude()) : "0",
                location != null ? String.valueOf(location.getLongitude()) : "0",
                "0", String.valueOf(20));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. AllTask callbacks use them, so callbacks that arrive after this
        // point are ignored.
        unbinder.unbind();
    }

    @Override
    public void onShowProgressBar() {
        // Skips the dialog when the view is already gone, so nothing is shown for a fragment that
        // has left the screen.
        if (getView() == null) return;
        myProgressDialog.show();
    }

    @Override
    public void onHideProgressBar() {
        myProgressDialog.dismiss();
    }

    @Override
    public void onDataNotFound() {
        // The list is emptied before the view check, so the kept state matches the result even
        // when no view is attached.
        taskList.clear();
        if (getView() == null) return;
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        tvNotFound.setText(getString(R.string.txt_no_data_assign));
        tvTotalTask.setText("0");
        tvNotFound.setVisibility(View.VISIBLE);
        // Tells the main activity to sync its badge to zero through an implicit broadcast.
        Intent badgeIntent = new Intent();
        badgeIntent.setAction("com.welvazo.claimdibike.intent.action.MAIN_ACTIVITY");
        badgeIntent.addCategory(Intent.CATEGORY_DEFAULT);
        badgeIntent.putExtra(MainNewActivity.EXTRA_SYNC_BADGE, true);
        badgeIntent.putExtra("badge", 0);
        getActivity().sendBroadcast(badgeIntent);
    }

    @Override
    public void onShowTasks(List<Task> tasks) {
        // Copies into the shared list in place; the count and the badge then use the size of
        // tasks, for example 5 tasks gives "5" and badge 5.
        taskList.clear();
        taskList.addAll(tasks);
        if (getView() == null) return;
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        tvTotalTask.setText(String.valueOf(tasks.size()));
        Intent badgeIntent = new Intent();
        badgeIntent.setAction("com.welvazo.claimdibike.intent.action.MAIN_ACTIVITY");
        badgeIntent.addCategory(Intent.CATEGORY_DEFAULT);
        badgeIntent.putExtra(MainNewActivity.EXTRA_SYNC_BADGE, true);
        badgeIntent.putExtra("badge", tasks.size());
        getActivity().sendBroadcast(badgeIntent);
        tvNotFound.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onFailure(TelveTroMessage message) {
        if (getView() == null) return;
        swipeRefreshLayout.setRefreshing(false);
        tvNotFound.setText(message.getBodyMessage());
        DialogCustom dialogCustom = new DialogCustom(getActivity());
        dialogCustom.setTitle(message.getTitleMessage());
        dialogCustom.setMessage(message.getBodyMessage());
        dialogCustom.showDialog();
    }

    @Override
    public void onItemClicked(ViewGroup view, int position) {
        Intent taskDetail = new Intent(getActivity(), ClaimLiveDetail.class);
        // Reads the task id and process id of the tapped row from the adapter; the request is
        // started from the host activity, so its result with code 1000 arrives there and not in
        // this fragment.
        taskDetail.putExtra("task_id", adapter.getItem(position).getGraphTask().getTaskId());
        taskDetail.putExtra("tab_active", 0);
        taskDetail.putExtra("task_process_id", adapter.getItem(position).getGraphTask().getTaskProcess().getId());
        getActivity().startActivityForResult(taskDetail, 1000);
    }

    public void onLoad() {
        if (!isActive) {
            Location location = LocationCache.getInstance().getLocation();
            // Before onCreateView there is no AllTask; returning here also leaves isActive false,
            // so a later onLoad call still fetches.
            if (mAllTask == null) {
                return;
            }
            mAllTask.onLoad(new TaskModel(getContext()),
                    TaskCheck.getInstance(getActivity()).getCurrentTaskType(),
                    TaskModel.TaskGroup.open_tasks,
                    location != null ? String.valueOf(location.getLatitude()) : "0",
                    location != null ? String.valueOf(location.getLongitude()) : "0",
                    "0", String.valueOf(20));
        }
        // Set once the fetch has started, so a second onLoad call makes no request until
        // setActive(false) is called.
        isActive = true;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    private void showTextNotFound(String message) {
        tvNotFound.setText(message);
        tvNotFound.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the static instance so the next newInstance builds a new fragment, and empties the
     * task list.
     */
    public void clear() {
        fragment = null;
        taskList.clear();
    }
}
