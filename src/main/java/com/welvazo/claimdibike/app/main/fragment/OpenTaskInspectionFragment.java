/*
 * Shows open tasks for the current task type in a pull-to-refresh list, loaded through AllTask
 * with the cached device location, and opens the task detail screen on a tap. One instance is
 * shared through a static field, and newInstance marks it with IS_ACTIVE so each onCreateView
 * calls onLoad. Listener callbacks test swipeRefreshLayout for null, which unbind leaves after the
 * view is destroyed, before touching any view. clear() resets the instance, the list and isActive.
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
import com.welvazo.claimdibike.app.TaskDetail;
import com.welvazo.claimdibike.app.main.adapter.AllTaskAdapter;
import com.welvazo.claimdibike.common.TaskCheck;
import com.welvazo.claimdibike.controller.AllTask;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.MyProgressDialog;
import com.welvazo.claimdibike.entity.Task;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class OpenTaskInspectionFragment extends Fragment implements AllTask.AllTaskListener, AllTaskAdapter.AllTaskAdapterListener {

    private AllTask mAllTask;
    private AllTaskAdapter adapter;
    private Unbinder unbinder;
    private static OpenTaskInspectionFragment fragment;
    List<Task> taskList = new ArrayList<>();

    @BindView(R.id.tvTotalTask)
    TextView tvTotalTask;

    @BindView(R.id.tv_not_found)
    TextView tvNotFound;

    @BindView(R.id.rv_task_list)
    RecyclerView rvTask;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private boolean isActive;

    private MyProgressDialog myProgressDialog;


    public OpenTaskInspectionFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the not-found text when a load has run but the list is empty; the listeners are
        // set here, after onCreateView has bound the views.
        if (isActive && (taskList == null || taskList.size() == 0)) {
            showTextNotFound(getString(R.string.txt_no_data_assign));
        }
        swipeRefreshLayout.setOnRefreshListener(this::refreshItems);

        // Pull-to-refresh only when the top row is not scrolled past the top edge
        rvTask.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // The first child's top is negative once the top row is scrolled up, for example
                // -40, which disables refresh; with no children it counts as 0 and refresh stays
                // on.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
    }

    public static OpenTaskInspectionFragment newInstance() {

        if (fragment == null) {
            fragment = new OpenTaskInspectionFragment();
            Bundle args = new Bundle();
            // This flag makes onCreateView call onLoad each time the view is created.
            args.putBoolean("IS_ACTIVE", true);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_open_task, container, false);
        unbinder = ButterKnife.bind(this, v);
        mAllTask = new AllTask();
        mAllTask.setAllTaskListener(this);
        myProgressDialog = MyProgressDialog.newInstance(getContext());

        adapter = new AllTaskAdapter(getContext(), taskList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvTask.setLayoutManager(linearLayoutManager);
        rvTask.setNestedScrollingEnabled(false);
        rvTask.setHasFixedSize(false);
        rvTask.setAdapter(adapter);

        adapter.addCallBackAnnouncementListener(this);

        // Shows the count of a list kept from an earlier load, since the list outlives the view.
        tvTotalTask.setText(String.valueOf(taskList.size()));

        Bundle args = getArguments();
        if (args != null) {
            // onLoad fetches only on its first call, so for example a second view creation just
            // shows the kept list.
            boolean isActive = args.getBoolean("IS_ACTIVE", false);
            if (isActive) {
                onLoad();
            }
        }

        return v;
    }

    /**
     * Pull-to-refresh always fetches, ignoring isActive; "0" is sent for latitude and longitude
     * when no location is cached.
     */
    public void refreshItems() {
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
        unbinder.unbind();
    }

    @Override
    public void onShowProgressBar() {
        myProgressDialog.show();
    }

    @Override
    public void onHideProgressBar() {
        myProgressDialog.hide();
    }

    @Override
    public void onDataNotFound() {
        // The list is emptied before the view check, so the kept data matches the result even
        // without a view.
        taskList.clear();
        // A null field means the views were unbound in onDestroyView, so the result is only
        // stored.
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        showTextNotFound(getString(R.string.txt_no_data_assign));
        tvTotalTask.setText("0");
    }

    @Override
    public void onShowTasks(List<Task> tasks) {
        taskList.clear();
        taskList.addAll(tasks);
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        tvTotalTask.setText(String.valueOf(tasks.size()));
        tvNotFound.setVisibility(View.GONE);

    }



    @Override
    public void onFailure(TelveTroMessage message) {
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        // The not-found label gets the failure text but its visibility is left as it was; the
        // dialog shows the title and the body.
        tvNotFound.setText(message.getBodyMessage());
        DialogCustom dialogCustom = new DialogCustom(getActivity());
        dialogCustom.setTitle(message.getTitleMessage());
        dialogCustom.setMessage(message.getBodyMessage());
        dialogCustom.showDialog();
    }

    @Override
    public void onItemClicked(ViewGroup view, int position) {
        // Opens TaskDetail for the tapped row; it is started from the host activity, so the result
        // with code 1000 goes there.
        Intent taskDetail = new Intent(getActivity(), TaskDetail.class);
        taskDetail.putExtra("task_id", adapter.getItem(position).getGraphTask().getTaskId());
        taskDetail.putExtra("tab_active", 0);
        taskDetail.putExtra("task_process_id", adapter.getItem(position).getGraphTask().getTaskProcess().getId());
        getActivity().startActivityForResult(taskDetail, 1000);
    }

    public void onLoad() {
        // Unlike the static newInstance path, this needs mAllTask, so it must follow onCreateView;
        // isActive is then set so later calls do not fetch again.
        if (!isActive) {
            Location location = LocationCache.getInstance().getLocation();
            mAllTask.onLoad(new TaskModel(getContext()),
                    TaskCheck.getInstance(getActivity()).getCurrentTaskType(),
                    TaskModel.TaskGroup.open_tasks,
                    location != null ? String.valueOf(location.getLatitude()) : "0",
                    location != null ? String.valueOf(location.getLongitude()) : "0",
                    "0", String.valueOf(20));
        }
        isActive = true;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    private void showTextNotFound(String message) {
        tvNotFound.setText(message);
        tvNotFound.setVisibility(View.VISIBLE);
    }

    public void clear() {
        taskList.clear();
        // Resetting isActive and dropping the static instance makes the next newInstance and
        // onLoad start a fresh fetch.
        isActive = false;
        fragment = null;
    }

    @Override
    public void onLoadMore() {
    }
}
