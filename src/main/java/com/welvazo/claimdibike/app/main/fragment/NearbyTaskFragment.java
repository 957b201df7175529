/*
 * Keeps a list of nearby tasks on screen and in step with its sources. Full loads from NearbyTask
 * replace the list through onShowTasks or empty it through onDataNotFound. Live single-task events
 * from NearbyTaskService are posted to a Handler and merged or removed there. The adapter wraps
 * the taskList field itself, so every change edits that list in place and then calls
 * notifyDataSetChanged. The instance is cached by newInstance, and isActive decides whether an
 * existing list is reused or a new load is made.
 */
package com.welvazo.claimdibike.app.main.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.claim.ClaimLiveDetail;
import com.welvazo.claimdibike.app.main.adapter.NearByTaskAdapter;
import com.welvazo.claimdibike.common.SharedPreferencesUtils;
import com.welvazo.claimdibike.common.SortTaskActionComparator;
import com.welvazo.claimdibike.common.SortTaskComparator;
import com.welvazo.claimdibike.common.SortTaskDateComparator;
import com.welvazo.claimdibike.common.eventbus.PushNotificationBus;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.controller.NearbyTask;
import com.welvazo.claimdibike.controller.NearbyTaskService;
import com.welvazo.claimdibike.controller.PushLogToFirebase;
import com.welvazo.claimdibike.customview.MyProgressDialog;
import com.welvazo.claimdibike.push.PushMessagingService;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.TaskModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearbyTaskFragment extends Fragment implements NearbyTask.NearByTaskListener,
        NearbyTaskService.NearbyTaskServiceListener, NearByTaskAdapter.AllTaskAdapterListener {

    /**
     * Message codes for the handler below: add a task, or drop one that is no longer available.
     */
    private static final int SHOW_TASK = 100;
    private static final int TASK_NOT_AVAILABLE = 200;
    private Unbinder unbinder;
    private MyProgressDialog myProgressDialog;
    private boolean isActive = false;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_task_list)
    RecyclerView rvTask;
    @BindView(R.id.iv_waiting)
    ImageView ivWaiting;
    @BindView(R.id.ln_waiting)
    LinearLayout lnWaiting;
    @BindView(R.id.tvTotalTask)
    TextView tvTotalTask;
    private static NearbyTaskFragment fragment;
    private NearByTaskAdapter adapter;
    private NearbyTaskService nearbyTaskService;
    private NearbyTask mNearByTask;
    CompositeDisposable disposable = new CompositeDisposable();
    List<GraphTask> taskList;

    /**
     * Service callbacks post here, so list and view changes run on the looper of the thread that
     * built the fragment. Exceptions are printed and dropped, so one bad message cannot stop later
     * ones.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case SHOW_TASK:
                        mergeTask((GraphTask) msg.obj);
                        break;
                    case TASK_NOT_AVAILABLE:
                        removeTaskNotAvailable((GraphTask) msg.obj);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public NearbyTaskFragment() {
        // Created once per instance and kept across view recreation, because the adapter is
        // rebuilt each time around this same list.
        taskList = new ArrayList<>();
    }

    public static NearbyTaskFragment newInstance(boolean isFirstLoad) {
        // The arguments are set only on first creation, so the isFirstLoad value of any later call
        // is ignored while the cached instance exists.
        if (fragment == null) {
            fragment = new NearbyTaskFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_first_load", isFirstLoad);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist. When the fragment was already active,
        // it restores the count and subscriptions for the kept list, or shows the empty state if
        // the list is empty.
        if (isActive) {
            if (taskList != null && taskList.size() != 0) {
                tvTotalTask.setText(String.valueOf(taskList.size()));
                nearbyTaskService.subscribeTasks(taskList);
                lnWaiting.setVisibility(View.GONE);
                ivWaiting.clearAnimation();
            } else {
                onDataNotFound();
            }
        }
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_task, container, false);
        unbinder = ButterKnife.bind(this, view);

        mNearByTask = new NearbyTask();
        mNearByTask.setNearByTaskListener(this);

        nearbyTaskService = NearbyTaskService.getInstance(getActivity());
        nearbyTaskService.setListener(this);

        // A fragment that was never loaded or was reset drops old entries, then takes the
        // service's cached tasks, skipping any already present.
        if (!isActive)
            taskList.clear();
        for (GraphTask task : nearbyTaskService.getTaskList()) {
            if (!nearbyTaskService.isDuplicateTask(taskList, task))
                taskList.add(task);
        }

        myProgressDialog = MyProgressDialog.newInstance(getContext());

        // set action adapter
        adapter = new NearByTaskAdapter(getContext(), taskList);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvTask.setLayoutManager(llm);
        rvTask.setNestedScrollingEnabled(false);
        rvTask.setHasFixedSize(false);
        rvTask.setAdapter(adapter);
        adapter.addCallBackAnnouncementListener(this);

        swipeRefreshLayout.setOnRefreshListener(this::refreshItems);

        // An auto-assign push triggers a full reload on the main thread. The subscription is kept
        // in disposable so onDestroyView can dispose of it.
        disposable.add(PushNotificationBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pushData -> {
                    if (PushMessagingService.PushType.AUTO_ASSIGN.getCode().equals(pushData.getType())) {
                        refreshItems();
                    }
                }, e -> {
                    Log.e("PushNotification", "Error processing push notification", e);
                })
        );

        rvTask.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Pull-to-refresh is allowed only when the first row is fully visible, meaning the
                // list is at the top. With an empty list the position is NO_POSITION (-1), so the
                // size check below turns it back on.
                int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (pos == 0) {
                    swipeRefreshLayout.setEnabled(true);
                    Logger.logInfo("enabletrue");
                } else {
                    swipeRefreshLayout.setEnabled(false);
                    Logger.logInfo("enablefalse");
                }
                if (taskList.size() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                    Logger.logInfo("enabletrue");
                }
            }
        });
        boolean isFirstLoad = getArguments().getBoolean("is_first_load", false);
        // Loads at once only on a first load; otherwise the host is expected to call onLoad.
        if (isFirstLoad)
            onLoad();

        return view;
    }

    private void refreshItems() {
        // Drops the subscriptions for the current tasks and subscribes to the user's own account
        // before reloading, so events match the next result.
        nearbyTaskService.unSubscribeTasks(taskList);
        nearbyTaskService.subscribeMe(SharedPreferencesUtils.getInstance(getContext()).getAccountId());
        Location mLocation = LocationCache.getInstance().getLocation();
        // Without a cached location, latitude and longitude are sent as the strings "0" and "0".
        mNearByTask.onLoad(mLocation != null ? String.valueOf(mLocation.getLatitude()) : "0",
                mLocation != null ? String.valueOf(mLocation.getLongitude()) : "0",
                new TaskModel(getContext()));
    }

    public void onLoad() {
        // Loads only once while active. If the view is not built yet, the early return leaves
        // isActive false, so a later call can still load.
        if (!isActive) {
            Location mLocation = LocationCache.getInstance().getLocation();
            if (mNearByTask == null) {
                return;
            }
            mNearByTask.onLoad(mLocation != null ? String.valueOf(mLocation.getLatitude()) : "0",
                    mLocation != null ? String.valueOf(mLocation.getLongitude()) : "0",
                    new TaskModel(getActivity()));
        }

        isActive = true;
    }

    @Override
    public void onShowProgressBar() {
        myProgressDialog.show();
    }

    @Override
    public void onHideProgressBar() {
        myProgressDialog.dismiss();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDataNotFound() {
        // Empties the list, shows 0 and the spinning waiting image, stops the refresh spinner and
        // re-enables pull, so the user can try again.
        taskList.clear();
        adapter.notifyDataSetChanged();
        setTaskTotal();
        startRotatingImage();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onShowTasks(List<GraphTask> taskList) {
        // Replaces the contents instead of assigning a new list, because the adapter holds this
        // list object.
        this.taskList.clear();
        this.taskList.addAll(taskList);
        sort();
        setTaskTotal();

        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        // Subscribes with the incoming parameter list, which shadows the field, and then clears
        // the service cache because these tasks now live in the fragment's list.
        nearbyTaskService.subscribeTasks(taskList);
        lnWaiting.setVisibility(View.GONE);
        ivWaiting.clearAnimation();
        nearbyTaskService.clearTaskList();
        PushLogToFirebase logToFirebase = PushLogToFirebase.getInstance();
        // Logs every received task id with API as its source.
        for (int i = 0; i < taskList.size(); i++) {
            logToFirebase.pushLogAutoAssign(getActivity(), taskList.get(i).getTaskId(), PushLogToFirebase.AutoAssignReceive.API);
        }
    }

    public void startRotatingImage() {
        Animation rotate_animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        ivWaiting.startAnimation(rotate_animation);
        lnWaiting.setVisibility(View.VISIBLE);
    }

    @Override
    public void haveNewTask(GraphTask newTask) {
        handler.sendMessage(Message.obtain(handler, SHOW_TASK, newTask));
    }

    private void mergeTask(GraphTask newTask) {
        // Tasks already in the list are ignored, so a repeated event neither duplicates a row nor
        // re-sorts the list.
        if (nearbyTaskService.isDuplicateTask(taskList, newTask))
            return;
        taskList.add(newTask);
        sort();
        lnWaiting.setVisibility(View.GONE);
        setTaskTotal();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(ViewGroup viewGroup, int position) {
        Intent intent = new Intent(getActivity(), ClaimLiveDetail.class);
        intent.putExtra("task_id", adapter.getItem(position).getTaskId());
        intent.putExtra("tab_active", 0);
        intent.putExtra("task_process_id", adapter.getItem(position).getTaskProcess().getId());
        // Started from the host activity, so request code 1000 reaches the activity's
        // onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, 1000);
    }

    @Override
    public void notAvailableTask(GraphTask task) {
        handler.sendMessage(Message.obtain(handler, TASK_NOT_AVAILABLE, task));
    }

    private void removeTaskNotAvailable(GraphTask removeTask) {
        // The service returns the matching entry in the list, or null if there is none; removing
        // that instance drops the right row.
        GraphTask task = nearbyTaskService.taskNotAvailable(taskList, removeTask);
        if (task != null)
            taskList.remove(task);
        setTaskTotal();
        adapter.notifyDataSetChanged();
        // When the last task goes, the empty state and waiting animation are shown.
        if (taskList.size() == 0)
            onDataNotFound();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes of the push subscription before unbinding, which sets the bound view fields to
        // null.
        disposable.clear();
        unbinder.unbind();
        Logger.logInfo("Nearby", "destroy view");
    }

    private void sort() {
        // Sorts in place, so the adapter still holds the same list.
        Collections.sort(taskList, new SortTaskComparator(new SortTaskActionComparator(), new SortTaskDateComparator()));
    }

    private void setTaskTotal() {
        tvTotalTask.setText(String.valueOf(taskList.size()));
    }

    public void clear() {
        // Drops the cached instance so the next newInstance builds a new fragment with new
        // arguments.
        fragment = null;
        taskList.clear();
    }

    public void setActive(boolean isActive) {
        // Setting this to false makes the next onLoad fetch again and the next onCreateView
        // discard the kept tasks.
        this.isActive = isActive;
    }
}
