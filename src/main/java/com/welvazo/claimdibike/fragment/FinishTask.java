/*
 * Shows a paged list of finished (history) tasks for the current task type, with sticky headers
 * and dividers, and opens a detail screen when a row is tapped. onCreateView builds the adapter
 * over the finishedTasks list, FinishTaskAdapter connects the RecyclerView and its scroll
 * listener, and onActivityCreated starts the first load through refreshFinsihTask. Pages of 20
 * come from TaskModel.getTasks. The scroll listener, the swipe-refresh listener and the request
 * callback share isLoading, currentPage and moreDataIsAvailable, so only one request runs at a
 * time and further pages load only while the server reports more. Results are appended to
 * finishedTasks, which itemClicked indexes by row position.
 */
package com.welvazo.claimdibike.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.claim.ClaimLiveDetailHistory;
import com.welvazo.claimdibike.app.inspection.TaskInspectionHistoryDetail;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.common.TaskCheck;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.LineDividerItemDecoration;
import com.welvazo.claimdibike.entity.Task;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.telvetro.claimdilibrary.response.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

public class FinishTask extends Fragment implements NewFinishTaskAdapter.ClickListener {

    /**
     * Cached instance handed out by newInstance; once set it is kept for the life of the process.
     */
    static FinishTask fragment = null;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NewFinishTaskAdapter mAdapter;
    private RecyclerView stickyList;
    private StickyHeaderDecoration decor;
    private TextView tvNotFound;
    private List<Task> finishedTasks = new ArrayList<>();
    private Location currentLocation;
    private TaskModel taskModel;
    /**
     * Page number of the latest request. It stays 0 until the first request because
     * getFinishedTasks increments it before sending, so the first request asks for page 1.
     */
    private int currentPage = 0;
    /**
     * Task type used by the most recent request, recorded just before the request is sent.
     */
    private TaskModel.TaskType taskTypeLoaded;
    private boolean isFirstLoad = true;
    private boolean isLoading = false;
    /**
     * Set from totalPage on success and cleared on failure; the scroll listener asks for a new
     * page only while this is true.
     */
    private boolean moreDataIsAvailable = false;
    FirebaseAnalyticsManager firebaseAnalyticsManager;
    /**
     * After the first call, every call returns the same object, so its loaded list and page
     * counters are kept between uses.
     */
    public static FinishTask newInstance() {
        if (fragment == null) {
            fragment = new FinishTask();
        }
        return fragment;
    }


    public FinishTask() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_listview_section, container,
                false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_finish_task);
        view.setBackgroundColor(Color.WHITE);
        firebaseAnalyticsManager = new FirebaseAnalyticsManager(getActivity());
        stickyList = (RecyclerView) view.findViewById(R.id.list);
        progressBar = (ProgressBar) view.findViewById(R.id.layout_listview_progressBar);
        tvNotFound = (TextView) view.findViewById(R.id.tvNotFound);

        progressBar.setVisibility(View.GONE);
        taskModel = new TaskModel(getActivity());
        // The analytics label is "claim" for the CLAIM type and "isp" for every other type.
        if ( TaskCheck.getInstance(getActivity()).getCurrentTaskType() == TaskModel.TaskType.CLAIM ){
            firebaseAnalyticsManager.sendEventView("claim",FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_FINISHTASK);
        } else {
            firebaseAnalyticsManager.sendEventView("isp",FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_FINISHTASK);
        }
        currentLocation = LocationCache.getInstance().getLocation();

        // The adapter is given the finishedTasks list itself; later clear and addAll calls on that
        // list, followed by notifySetChanged, are what change the rows shown.
        mAdapter = new NewFinishTaskAdapter(getActivity(), finishedTasks);

        FinishTaskAdapter();


        return view;
    }

    /**
     * Must run after stickyList and mAdapter are set in onCreateView. Each call adds another pair
     * of decorations and another scroll listener.
     */
    public void FinishTaskAdapter() {
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        stickyList.setLayoutManager(llm);
        stickyList.setAdapter(mAdapter);
        mAdapter.setClickListener(FinishTask.this);
        decor = new StickyHeaderDecoration(mAdapter, 1);
        stickyList.addItemDecoration(decor);
        stickyList.addItemDecoration(new LineDividerItemDecoration(getActivity()));
        stickyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = llm.getChildCount();
                int totalItemCount = llm.getItemCount();
                int pastVisiblesItems = llm.findFirstVisibleItemPosition();
                // The last item is on screen when the first visible position plus the visible
                // count equals the total; for example 30 + 10 == 40 with 40 items loaded triggers
                // the next page.
                if ((visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    if (!isLoading && moreDataIsAvailable) {
                        Logger.logInfo("Request", "getFinishTasks");
                        getFinishedTasks();
                    }
                }
                // Top edge of the first attached child, or 0 when the list is null or empty.
                int topRowVerticalPosition =
                        (stickyList == null || stickyList.getChildCount() == 0) ?
                                0 : stickyList.getChildAt(0).getTop();
                Logger.logInfo("Request", "pastVisiblesItems " + pastVisiblesItems);
                Logger.logInfo("Request", "topRowVerticalPosition " + topRowVerticalPosition);
                // Pull-to-refresh is enabled only when the list is scrolled fully to the top
                // (first visible position 0 and its top edge not above the list), so a downward
                // drag in mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled((pastVisiblesItems == 0) && (topRowVerticalPosition >= 0));
            }


        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // The no-data message is shown before the load starts; the request callback hides it or
        // replaces it.
        if (finishedTasks == null || finishedTasks.size() == 0) {
            showTextNotFound(getString(R.string.txt_no_data_assign));
        }
        // Both branches clear isFirstLoad and call refreshFinsihTask, so every time this runs the
        // list reloads from page 1, whatever type was loaded before.
        if (taskTypeLoaded != null && taskTypeLoaded.equals(TaskCheck.getInstance(
                getActivity()).getCurrentTaskType())) {
            if (isFirstLoad) {
                isFirstLoad = false;

            }
            refreshFinsihTask();

        } else {
            isFirstLoad = false;
            refreshFinsihTask();
        }
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshFinsihTask();
        }
    };

    /**
     * Empties the list and resets currentPage to 0 so the next request is page 1. If a request is
     * already running, getFinishedTasks returns without sending a new one.
     */
    public void refreshFinsihTask() {
        finishedTasks.clear();
        mAdapter.notifySetChanged();
        currentPage = 0;
        getFinishedTasks();
    }

    private void getFinishedTasks() {

        // This guard is what stops a scroll and a swipe refresh from starting overlapping
        // requests; isLoading is cleared only in the two callbacks.
        if (!isLoading) {
            isLoading = true;
            currentPage++;

            CustomProgressDialog.show(getActivity());
            currentLocation = LocationCache.getInstance().getLocation();
            double latitude = 0;
            double longitude = 0;
            if (currentLocation != null) {
                latitude = currentLocation.getLatitude();
                longitude = currentLocation.getLongitude();
            }
            if (taskModel == null) {
                taskModel = new TaskModel(getActivity());
            }
            taskTypeLoaded = TaskCheck.getInstance(
                    getActivity()).getCurrentTaskType();
            // Arguments are an empty first string, the history group, the cached coordinates as
            // text or "0" when no location is cached, the page number, and a page size of "20".
            taskModel.getTasks("", taskTypeLoaded,
                    TaskModel.TaskGroup.task_history,
                    currentLocation != null ? String.valueOf(currentLocation.getLatitude()) : "0",
                    currentLocation != null ? String.valueOf(currentLocation.getLongitude()) : "0",
                    String.valueOf(currentPage), "20", new TaskModel.TasksCallback() {
                        @Override
                        public void onSuccess(List<GraphTask> tasks, int totalPage,
                                              int totalSize, int pageNumber,
                                              int pageSize, String message) {
                            CustomProgressDialog.dismiss();
                            List<Task> finishGraphTasks = new ArrayList<>();
                            if (tasks != null && tasks.size() > 0) {
                                for (GraphTask graphTask : tasks) {
                                    Task task = new Task();
                                    task.setSync(false);
                                    task.setGraphTask(graphTask);
                                    finishGraphTasks.add(task);
                                }
                            }
                            // An empty result on page 1 shows the no-data message; an empty later
                            // page only hides the message and keeps the rows already loaded.
                            if (tasks != null && tasks.size() > 0) {
                                finishedTasks.addAll(finishGraphTasks);
                                mAdapter.notifySetChanged();
                                hideTextNotFound();
                            } else if(currentPage==1){
                                showTextNotFound(getActivity().getString(R.string.txt_no_data_assign));
                            } else {
                                hideTextNotFound();
                            }
                            // For example, totalPage 3 with currentPage 2 keeps scrolling loads
                            // on; at currentPage 3 they stop.
                            if (totalPage > currentPage) {
                                moreDataIsAvailable = true;
                                Logger.logInfo("Request", "true");
                            } else {
                                moreDataIsAvailable = false;
                                Logger.logInfo("Request", "false");
                            }
                            isLoading = false;
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(TelveTroMessage erroMessage) {
                            CustomProgressDialog.dismiss();
                            isLoading = false;
                            progressBar.setVisibility(View.GONE);
                            moreDataIsAvailable = false;
                            // Status code "5001" clears the whole list and shows a failure dialog.
                            // Any other error replaces the text only when it happened on the first
                            // page and a message object exists. getStatus_code is checked for null
                            // before equals is called on it.
                            if(erroMessage!=null && erroMessage.getStatus_code()!=null
                                    && erroMessage.getStatus_code().equals("5001")){
                                finishedTasks.clear();
                                mAdapter.notifySetChanged();
                                Utils.showDialogOnFailure(getActivity(),erroMessage,null);
                            } else if (currentPage == 1 && erroMessage != null) {
                                showTextNotFound(erroMessage.getBodyMessage());
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("Check", "desctroy view");
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
        // The views are dropped when the view is destroyed; showTextNotFound and hideTextNotFound
        // check tvNotFound for null, so callbacks that arrive afterwards skip the text update.
        stickyList = null;
        tvNotFound = null;
    }

    /**
     * Does nothing once the view has been destroyed and tvNotFound is null.
     */
    private void showTextNotFound(String messageError) {
        if (tvNotFound == null) {
            return;
        }
        tvNotFound.setText(messageError);
        tvNotFound.setVisibility(View.VISIBLE);
    }

    private void hideTextNotFound() {
        if (tvNotFound == null) {
            return;
        }
        tvNotFound.setText("");
        tvNotFound.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Check", "desctroy");
    }

    @Override
    public void itemClicked(View view, int position) {

        if ( TaskCheck.getInstance(getActivity()).getCurrentTaskType() == TaskModel.TaskType.INS ){
            firebaseAnalyticsManager.sendEventCell("isp-taskdetail",FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_FINISHTASK);
            Intent i = new Intent(getActivity(), TaskInspectionHistoryDetail.class);
            i.putExtra("task_id", finishedTasks.get(position)
                .getGraphTask().getTaskId());
            getActivity().startActivity(i);
        } else if ( TaskCheck.getInstance(getActivity()).getCurrentTaskType() == TaskModel.TaskType.CLAIM ){
            firebaseAnalyticsManager.sendEventCell("claim-taskdetail",FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_FINISHTASK);

            Intent i = new Intent(getActivity(), ClaimLiveDetailHistory.class);
            i.putExtra("task_id", finishedTasks.get(position)
                .getGraphTask().getTaskId());
            i.putExtra("state_task", "Finish");
            getActivity().startActivity(i);
        }

    }

}
