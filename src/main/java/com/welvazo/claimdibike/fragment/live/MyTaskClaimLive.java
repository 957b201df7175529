/*
 * Shows the signed-in user's claim tasks from the "my tasks" group and keeps the local task store
 * in step with the server. A refresh calls getTasks, which merges the server page into TaskRepo
 * and fetches details for unknown tasks. validateReturnedTasks then prunes or rechecks stored
 * tasks and ends in onTasksSynced, which reloads from the store and hands the list to handleFlow.
 * handleFlow puts the first task in start, arrived or in_process into the header panel and the
 * rest into the list view. Two toggles for availability and auto-accept are kept in
 * SharedPreferences and in static fields shared with the host activity. A realtime database
 * listener stores the message that the auto-accept dialog shows.
 */
package com.welvazo.claimdibike.fragment.live;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.ClaimLiveAdapter;
import com.welvazo.claimdibike.app.AppStart;
import com.welvazo.claimdibike.app.TaskSum;
import com.welvazo.claimdibike.app.claim.ClaimLiveDetail;
import com.welvazo.claimdibike.app.claim.TaskClaim;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.app.report.MainReport;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.common.SharedPreferencesUtils;
import com.welvazo.claimdibike.common.TaskCheck;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.controller.DialogManager;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.controller.MyObserver;
import com.welvazo.claimdibike.controller.StatusWorkingManager;
import com.welvazo.claimdibike.controller.TabTaskStatus;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.TaskStatusbarClaimLive;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.fragment.view.MytaskClaimView;
import com.welvazo.claimdibike.repository.CarPartyRepo;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphClaimLive;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.BaseModel;
import com.telvetro.claimdilibrary.model.SettingModel;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * As a MyObserver it receives readiness changes through onIsReadyChange, which only overwrites the
 * two static flags and does not touch the toggles or status text.
 */
public class MyTaskClaimLive extends Fragment implements MyObserver {

    private View rootView;

    private MytaskClaimView myTasksClaimView;

    private TaskStatusbarClaimLive taskStatus;
    /**
     * isWorking is true while the header shows an in-progress task and is passed to
     * ClaimLiveDetail as the "working" extra. isSync is cleared when a refresh starts and set in
     * onTasksSynced. onActivityCreated uses it to decide whether to redraw from the cached lists.
     */
    boolean isWorking, isSync;
    private LinearLayout getTaskLinearLayout;
    private LinearLayout noTaskLinearLayout;

    //        listView
    ViewGroup viewHeader, viewFooter;
    /**
     * Backed by tasksList. The list view holds it inside a HeaderViewListAdapter because a header
     * and footer are added, which is why refreshAdapter unwraps it.
     */
    ClaimLiveAdapter claimLiveAdapter;
    private FrameLayout flMyTaskNotFound;

    /**
     * The single instance handed out by newInstance, so instance fields such as the cached lists
     * and the header views outlive each view re-creation.
     */
    private static MyTaskClaimLive fragment = null;

    private TaskRepo taskRepo;
    /**
     * myTasks is refilled from TaskRepo on every sync, and handleFlow removes the header task from
     * it. tasksList is the adapter's backing list. It is cleared and refilled in place so the
     * adapter keeps pointing at the same object.
     */
    List<Task> myTasks = new ArrayList<>();
    List<Task> tasksList = new ArrayList<>();
    /**
     * The in-progress task currently shown in the header. setNoTask sets it to null.
     */
    Task currentTask;
    private TaskModel taskModel;
    FirebaseAnalyticsManager firebaseAnalyticsManager;
    /**
     * onActivityResult resyncs only for this code. The screens opened from this class use code
     * 4000 through the activity.
     */
    public final static int REQUEST_CODE_SYNC_TASKS = 1235;
    DialogManager dialogManager;
    private SharedPreferences preferences;
    /**
     * These are boxed and static, so they start as null and are shared by every instance. They are
     * set from preferences, from the toggle listeners, or from onIsReadyChange.
     */
    private static Boolean isAvailable;
    private static Boolean isAutoAccept;
    /**
     * Holds the last auto-accept value seen by setStatusAutoAccept, so that the warning dialog
     * shows only on an off-to-on change.
     */
    Boolean tgCurrent;
    /**
     * The task type used by the last getTasks call. onActivityCreated compares it with the current
     * type to choose a full reload.
     */
    private TaskModel.TaskType taskTypeLoaded;
    /**
     * This is true from setInformation until the isAutoAccept callback. While it is set, setStatus
     * does not push flags to the activity and setStatusAutoAccept shows no dialog.
     */
    private Boolean isLoad = false;

    //        textView
    TextView tvScheduleDate_myTask_head, tvLicensePlate, tvProvince, tvScheduleTime_myTask_head;
    private TextView tvTotalTask;
    TextView tvHeadder_TaskId;


    public MyTaskClaimLive() {
    }

    /**
     * Order matters. myTasksClaimView must exist before initHeaderViewAndFooterView reads its list
     * view. The header and footer are added before setAdapter, so the adapter ends up wrapped as
     * refreshAdapter expects.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.layout_listview, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (firebaseAnalyticsManager == null) {
            firebaseAnalyticsManager = new FirebaseAnalyticsManager(getActivity());
        }
        if (taskRepo == null) {
            taskRepo = new TaskRepo(getActivity());
        }

        myTasksClaimView = new MytaskClaimView(getActivity(), rootView);

        initHeaderViewAndFooterView(inflater);

        claimLiveAdapter = new ClaimLiveAdapter(getActivity(), tasksList);
        myTasksClaimView.lvMyTask.setAdapter(claimLiveAdapter);
        firebaseAnalyticsManager.sendEventTest();
        myTasksClaimView.progressBar.setVisibility(View.GONE);
        myTasksClaimView.swipeRefreshLayout.setBackgroundResource(R.color.colorWhite);

        // The value is seeded from the stored availability flag. setStatusAutoAccept later
        // overwrites it with each auto-accept value.
        tgCurrent = preferences.getBoolean("claim_id_sdk_is_available", false);
        // setInformation runs before setActiveSwitch installs the toggle listeners. Any toggle
        // change raised later by its callbacks passes through setStatus while isLoad is still
        // true, so nothing is sent to the activity.
        setInformation();
        setActiveSwitch();

        return rootView;
    }

    /**
     * Sets isLoad, then asks TabTaskStatus to check readiness for the stored account id. The
     * listener callbacks copy the stored availability and auto-accept flags into the static fields
     * and the toggles.
     */
    public void setInformation() {
        isLoad = true;
        TabTaskStatus tabTaskStatus = new TabTaskStatus();
        String accountId = SharedPreferencesUtils.getInstance(getActivity()).getAccountId();
        tabTaskStatus.setStatusReadyToWork(new SettingModel(getContext()), accountId);
        tabTaskStatus.setTaskListener(new TabTaskStatus.TaskListener() {
            @Override
            public void isAvailable() {

                // setChecked fires the toggle listener only when the checked state actually
                // changes. When it does, the listener goes through setStatus while isLoad is still
                // set.
                isAvailable = preferences.getBoolean("claim_id_sdk_is_available", false);
                myTasksClaimView.tgAvailable.setChecked(isAvailable);
            }

            @Override
            public void isLockWork(boolean isLock) {
                // The lock flag is only stored. Nothing else in this class reads it.
                preferences.edit().putBoolean("claim_id_sdk_is_lock_work", isLock).apply();

            }

            @Override
            public void isEmpPermanent() {

            }

            @Override
            public void isAutoAccept() {
                // This callback ends the load phase. setTextMSG reads the static isAvailable, so
                // it shows whatever the isAvailable callback or an earlier call stored. isLoad is
                // cleared last.
                isAutoAccept = preferences.getBoolean("claim_id_sdk_is_auto_accept", false);
                myTasksClaimView.tgAvailableAutoAccept.setChecked(isAutoAccept);
                setTextMSG();
                isLoad = false;
            }

            @Override
            public void haveInternet() {
            }

            @Override
            public void noInternet() {

            }
        });

    }


    /**
     * Lazily creates the shared instance. Every later call returns the same object.
     */
    public static MyTaskClaimLive newInstance() {

        if (fragment == null) {
            fragment = new MyTaskClaimLive();
        }
        return fragment;
    }

    /**
     * The location comes from a shared cache. When it is null, callers send "0" for both latitude
     * and longitude.
     */
    private Location getCurrentLocation() {
        return LocationCache.getInstance().getLocation();
    }

    /**
     * initHeadder View And FooterView onCreate
     */
    private void initHeaderViewAndFooterView(LayoutInflater inflater) {


        // Header and footer are kept, because newInstance reuses the same fragment, and are
        // re-added to each new list view. They are inflated again while an earlier list view
        // still holds them.
        if (viewHeader == null || viewHeader.getParent() != null || viewFooter.getParent() != null) {
            viewHeader = (ViewGroup) inflater.inflate(R.layout.header_my_task_claim_live,
                    myTasksClaimView.lvMyTask, false);
            viewFooter = (ViewGroup) inflater.inflate(R.layout.footer_listview, myTasksClaimView.lvMyTask, false);
        }

        // Looked up on each call because the footer may just have been re-inflated.
        flMyTaskNotFound = viewFooter.findViewById(R.id.flMyTaskNotFound);
        // Rebinds the header text views and layouts to the current header instance.
        initHeader(viewHeader);
        myTasksClaimView.lvMyTask.addHeaderView(viewHeader, null, false);
        myTasksClaimView.lvMyTask.addFooterView(viewFooter, null, false);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


        // A full sync runs when no task type has been loaded yet or when the current task type
        // differs from the loaded one. Otherwise, after a finished sync, the view is rebuilt from
        // the cached lists without a server call.
        if (taskTypeLoaded == null || !taskTypeLoaded.equals(TaskCheck.getInstance(getActivity()).getCurrentTaskType())) {
            onTasksSynced();
        } else {
            if (isSync) {

                // handleFlow removed the header task from myTasks, so it is added back so
                // handleFlow can place it in the header again. For example, [A(start), B, C]
                // became [B, C]. Adding A gives [B, C, A]. handleFlow passes over B and C, picks
                // A, and the list shows B and C.
                if (currentTask != null) {
                    myTasks.add(currentTask);
                }

                if (myTasks.size() > 0) {
                    handleFlow(myTasks);

                } else {
                    tasksList.clear();
                    refreshAdapter();
                }
            }
        }

//      listView

        refreshListener();
        // The click and scroll listeners attach to the new list view each time the activity is
        // created.
        listViewListener();
        dialogManager = DialogManager.getInstance();
        // Hands the realtime listener to the shared DialogManager. The listener stores each
        // received message under "pref_sync_msg".
        dialogManager.initRealTimeDatabaseDialog(valueEventListener);

    }


    private void setActiveSwitch() {
        // Writes the preference only when the toggle differs from the stored value. It reloads
        // auto-accept from preferences, stores the new availability in the static field, and then
        // lets setStatus apply both.
        myTasksClaimView.tgAvailable.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            boolean isCurrent = preferences.getBoolean("claim_id_sdk_is_available", false);
            isAutoAccept = preferences.getBoolean("claim_id_sdk_is_auto_accept", false);
            if (myTasksClaimView.tgAvailable.isChecked() != isCurrent) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("claim_id_sdk_is_available",
                        myTasksClaimView.tgAvailable.isChecked());
                editor.apply();
            }
            isAvailable = myTasksClaimView.tgAvailable.isChecked();
            setStatus(isAvailable, isAutoAccept);
        });

        // Same pattern for auto-accept. It passes the current static availability to setStatus
        // along with the new auto-accept value.
        myTasksClaimView.tgAvailableAutoAccept.setOnCheckedChangeListener((compoundButton, isCheked) -> {
            boolean isCurrent = preferences.getBoolean("claim_id_sdk_is_auto_accept", false);
            if (myTasksClaimView.tgAvailableAutoAccept.isChecked() != isCurrent) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("claim_id_sdk_is_auto_accept",
                        myTasksClaimView.tgAvailableAutoAccept.isChecked());
                editor.apply();
            }
            isAutoAccept = myTasksClaimView.tgAvailableAutoAccept.isChecked();
            setStatus(isAvailable, isAutoAccept);
        });
    }

    /**
     * When available, it shows the ready text and the auto-accept row, colored by the auto-accept
     * state. When unavailable, it shows the cancel text and hides the auto-accept row entirely.
     */
    public void setTextMSG() {

        if (isAvailable) {
            myTasksClaimView.tvStatus.setText(getActivity().getText(R.string.txt_status_ready));
            myTasksClaimView.tvStatus.setTextColor(getResources().getColor(R.color.greenLight));
            myTasksClaimView.viewAutoAccept.setVisibility(View.VISIBLE);
            if (isAutoAccept) {
                myTasksClaimView.tvStatusAutoAccept.setText(getActivity().getText(R.string.txt_status_is_auto_accept));
                myTasksClaimView.tvStatusAutoAccept.setTextColor(getResources().getColor(R.color.greenLight));

            } else {
                myTasksClaimView.tvStatusAutoAccept.setText(getActivity().getText(R.string.txt_status_cancel_auto_accept));
                myTasksClaimView.tvStatusAutoAccept.setTextColor(getResources().getColor(R.color.redLight));
            }
        } else {
            myTasksClaimView.tvStatus.setText(getActivity().getText(R.string.txt_status_cancel));
            myTasksClaimView.tvStatus.setTextColor(getResources().getColor(R.color.redLight));
            myTasksClaimView.viewAutoAccept.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog appears only when auto-accept is switched on while available, when it was off
     * before, and when no load is in progress. For example, with tgCurrent false, isSelect true,
     * isAvailable true and isLoad false, the dialog shows. A repeat call with true finds tgCurrent
     * true and shows nothing.
     */
    private void setStatusAutoAccept(boolean isSelect) {
        Log.d("toggle_isSelect", String.valueOf(isSelect));
        Log.d("toggle_current", String.valueOf(tgCurrent));
        Log.d("toggle_current", String.valueOf(isAvailable));
        if (isSelect) {
            if (isAvailable != null && isAvailable && !tgCurrent && !isLoad) {
                setDialog();
            }
        }
        tgCurrent = isSelect;
        isAutoAccept = isSelect;
        setTextMSG();
    }


    /**
     * The message is the one stored by the realtime listener. The string resource is used when the
     * key is absent.
     */
    private void setDialog() {
        DialogCustom dialog = new DialogCustom(getActivity());
        dialog.setMessage(preferences.getString("pref_sync_msg",
                getString(R.string.txt_alert_msg_auto_accept)));
        dialog.show();
    }

    /**
     * The parameters shadow the static fields, so the "this." writes go to the statics. Turning
     * availability off forces auto-accept off and unchecks its toggle. setChecked re-enters the
     * listeners only when a state changes, and the second pass sets the same states, so the
     * recursion stops. The activity receives the static fields, which the listeners set before
     * calling here.
     */
    private void setStatus(boolean isAvailable, boolean isAutoAccept) {
        if (isAvailable) {
            this.isAutoAccept = isAutoAccept;
            setStatusAutoAccept(isAutoAccept);
            myTasksClaimView.tgAvailable.setChecked(isAvailable);
            myTasksClaimView.tgAvailableAutoAccept.setChecked(isAutoAccept);
        } else {
            myTasksClaimView.tgAvailable.setChecked(isAvailable);
            myTasksClaimView.tgAvailableAutoAccept.setChecked(false);
            this.isAutoAccept = false;
            setTextMSG();
        }
        if (!isLoad) {
            ((MainNewActivity) getActivity()).setIsReady(MyTaskClaimLive.isAvailable, MyTaskClaimLive.isAutoAccept);
        }
    }

    @Override
    public void onIsReadyChange(Boolean isAvailable, Boolean isAutoAccept) {
        MyTaskClaimLive.isAvailable = isAvailable;
        MyTaskClaimLive.isAutoAccept = isAutoAccept;
    }

    /**
     * Binds the header widgets that handleFlow fills with the in-progress task.
     */
    private void initHeader(ViewGroup header_my_task_claim_life) {

        tvScheduleDate_myTask_head = header_my_task_claim_life.findViewById(R.id.tvScheduleDate_myTask_head);
        tvScheduleTime_myTask_head = header_my_task_claim_life.findViewById(R.id.tvScheduleTime_myTask_head);
        tvLicensePlate = header_my_task_claim_life.findViewById(R.id.tvLicensePlate);
        tvProvince = header_my_task_claim_life.findViewById(R.id.tvProvince);
        tvTotalTask = header_my_task_claim_life.findViewById(R.id.tvTotalMyTask);

        noTaskLinearLayout = header_my_task_claim_life.findViewById(R.id.noTaskLinear_head_my_task);
        getTaskLinearLayout = header_my_task_claim_life.findViewById(R.id.getTask_head_my_task);
        taskStatus = header_my_task_claim_life.findViewById(R.id.taskStatus);
        tvHeadder_TaskId = header_my_task_claim_life.findViewById(R.id.tvHeadder_TaskId);
    }

    /**
     * The list view's adapter is a HeaderViewListAdapter because a header and footer were added.
     * The wrapped ClaimLiveAdapter is unwrapped to notify it of changes in tasksList.
     */
    private void refreshAdapter() {

        ((ClaimLiveAdapter) ((HeaderViewListAdapter) myTasksClaimView.lvMyTask.getAdapter())
                .getWrappedAdapter()).notifyDataSetChanged();

    }

    private void listViewListener() {

        // The header and footer are added as non-selectable, so taps on them do not reach this
        // listener. The process id of the tapped task decides which screen opens. Ids not matched
        // below do nothing.
        myTasksClaimView.lvMyTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            firebaseAnalyticsManager.sendEventCell("claim-other",
                    FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_MYTASK);
                // The position counts header rows, so the header count is subtracted to get the
                // adapter index. With one header, a tap at position 1 gives index 0.
                int index = position - myTasksClaimView.lvMyTask.getHeaderViewsCount();
                GraphTask graphTask = claimLiveAdapter.getItem(index).getGraphTask();

                if (graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.finished.getCode())) {

                    Intent intent = new Intent(getActivity(), TaskClaim.class);
                    intent.putExtra("task_id", graphTask.getTaskId());
                    getActivity().startActivityForResult(intent, 4000);

                } else if (graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.uploaded.getCode())
                        || graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.send_job.getCode())
                        || graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.edit.getCode())) {

                    // Report screens for uploaded, send_job or edit tasks need a connection.
                    // Offline, only a dialog is shown.
                    if (!BaseModel.isConnectingToInternet(getActivity())) {

                        DialogCustom dialogCustom = new DialogCustom(getActivity());
                        dialogCustom.setTitle(getString(R.string.txt_alert_sorry_inconvenience));
                        dialogCustom.setMessage(getString(R.string.txt_alert_no_network));
                        dialogCustom.show();
                    } else {
                        SharedPreferences prefs = PreferenceManager
                                .getDefaultSharedPreferences(getActivity());
                        SharedPreferences.Editor editor = prefs.edit();
                        // The plate number is both stored in preferences and passed as an extra to
                        // MainReport.
                        editor.putString("CarRegis", graphTask.getCarRegis());
                        editor.apply();

                        Intent intent = new Intent(getActivity(), MainReport.class);
                        intent.putExtra("CarRegis", graphTask.getCarRegis());
                        intent.putExtra("task_id", graphTask.getTaskId());
                        intent.putExtra("task_process_id", graphTask.getTaskProcess().getId());
                        getActivity().startActivityForResult(intent, 4000);

                    }
                } else if (graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.accept.getCode())) {

                    Intent intent = new Intent(getActivity(), ClaimLiveDetail.class);
                    intent.putExtra("task_id", graphTask.getTaskId());
                    intent.putExtra("working", isWorking);
                    getActivity().startActivityForResult(intent, 4000);

                } else if (graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.approved_picture.getCode())) {

                    // approved_picture tasks open a confirmation dialog. Its OK action deletes the
                    // task locally and redraws.
                    dialogApproved(claimLiveAdapter.getItem(index));
                }
            }
        });


        myTasksClaimView.lvMyTask.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                // Pull-to-refresh is enabled only when the first item is visible and its top has
                // not scrolled above the list. Otherwise a downward drag in the middle of the list
                // would start a refresh instead of scrolling.
                int topRowVerticalPosition = (myTasksClaimView.lvMyTask == null ||
                        myTasksClaimView.lvMyTask.getChildCount() == 0) ? 0 : myTasksClaimView.lvMyTask.getChildAt(0).getTop();

                myTasksClaimView.swipeRefreshLayout.setEnabled(i == 0 && topRowVerticalPosition >= 0);
            }
        });

    }

    /**
     * Requests the first page, offset 0 and size 20, of "my tasks" for the current task type. The
     * device location is sent, or "0" when none is cached. The type used is recorded in
     * taskTypeLoaded.
     */
    public void getTasks() {

        if (taskModel == null) {
            taskModel = new TaskModel(getActivity());
        }

        Location location = getCurrentLocation();
        TaskModel.TaskType taskType = TaskCheck.getInstance(getActivity()).getCurrentTaskType();
        taskTypeLoaded = taskType;
        taskModel.getTasks("", taskType, TaskModel.TaskGroup.my_tasks,
                location != null ? String.valueOf(location.getLatitude()) : "0",
                location != null ? String.valueOf(location.getLongitude()) : "0",
                String.valueOf(0), String.valueOf(20), new TaskModel.TasksCallback() {

                    @Override
                    public void onSuccess(List<GraphTask> graphTasks, int page, int pageSize, int pageOffset, int totalResults, String policyTypeId) {

                        // Each server task is wrapped as an unsynced Task in the my_tasks group.
                        // mTasks stays empty when the server returns null or nothing, and
                        // validateReturnedTasks still runs.
                        List<Task> mTasks = new ArrayList<>();
                        if (graphTasks != null && graphTasks.size() > 0) {

                            for (GraphTask graphTask : graphTasks) {
                                Task task = new Task();
                                task.setSync(false);
                                task.setGraphTask(graphTask);
                                task.setTaskGroup(TaskModel.TaskGroup.my_tasks);
                                mTasks.add(task);
                            }

                            for (Task task : mTasks) {
                                // A task unknown to the store is saved, and its full detail is
                                // fetched in the background.
                                Task task1 = taskRepo.getTaskId(task.getGraphTask().getTaskId());
                                if (task1 == null) {
                                    taskRepo.saveTask(task);
                                    getTaskDetail(task.getGraphTask().getTaskId());

                                } else {

                                    GraphClaimLive graphClaimLive = task1.getGraphTask().getClaim();

                                    // Process ids are parsed as integers, so a non-numeric id
                                    // throws NumberFormatException.
                                    int curentTaskProcessId = Integer.parseInt(task1.getGraphTask().getTaskProcess().getId());
                                    int SyncTaskProcessId = Integer.parseInt(task.getGraphTask().getTaskProcess().getId());

                                    if (graphClaimLive != null) {

                                        // process is > watting for picture or process is accept

                                        if (SyncTaskProcessId >= Integer.parseInt(TaskModel.TaskProcessEnum.send_job.getCode())
                                                || curentTaskProcessId == Integer.parseInt(TaskModel.TaskProcessEnum.accept.getCode())
                                                || SyncTaskProcessId > curentTaskProcessId) {
                                            taskRepo.saveTask(task, false);
                                        }

                                        if (task.getGraphTask().getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.accept.getCode())) {
                                            // For accept tasks the accident location from the
                                            // server is stored separately.
                                            taskRepo.saveAccidentLocation(task.getGraphTask().getTaskId(), task.getGraphTask().getClaim_accident_detail());
                                        }
                                    } else {

                                        // A stored task without claim data is handled like a new
                                        // one: it is saved and its detail is fetched.
                                        taskRepo.saveTask(task);
                                        getTaskDetail(task.getGraphTask().getTaskId());
                                    }
                                }
                            }
                        }
                        myTasks.clear();
                        // The list is reloaded from the store, limited to CLAIM tasks, before it
                        // is compared with what the server returned.
                        myTasks.addAll(taskRepo.getTasks(TaskModel.TaskGroup.my_tasks, TaskModel.TaskType.CLAIM));
                        validateReturnedTasks(mTasks);
                        myTasksClaimView.swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(TelveTroMessage message) {

                        // With a connection, the server's message is shown, and the local list is
                        // redrawn when OK is pressed. Offline, the spinner is stopped through the
                        // view's message queue and the local list is redrawn at once.
                        if (Utils.checkConnection(getActivity())) {
                            DialogCustom dialog = new DialogCustom(getActivity());

                            dialog.setTitle(message.getTitleMessage());
                            dialog.setMessage(message.getBodyMessage());
                            dialog.showDialog();

                            dialog.setOKClicked(view -> {
                                dialog.dismiss();
                                myTasksClaimView.swipeRefreshLayout.setRefreshing(false);
                                onTasksSynced();
                            });
                        } else {

                            myTasksClaimView.swipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    myTasksClaimView.swipeRefreshLayout.setRefreshing(false);
                                }
                            });

                            onTasksSynced();
                        }
                    }
                });
    }


    /**
     * Handles each stored task in one of three ways. send_job tasks are rechecked one by one
     * against the server. Other in-progress or finished tasks the server did not return are
     * deleted. Tasks with any other code are deleted. approved_picture tasks are kept in both
     * delete cases. Deletion works on the store, not on myTasks, so the loop is not disturbed.
     * onTasksSynced runs at the end and again after each send_job answer.
     */
    private void validateReturnedTasks(List<Task> taskList) {

        List<String> inProgressCodes = new ArrayList<>();
        inProgressCodes.addAll(TaskModel.TaskProcessEnum.getTaskProgressCodesForTaskInProgressClaim());
        inProgressCodes.addAll(TaskModel.TaskProcessEnum.getTaskProgressCodesForFinishedTaskClaim());


        for (Task task : myTasks) {
            if (inProgressCodes.contains(task.getGraphTask().getTaskProcess().getId())) {

                String current_task_progress_id = task.getGraphTask().getTaskProcess().getId();
                String task_id = task.getGraphTask().getTaskId();
                Location location = getCurrentLocation();

                if (current_task_progress_id.equals(TaskModel.TaskProcessEnum.send_job.getCode())) {

                    taskModel.getTaskDetail(task_id,
                            location != null ? String.valueOf(location.getLatitude()) : "0",
                            location != null ? String.valueOf(location.getLongitude()) : "0",
                            new TaskModel.TaskCallback() {

                                @Override
                                public void onSuccess(GraphTask graphTask) {

                                    if (graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.approved_picture.getCode())) {

                                        // approved_picture only updates the stored status, so the
                                        // user can still confirm it. cancel removes the task and
                                        // its related data.
                                        taskRepo.updateStatus(graphTask.getTaskId(), graphTask.getTaskProcess());

                                    } else if (graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.cancel.getCode())) {

                                        deleteTask(graphTask.getTaskId());
                                    }
                                    onTasksSynced();
                                }

                                @Override
                                public void onFailure(TelveTroMessage message) {
                                    onTasksSynced();
                                }
                            });
                } else {


                    if (!taskInList(taskList, task)) {

                        if (!task.getGraphTask().getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.approved_picture.getCode())) {

                            deleteTask(task);
                        }
                    }
                }
            } else {
                if (!task.getGraphTask().getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.approved_picture.getCode())) {

                    deleteTask(task);
                }
            }
        }

        onTasksSynced();

    }

    /**
     * Saves the full server task marked as synced, along with each of its images. A failure is
     * ignored, and the task stays as first saved.
     */
    private void getTaskDetail(String taskId) {

        Location location = getCurrentLocation();

        taskModel.getTaskDetail(taskId, location != null ? String.valueOf(location.getLatitude()) : "0",
                location != null ? String.valueOf(location.getLongitude()) : "0",
                new TaskModel.TaskCallback() {
                    @Override
                    public void onSuccess(GraphTask graphTask) {

                        if (graphTask != null) {
                            Task task = new Task();
                            task.setSync(true);
                            task.setGraphTask(graphTask);

                            taskRepo.saveTask(task);

                            TaskPictureRepo taskPictureRepo = new TaskPictureRepo(getActivity());

                            for (int i = 0; i < graphTask.getGraphTaskImages().size(); i++) {
                                GraphTaskImage graphTaskImage = graphTask.getGraphTaskImages().get(i);

                                TaskPicture taskPicture = new TaskPicture();
                                taskPicture.setGraphTaskImage(graphTaskImage);

                                taskPictureRepo.saveTaskPicture(graphTask.getTaskId(), taskPicture, true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(TelveTroMessage message) {

                    }
                });

    }

    /**
     * Notify the UI after tasks was synced with the server.
     **/
    private void onTasksSynced() {

        // The store is reloaded and drawn first. After that the flags and spinners are reset.
        getMyTasks();

        isSync = true;
        myTasksClaimView.progressBar.setVisibility(View.GONE);
        myTasksClaimView.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * An empty store gives the no-task header, an empty list and a count of 0.
     */
    private void getMyTasks() {

        myTasks.clear();
        myTasks.addAll(taskRepo.getTasks(TaskModel.TaskGroup.my_tasks, TaskModel.TaskType.CLAIM));

        if (myTasks != null && myTasks.size() > 0) {
            handleFlow(myTasks);

        } else {
            setNoTask();
            tasksList.clear();
            tvTotalTask.setText(String.valueOf(tasksList.size()));
            refreshAdapter();
        }
    }

    /**
     * Also updates the tracking service's working state and clears the header task. handleFlow may
     * call this several times before it finds an in-progress task.
     */
    private void setNoTask() {
        StatusWorkingManager.getInstance(getActivity()).updateStatusWorkingForTrackingService();
        isWorking = false;
        noTaskLinearLayout.setVisibility(View.VISIBLE);
        getTaskLinearLayout.setVisibility(View.GONE);
        currentTask = null;
    }


    /**
     * Matches by task id only, with a linear scan that stops at the first hit.
     */
    private boolean taskInList(List<Task> taskList, Task task) {
        boolean isInList = false;

        for (Task taskListItem : taskList) {

            Log.d("task in list status", String.valueOf(task.getGraphTask().getTaskProcess().getId()));

            if (taskListItem.getGraphTask().getTaskId().equals(task.getGraphTask().getTaskId())) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }

    /**
     * Removes everything stored for the task id: its pictures one by one (a null picture list is
     * skipped), then the task, its claim and its car parties.
     */
    private void deleteTask(String taskId) {

        TaskPictureRepo taskPictureRepo = new TaskPictureRepo(getActivity());
        List<TaskPicture> taskPictures = taskPictureRepo.getTaskPictures(taskId);
        if (taskPictures != null) {
            for (TaskPicture taskPicture : taskPictures) {
                taskPictureRepo.deletePicture(taskPicture);
            }
        }
        taskRepo.deleteTask(taskId);
        taskRepo.deleteClaim(taskId);
        CarPartyRepo.getInstance(getActivity()).deleteCarParty(taskId);
    }

    private void deleteTask(Task task) {
        deleteTask(task.getGraphTask().getTaskId());

    }

    /**
     * Shows only the first task whose process is start, arrived or in_process in the header and
     * removes it from the passed list, which is often myTasks. Each task before it triggers
     * setNoTask. For example, with [B, A(start), C], B resets the header, A fills it, and the loop
     * stops. The list and count then show B and C.
     */
    private void handleFlow(List<Task> tasks) {
        if (tasks != null && tasks.size() > 0) {

            for (int i = 0; i < tasks.size(); i++) {

                Task taskCurrent = tasks.get(i);
                String taskProgressId = taskCurrent.getGraphTask().getTaskProcess().getId();

                if (taskProgressId.equals(TaskModel.TaskProcessEnum.start.getCode()) ||
                        taskProgressId.equals(TaskModel.TaskProcessEnum.arrived.getCode()) ||
                        taskProgressId.equals(TaskModel.TaskProcessEnum.in_process.getCode())) {

                    noTaskLinearLayout.setVisibility(View.GONE);
                    getTaskLinearLayout.setVisibility(View.VISIBLE);
                    tvScheduleTime_myTask_head.setText(Utils.stringNotNull(taskCurrent.getGraphTask().getScheduleTime()));
                    tvScheduleDate_myTask_head.setText(Utils.stringNotNull(taskCurrent.getGraphTask().getScheduleDate()));
                    tvLicensePlate.setText(taskCurrent.getGraphTask().getCarRegis());
                    tvProvince.setText(taskCurrent.getGraphTask().getCarRegisProvince().getName());
                    tvHeadder_TaskId.setText(String.format(getString(R.string.txt_task_id), taskCurrent.getGraphTask().getTaskId()));

                    currentTask = taskCurrent;

                    // The process id is captured at render time. currentTask is preferred over the
                    // captured task, so a task drawn by a later handleFlow wins. No screen opens
                    // when checkStartNewTask accepts the captured id.
                    currentTaskClicked(view -> {
                        //                  if approve picture need acction from user
                        if (!checkStartNewTask(taskProgressId)) {
                            if (currentTask != null) {

                                checkFlowSync(currentTask);
                            } else {

                                checkFlowSync(taskCurrent);
                            }
                        }
                    });

                    taskStatus.intiStatus(taskProgressId);
                    StatusWorkingManager.getInstance(getActivity()).updateStatusWorkingForTrackingService();
                    isWorking = true;
                    // Removed so the header task is not also listed, and the loop stops so only
                    // one task can take the header.
                    tasks.remove(i);

                    break;

                } else {
                    setNoTask();
                }
            }

            // The count excludes the task shown in the header.
            tvTotalTask.setText(String.valueOf(tasks.size()));
            tasksList.clear();
            tasksList.addAll(tasks);
            if (tasksList.size() > 0) {
                flMyTaskNotFound.setVisibility(View.GONE);
            } else {
                flMyTaskNotFound.setVisibility(View.VISIBLE);
            }
            refreshAdapter();
        } else {
            // With an empty list, the count is 0 and the not-found footer is shown.
            tvTotalTask.setText(String.valueOf(tasks.size()));

            setNoTask();
            tasks.clear();
            flMyTaskNotFound.setVisibility(View.VISIBLE);
            refreshAdapter();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any running refresh indicator and animation on the view being destroyed.
        if (myTasksClaimView.swipeRefreshLayout != null) {
            myTasksClaimView.swipeRefreshLayout.setRefreshing(false);
            myTasksClaimView.swipeRefreshLayout.destroyDrawingCache();
            myTasksClaimView.swipeRefreshLayout.clearAnimation();
        }
    }

    private void refreshListener() {

        myTasksClaimView.swipeRefreshLayout.setOnRefreshListener(this::onRefreshClaim);
    }

    public void onRefreshClaim() {

        // Clears isSync so onActivityCreated will not redraw the cached state while a sync is
        // pending. Runs on every resume and on each swipe.
        isSync = false;
        newInstance();

        getTasks();

    }


    /**
     * Replaces the header panel's click listener each time handleFlow finds an in-progress task.
     */
    private void currentTaskClicked(View.OnClickListener onClickListener) {
        // The analytics event is sent on each click, before the listener runs.
        getTaskLinearLayout.setOnClickListener(view -> {
            firebaseAnalyticsManager.sendEventCell("claim-inprogress",
                    FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_MYTASK);
            onClickListener.onClick(view);
        });

    }

    private boolean checkStartNewTask(String task_progress_id) {

        // Returns true for the approved_picture, approved_policy, passed and failed codes. Tapping
        // the header then does nothing.
        if (task_progress_id.equals(TaskModel.TaskProcessEnum.approved_picture.getCode())
                || task_progress_id.equals(TaskModel.TaskProcessEnum.approved_policy.getCode())
                || task_progress_id.equals(TaskModel.TaskProcessEnum.passed.getCode())
                || task_progress_id.equals(TaskModel.TaskProcessEnum.failed.getCode())

        ) {
            return true;
        }
        return false;
    }

    public void checkFlowSync(Task task) {

        taskInProgressClicked(task.getGraphTask());
    }

    /**
     * Opens the screen that matches the current process of the task.
     *
     * @param graphTask task that was clicked
     */
    private void taskInProgressClicked(GraphTask graphTask) {

        // approved_picture opens nothing. send_job opens TaskSum. in_process and finished open
        // TaskClaim. Every other code opens ClaimLiveDetail.
        if (!graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.approved_picture.getCode())) {

            if (graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.send_job.getCode())) {

                Intent intent = new Intent(getActivity(), TaskSum.class);
                intent.putExtra("task_id", graphTask.getTaskId());
                getActivity().startActivityForResult(intent, 4000);
            } else if (!graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.in_process.getCode())
                    && !graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.finished.getCode())) {

                Intent intent = new Intent(getActivity(), ClaimLiveDetail.class);
                intent.putExtra("task_id", graphTask.getTaskId());
                getActivity().startActivityForResult(intent, 4000);

            } else {
                Intent intent = new Intent(getActivity(), TaskClaim.class);
                intent.putExtra("task_id", graphTask.getTaskId());
                getActivity().startActivityForResult(intent, 4000);
            }
        }
    }

    private void dialogApproved(Task task) {
        DialogCustom dialog = new DialogCustom(getActivity());
        dialog.setTitle(getString(R.string.txt_alert_approved));
        // On OK, everything stored for the task is deleted, and the lists and header are rebuilt
        // from what remains.
        dialog.setOKClicked(view -> {
            deleteTask(task);
            getMyTasks();
            onTasksSynced();
            dialog.dismiss();
        });


        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored. Only REQUEST_CODE_SYNC_TASKS triggers a resync.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;

        }
        if (requestCode == REQUEST_CODE_SYNC_TASKS) {
            getTasks();
        }
    }

    @Override
    public void onPause() {
        // Tells the application that this screen is no longer active. onResume sets the flag back.
        super.onPause();
        ((AppStart) getActivity().getApplication()).setMyTaskClaimActive(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        ((AppStart) Objects.requireNonNull(getActivity()).getApplication()).setMyTaskClaimActive(true);
        firebaseAnalyticsManager.sendEventView("claim",
                FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_MYTASK);
        onRefreshClaim();
    }


    /**
     * Stores the snapshot's value as text under "pref_sync_msg". A null value passes null to
     * putString, which removes the key, so setDialog falls back to its string resource.
     */
    ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Object str = dataSnapshot.getValue();

            String msg = str != null ? str.toString() : null;

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("pref_sync_msg", msg);
            editor.apply();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // A cancelled read is only logged, and the stored message keeps its last value.
            Log.d("onGetValue", databaseError.getMessage());
        }
    };
}
