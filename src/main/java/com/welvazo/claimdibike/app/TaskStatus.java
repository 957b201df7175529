/*
 * Shows the status of one inspection task and lets the inspector move it forward through its
 * stages. The task is loaded from TaskRepo by the id passed in the intent. Before work starts, the
 * screen shows a map and a route to the scheduled place. Once work has started or the task is
 * being edited, it shows a checklist of inspection sections instead. The bottom TaskButton is
 * rebuilt for each stage: the left button calls the customer, and the right button advances the
 * stage or submits the inspection. The checklist's checked flags are recomputed by checkWorking
 * after each child screen returns, and those flags drive both the status bar and whether
 * submitting is allowed.
 */
package com.welvazo.claimdibike.app;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.ListTakePhoto;
import com.welvazo.claimdibike.app.inspection.TaskAccesory;
import com.welvazo.claimdibike.app.inspection.TaskBodyPart;
import com.welvazo.claimdibike.app.inspection.TaskDamage;
import com.welvazo.claimdibike.app.inspection.TaskDocument;
import com.welvazo.claimdibike.app.inspection.TaskInfomation;
import com.welvazo.claimdibike.common.CallUtils;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.common.TaskCheck;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.controller.RemindersManager;
import com.welvazo.claimdibike.controller.SendPicture;
import com.welvazo.claimdibike.customview.ButtonNoteView;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.ListViewCustom;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.entity.ItemTakeAPhoto;
import com.welvazo.claimdibike.entity.SaveInspectionEnum;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.interfaces.NextStepListener;
import com.welvazo.claimdibike.map.MapAddRouting;
import com.welvazo.claimdibike.repository.EventReminderRepo;
import com.welvazo.claimdibike.repository.PopRecommendRepo;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.model.CallModel;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TaskStatus extends BaseActivity implements OnMapReadyCallback {
    /**
     * Checklist rows in the order listViewTaskAPhoto adds them. The INDEX_REQUEST_* constants read
     * rows by position, so INFOCAR is 0, DOCUMENT 1, PARTCAR 2, ACCESSORY 3, DAMAGE 4 and
     * SIGNATURE 5.
     */
    List<ItemTakeAPhoto> itemListPhoto = new ArrayList<>();
    String taskId;
    private GoogleMap mMap;
    Task task;
    /**
     * Becomes true once initData has found a task with graph data. While it is false, the location
     * listener in onLocation retries initData.
     */
    boolean sync;
    /**
     * The route polyline delivered by MapAddRouting's callback. It stays null until the route
     * arrives, and mapClicked passes it on as it is.
     */
    PolylineOptions polylineOption;
    /**
     * Set only by initMap when both a location and non-zero schedule coordinates exist. While it
     * is null, the navigate button does nothing and onLocation keeps retrying initMap.
     */
    LatLng latLngSchedule;
    LatLng latLngCurrent;

    TaskPictureRepo taskPictureRepo;
    ListTakePhoto listTakePhotoAdapter;
    TaskButton taskButton;
    TextView tvScheduleTime;
    TextView tvDistance;
    TextView tvSchedulePlace;
    Button btNavigate;
    TaskRepo taskRepo;
    DialogCustom dialogCustom;
    /**
     * Set after the arrived-to-working change is saved locally, so that leaving by back reports
     * RESULT_OK to the caller.
     */
    boolean isUpdated = false;
    ListViewCustom lvListTaskAPhoto;

    TaskModel taskModel;
    /**
     * These constants serve both as row positions in itemListPhoto and as request codes for some
     * child screens. INDEX_REQUEST_SUM (5) is the signature row.
     */
    private static int INDEX_REQUEST_CARINFO = 0;
    private static int INDEX_REQUEST_DOCUMENT = 1;
    private static int INDEX_REQUEST_PART = 2;
    private static int INDEX_REQUEST_ACCESSORY = 3;
    private static int INDEX_REQUEST_DAMAGE = 4;
    private static int INDEX_REQUEST_SUM = 5;
    /**
     * True for stages before work starts. onMapReady and onLocation then set up the map; otherwise
     * the checklist is shown.
     */
    boolean isShownMap = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared warning dialog, reused by several branches with different messages and OK
        // handlers.
        this.dialogCustom = new DialogCustom(this);
        this.taskButton = findViewById(R.id.taskButton);

        tvScheduleTime = findViewById(R.id.tvScheduleTime_task_status);
        tvDistance = findViewById(R.id.tvDistance_task_status);
        tvSchedulePlace = findViewById(R.id.tvSchedulePlace_task_status);

        ButtonNoteView btnNote = findViewById(R.id.btn_note);
        btNavigate = findViewById(R.id.bt_navigate);
        // Passes taskId, which getExtra fills from the "task_id" extra.
        btnNote.navigateToMessage(taskId);
        taskRepo = new TaskRepo(this);
        taskModel = new TaskModel(this);
        // This must come after btNavigate is assigned above, because openGoogleMap sets its click
        // listener.
        openGoogleMap();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // onMapReady is called later. If initData reaches initMap before the map exists, initMap
        // skips its map work, and onMapReady runs it again.
        mapFragment.getMapAsync(this);
        // Runs after the text views are looked up, because it writes to them.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_status;
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            taskId = extras.getString("task_id");
        }
    }


    /**
     * Reads the task from the local repo. If it has no graph data, nothing is shown, sync stays
     * false, and onLocation calls this again when a location arrives. For in_process and edit, the
     * checklist is built before setTaskButton, because setTaskStatusBar reads checklist rows
     * through shouldBeChecked and shouldBeCheckedEdit.
     */
    private void initData() {
        task = taskRepo.getTaskId(taskId);
        if (task.getGraphTask() != null) {
            setTitle(task.getGraphTask().getCarRegis());
            tvScheduleTime.setText(task.getGraphTask().getScheduleTime());
            if (TaskModel.TaskProcessEnum.in_process.getCode().equals(task.getGraphTask().getTaskProcess().getId())
                    || TaskModel.TaskProcessEnum.edit.getCode().equals(task.getGraphTask().getTaskProcess().getId())) {
                isShownMap = false;
                listViewTaskAPhoto();
            } else {
                isShownMap = true;
                findViewById(R.id.lnTaskDetail).setVisibility(View.VISIBLE);
                initMap();
            }
            setTaskId(task.getGraphTask().getTaskId());

            setTaskButton(task.getGraphTask());
            findViewById(R.id.relative_taskstatus).setVisibility(View.VISIBLE);
            sync = true;

        }
    }

    /**
     * Falls back to the cached location when no fix has arrived yet. Both the map and a location
     * are needed; a schedule latitude or longitude of 0 is treated as unset, so no camera move or
     * route is drawn. The touch handler is installed whenever the map exists.
     */
    private void initMap() {
        if (location == null) location = LocationCache.getInstance().getLocation();

        if (mMap != null) {
            GraphTask graphTask = task.getGraphTask();
            if (location != null && graphTask.getScheduleLatitude() != 0 && graphTask.getScheduleLongitude() != 0) {
                latLngSchedule = new LatLng(graphTask.getScheduleLatitude(), graphTask.getScheduleLongitude());
                latLngCurrent = new LatLng(location.getLatitude(), location.getLongitude());
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLngSchedule)      // Sets the center of the map to the schedule location
                        .zoom(12)                   // Sets the zoom
                        .tilt(45)                   // Sets the tilt of the camera to 45 degrees
                        .build();                   // Creates a CameraPosition from the builder

                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                tvSchedulePlace.setText(graphTask.getSchedulePlace());
                // The result arrives through a callback, so polylineOption and the distance text
                // fill in after this returns.
                routingDirection(latLngCurrent, latLngSchedule);
            }

            ScrollView mainScrollView = findViewById(R.id.main_scrollview_task_status);
            ImageView transparentImageView = findViewById(R.id.transparent_image);

            // The transparent image lies over the map. Returning false on DOWN and MOVE lets the
            // touch reach the map. Requesting disallow-intercept keeps the ScrollView from taking
            // over a drag until UP.
            transparentImageView.setOnTouchListener((v, event) -> {
                // Keep the scroll view from stealing touches meant for the map.

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mainScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        mainScrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        mainScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default:
                        return true;
                }
            });

        }
    }


    /**
     * Asks MapAddRouting to draw the route on mMap and write the distance into tvDistance. The
     * delivered polyline is kept for mapClicked.
     */
    private void routingDirection(LatLng location, LatLng placeLocation) {
        MapAddRouting map = new MapAddRouting(this);
        map.directionBetweenMarker(mMap, tvDistance, location, placeLocation, polylineOption -> {
            this.polylineOption = polylineOption;
        });
    }


    /**
     * Deselects the start, arrive, working, waiting and finish indicators before one stage is
     * highlighted.
     */
    private void clearSelector() {
        findViewById(R.id.viewStatusStart).setSelected(false);
        findViewById(R.id.viewStatusArrivve).setSelected(false);
        findViewById(R.id.viewStatusWorking).setSelected(false);
        findViewById(R.id.ivStart).setSelected(false);
        findViewById(R.id.ivArrive).setSelected(false);
        findViewById(R.id.ivWorking).setSelected(false);
        findViewById(R.id.ivWaiting).setSelected(false);
        findViewById(R.id.ivFinish).setSelected(false);
        findViewById(R.id.tvStart).setSelected(false);
        findViewById(R.id.tvArrive).setSelected(false);
        findViewById(R.id.tvWorking).setSelected(false);
        findViewById(R.id.tvWaiting).setSelected(false);
        findViewById(R.id.tvFinish).setSelected(false);

    }

    /**
     * Highlights the indicator for the stage code. For in_process and edit, the waiting indicator
     * replaces working once the required rows are checked. For example, in_process with the part,
     * car-info and signature rows checked shows waiting. An edit task with no row flagged haveEdit
     * also shows waiting, because shouldBeCheckedEdit then returns true.
     */
    private void setTaskStatusBar(String taskPrecess) {
        clearSelector();
        if (TaskModel.TaskProcessEnum.start.getCode().equals(taskPrecess)) {
            findViewById(R.id.viewStatusStart).setSelected(true);
            findViewById(R.id.ivStart).setSelected(true);
            findViewById(R.id.tvStart).setSelected(true);
        } else if (TaskModel.TaskProcessEnum.arrived.getCode().equals(taskPrecess)) {
            findViewById(R.id.viewStatusArrivve).setSelected(true);
            findViewById(R.id.ivArrive).setSelected(true);
            findViewById(R.id.tvArrive).setSelected(true);
        } else if (TaskModel.TaskProcessEnum.in_process.getCode().equals(taskPrecess) || TaskModel.TaskProcessEnum.edit.getCode().equals(taskPrecess)) {
            findViewById(R.id.viewStatusWorking).setSelected(true);
            findViewById(R.id.ivWorking).setSelected(true);
            findViewById(R.id.tvWorking).setSelected(true);
        }
        if (TaskModel.TaskProcessEnum.in_process.getCode().equals(taskPrecess) && shouldBeChecked()) {
            clearSelector();
            findViewById(R.id.viewStatusWaiting).setSelected(true);
            findViewById(R.id.ivWaiting).setSelected(true);
            findViewById(R.id.tvWaiting).setSelected(true);
        }

        if (TaskModel.TaskProcessEnum.edit.getCode().equals(taskPrecess) && shouldBeCheckedEdit()) {
            clearSelector();
            findViewById(R.id.viewStatusWaiting).setSelected(true);
            findViewById(R.id.ivWaiting).setSelected(true);
            findViewById(R.id.tvWaiting).setSelected(true);
        }
    }

    /**
     * Builds the bottom buttons for the task's stage, and also refreshes the status bar. For
     * stages other than start, arrived, in_process and edit, the buttons are initialised from a
     * fresh default TaskButtonStyle.
     */
    private void setTaskButton(GraphTask task) {
        View view = findViewById(R.id.viewStatusArrivve);
        String taskPrecess = task.getTaskProcess().getId();
        setTaskStatusBar(taskPrecess);
        TaskButtonStyle buttonStyle = new TaskButtonStyle();
        if (TaskModel.TaskProcessEnum.start.getCode().equals(taskPrecess)) {
            buttonStyle = taskButton.setButtonCallStyle(buttonStyle);
            buttonStyle = taskButton.setButtonGreenStyle(buttonStyle);
            buttonStyle.txtRight = getString(R.string.txt_arrived);
            // Arriving is sent to the server through upDateStatus using the current location. On
            // success that method closes the screen.
            buttonStyle.rightClicked = v -> {

                DialogConfirmCustom dialogCustom = new DialogConfirmCustom(
                        this
                );
                dialogCustom.setMessage(getString(R.string.txt_confirm_arrive), "", null, v12 -> {
                    dialogCustom.dismiss();
                    upDateStatus(taskId, location, TaskModel.TaskProcessEnum.arrived);
                });

            };
            // Calls the informer's phone and tags the call with the task id and the stored SDK
            // user id.
            buttonStyle.leftClicked = v -> {
                new CallUtils(this)
                        .CallPhone(task.getInformerTel(),
                                task.getTaskId(),
                                preferences
                                        .getString("claim_id_sdk_user_id", ""), CallModel.Call.CUSTOMER, location, true
                        );

            };

        } else if (TaskModel.TaskProcessEnum.arrived.getCode().equals(taskPrecess)) {
            ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.txt_arrived_location));
            buttonStyle = taskButton.setButtonCallStyle(buttonStyle);
            buttonStyle = taskButton.setButtonGreenStyle(buttonStyle);
            buttonStyle.txtRight = getString(R.string.txt_start_working);
            // Starting work is only saved locally through taskRepo, not sent to the server here.
            buttonStyle.rightClicked = v -> {

                DialogConfirmCustom dialogCustom = new DialogConfirmCustom(
                        this
                );
                dialogCustom.setMessage(getString(R.string.txt_confirm_working), "", null, v12 -> {
                    dialogCustom.dismiss();
                    GraphTaskProgress graphTaskProgress = new GraphTaskProgress();
                    graphTaskProgress.setId(TaskModel.TaskProcessEnum.in_process.getCode());
                    graphTaskProgress.setName(TaskModel.TaskProcessEnum.in_process.toString());
                    // When the local save succeeds, the checklist is built, the in-memory stage is
                    // updated, and setTaskButton is called again. That call redraws the buttons
                    // for in_process and sets the waiting indicator. displayRecommend runs whether
                    // or not the save succeeded.
                    boolean isSuccess = this.taskRepo.updateStatus(task.getTaskId(), graphTaskProgress);
                    if (isSuccess) {
                        isUpdated = true;
                        listViewTaskAPhoto();
                        task.setTaskProcess(graphTaskProgress);
                        setTaskButton(task);
                    }
                    displayRecommend(null);
                });
            };
            buttonStyle.leftClicked = v -> {
                new CallUtils(this)
                        .CallPhone(task.getInformerTel(),
                                task.getTaskId(),
                                preferences
                                        .getString("claim_id_sdk_user_id", ""), CallModel.Call.CUSTOMER, location, true
                        );
            };

        } else if (TaskModel.TaskProcessEnum.in_process.getCode().equals(taskPrecess) || TaskModel.TaskProcessEnum.edit.getCode().equals(taskPrecess)) {
            buttonStyle = taskButton.setButtonCallStyle(buttonStyle);
            buttonStyle = taskButton.setButtonGreenStyle(buttonStyle);
            buttonStyle.txtRight = getString(R.string.txt_save_isp);
            buttonStyle.leftClicked = v -> {
                new CallUtils(this)
                        .CallPhone(task.getInformerTel(),
                                task.getTaskId(),
                                preferences
                                        .getString("claim_id_sdk_user_id", ""), CallModel.Call.CUSTOMER, location, true
                        );

            };
            // Reloads the task from the repo, so the stage check uses the stored stage rather than
            // the copy captured when the buttons were built. Edit tasks need every row flagged
            // haveEdit to be checked; other tasks need the part, car-info and signature rows.
            buttonStyle.rightClicked = view1 -> {
                TaskPictureRepo taskPictureRepo = new TaskPictureRepo(this);
                Task currentTask = taskRepo.getTaskId(taskId);

                boolean isCheckInfo = false;
                if (currentTask.getGraphTask().getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.edit.getCode())) {
                    isCheckInfo = shouldBeCheckedEdit();
                } else {
                    isCheckInfo = shouldBeChecked();
                }
                if (isCheckInfo) {
                    DialogConfirmCustom dialogCustom = new DialogConfirmCustom(
                            this
                    );
                    dialogCustom.setMessage(getString(R.string.txt_confirm_send_task), "", null, v12 -> {
                        dialogCustom.dismiss();
                        // Uploads the task's pictures. Only a status_code of "200" shows the
                        // success dialog whose OK closes the screen with RESULT_OK. Any other code
                        // shows the message and keeps the screen open.
                        SendPicture sendPicture = new SendPicture(this, currentTask.getGraphTask(), location);
                        sendPicture.setCallBackUploaded(message -> {
                            if (message.getStatus_code() != null && message.getStatus_code().equals("200")) {
                                final DialogCustom dialog = new DialogCustom(this);
                                dialog.setTitle(message.getTitleMessage());
                                dialog.setMessage(message.getBodyMessage());
                                dialog.setOKClicked(v1 -> {
                                    dialog.dismiss();
                                    displayRecommend(() -> {
                                        setResult(RESULT_OK);
                                        finish();
                                    });

                                });
                                dialog.show();
                            } else {
                                final DialogCustom dialog = new DialogCustom(this);
                                dialog.setTitle(message.getTitleMessage());
                                dialog.setMessage(message.getBodyMessage());
                                dialog.setOKClicked(v1 -> {
                                    dialog.dismiss();
                                });
                                dialog.show();
                            }
                        });
                        sendPicture.startUpload();
                    });
                } else {
                    // The required rows are incomplete, so this shows the shared warning dialog
                    // and sends nothing.
                    dialogCustom.setTitle(getString(R.string.txt_confirm_warning_sendapi));
                    dialogCustom.setTextColorMessage(getResources().getColor(R.color.grayStatus));

                    dialogCustom.setMessage(getString(R.string.txt_confirm_warning_body_message));
                    dialogCustom.setOKClicked(v12 -> {
                        dialogCustom.dismiss();
                    });
                    dialogCustom.show();
                }

            };
        }


        taskButton.init(buttonStyle);
    }

    /**
     * Hides the map panel, fills the checklist, and routes row taps to the child screen for each
     * section. Rows are matched by comparing their title with the localized resource title.
     * checkWorking runs after the adapter is set, because it sets flags on these rows and notifies
     * the adapter.
     */
    private void listViewTaskAPhoto() {


        findViewById(R.id.lnTaskAPhoto).setVisibility(View.VISIBLE);
        findViewById(R.id.lnTaskDetail).setVisibility(View.GONE);

        itemListPhoto.add(new ItemTakeAPhoto(getString(SaveInspectionEnum.INFOCAR.getResIdTitle()), getString(SaveInspectionEnum.INFOCAR.getResIdDesc()), SaveInspectionEnum.INFOCAR.getResIdLogo()));
        itemListPhoto.add(new ItemTakeAPhoto(getString(SaveInspectionEnum.DOCUMENT.getResIdTitle()), getString(SaveInspectionEnum.DOCUMENT.getResIdDesc()), SaveInspectionEnum.DOCUMENT.getResIdLogo()));
        itemListPhoto.add(new ItemTakeAPhoto(getString(SaveInspectionEnum.PARTCAR.getResIdTitle()), getString(SaveInspectionEnum.PARTCAR.getResIdDesc()), SaveInspectionEnum.PARTCAR.getResIdLogo()));
        itemListPhoto.add(new ItemTakeAPhoto(getString(SaveInspectionEnum.ACCESSORY.getResIdTitle()), getString(SaveInspectionEnum.ACCESSORY.getResIdDesc()), SaveInspectionEnum.ACCESSORY.getResIdLogo()));
        itemListPhoto.add(new ItemTakeAPhoto(getString(SaveInspectionEnum.DAMAGE.getResIdTitle()), getString(SaveInspectionEnum.DAMAGE.getResIdDesc()), SaveInspectionEnum.DAMAGE.getResIdLogo()));
        // The signature row sits at position 5, which is INDEX_REQUEST_SUM.
        ItemTakeAPhoto signature = new ItemTakeAPhoto(getString(SaveInspectionEnum.SIGNATURE.getResIdTitle()), getString(SaveInspectionEnum.SIGNATURE.getResIdDesc()), SaveInspectionEnum.SIGNATURE.getResIdLogo());
        itemListPhoto.add(signature);
        lvListTaskAPhoto = findViewById(R.id.lvListTaskAPhoto);
        listTakePhotoAdapter = new ListTakePhoto(this, itemListPhoto, task.getGraphTask().getTaskProcess());
        lvListTaskAPhoto.setAdapter(listTakePhotoAdapter);

        lvListTaskAPhoto.setExpanded(true);
        lvListTaskAPhoto.setFocusable(false);
        checkWorking();
        lvListTaskAPhoto.setOnItemClickListener((adapterView, view1, i, l) -> {
            String title = itemListPhoto.get(i).getTitle();
            if (title.equals(getString(SaveInspectionEnum.INFOCAR.getResIdTitle()))) {
                Intent intent = new Intent(this, TaskInfomation.class);
                intent.putExtra("task_id", taskId);
                // Info and document use request codes 3002 and 3003 instead of their index
                // constants. onActivityResult reacts to every request code in the same way.
                startActivityForResult(intent, 3002);
            } else if (title.equals(getString(SaveInspectionEnum.PARTCAR.getResIdTitle()))) {
                Intent intent = new Intent(this, TaskBodyPart.class);
                intent.putExtra("task_id", taskId);
                startActivityForResult(intent, INDEX_REQUEST_PART);
            } else if (title.equals(getString(SaveInspectionEnum.DOCUMENT.getResIdTitle()))) {
                Intent intent = new Intent(this, TaskDocument.class);
                intent.putExtra("task_id", taskId);
                startActivityForResult(intent, 3003);
            } else if (title.equals(getString(SaveInspectionEnum.SIGNATURE.getResIdTitle()))) {

                // The summary and signature screen opens only after the car-info and part rows are
                // checked; otherwise the shared dialog asks for them.
                if (itemListPhoto.get(INDEX_REQUEST_CARINFO).isChecked()
                        && itemListPhoto.get(INDEX_REQUEST_PART).isChecked()) {
                    Intent intent = new Intent(this, TaskSum.class);
                    intent.putExtra("task_id", taskId);
                    startActivityForResult(intent, INDEX_REQUEST_SUM);
                } else {
                    dialogCustom.setMessage(getString(R.string.txt_please_input_infocar_part));
                    dialogCustom.setOKClicked(v -> dialogCustom.dismiss());
                    dialogCustom.show();
                }
            } else if (title.equals(getString(SaveInspectionEnum.DAMAGE.getResIdTitle()))) {
                Intent intent = new Intent(this, TaskDamage.class);
                intent.putExtra("task_id", taskId);
                startActivityForResult(intent, INDEX_REQUEST_DAMAGE);
            } else if (title.equals(getString(SaveInspectionEnum.ACCESSORY.getResIdTitle()))) {
                Intent intent = new Intent(this, TaskAccesory.class);
                intent.putExtra("task_id", taskId);
                startActivityForResult(intent, INDEX_REQUEST_ACCESSORY);
            }
        });

    }


    /**
     * Submit rule for the in_process stage. Rows 2, 0 and 5 must all be checked. The document,
     * accessory and damage rows are not required.
     */
    private boolean shouldBeChecked() {
        return itemListPhoto.get(INDEX_REQUEST_PART).isChecked() &&
                itemListPhoto.get(INDEX_REQUEST_CARINFO).isChecked() &&
                itemListPhoto.get(INDEX_REQUEST_SUM).isChecked();
    }


    /**
     * Submit rule for the edit stage. Every row flagged haveEdit must be checked, and rows without
     * the flag are ignored. For example, if only rows 2 and 5 are flagged and row 5 is unchecked,
     * the result is false. If no row is flagged, the result is true.
     */
    private boolean shouldBeCheckedEdit() {
        for (int i = 0; i < itemListPhoto.size(); i++) {
            if (itemListPhoto.get(i).isHaveEdit()) {
                if (!itemListPhoto.get(i).isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * If the location is not known yet, initMap runs again from onLocation once a location
     * arrives.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (isShownMap) {
            findViewById(R.id.lnTaskDetail).setVisibility(View.VISIBLE);
            initMap();
        }
        // Registers the location listener after mMap is set, so the listener's map branch can use
        // it.
        onLocation();
    }

    /**
     * Sends the stage change only when GPS is on and a location is known; otherwise it shows the
     * no-location dialog and makes no request. The progress dialog is dismissed on both success
     * and failure.
     */
    private void upDateStatus(String serviceId, Location location, TaskModel.TaskProcessEnum taskPrecess) {
        if (Utils.checkGPS(this) && location != null) {
            CustomProgressDialog.show(this);
            taskModel.updateStatus(serviceId, location, taskPrecess, new Callback() {
                @Override
                public void onSuccess(TelveTroMessage message) {
                    CustomProgressDialog.dismiss();
                    String code = taskPrecess.getCode();
                    // Only the arrived result gets further handling. Reminders are created from
                    // the scheduled date and time, then the screen closes with RESULT_OK.
                    if (TaskModel.TaskProcessEnum.arrived.getCode().equals(code)) {
                        TaskRepo taskRepo = new TaskRepo(TaskStatus.this);
                        new RemindersManager(TaskStatus.this, new EventReminderRepo(TaskStatus.this)).createRemindsTask(
                                serviceId,
                                task.getGraphTask().getScheduleDateTime(),
                                taskRepo.isTaskCall(serviceId), true, true);
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailure(TelveTroMessage message) {
                    CustomProgressDialog.dismiss();
                    TaskStatus.this.dialogCustom.setMessage(message.getBodyMessage());
                    TaskStatus.this.dialogCustom.show();
                    TaskStatus.this.dialogCustom.setOKClicked(v -> TaskStatus.this.dialogCustom.dismiss());
                }
            });
        } else {
            dialogCustom.setMessage(getString(R.string.txt_no_location));
            dialogCustom.show();
            dialogCustom.setOKClicked(view -> {
                dialogCustom.dismiss();
            });
        }
    }


    /**
     * Recomputes each checklist row's checked flag from the stored pictures and the saved car-info
     * string, then refreshes the status bar and the list.
     */
    private void checkWorking() {

        taskPictureRepo = new TaskPictureRepo(this);

        List<TaskPicture> bodyPart = taskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.BODY_PART);

        List<TaskPicture> damage = taskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.DAMAGE);
        List<TaskPicture> accessory = taskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.ACCESSORY);
        List<TaskPicture> document = taskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.DOCUMENT);
        List<TaskPicture> signature = taskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.SIGNATURE);
        List<TaskPicture> ispApplication = taskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.ISP_APPLICATION);

        GraphTaskProgress taskprecess = task.getGraphTask().getTaskProcess();
        // In the edit flow, the part, document, damage and accessory rows are flagged haveEdit
        // when any of their pictures is approved. The signature row is always flagged. The
        // car-info row's flag is not set here.
        boolean flowEdit = TaskCheck.checkFlowEdit(taskprecess);
        if (flowEdit) {
            itemListPhoto.get(INDEX_REQUEST_PART).setHaveEdit(checkHaveEdit(bodyPart));
            itemListPhoto.get(INDEX_REQUEST_DOCUMENT).setHaveEdit(checkHaveEdit(document));
            itemListPhoto.get(INDEX_REQUEST_DAMAGE).setHaveEdit(checkHaveEdit(damage));
            itemListPhoto.get(INDEX_REQUEST_ACCESSORY).setHaveEdit(checkHaveEdit(accessory));
            itemListPhoto.get(INDEX_REQUEST_SUM).setHaveEdit(true);
        }

        // The part row counts only when there is exactly one picture per entry in
        // TaskBodyPart.parts and TaskCheck accepts them for the current stage.
        if ((bodyPart != null && bodyPart.size() == TaskBodyPart.parts.length) && checkEdited(bodyPart)) {
            itemListPhoto.get(INDEX_REQUEST_PART).setIsChecked(true);
        } else {
            itemListPhoto.get(INDEX_REQUEST_PART).setIsChecked(false);
        }
        String infoCar = preferences.getString("info_car", "");


        // Re-reads the task, so car fields changed in the info screen are compared. This local
        // variable hides the task field inside this method.
        Task task = new TaskRepo(this).getTaskId(taskId);
        GraphTask graphTask = task.getGraphTask();
        // The car-info row is checked only when the stored "info_car" preference string equals the
        // string built from the current task id, mileage, registration, brand id and model id.
        // Changing any of these after saving unchecks it.
        if (infoCar.equals(Utils.getFomatInfoCarCheck(graphTask.getTaskId(), graphTask.getCarMile(), graphTask.getCarRegis(), graphTask.getCarBrand().getId(), graphTask.getCarModel().getId()))) {
            itemListPhoto.get(INDEX_REQUEST_CARINFO).setIsChecked(true);
        } else {
            itemListPhoto.get(INDEX_REQUEST_CARINFO).setIsChecked(false);
        }
        // Damage, accessory and document each need at least one picture that TaskCheck accepts.
        if ((damage != null && !damage.isEmpty()) && checkEdited(damage)) {
            itemListPhoto.get(INDEX_REQUEST_DAMAGE).setIsChecked(true);
        } else {
            itemListPhoto.get(INDEX_REQUEST_DAMAGE).setIsChecked(false);
        }
        if ((accessory != null && !accessory.isEmpty()) && checkEdited(accessory)) {
            itemListPhoto.get(INDEX_REQUEST_ACCESSORY).setIsChecked(true);
        } else {
            itemListPhoto.get(INDEX_REQUEST_ACCESSORY).setIsChecked(false);
        }
        if ((document != null && !document.isEmpty()) && checkEdited(document)) {
            itemListPhoto.get(INDEX_REQUEST_DOCUMENT).setIsChecked(true);
        } else {
            itemListPhoto.get(INDEX_REQUEST_DOCUMENT).setIsChecked(false);
        }
        boolean isApplication = false;
        // The application counts as done only if the list is non-empty and TaskCheck accepts it.
        // If any entry is approved, that check alone decides. Otherwise the first entry named as
        // the ISP form decides, and if no entry has that name the result stays false.
        if ((ispApplication != null && ispApplication.size() > 0) && checkEdited(ispApplication)) {
            if (checkHaveEdit(ispApplication)) {
                isApplication = checkEdited(ispApplication);
            } else {
                // Only the ISP form entry decides; it counts once edited or once it has a local file.
                for (int i = 0; i < ispApplication.size(); i++) {
                    if (ispApplication.get(i).getGraphTaskImage().getName().equalsIgnoreCase(getString(R.string.txt_isp_form))) {
                        isApplication = checkEdited(ispApplication);
                        if (isApplication) {
                            break;
                        } else {
                            String path = ispApplication.get(i).getPath();
                            if (path == null || path.equals("")) {
                                isApplication = false;
                                break;
                            } else {
                                isApplication = true;
                                break;
                            }
                        }
                    } else {
                        isApplication = false;
                    }
                }
            }
        }
        boolean isSignature = false;
        // The signature counts only when there is exactly one signature picture and it has a
        // non-empty local path.
        if (signature != null && signature.size() == 1) {
            String path = signature.get(0).getPath();
            if (path != null && !path.equals("")) {
                isSignature = true;
            }
        }

        // The signature row (index 5) is checked only when both the signature and the application
        // are done.
        if (isSignature && isApplication) {
            itemListPhoto.get(INDEX_REQUEST_SUM).setIsChecked(true);
        } else {
            itemListPhoto.get(INDEX_REQUEST_SUM).setIsChecked(false);
        }

        setTaskStatusBar(graphTask.getTaskProcess().getId());

        listTakePhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true when any picture's image is approved. A null or empty list gives false.
     */
    private boolean checkHaveEdit(List<TaskPicture> taskPictures) {
        boolean isHaveEdit = false;
        if (taskPictures != null) {
            for (int i = 0; i < taskPictures.size(); i++) {
                if (taskPictures.get(i).getGraphTaskImage().isApproved()) {
                    isHaveEdit = true;
                }
            }
        }
        return isHaveEdit;
    }

    /**
     * Delegates to TaskCheck using the stage of the task field loaded by initData, or as updated
     * when work starts.
     */
    private boolean checkEdited(List<TaskPicture> pictures) {

        GraphTaskProgress graphTaskProgress = task.getGraphTask().getTaskProcess();
        return TaskCheck.checkEdited(graphTaskProgress, pictures);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code and result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
        // Before work starts (start and arrived show the map) there is no list to check.
        if (listTakePhotoAdapter != null) checkWorking();
    }

    private void onLocation() {
        // Each location update either retries initData, when no task was shown yet, or completes a
        // map that was drawn before any location was known. Once sync is true and latLngSchedule
        // is set, updates change nothing here.
        addListener((BaseActivity.LocationCallBack) location -> {
            if (location != null && !sync) {
                initData();
                sync = true;
            } else if (location != null && isShownMap && mMap != null && latLngSchedule == null) {
                // The map was set up without a location; finish it now that one is known.
                TaskStatus.this.location = location;
                initMap();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK tells the caller the task's stage changed locally, so it can refresh.
        if (isUpdated) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onBackMenu() {
        // Same result rule as onBackPressed, for the toolbar back action.
        if (isUpdated) {
            setResult(RESULT_OK);
        }
        super.onBackMenu();
    }

    /**
     * Opens the full map screen with the route and both endpoints. Any of these extras can be null
     * if the route or location has not arrived yet.
     */
    public void mapClicked(View view) {
        Intent intent = new Intent(this, Map.class);
        intent.putExtra("MAP_DATA", polylineOption);
        intent.putExtra("MAP_FORM_LOCATION", latLngCurrent);
        intent.putExtra("MAP_TO_LCOATION", latLngSchedule);
        intent.putExtra("task_id", taskId);
        startActivity(intent);
    }

    public void pushLogDirectionClick() {
        // Creates a new manager on each click, then logs a "google-direction" event for the task
        // detail screen.
        firebaseAnalyticsManager = new FirebaseAnalyticsManager(this);
        firebaseAnalyticsManager.sendEventButton("google-direction", FirebaseAnalyticsManager.CONTENT_TYPE.TASK_DETAIL);

    }

    public void openGoogleMap() {
        // Each click posts its own task that runs 1000 ms later. With no schedule point set, the
        // task does nothing and no event is logged. Otherwise the coordinates are appended to the
        // maps query; for example, 13.7 and 100.5 give "loc:13.7,100.5", which is opened with an
        // ACTION_VIEW intent.
        btNavigate.setOnClickListener(btn -> new Handler().postDelayed(() -> {
            if (latLngSchedule == null) return;
            pushLogDirectionClick();
            String url = "http://maps.google.com/maps?q=loc:" + latLngSchedule.latitude + "," + latLngSchedule.longitude;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }, 1000));


    }


    /**
     * Calls the listener's onNextStep when one is given. The arrived-to-working path passes null,
     * and the submit path passes the step that closes the screen.
     */
    private void displayRecommend(NextStepListener nextStep) {
        PopRecommendRepo popRecommendRepo = new PopRecommendRepo(this);

        if (nextStep != null) {
            nextStep.onNextStep();
        }
    }

}
