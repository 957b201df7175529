/*
 * Shows the inspection tasks of the my_tasks group: one task at an active process is pinned in the
 * list header with its status bar, schedule, insurer and route distance, and the rest fill the
 * list below. Stored rows in TaskRepo are drawn first through onTasksSynced, getMyTasks and
 * handleFlow. syncTasks then pulls tasks from the server and merges them into the repo, and
 * validateReturnedTasks deletes local tasks the server no longer lists before fetching detail for
 * the in-progress task. Every sync path ends in onTasksSynced, which redraws from the repo, so the
 * screen shows stored rows rather than the raw reply. Header clicks fetch a task's detail when it
 * is not yet synced, then open the screen that matches its process.
 */
package com.welvazo.claimdibike.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.WaitingAppointmentAdapter;
import com.welvazo.claimdibike.app.TaskDetail;
import com.welvazo.claimdibike.app.TaskStatus;
import com.welvazo.claimdibike.app.TaskSum;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.common.SyncUtils;
import com.welvazo.claimdibike.common.TaskCheck;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.controller.RemindersManager;
import com.welvazo.claimdibike.controller.StatusWorkingManager;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.TaskStatusbarISP;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.map.MapAddRouting;
import com.welvazo.claimdibike.repository.EventReminderRepo;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment fields outlive its views: taskRepo, syncUtils, taskTypeLoaded, isSync and the header
 * and footer views are kept when the view is destroyed and rebuilt, while the view references are
 * looked up again in onCreateView.
 */
public class MyTaskInspection extends Fragment {
    private Activity mainActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvTotalTask, tvDistance, tvName, tvLicensePlate, tvProvince, tvScheduleDate, tvScheduleTime, tvInsuredCompany;
    private LinearLayout noTaskLinearLayout, getTaskLinearLayout;
    private ListView lvMyTask;
    private WaitingAppointmentAdapter adapter;
    private TaskModel taskModel;
    private TaskStatusbarISP statusBar;
    SharedPreferences preferences;
    private TaskRepo taskRepo;
    /**
     * Set to INS by syncTasks; onActivityCreated compares it with TaskCheck's current type to
     * decide whether a server sync is needed, so null means no sync has started for this instance.
     */
    private TaskModel.TaskType taskTypeLoaded;
    private SyncUtils syncUtils;
    /**
     * Every local INS task of the my_tasks group as last read from TaskRepo, including the header
     * task; syncTasks compares received tasks against it and validateReturnedTasks walks it.
     */
    List<Task> myTasks = new ArrayList<>();
    /**
     * Backing list shared with the adapter: it is only cleared and refilled in place, so the
     * adapter keeps seeing it. It holds the local tasks minus the one pinned in the header.
     */
    List<Task> tasksList = new ArrayList<>();
    /**
     * Reset and assigned in validateReturnedTasks on each sync, so it only holds a task that is
     * still in the in-progress codes.
     */
    String taskInProgressId = "";
    Task taskInProgress;
    /**
     * isSync is cleared by a pull-to-refresh and set again when syncTasks starts or onTasksSynced
     * redraws; isWorking is true while a task is pinned in the header and is passed on to
     * TaskDetail.
     */
    private boolean isSync = false, isWorking = false;
    public static final String EXTRA_SYNC_TASKS = "sync_tasks";
    /**
     * Request code whose non-cancelled result starts a new server sync in onActivityResult.
     */
    public static final int REQUEST_CODE_SYNC_TASKS = 1234;
    private FrameLayout flMyTaskNotFound;
    private LatLng latLngSchedule;
    /**
     * Task shown in the header; replaced by the synced copy from syncTaskDetail and set to null by
     * setNoTask, dialogFinishTask and a 403 detail failure.
     */
    Task currentTask;
    private ProgressBar progressBar;
    FirebaseAnalyticsManager firebaseAnalyticsManager;
    ViewGroup viewHeader, viewFooter;

    public MyTaskInspection() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_listview_isp, container, false);
        firebaseAnalyticsManager = new FirebaseAnalyticsManager(getActivity());
        firebaseAnalyticsManager.sendEventView("isp", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_MYTASK);
        taskModel = new TaskModel(getActivity());
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_my_task);
        progressBar = (ProgressBar) rootView.findViewById(R.id.layout_listview_progressBar);
        progressBar.setVisibility(View.GONE);
        lvMyTask = (ListView) rootView.findViewById(R.id.listView);
        // Header and footer are added here, before setAdapter, so the ListView's adapter is a
        // HeaderViewListAdapter, the type refreshAdapter casts to.
        initHeaderViewAndFooterView(inflater);
        mainActivity = getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Repos and the sync helper are created once per fragment instance and reused when the
        // view is rebuilt.
        if (taskRepo == null) {
            taskRepo = new TaskRepo(mainActivity);
        }
        if(syncUtils == null) {
            syncUtils = new SyncUtils(mainActivity, PreferenceManager.getDefaultSharedPreferences(mainActivity));
        }
        // The adapter receives tasksList itself, so later in-place edits to that list appear after
        // notifyDataSetChanged.
        adapter = new WaitingAppointmentAdapter(mainActivity, tasksList);
        lvMyTask.setAdapter(adapter);
        return rootView;
    }

    /**
     * Header and footer are inflated the first time and again when the previous ones are still
     * attached to an old ListView. They are added to each new ListView again.
     */
    private void initHeaderViewAndFooterView(LayoutInflater inflater){
        // viewFooter is only checked when viewHeader exists, and both are inflated together.
        // Example: after the view is destroyed and recreated, the old header still has the old
        // ListView as parent, and a View can have one parent only, so both are inflated afresh.
        if(viewHeader==null || viewHeader.getParent()!=null || viewFooter.getParent()!=null){
            // Header
            viewHeader = (ViewGroup) inflater.inflate(R.layout.header_my_task, lvMyTask, false);
            viewFooter = (ViewGroup) inflater.inflate(R.layout.footer_listview, lvMyTask, false);
        }
        // Footer Init
        flMyTaskNotFound = (FrameLayout) viewFooter.findViewById(R.id.flMyTaskNotFound);
        // load HeaderView
        initHeader(viewHeader);
        // Add footer listEmpty
        lvMyTask.addHeaderView(viewHeader, null, false);
        lvMyTask.addFooterView(viewFooter, null, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first creation (null) or when the current task type has changed, local rows are drawn
        // at once and then the server is asked. Otherwise no request is made here, and local rows
        // are redrawn only if a sync already happened.
        if (taskTypeLoaded == null || !taskTypeLoaded.equals(TaskCheck.getInstance(getActivity()).getCurrentTaskType())) {
            onTasksSynced();
            syncTasks();
        } else {
            if (isSync) {
                onTasksSynced();
            }
        }
        // Listeners are attached again because the ListView and SwipeRefreshLayout are new for
        // each view.
        refreshListener();
        listViewListener();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the repo each time the fragment resumes, so rows changed in TaskRepo while
        // it was paused appear on return.
        onTasksSynced();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result of any request code leaves the screen as it is.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_CODE_SYNC_TASKS) {
            syncTasks();
        }
    }

    private void getMyTasks() {
        // Reloads all local INS tasks of the my_tasks group into myTasks. When any exist,
        // tasksList gets a copy and handleFlow picks the header task; when none, the header shows
        // its empty state, the list is emptied and the not-found footer appears with a count of 0.
        myTasks.clear();
        myTasks.addAll(taskRepo.getTasks(TaskModel.TaskGroup.my_tasks, TaskModel.TaskType.INS));
        if(myTasks!=null && myTasks.size()>0){
            tasksList.clear();
            tasksList.addAll(myTasks);
            handleFlow(tasksList);
        } else {
            setNoTask();
            tasksList.clear();
            flMyTaskNotFound.setVisibility(View.VISIBLE);
            tvTotalTask.setText(String.valueOf(tasksList.size()));
            refreshAdapter();
        }
    }

    private void refreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes to the server through onRefreshInspection rather than only
                // redrawing stored rows.
                onRefreshInspection();
            }
        });
    }

    public void onRefreshInspection() {
        isSync = false;
        syncTasks();
    }

    private void initHeader(ViewGroup header) {
        statusBar = (TaskStatusbarISP) header.findViewById(R.id.statusbar);
        noTaskLinearLayout = (LinearLayout) header.findViewById(R.id.noTaskLinear_head_my_task);
        getTaskLinearLayout = (LinearLayout) header.findViewById(R.id.getTask_head_my_task);
        tvTotalTask = (TextView) header.findViewById(R.id.tvTotalMyTask);
        tvDistance = (TextView) header.findViewById(R.id.tvDistance_myTask_head);
        tvLicensePlate = (TextView) header.findViewById(R.id.tvLicensePlate);
        tvProvince = (TextView) header.findViewById(R.id.tvProvince);
        tvScheduleDate = (TextView) header.findViewById(R.id.tvScheduleDate_myTask_head);
        tvScheduleTime = (TextView) header.findViewById(R.id.tvScheduleTime_myTask_head);
        tvName = (TextView) header.findViewById(R.id.tvName_myTask_head);
        tvInsuredCompany = (TextView) header.findViewById(R.id.tvInsuredCompany);
    }

    private void syncTasks() {
        if(taskModel==null) taskModel = new TaskModel(getActivity());
        // Set before the reply arrives, so a rebuilt view whose type is still INS redraws locally
        // in onActivityCreated instead of syncing again.
        isSync = true;
        taskTypeLoaded = TaskModel.TaskType.INS;
        Location currentLocation = getCurrentLocation();
        // Sends paging values 0 and 20 with the inspection type and task group; with no cached
        // location, "0" is sent for both coordinates.
        taskModel.getTasks("",
                TaskModel.TaskType.INS,
                TaskModel.TaskGroup.my_tasks,
                (currentLocation!=null?String.valueOf(currentLocation.getLatitude()):"0"),
                (currentLocation!=null?String.valueOf(currentLocation.getLongitude()):"0"),
                String.valueOf(0), String.valueOf(20),
                new TaskModel.TasksCallback() {
                    @Override
                    public void onSuccess(List<GraphTask> tasks, int page, int page_size, int count, int total_pages, String status_code) {
                        // tasks1 collects every received task whether or not it was saved; it is
                        // the server list that validateReturnedTasks checks local tasks against.
                        List<Task> tasks1 = new ArrayList<>();
                        if (tasks != null && tasks.size() > 0) {
                            for (GraphTask graphTask : tasks) {
                                Task receivedTask = new Task();
                                // Rows from the list reply are stored as unsynced, so a header
                                // click on one goes through syncTaskDetail first.
                                receivedTask.setSync(false);
                                receivedTask.setGraphTask(graphTask);
                                receivedTask.setTaskGroup(TaskModel.TaskGroup.my_tasks);
                                // Runs before saveTask, so TaskRepo still holds the earlier
                                // schedule to compare against.
                                checkChangeScheduleDate(graphTask);
                                // Only the local task with the same task id is compared. The
                                // received task is saved when no such task exists or its process
                                // differs. When the process matches, it is saved only if the local
                                // copy is unsynced and not in edit.
                                if(myTasks.size() > 0){
                                    boolean saveReceived = true;
                                    for(Task currentTask : myTasks){
                                        if(receivedTask.getGraphTask().getTaskId().equals(currentTask.getGraphTask().getTaskId())
                                                && receivedTask.getGraphTask().getTaskProcess().getId().equals(currentTask.getGraphTask().getTaskProcess().getId())){
                                            // If several local rows match, the last one decides.
                                            // Example: a received task at start, against a synced
                                            // local copy with the same id also at start, is not
                                            // saved, so the synced copy stays.
                                            saveReceived = !currentTask.isSync() &&
                                                    !currentTask.getGraphTask().getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.edit.getCode());
                                        }
                                    }
                                    if(saveReceived){
                                        taskRepo.saveTask(receivedTask);
                                    }
                                } else {
                                    taskRepo.saveTask(receivedTask);
                                }
                                tasks1.add(receivedTask);
                            }
                        }
                        myTasks.clear();
                        // Reread after saving so validation sees the merged local rows; myTasks
                        // now points at a new list, which the adapter does not use.
                        myTasks = taskRepo.getTasks(TaskModel.TaskGroup.my_tasks, TaskModel.TaskType.INS);
                        // check valid myTask
                        validateReturnedTasks(tasks1);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(TelveTroMessage telveTroMessage) {
                        // A failed list request still redraws the stored rows, then shows the
                        // server's title and body in a dialog.
                        onTasksSynced();
                        swipeRefreshLayout.setRefreshing(false);
                        DialogCustom dialogCustom = new DialogCustom(getActivity());
                        dialogCustom.setTitle(telveTroMessage.getTitleMessage());
                        dialogCustom.setMessage(telveTroMessage.getBodyMessage());
                        dialogCustom.showDialog();
                    }
                });
    }

    private void validateReturnedTasks(List<Task> tasks){
        // Local tasks at an in-progress code are kept even when the server list omits them; every
        // other local task missing from tasks is deleted. With an empty server reply, only
        // in-progress tasks survive. If several local tasks are in progress, the last one in
        // myTasks is the one whose detail is fetched.
        List<String> codes = new ArrayList<>();
        codes.addAll(TaskModel.TaskProcessEnum.getTaskProgressCodesForTaskInProgress() );
        taskInProgress = null;
        taskInProgressId = "";
        for (Task t : myTasks) {
            if(codes.contains(t.getGraphTask().getTaskProcess().getId())){
                taskInProgress = t;
                taskInProgressId = t.getGraphTask().getTaskId();
            } else {
                if (!taskInList(tasks, t)) {
                    deleteTask(t);
                }
            }
        }
        // With no in-progress task the screen is redrawn at once; otherwise the redraw waits for
        // the detail reply.
        if(taskInProgressId.isEmpty()){
            Logger.logInfo("taskInProgressId isEmpty");
            onTasksSynced();
        } else {
            Logger.logInfo("validateReturnedTasks : getTaskDetail");
            Location currentLocation = getCurrentLocation();
            taskModel.getTaskDetail(taskInProgressId,
                    (currentLocation!=null?String.valueOf(currentLocation.getLatitude()):"0"),
                    (currentLocation!=null?String.valueOf(currentLocation.getLongitude()):"0"),
                    new TaskModel.TaskCallback() {
                        @Override
                        public void onSuccess(GraphTask graphTask) {
                            TaskPictureRepo taskPictureRepo = new TaskPictureRepo(mainActivity);
                            Logger.logInfo("getTaskDetail isSync " + graphTask.getTaskId());
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);

                            // A cancelled in-progress task is removed locally with its pictures,
                            // inspection row and reminders.
                            if (graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.cancel.getCode())) {
                                deleteTask(taskInProgressId);
                            } else {
                                if (graphTask != null) {
                                    Task receivedTask = new Task();
                                    // The detail reply is stored as synced, so a later header
                                    // click opens the task screen directly through checkFlowSync.
                                    receivedTask.setSync(true);
                                    receivedTask.setGraphTask(graphTask);
                                    taskRepo.saveTask(receivedTask);
                                    // The flag is read once before the loop: when it starts false,
                                    // the first edit image sets it true, yet every image in this
                                    // reply still takes the first branch. Example: three images at
                                    // edit with the flag false are all saved with the task id; a
                                    // later detail fetch at edit finds the flag true and uses the
                                    // ContentValues overload.
                                    boolean isSyncDetail = preferences.getBoolean("pref_sync_detail", false);
                                    for (int i = 0; i < graphTask.getGraphTaskImages().size(); i++) {
                                        GraphTaskImage t = graphTask.getGraphTaskImages().get(i);
                                        TaskPicture picture = new TaskPicture();
                                        picture.setGraphTaskImage(t);
                                        if (graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.edit.getCode())) {
                                            if(!isSyncDetail){
                                                SharedPreferences.Editor ed = preferences.edit();
                                                ed.putBoolean("pref_sync_detail", true);
                                                ed.apply();
                                                taskPictureRepo.saveTaskPicture(graphTask.getTaskId(), picture, true);
                                            } else {
                                                taskPictureRepo.saveTaskPicture(picture, new ContentValues());
                                            }
                                        } else {
                                            taskPictureRepo.saveTaskPicture(graphTask.getTaskId(), picture, true);
                                        }
                                    }
                                } else {
                                    deleteTask(taskInProgressId);
                                }
                            }
                            // Runs for cancelled and saved replies alike, so the list is redrawn
                            // after the repo changes.
                            onTasksSynced();
                        }

                        @Override
                        public void onFailure(TelveTroMessage telveTroMessage) {
                            // A "403" reply deletes the local copy, and other failures keep it.
                            // onTasksSynced then rebuilds the screen.
                            if(telveTroMessage.getStatus_code()!=null && telveTroMessage.getStatus_code().equals("403")) {
                                deleteTask(taskInProgressId);
                            }
                            onTasksSynced();
                        }
                    });
        }
    }

    private void onTasksSynced() {
        // Redraws from TaskRepo, not from any server reply, then marks the screen as synced and
        // stops both the progress bar and the refresh spinner.
        getMyTasks();
        isSync = true;
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    private boolean taskInList(List<Task> tasks, Task task1) {
        // Matches on task id alone, ignoring the process; an empty list gives false.
        for (Task t : tasks) {
            if (t.getGraphTask().getTaskId().equals(task1.getGraphTask().getTaskId())) {
                return true;
            }
        }
        return false;
    }

    private void handleFlow(List<Task> returnedTasks){
        // Works on a copy so the chosen header task can be removed before the rest is copied into
        // tasksList.
        List<Task> tasks = new ArrayList<>();
        tasks.addAll(returnedTasks);
        if(tasks.size() > 0){
            // Only the first task at one of the six active process codes becomes the header task;
            // each task before it calls setNoTask, which the match then overrides. Example: [A
            // accept, B start, C in_process] pins B, lists A and C and shows a total of 2, with C
            // staying in the list.
            for(int i=0; i < tasks.size(); i++){
                Task task = tasks.get(i);
                final String taskProcessId = task.getGraphTask().getTaskProcess().getId();
                if(taskProcessId.equals(TaskModel.TaskProcessEnum.start.getCode()) ||
                        taskProcessId.equals(TaskModel.TaskProcessEnum.arrived.getCode()) ||
                        taskProcessId.equals(TaskModel.TaskProcessEnum.in_process.getCode()) ||
                        taskProcessId.equals(TaskModel.TaskProcessEnum.send_job.getCode()) ||
                        taskProcessId.equals(TaskModel.TaskProcessEnum.edit.getCode()) ||
                        taskProcessId.equals(TaskModel.TaskProcessEnum.approved_picture.getCode()) ){
                    noTaskLinearLayout.setVisibility(View.GONE);
                    getTaskLinearLayout.setVisibility(View.VISIBLE);
                    tvName.setText(task.getGraphTask().getInformerName());
                    tvScheduleTime.setText(Utils.stringNotNull(task.getGraphTask().getScheduleTime()));
                    tvScheduleDate.setText(Utils.stringNotNull(task.getGraphTask().getScheduleDate()));
                    tvLicensePlate.setText(task.getGraphTask().getCarRegis());
                    tvProvince.setText(task.getGraphTask().getCarRegisProvince().getName());
                    // Insurer company
                    Task inspection = taskRepo.getTaskInspection(task);
                    if(inspection.getGraphTask().getPolicyInsurer()!=null){
                        String insuranceCompany = String.format(mainActivity.getString(R.string.lb_company), inspection.getGraphTask().getPolicyInsurer().getNameTh());
                        tvInsuredCompany.setText(insuranceCompany);
                    } else {
                        tvInsuredCompany.setText("");
                    }

                    // Routing distance
                    latLngSchedule = new LatLng(task.getGraphTask().getScheduleLatitude(), task.getGraphTask().getScheduleLongitude());
                    // Distance is routed only while the label is empty. The label is cleared when
                    // a different task becomes the header task.
                    if(!task.getGraphTask().getTaskId().equals(tvDistance.getTag())){
                        tvDistance.setText("");
                        tvDistance.setTag(task.getGraphTask().getTaskId());
                    }
                    routingDistance(latLngSchedule);

                    // Kept so the click handlers below can use a synced copy that syncTaskDetail
                    // may store later.
                    currentTask = task;
                    currentTaskClicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // taskProcessId is the process at the time the header was built; of
                            // the six header processes, approved_picture is the one also listed in
                            // checkStartNewTask, which opens the clear-task dialog.
                            if (checkStartNewTask(taskProcessId)) {
                                dialogFinishTask();
                            } else {
                                // currentTask is preferred over the captured task because
                                // syncTaskDetail can replace it with the freshly saved synced
                                // copy.
                                if(currentTask!=null){
                                    checkFlowSync(currentTask);
                                } else {
                                    checkFlowSync(task);
                                }
                            }
                        }
                    });
                    statusBar.intiStatus(taskProcessId);
                    // The status bar gets the same behaviour as the header body, without the
                    // analytics event that currentTaskClicked adds.
                    statusBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkStartNewTask(taskProcessId)) {
                                dialogFinishTask();
                            } else {
                                if(currentTask!=null){
                                    checkFlowSync(currentTask);
                                } else {
                                    checkFlowSync(task);
                                }
                            }
                        }
                    });
                    StatusWorkingManager.getInstance(mainActivity).updateStatusWorkingForTrackingService();
                    isWorking = true;
                    // Removing at i is followed by break, so the loop index never runs past the
                    // shortened list.
                    tasks.remove(i);
                    break;
                } else {
                    setNoTask();
                }
            }
            // The count excludes the header task.
            tvTotalTask.setText(String.valueOf(tasks.size()));
            tasksList.clear();
            tasksList.addAll(tasks);
            if(tasksList.size() > 0){
                flMyTaskNotFound.setVisibility(View.GONE);
            } else {
                flMyTaskNotFound.setVisibility(View.VISIBLE);
            }
            refreshAdapter();
        } else {
            tvTotalTask.setText(String.valueOf(tasks.size()));
            setNoTask();
            tasks.clear();
            refreshAdapter();
        }
    }

    private void setNoTask(){
        // Resets the header to its empty state and detaches the status bar click; the header body
        // keeps its old listener but is hidden.
        StatusWorkingManager.getInstance(mainActivity).updateStatusWorkingForTrackingService();
        isWorking = false;
        noTaskLinearLayout.setVisibility(View.VISIBLE);
        getTaskLinearLayout.setVisibility(View.GONE);
        statusBar.intiStatus("");
        statusBar.setOnClickListener(null);
        currentTask = null;
    }

    public void checkFlowSync(final Task task){
        // Unsynced tasks, such as rows saved from the list reply, first fetch their detail, which
        // then opens the screen because flow is true.
        if(task.isSync()){
            taskInProgressClicked(task.getGraphTask());
        } else {
            syncTaskDetail(task.getGraphTask().getTaskId(), true);
        }
    }

    private void syncTaskDetail(String taskId, boolean flow) {
        Logger.logInfo("syncTaskDetail " + taskId);
        Location currentLocation = getCurrentLocation();
        // A detail fetch needs a cached location; when none exists the method returns without a
        // request or dialog.
        if(currentLocation!=null) {
            CustomProgressDialog.show(mainActivity);
            syncUtils.syncTaskDetail(taskId, currentLocation, new SyncUtils.SyncTaskDetailCallback() {
                @Override
                public void onSyncFinished(GraphTask graphTask) {
                    CustomProgressDialog.dismiss();
                    if(graphTask!=null){
                        Task receivedTask = new Task();
                        receivedTask.setSync(true);
                        receivedTask.setGraphTask(graphTask);
                        // currentTask becomes the row returned by saveTask, so header clicks after
                        // this use the synced copy.
                        currentTask = taskRepo.saveTask(receivedTask);
                        TaskPictureRepo taskPictureRepo = new TaskPictureRepo(mainActivity);
                        for (int i = 0; i < graphTask.getGraphTaskImages().size(); i++) {
                            GraphTaskImage t = graphTask.getGraphTaskImages().get(i);
                            TaskPicture picture = new TaskPicture();
                            picture.setGraphTaskImage(t);
                            taskPictureRepo.saveTaskPicture(graphTask.getTaskId(), picture, true);
                        }
                        //Start
                        if(flow){
                            taskInProgressClicked(graphTask);
                        } else {
                            final String taskProcessId = graphTask.getTaskProcess().getId();
                            if (checkStartNewTask(taskProcessId)) {
                                statusBar.intiStatus(taskProcessId);
                                currentTaskClicked(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogFinishTask();
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onSyncFail(TelveTroMessage telveTroMessage) {
                    CustomProgressDialog.dismiss();
                    // Status code "403" removes the local task and rebuilds the screen. Any other
                    // code shows the server message.
                    if(telveTroMessage.getStatus_code()!=null && telveTroMessage.getStatus_code().equals("403")) {
                        deleteTask(currentTask);
                        getMyTasks();
                        currentTask = null;
                    } else {
                        Utils.showDialogOnFailure(getActivity(), telveTroMessage, null);
                    }
                }
            });
        }

    }

    private void routingDistance(LatLng latLngSchedule){
        // Routing runs only while the label is empty, so a shown distance is not recomputed on
        // every redraw; handleFlow clears it when the header task changes. Both points are needed,
        // so with no cached location the label stays empty.
        if(tvDistance.getText().toString().equals("")){
            Location currentLocation = getCurrentLocation();
            if(latLngSchedule!=null && currentLocation!=null){
                MapAddRouting map = new MapAddRouting(mainActivity);
                LatLng currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                // The distance label is passed in along with both points, and filling it is left
                // to MapAddRouting.
                map.directionBetween(tvDistance, currentLatLng, latLngSchedule);
            }
        }
    }

    private void listViewListener() {
        lvMyTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View nestedView, int position, long id) {
                firebaseAnalyticsManager.sendEventCell("isp-other", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_MYTASK);
                // ListView positions count the header row, so it is subtracted: with one header,
                // position 1 is adapter item 0.
                int mPosition = position-lvMyTask.getHeaderViewsCount();
                Intent intent = new Intent(mainActivity, TaskDetail.class);
                intent.putExtra("task_id", adapter.getItem(mPosition).getGraphTask().getTaskId());
                // working tells TaskDetail whether a task is currently pinned in the header.
                intent.putExtra("working", isWorking);
                // Started through the host activity with request code 2000, not
                // REQUEST_CODE_SYNC_TASKS.
                mainActivity.startActivityForResult(intent, 2000);
            }
        });
        lvMyTask.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only at the very top: first visible item 0 and its
                // top edge not above the list. Example: first item 0 but scrolled by 15 px gives a
                // top of -15, so the gesture is disabled and a downward drag scrolls the list
                // instead.
                int topRowVerticalPosition = (lvMyTask == null || lvMyTask.getChildCount() == 0) ?
                        0 : lvMyTask.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled((firstVisibleItem == 0 && topRowVerticalPosition >= 0));
            }
        });
    }

    private void currentTaskClicked(final View.OnClickListener listener) {
        // Replaces any earlier header listener; each click logs the analytics event before running
        // the given action.
        getTaskLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firebaseAnalyticsManager.sendEventCell("isp-inprogress", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_MYTASK);
                listener.onClick(view);
            }
        });
    }

    private void refreshAdapter() {
        // getAdapter returns the HeaderViewListAdapter wrapper made when header and footer were
        // added, so the WaitingAppointmentAdapter is unwrapped before notifying.
        HeaderViewListAdapter wrappedAdapter = (HeaderViewListAdapter) lvMyTask.getAdapter();
        ((WaitingAppointmentAdapter) wrappedAdapter.getWrappedAdapter()).notifyDataSetChanged();
    }

    private void taskInProgressClicked(GraphTask task) {
        // Chooses the screen by process: approved_picture opens nothing here, send_job opens
        // TaskSum, and every other process opens TaskStatus, both through the host activity with
        // request code 2000.
        if(task.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.approved_picture.getCode())){
        } else {
            if (task.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.send_job.getCode())) {
                Intent intent = new Intent(mainActivity, TaskSum.class);
                intent.putExtra("task_id", task.getTaskId());
                mainActivity.startActivityForResult(intent, 2000);
            } else {
                Intent intent = new Intent(mainActivity, TaskStatus.class);
                intent.putExtra("task_id", task.getTaskId());
                mainActivity.startActivityForResult(intent, 2000);
            }
        }
    }

    private void deleteTask(String taskId) {
        // Delete picture
        TaskPictureRepo taskPictureRepo = new TaskPictureRepo(mainActivity);
        // Removes the task's pictures, then the task and inspection rows, then its reminders; a
        // null picture list skips the first step.
        List<TaskPicture> tp = taskPictureRepo.getTaskPictures(taskId);
        if(tp!=null){
            for(TaskPicture taskPicture : tp){
                taskPictureRepo.deletePicture(taskPicture);
            }
        }
        // Delete task all action
        taskRepo.deleteTask(taskId);
        taskRepo.deleteInspection(taskId);
        // Delete alarm
        EventReminderRepo eventReminderRepo = new EventReminderRepo(mainActivity);
        RemindersManager remindersManager = new RemindersManager(mainActivity, eventReminderRepo);
        remindersManager.deleteEventTask(taskId);
    }

    private void deleteTask(Task task){
        deleteTask(task.getGraphTask().getTaskId());
    }

    private boolean checkStartNewTask(String taskProcessId){
        // The four processes at which the header offers to clear the task through dialogFinishTask
        // instead of opening a screen.
        return (taskProcessId.equals(TaskModel.TaskProcessEnum.approved_picture.getCode()) ||
                taskProcessId.equals(TaskModel.TaskProcessEnum.approved_policy.getCode()) ||
                taskProcessId.equals(TaskModel.TaskProcessEnum.passed.getCode()) ||
                taskProcessId.equals(TaskModel.TaskProcessEnum.failed.getCode()));
    }

    private void dialogFinishTask(){
        final DialogCustom dialog = new DialogCustom(getActivity());
        dialog.setTitle(getString(R.string.txt_alert_can_start_task));
        // On OK the header task is deleted locally with its pictures and reminders, the list is
        // reloaded, and setNoTask runs last to leave the header empty.
        dialog.setOKClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteTask(currentTask);
                getMyTasks();
                currentTask = null;
                dialog.dismiss();
                setNoTask();
            }
        });
        dialog.show();
    }

    private void onRefreshLoad() {
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                    }
                                }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the refresh spinner when the view goes away; the fragment itself and its fields
        // stay.
        if(swipeRefreshLayout!=null){
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }

    }

    private Location getCurrentLocation(){
        // Returns the shared cached fix, which may be null; callers send "0" coordinates or skip
        // the request in that case.
        return LocationCache.getInstance().getLocation();
    }

    private void checkChangeScheduleDate(GraphTask tasks){
        // Only tasks at accept are checked. A stored schedule that differs from the received one
        // logs the change and creates reminders for the new time; otherwise reminders are created
        // only when the task has none, which also covers a task with no stored schedule.
        if(tasks.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.accept.getCode())){
            String dateTimeFromDb = taskRepo.getScheduleDateTime(tasks.getTaskId());
            if(Utils.isNotNull(dateTimeFromDb)){
                // update remind on DB
                if(!tasks.getScheduleDateTime().equals(dateTimeFromDb)){
                    Logger.logInfo("Event", "update schedule date");
                    taskRepo.saveLogTaskCall(tasks.getTaskId(), false);
                    // Create remind
                    RemindersManager manager = new RemindersManager(getContext(), new EventReminderRepo(getContext()));
                    manager.createRemindsTask(tasks.getTaskId(), tasks.getScheduleDateTime(), false, false, false);
                } else {
                    // create reminders for older tasks that have none
                    RemindersManager manager = new RemindersManager(getContext(), new EventReminderRepo(getContext()));
                    if(!manager.haveReminders(tasks.getTaskId())){
                        manager.createRemindsTask(tasks.getTaskId(), tasks.getScheduleDateTime(), false, false, false);
                    }
                }
            } else {
                // create reminders for older tasks that have none
                RemindersManager manager = new RemindersManager(getContext(), new EventReminderRepo(getContext()));
                if(!manager.haveReminders(tasks.getTaskId())){
                    manager.createRemindsTask(tasks.getTaskId(), tasks.getScheduleDateTime(), false, false, false);
                }
            }
        }
    }


}
