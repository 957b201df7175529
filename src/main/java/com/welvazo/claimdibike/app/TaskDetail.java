/*
 * Shows one task's details: it fetches the task by id along with the device position, then fills
 * text fields, car and policy tabs, informer phone links, a QR code, a map route and an action bar
 * whose buttons depend on the task's process state. onCreate wires the views, requests the map
 * asynchronously and starts the detail fetch. The fetch callback stores the GraphTask in mTask,
 * which the map setup, tab syncs, button handlers and status updates read afterwards. Map setup
 * needs both mTask and mMap, so it runs from whichever of the detail callback or onMapReady
 * arrives second. Status changes (accept, start, reject) go through taskModel, then create
 * reminders, broadcast to the main screen where needed, and close the activity.
 */
package com.welvazo.claimdibike.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.common.CallUtils;
import com.welvazo.claimdibike.common.Constants;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.controller.RemindersManager;
import com.welvazo.claimdibike.customview.ButtonNoteView;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.DialogReasonRejectTask;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.customview.TaskQR;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.fragment.InfoCar;
import com.welvazo.claimdibike.fragment.InfoPolicy;
import com.welvazo.claimdibike.map.MapAddRouting;
import com.welvazo.claimdibike.repository.EventReminderRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.CallModel.Call;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.telvetro.claimdilibrary.model.TaskModel.TaskProcessEnum;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * location, preferences and firebaseAnalyticsManager are not declared here, so they are inherited.
 * getExtra and getLayoutId are overridden hooks for BaseActivity.
 */
public class TaskDetail extends BaseActivity implements OnMapReadyCallback {

    /**
     * Both ids come from the intent extras. taskProcessId is the process state the caller
     * expected. If the fetched task's process differs, setTaskButton hides every action.
     */
    String taskId, taskProcessId;
    TaskModel taskModel;
    Button btNavigate;
    private GoogleMap mMap;
    /**
     * Stays null until the detail fetch succeeds. The map setup, the policy tab sync, the call
     * callback and the reminder calls all read this field.
     */
    GraphTask mTask;
    TextView tvLicensePlate, tvProvince, tvName, tvNote,
            tvScheduleTime, tvScheduleDate, tvSchedulePlace, tvDistance;
    /**
     * Filled by the routing callback and passed to the map screen. It stays null if no route has
     * been drawn yet.
     */
    PolylineOptions polylineOption;
    /**
     * Set only in initMap, and only when a location is known and both schedule coordinates are
     * non-zero. Otherwise they stay null and the navigate button does nothing.
     */
    LatLng latLngCurrent, latLngSchedule;
    /**
     * Guards the detail fetch so onCreate starts it only once per instance.
     */
    boolean sync = false;
    TaskButton taskButton;
    DialogCustom dialogCustom;
    LinearLayout lnTel;
    private ButtonNoteView noteView;
    private TaskQR taskQR;
    RemindersManager remindersManager;

    /**
     * Read from the "working" extra, with false as the default. When true, the button bar shows a
     * call action and a gray right side whatever the process state is.
     */
    boolean isWorking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // syncTaskDetail repeats this guard, so whichever of them runs first creates the model.
        if (taskModel == null) {
            taskModel = new TaskModel(this);
        }

        // The inherited location falls back to the cached one and may still be null. In that case
        // the detail request sends "0" for both coordinates.
        if (location == null) {
            location = LocationCache.getInstance().getLocation();
        }

        dialogCustom = new DialogCustom(this);
        taskButton = (TaskButton) findViewById(R.id.taskButton);
        tvLicensePlate = (TextView) findViewById(R.id.tvLicensePlate);
        tvProvince = (TextView) findViewById(R.id.tvProvince);
        tvName = (TextView) findViewById(R.id.tvName_task_detail);
        tvScheduleTime = (TextView) findViewById(R.id.tvScheduleTime_task_detail);
        tvScheduleDate = (TextView) findViewById(R.id.tvScheduleDate_task_detail);
        tvSchedulePlace = (TextView) findViewById(R.id.tvSchedulePlace_task_detail);
        tvDistance = (TextView) findViewById(R.id.tvDistance_task_detail);
        tvNote = (TextView) findViewById(R.id.tvNote_task_detail);
        lnTel = (LinearLayout) findViewById(R.id.lnTel_task_detail);

        noteView = (ButtonNoteView) findViewById(R.id.btn_note);
        // Relies on taskId having been read from the extras before this point.
        noteView.navigateToMessage(taskId);

        taskQR = (TaskQR) findViewById(R.id.task_qr);
        // btNavigate must be looked up before openGoogleMap below attaches its listener.
        btNavigate = (Button) findViewById(R.id.bt_navigate);
        taskQR.setTitle(getString(R.string.title_qr_isp));

        remindersManager = new RemindersManager(TaskDetail.this, new EventReminderRepo(this));

        initTabInfoCar();
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously. If the detail response comes first, initMap returns
        // early and onMapReady runs it once the map is stored.
        supportMapFragment.getMapAsync(this);

        // Both detail callbacks dismiss this dialog, so it covers the screen until the first
        // response.
        CustomProgressDialog.show(this);
        openGoogleMap();

        if (!sync) {
            syncTaskDetail();
            sync = true;
        }
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        // With no extras, taskId and taskProcessId stay null and isWorking stays false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            taskId = extras.getString("task_id");
            taskProcessId = extras.getString("task_process_id");
            isWorking = extras.getBoolean("working");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_detail;
    }

    // Init Tabhost and Fragment
    private void initTabInfoCar() {
        // The layout must use the framework ids tabhost and tabcontent for FragmentTabHost.setup
        // to find its container.
        final FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        // The tag "tabcar" is the key the detail callback later uses to find this InfoCar and sync
        // it.
        tabHost.addTab(tabHost.newTabSpec("tabcar")
                        .setIndicator(getTabIndicator(tabHost.getContext(), R.string.txt_info_car))
                , InfoCar.class, null);


        tabHost.addTab(tabHost.newTabSpec("tabpolicy")
                        .setIndicator(getTabIndicator(tabHost.getContext(), R.string.txt_info_policy))
                , InfoPolicy.class, null);

        // Each switch to the policy tab syncs the InfoPolicy that the tab host holds under
        // "tabpolicy".
        tabHost.setOnTabChangedListener(tabId -> {
            if (tabId.equals("tabpolicy")) {
                tabHost.setCurrentTabByTag(tabId);

                // Posted so sync runs on a later pass of the main loop, after the tab host's queued
                // commit. mTask is null if the detail has not arrived yet.
                tabHost.post(() -> {
                    InfoPolicy mInfoPolicy = (InfoPolicy) getSupportFragmentManager().findFragmentByTag(tabId);
                    if (mInfoPolicy != null) {
                        mInfoPolicy.sync(mTask);
                    }
                });
            }

        });

    }

    /**
     * Builds the custom tab header from tab_indicator and sets its title from a string resource
     * id.
     */
    private View getTabIndicator(Context context, int title) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_indicator, null);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        return view;
    }

    private void syncTaskDetail() {
        if (taskModel == null) {
            taskModel = new TaskModel(this);
        }

        // Coordinates are sent as strings. For example, a missing location sends "0","0", while
        // 13.75/100.5 sends "13.75","100.5".
        taskModel.getTaskDetail(taskId, location != null ? String.valueOf(location.getLatitude()) : "0", location != null ? String.valueOf(location.getLongitude()) : "0", new TaskModel.TaskCallback() {

            @Override
            public void onSuccess(GraphTask mTask) {
                CustomProgressDialog.dismiss();
                // A null task still dismisses the progress dialog, but relative_taskdetail stays
                // hidden because only this branch makes it visible.
                if (mTask != null) {
                    // The field must be set before initMap and the policy tab read it. The lambda
                    // below uses the callback parameter instead.
                    TaskDetail.this.mTask = mTask;
                    tvScheduleDate.setText(Utils.stringNotNull(mTask.getScheduleDate()));

                    tvSchedulePlace.setText(Utils.stringNotNull(mTask.getSchedulePlace()));
                    tvScheduleTime.setText(Utils.stringNotNull(mTask.getScheduleTime()));
                    tvLicensePlate.setText(mTask.getCarRegis());
                    tvName.setText(mTask.getInformerName());
                    tvNote.setText(mTask.getNote() != null ? mTask.getNote() : "");

                    // The province is optional. Without it, tvProvince keeps whatever text the
                    // layout gives it.
                    if (mTask.getCarRegisProvince() != null) {
                        tvProvince.setText(mTask.getCarRegisProvince().getName());
                    }

                    // Waits 500 ms before looking up InfoCar by tag, so the tab host has time to
                    // attach it. If the fragment is still missing, the car data is not synced.
                    new Handler().postDelayed(() -> {
                        final InfoCar carFragment = (InfoCar) getSupportFragmentManager().findFragmentByTag("tabcar");
                        if (carFragment != null) {
                            carFragment.sync(mTask);
                        }
                    }, 500);


                    setTitle(mTask.getCarRegis());
                    setTaskId(mTask.getTaskId());

                    // Called in this order: phones, map (which needs mTask already stored), then
                    // buttons, which depend on the process state.
                    checkInformerTel(mTask);
                    initMap();
                    setTaskButton(mTask);

                    taskQR.genQR(mTask.getTaskId(), mTask.getTaskGenerateCode());

                    findViewById(R.id.relative_taskdetail).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                TaskDetail _this = TaskDetail.this;
                // On failure, the error dialog's callback closes the activity, so the user never
                // sees an empty detail screen.
                Utils.showDialogOnFailure(TaskDetail.this, telveTroMessage,
                        () -> _this.finish());
            }
        });
    }

    private void checkInformerTel(GraphTask gpTask) {
        LinearLayout ln = (LinearLayout) findViewById(R.id.lnTel_task_detail);
        TextView tv1 = (TextView) findViewById(R.id.tvTel1_task_detail);
        TextView tv2 = (TextView) findViewById(R.id.tvTel2_task_detail);
        TextView tv3 = (TextView) findViewById(R.id.tvTel3_task_detail);

        // An empty string is used when no user id is stored. It is passed to every call below.
        String userId = preferences.getString("claim_id_sdk_user_id", "");

        String taskProcessId = gpTask.getTaskProcess().getId();
        // Phone numbers appear only once the task has left the open state. In the open state, the
        // row keeps its layout visibility and has no listeners.
        if (!taskProcessId.equals(TaskProcessEnum.open.getCode())) {
            ln.setVisibility(View.VISIBLE);
            String informer_tel = gpTask.getInformerTel();
            underLineTel(tv1, informer_tel);
            // Tapping the first number places a customer call through CallUtils, with false as the
            // last flag. The button bar calls pass true.
            tv1.setOnClickListener(v -> {
                CallUtils call = new CallUtils(TaskDetail.this);
                call.CallPhone(informer_tel, gpTask.getTaskId(),
                        userId, Call.CUSTOMER, location,
                        false);
            });
            // With neither extra number present, the method stops here and tv2 and tv3 are not
            // touched.
            if (gpTask.getInformerTel2() == null && gpTask.getInformerTel3() == null) {
                return;
            }
            String taskId = gpTask.getTaskId();
            // Three cases per extra number: null hides its view, empty keeps the view without text
            // or listener, and any other value is underlined and made callable.
            if (gpTask.getInformerTel2() != null) {
                if (!gpTask.getInformerTel2().isEmpty()) {
                    underLineTel(tv2, gpTask.getInformerTel2());
                    tv2.setOnClickListener(v -> {
                        CallUtils call = new CallUtils(TaskDetail.this);
                        call.CallPhone(gpTask.getInformerTel2(), taskId, userId, Call.CUSTOMER, location, false);
                    });
                }
            } else {
                tv2.setVisibility(View.GONE);
            }
            if (gpTask.getInformerTel3() != null) {
                if (!gpTask.getInformerTel3().isEmpty()) {
                    underLineTel(tv3, gpTask.getInformerTel3());
                    tv3.setOnClickListener(v -> {
                        CallUtils call = new CallUtils(TaskDetail.this);
                        call.CallPhone(gpTask.getInformerTel3(), taskId, userId, Call.CUSTOMER, location, false);
                    });
                }
            } else {
                tv3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills a TaskButtonStyle according to isWorking and the fetched process state, then hands it
     * to taskButton.init. The click lambdas capture gpTask.
     */
    private void setTaskButton(GraphTask gpTask) {
        TaskButtonStyle style = new TaskButtonStyle();
        // Example: the screen was opened expecting "accept", but the server now reports another
        // state. Note, buttons and QR are all hidden and no style is applied.
        if (taskProcessId != null) {
            if (!taskProcessId.equals(gpTask.getTaskProcess().getId())) {
                noteView.setVisibility(View.GONE);
                taskButton.setVisibility(View.GONE);
                taskQR.setVisibility(View.GONE);
                return;
            }
        }
        taskButton.setVisibility(View.VISIBLE);

        if (isWorking) {
            // In working mode, the left side calls the informer and the right side is gray,
            // showing the cannot-take-task text with no click handler.
            style = taskButton.setButtonCallStyle(style);
            style.bgRightResId = R.drawable.bg_sold_graylight;
            style.txtRight = getString(R.string.txt_cannot_task);
            style.leftClicked = v -> {
                CallUtils call = new CallUtils(TaskDetail.this);
                String userId = preferences.getString("claim_id_sdk_user_id", "");
                call.CallPhone(gpTask.getInformerTel(), gpTask.getTaskId(),
                        userId, Call.CUSTOMER, location,
                        true);
            };
            taskButton.init(style);
        } else {
            // This local shadows the field and holds the fetched state, not the one passed in the
            // extras.
            String taskProcessId = gpTask.getTaskProcess().getId();
            if (TaskProcessEnum.open.getCode().equals(taskProcessId)) {
                noteView.setVisibility(View.GONE);
                taskQR.setVisibility(View.GONE);
                // An assigned open task offers reject and accept. An unassigned one gets only the
                // accept side.
                if (gpTask.isAssigend()) {
                    style = taskButton.setButtonGreenStyle(style);

                    style.txtRight = getString(R.string.txt_accept);
                    style.txtLeft = getString(R.string.txt_reject);

                    style.txtLeftColorResId = R.color.black;

                    style.icRightResId = R.drawable.ic_accept;
                    style.icLeftResId = R.drawable.ic_clear;
                    style.bgLeftResId = R.drawable.bg_white;

                    style.leftClicked = v -> {
                        DialogReasonRejectTask mDialogReasonRejectTask = new DialogReasonRejectTask(TaskDetail.this);
                        mDialogReasonRejectTask.setMessage(getString(R.string.txt_title_dialog_reject_task),
                                "",
                                null,
                                (View vl) -> {
                                    // The dialog closes and the reject request is sent only when
                                    // validate passes. Invalid input leaves the dialog open.
                                    if (mDialogReasonRejectTask.validate()) {
                                        mDialogReasonRejectTask.dismiss();
                                        upDateStatusReject(gpTask.getTaskId(), location, TaskProcessEnum.reject, mDialogReasonRejectTask.getReasonReject());
                                    }
                                });
                    };

                    // Accepting asks for confirmation first. Only the OK handler sends the accept
                    // status.
                    style.rightClicked = v -> {
                        DialogConfirmCustom mDialogCustom = new DialogConfirmCustom(TaskDetail.this);
                        mDialogCustom.setMessage(getString(R.string.txt_confirm_accept),
                                "", null, (v_ok) -> {
                                    mDialogCustom.dismiss();
                                    upDateStatus(gpTask.getTaskId(), location, TaskProcessEnum.accept);
                                });
                    };

                } else {
                    style.bgRightResId = R.drawable.bg_status_green;

                    style.txtRight = getString(R.string.txt_accept);
                    style.txtRightColorResId = R.color.colorWhite;
                    style.icRightResId = R.drawable.ic_accept;
                    style.rightClicked = v -> {
                        DialogConfirmCustom mDialogCustom = new DialogConfirmCustom(TaskDetail.this);
                        mDialogCustom.setMessage(getString(R.string.txt_confirm_accept),
                                "", null, (v_accept) -> {
                                    mDialogCustom.dismiss();
                                    upDateStatus(gpTask.getTaskId(), location, TaskProcessEnum.accept);
                                });
                    };
                }

            } else if (TaskProcessEnum.accept.getCode().equals(taskProcessId)) {
                noteView.setVisibility(View.VISIBLE);
                taskQR.setVisibility(View.VISIBLE);

                style = taskButton.setButtonCallStyle(style);

                style = taskButton.setButtonGrayStyle(style);
                style.bgRightResId = R.drawable.bg_status_green;
                style.txtRight = getString(R.string.txt_start);
                style.txtRightColorResId = R.color.colorWhite;

                style.rightClicked = v -> {
                    DialogConfirmCustom mDialogCustom = new DialogConfirmCustom(TaskDetail.this);
                    mDialogCustom.setMessage(getString(R.string.txt_confirm_start),
                            "", null, (vStart) -> {
                                mDialogCustom.dismiss();
                                upDateStatus(gpTask.getTaskId(), location, TaskProcessEnum.start);
                            });
                };

                style.leftClicked = v -> {
                    CallUtils call = new CallUtils(TaskDetail.this);

                    // Runs after the customer call. The first call for a task is logged and
                    // creates a reminder, and later calls skip both because isTaskCall is then
                    // true.
                    call.addCallCustomerCallback(() -> {
                        TaskRepo taskRepo = new TaskRepo(TaskDetail.this);
                        if (!taskRepo.isTaskCall(mTask.getTaskId())) {
                            taskRepo.saveLogTaskCall(mTask.getTaskId(), true);
                            remindersManager.createRemindsTask(mTask.getTaskId(), mTask.getScheduleDateTime(),
                                    true, false, false);
                        }
                    });

                    String userId = preferences.getString("claim_id_sdk_user_id", "");
                    call.CallPhone(gpTask.getInformerTel(), gpTask.getTaskId(),
                            userId, Call.CUSTOMER, location,
                            true);
                };

            } else if (TaskProcessEnum.have_task_working.getCode().equals(taskProcessId)) {
                // When another task is already in progress, the right side only shows the
                // cannot-take-task text and has no click handler.
                style = taskButton.setButtonCallStyle(style);
                style = taskButton.setButtonGrayStyle(style);
                style.txtRight = getString(R.string.txt_cannot_task);
                style.leftClicked = v -> {
                    CallUtils call = new CallUtils(TaskDetail.this);
                    String userId = preferences.getString("claim_id_sdk_user_id", "");
                    call.CallPhone(gpTask.getInformerTel(), gpTask.getTaskId(),
                            userId, Call.CUSTOMER, location,
                            true);
                };
            }
            // Any other process code still reaches init, using the style as created with no fields
            // set.
            taskButton.init(style);
        }
    }

    /**
     * Called after mTask is stored. It returns early while the map is not ready and is then called
     * again from onMapReady.
     */
    private void initMap() {
        if (location == null) {
            location = LocationCache.getInstance().getLocation();
        }

        if (mMap == null)
            return;

        // Both schedule coordinates must be non-zero. Example: latitude 13.7 with longitude 0.0
        // skips the camera and the route, and latLngSchedule stays null.
        if (location != null && mTask.getScheduleLatitude() != 0.0
                && mTask.getScheduleLongitude() != 0.0) {
            latLngSchedule = new LatLng(mTask.getScheduleLatitude(),
                    mTask.getScheduleLongitude());

            latLngCurrent = new LatLng(location.getLatitude(),
                    location.getLongitude());
            CameraPosition googlePlex = new CameraPosition.Builder()
                    .target(latLngSchedule) // Sets the center of the map to the schedule place
                    .zoom(12).// Sets the zoom
                    tilt(45) // Sets the tilt of the camera to 45 degrees
                    .build(); // Creates a CameraPosition from the builder

            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // draw the route from the current location to the schedule place
            routingDirection(latLngCurrent, latLngSchedule);
        }

        // The touch handling is installed whether or not a route was drawn.
        final ScrollView scrollView = (ScrollView) findViewById(R.id.main_scrollview);
        ImageView transparentImageView = (ImageView) findViewById(R.id.transparent_image);

        // The transparent image sits over the map. Returning false on down and move passes the
        // gesture through to the map while the ScrollView is kept from stealing it. Up restores
        // scrolling and consumes the event.
        transparentImageView.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Disallow ScrollView to intercept touch events.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    // Disable touch on transparent view
                    return false;

                case MotionEvent.ACTION_UP:
                    // Allow ScrollView to intercept touch events.
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    return false;

                default:
                    return true;
            }
        });
    }

    /**
     * MapAddRouting draws between the two points on mMap and is handed tvDistance. Its callback
     * stores the resulting polyline for mapClicked.
     */
    private void routingDirection(LatLng mCurrendLocation, LatLng mDesLocation) {
        MapAddRouting mar = new MapAddRouting(this);
        mar.directionBetweenMarker(mMap, tvDistance, mCurrendLocation, mDesLocation, polylineOption -> {
            TaskDetail.this.polylineOption = polylineOption;
        });

    }

    /**
     * The location parameter shadows the field. Nothing is sent, and no dialog is shown from here,
     * when Utils.checkGPS returns false.
     */
    private void upDateStatus(String textTaskId, Location location,
                              TaskProcessEnum enumTaskProcess) {
        if (Utils.checkGPS(this)) {
            CustomProgressDialog.show(this);
            taskModel.updateStatus(
                    textTaskId,
                    location,
                    enumTaskProcess, new com.telvetro.claimdilibrary.Callback() {
                        @Override
                        public void onSuccess(TelveTroMessage telveTroMessage) {
                            CustomProgressDialog.dismiss();
                            // The requested state, not the server reply, decides what happens
                            // next.
                            String processId = enumTaskProcess.getCode();
                            // push task accept
                            if (TaskProcessEnum.accept.getCode().equals(processId)) {
                                // Accept creates a reminder with all flags false. Start passes the
                                // call-log state plus true, and arrived passes the call-log state
                                // plus true, true.
                                remindersManager.createRemindsTask(textTaskId, mTask.getScheduleDateTime(),
                                        false, false, false);
                                dialogCustom.setMessage(telveTroMessage.getBodyMessage());
                                dialogCustom.show();
                                dialogCustom.setOKClicked(v -> {
                                    dialogCustom.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction("com.welvazo.claimdibike.intent.action.MAIN_ACTIVITY");
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.putExtra(MainNewActivity.EXTRA_SYNC_REMOVE_BADGE, true);
                                    TaskDetail.this.sendBroadcast(intent);

                                    // Accept returns 3001 and start returns RESULT_OK to the
                                    // caller. Arrived and reject finish without setting a result.
                                    TaskDetail.this.setResult(3001);
                                    TaskDetail.this.finish();
                                });

                            } else if (TaskProcessEnum.start.getCode().equals(
                                    processId)) {
                                TaskRepo taskRepo = new TaskRepo(TaskDetail.this);
                                remindersManager.createRemindsTask(mTask.getTaskId(), mTask.getScheduleDateTime(),
                                        taskRepo.isTaskCall(textTaskId), true, false);
                                TaskDetail.this.setResult(RESULT_OK);
                                TaskDetail.this.finish();
                            } else if (TaskProcessEnum.arrived.getCode().equals(
                                    processId)) {
                                TaskRepo taskRepo = new TaskRepo(TaskDetail.this);
                                remindersManager.createRemindsTask(mTask.getTaskId(), mTask.getScheduleDateTime(),
                                        taskRepo.isTaskCall(textTaskId), true, true);
                                TaskDetail.this.finish();

                            } else if (TaskProcessEnum.reject.getCode().equals(
                                    processId)) {
                                TaskDetail.this.finish();

                            }
                        }

                        @Override
                        public void onFailure(TelveTroMessage telveTroMessage) {
                            // On failure, the activity stays open and shows the server message.
                            CustomProgressDialog.dismiss();
                            dialogCustom.setMessage(telveTroMessage.getBodyMessage());
                            dialogCustom.show();
                            dialogCustom.setOKClicked(v -> dialogCustom.dismiss());
                        }
                    });
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mTask != null) {
            initMap();
        }
    }

    /**
     * Takes a View, the signature of a layout onClick handler. It passes the route and both
     * points, which may be null if initMap did not set them.
     */
    public void mapClicked(View view) {
        Intent intent = new Intent(this, Map.class);
        intent.putExtra("MAP_DATA", polylineOption);
        intent.putExtra("MAP_FORM_LOCATION", latLngCurrent);
        intent.putExtra("MAP_TO_LCOATION", latLngSchedule);
        intent.putExtra("task_id", taskId);
        // A missing car registration is sent as an empty string, and a present one is trimmed.
        intent.putExtra("CarRegis", mTask.getCarRegis() == null ? "" : mTask.getCarRegis().trim());
        startActivity(intent);

    }

    // Push Log Press btn direction
    public void pushLogDirectionClick() {
        // Each click creates a new analytics manager and stores it in the inherited field before
        // logging the event.
        firebaseAnalyticsManager = new FirebaseAnalyticsManager(this);
        firebaseAnalyticsManager.sendEventButton(
                "google-direction",
                FirebaseAnalyticsManager.CONTENT_TYPE.TASK_DETAIL);
    }

    // Call Google map
    public void openGoogleMap() {
        btNavigate.setOnClickListener(v -> {

            // After a 1000 ms delay the click is logged and maps opens. latLngSchedule is set only
            // in initMap with non-zero coordinates; if it is still unset, nothing happens.
            new Handler().postDelayed(() -> {
                if (latLngSchedule == null) {
                    return;
                }
                pushLogDirectionClick();
                // The maps query is built from the schedule point. For example, 13.75 and 100.5
                // produce loc:13.75,100.5 at the end of the query.
                String map = "http://maps.google.com/maps?q=loc:"
                        + latLngSchedule.latitude + ","
                        + latLngSchedule.longitude;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(map));
                startActivity(intent);
            }, 1000);

        });
    }

    private void upDateStatusReject(String textTaskId,
                                    Location location,
                                    TaskProcessEnum enumTaskProcess, String reasonReject) {
        // Rejecting needs a location with both coordinates non-zero. Otherwise a warning is shown
        // and no request is sent.
        if (location == null || location.getLatitude() == 0.0 || location.getLongitude() == 0.0) {
            DialogCustom mDialogWarning = new DialogCustom(TaskDetail.this);
            mDialogWarning.setTitle(getString(R.string.txt_wraning));
            mDialogWarning.setMessage(getString(R.string.txt_wraning_find_location));
            mDialogWarning.setOKClicked(null);
            mDialogWarning.show();
            return;
        }
        // Hiding the buttons blocks repeat taps while the request runs. They reappear only on
        // failure, since success closes the screen.
        taskButton.hide();
        CustomProgressDialog.show(this);
        String lat = (location != null) ? String.valueOf(location.getLatitude()) : "0";
        String lng = (location != null) ? String.valueOf(location.getLongitude()) : "0";
        taskModel.updateStatusReject(
                textTaskId,
                lat,
                lng,
                enumTaskProcess,
                reasonReject,
                new Callback() {
                    @Override
                    public void onSuccess(TelveTroMessage telveTroMessage) {
                        CustomProgressDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction("com.welvazo.claimdibike.intent.action.MAIN_ACTIVITY");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Reject broadcasts Constants.EXTRA_SYNC_BADGE to the main screen, while
                        // accept broadcasts MainNewActivity.EXTRA_SYNC_REMOVE_BADGE.
                        intent.putExtra(Constants.EXTRA_SYNC_BADGE, true);
                        sendBroadcast(intent);
                        TaskDetail.this.finish();
                    }

                    @Override
                    public void onFailure(TelveTroMessage telveTroMessage) {
                        CustomProgressDialog.dismiss();
                        DialogCustom mDialogCustom = new DialogCustom(TaskDetail.this);
                        mDialogCustom.setMessage(telveTroMessage.getBodyMessage());
                        mDialogCustom.show();
                        mDialogCustom.setOKClicked(v -> mDialogCustom.dismiss());
                        taskButton.show();
                    }
                }
        );
    }

    /**
     * Underlines the whole text, from 0 to its length, and sets a blue link colour. The click
     * handlers are attached separately in checkInformerTel.
     */
    private void underLineTel(TextView textView, String textTitle) {
        SpannableString content = new SpannableString(textTitle);
        content.setSpan(new UnderlineSpan(), 0, textTitle.length(), 0);
        textView.setText(content);
        textView.setLinksClickable(true);
        textView.setLinkTextColor(Color.BLUE);
    }

}
