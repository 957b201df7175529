/*
 * Shows one claim task on an Android screen: its details, a map route to the scheduled place,
 * insurer information, the informer's phone numbers and a two-sided action button whose role
 * depends on the task's process status. The task comes either from the launching intent or from
 * TaskModel.getTaskDetail. It is merged with any locally stored copy, then passed to
 * setDetailToView, initMap, checkInformerTel, setTracking and setTaskButton. The map and the task
 * data arrive independently, so initMap runs from whichever of onMapReady and getDetailComplete
 * comes second, and isInitMap keeps it from running twice through onMapReady. Button taps ask for
 * confirmation, then upDateStatus or upDateStatusReject send the change with the cached location
 * and record it in TaskLogRepo. nextStep then advances the local status and rebuilds the buttons.
 */
package com.welvazo.claimdibike.app.claim;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.InsureDetailActivity;
import com.welvazo.claimdibike.app.Map;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.common.CallUtils;
import com.welvazo.claimdibike.common.Constants;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.controller.RemindersManager;
import com.welvazo.claimdibike.controller.StatusWorkingManager;
import com.welvazo.claimdibike.customview.ButtonCustom;
import com.welvazo.claimdibike.customview.ButtonNoteView;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.DialogReasonRejectTask;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.customview.TaskQR;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.entity.TaskLog;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.map.MapAddRouting;
import com.welvazo.claimdibike.repository.EventReminderRepo;
import com.welvazo.claimdibike.repository.InsurerRepo;
import com.welvazo.claimdibike.repository.TaskLogRepo;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphClaimLive;
import com.telvetro.claimdilibrary.graph.GraphInsuranceCompany;
import com.telvetro.claimdilibrary.graph.GraphPolicyInsurer;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.model.CallModel;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.telvetro.claimdilibrary.model.TaskModel.TaskGroup;
import com.telvetro.claimdilibrary.model.TaskModel.TaskProcessEnum;
import com.telvetro.claimdilibrary.model.TaskModel.TaskType;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * The fields location, preferences and firebaseAnalyticsManager are not declared here, so they are
 * inherited from BaseActivity. Most other fields are filled once the task data is loaded.
 */
public class ClaimLiveDetail extends BaseActivity implements OnMapReadyCallback {
    private GoogleMap mMap;
    TextView tvClaimform, tvAdviserLink, tvEnvidenceDoc, tvEnvidenceTell;
    /**
     * isWorking comes from the "working" extra and, when true, makes setTaskButton offer only a
     * call button whatever the status. isShowNoteView comes from "is_show_note_view", defaults to
     * true, and decides whether the note button is visible.
     */
    private boolean isWorking = false, isShowNoteView = true;
    Button btNavigate;
    /**
     * getExtra fills both from intent extras. getDetailComplete then replaces taskProcessId with
     * the loaded task's process id, and nextStep updates it at each local step, so setTaskButton
     * compares the task against the most recent step.
     */
    private String taskId, taskProcessId;
    private TaskQR taskQR;
    private TaskButton taskButton;
    /**
     * Looked up in setTracking; tapping it loads the full report of the tracked task.
     */
    private ButtonCustom TrackingView;
    private ButtonNoteView noteView;
    /**
     * The task on screen. It stays null until the intent supplies it or a fetch succeeds;
     * mapClicked and nextStep read from it without a null check.
     */
    private GraphTask taskCurrent;
    private TaskLogRepo taskLogRepo;
    /**
     * Filled later by the routing callback in initMap, so it stays null until the route has been
     * computed.
     */
    private PolylineOptions polylineOption;
    RemindersManager remindersManager;
    GraphInsuranceCompany insuranceCompanies;
    private boolean isNotGetTask = false;
    private TaskModel taskModel;
    private TaskRepo taskRepo;
    /**
     * Becomes true the first time initMap runs with a ready map, so onMapReady does not repeat the
     * setup.
     */
    private boolean isInitMap;
    /**
     * latLngSchedule is set on every initMap call, even before the map exists, and is read by the
     * navigate button and mapClicked. latLngCurrent is set only when a device location is known.
     */
    private LatLng latLngCurrent, latLngSchedule;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before openGoogleMap, because openGoogleMap attaches its listener to
        // btNavigate, which initView looks up.
        initView();
        setTaskId(taskId);
        taskLogRepo = TaskLogRepo.getInstance(this);
        taskRepo = new TaskRepo(this);
        openGoogleMap();

        // When no location is held yet, the app-wide cached location is used; getTaskDetail sends
        // it as request coordinates.
        remindersManager = new RemindersManager(this, new EventReminderRepo(this));
        if (location == null)
            location = LocationCache.getInstance().getLocation();

        // A task passed in the intent is shown at once with no network call; otherwise the task is
        // fetched by taskId.
        if (taskCurrent != null)
            getDetailComplete(taskCurrent);
        else
            getTaskDetail();
    }

    private void initView() {
        taskButton = findViewById(R.id.taskButton);
        btNavigate = findViewById(R.id.bt_navigate);

        // The map is requested asynchronously, so onMapReady may fire before or after the task
        // data arrives; both paths lead to initMap.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Sets up the map here only if the task arrived first. If the task is not in yet,
        // getDetailComplete calls initMap later with the map already stored.
        if (isInitMap == false)
            if (taskCurrent != null)
                initMap(taskCurrent);
    }

    protected void getExtra() {
        super.getExtra();
        Bundle bundle = getIntent().getExtras();
        // Missing extras leave the fields at their defaults. A missing "working" reads as false
        // and a missing "is_show_note_view" reads as true.
        if (null != bundle) {
            taskId = bundle.getString("task_id");
            taskProcessId = bundle.getString("task_process_id");
            isWorking = bundle.getBoolean("working");
            // The task_data extra must be a Parcelable GraphTask; when present, onCreate skips the
            // network fetch.
            taskCurrent = bundle.getParcelable("task_data");
            isShowNoteView = bundle.getBoolean("is_show_note_view", true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_task_claim_live_detail;
    }

    /**
     * Safe to call before the map is ready: in that case only latLngSchedule is set, and the
     * camera, routing and touch handling wait for a later call with mMap present.
     */
    private void initMap(GraphTask graphTask) {
        if (location == null)
            location = LocationCache.getInstance().getLocation();

        latLngSchedule = new LatLng(graphTask.getScheduleLatitude(), graphTask.getScheduleLongitude());

        if (mMap != null) {
            // Set even when no location is known, so a later onMapReady does not retry. In that
            // case latLngCurrent and the camera stay unset.
            isInitMap = true;
            if (location != null) {
                latLngCurrent = new LatLng(location.getLatitude(), location.getLongitude());
                // The camera centres on the scheduled place rather than on the device, at zoom 12
                // with a 45-degree tilt.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLngSchedule)     // Sets the center of the map to the scheduled location
                        .zoom(12)                   // Sets the zoom
                        .tilt(45)                   // Sets the tilt of the camera to 45 degrees
                        .build();                   // Creates a CameraPosition from the builder
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // MapAddRouting receives the distance label and returns the computed route through
                // the lambda into polylineOption, which mapClicked then forwards to the full map
                // screen.
                TextView tvDistance = findViewById(R.id.tvDistance_task_detail);
                //draw routing and show distance between the two locations
                new MapAddRouting(this).directionBetweenMarker(mMap, tvDistance, latLngCurrent, latLngSchedule, polylineOptions -> polylineOption = polylineOptions);
            }

            // The transparent image covers the map inside the scrolling page. Its listener stops
            // the scroll view from taking over drags meant for the map.
            final NestedScrollView mScrollView = findViewById(R.id.main_scrollview);
            ImageView transparentImageView = findViewById(R.id.transparent_image);
            transparentImageView.setOnTouchListener((v, event) -> {
                int action = event.getAction();
                switch (action) {
                    // On down and move it tells the scroll view not to intercept, and returns
                    // false so this listener does not consume the event.
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                        // Disable touch on transparent view
                        return false;

                    // On up, scroll view interception is allowed again and the event is consumed.
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    // Any other action, such as cancel, is consumed without changing the
                    // interception flag.
                    default:
                        return true;
                }
            });
        }

    }


    /**
     * Fetches the task by taskId behind a progress dialog. Each coordinate is sent as its string
     * value, or as "0" when no location is known.
     */
    private void getTaskDetail() {
        if (taskModel == null)
            taskModel = new TaskModel(this);
        CustomProgressDialog.show(this);
        taskModel.getTaskDetail(taskId, (location != null ? String.valueOf(location.getLatitude()) : "0"), (location != null ? String.valueOf(location.getLongitude()) : "0"), new TaskModel.TaskCallback() {
            @Override
            public void onSuccess(GraphTask graphTask) {
                CustomProgressDialog.dismiss();
                // The progress dialog is dismissed first on both paths, so it never stays over the
                // result.
                getDetailComplete(graphTask);
            }

            @Override
            public void onFailure(TelveTroMessage error) {
                CustomProgressDialog.dismiss();
                // The callback passed to the shared failure dialog shows a generic error dialog
                // whose OK closes this screen, because no task is available to show.
                Utils.showDialogOnFailure(ClaimLiveDetail.this, error, () -> {
                    DialogCustom dialogCustom = new DialogCustom(ClaimLiveDetail.this);
                    dialogCustom.setMessage(getString(R.string.txt_alert_t_error));
                    dialogCustom.setOKClicked(v -> {
                        dialogCustom.dismiss();
                        finish();
                    });
                    dialogCustom.show();
                });
            }
        });
    }

    /**
     * Runs once task data is available, from the intent or from the network. A null task is
     * ignored and leaves the detail layout hidden.
     */
    private void getDetailComplete(GraphTask graphTask) {
        if (graphTask != null) {
            //update data from the offline store
            int itemSize = 0;
            GraphTask gtOfflineData = null;
            if (taskRepo.getTaskId(graphTask.getTaskId()) != null) {
                gtOfflineData = taskRepo.getTaskId(graphTask.getTaskId()).getGraphTask();
                itemSize = Integer.parseInt(gtOfflineData.getTaskProcess().getId());
            }

            if (itemSize != 0)
                if (itemSize > Integer.parseInt(graphTask.getTaskProcess().getId()))
                    graphTask.setTaskProcess(gtOfflineData.getTaskProcess());
            taskCurrent = graphTask;
            // From here on taskProcessId matches the task on screen, so the check at the top of
            // setTaskButton passes for this task.
            taskProcessId = taskCurrent.getTaskProcess().getId();

            setDetailToView(taskCurrent);
            // Both branches end in initMap; the else branch first tries the location cache, which
            // initMap also does.
            if (location != null)
                initMap(taskCurrent);
            else {
                location = LocationCache.getInstance().getLocation();
                initMap(taskCurrent);
            }
            // Order matters: setDetailToView must run before setTaskButton, because setTaskButton
            // uses noteView and taskQR, which setDetailToView looks up.
            checkInformerTel(taskCurrent);
            setTracking(taskCurrent);
            setTaskButton(taskCurrent);

            // The screen title is the trimmed car registration, or empty when the task has none.
            CharSequence cs = taskCurrent.getCarRegis() == null ? "" : taskCurrent.getCarRegis().trim();
            ClaimLiveDetail.this.setTitle(cs);

            // The detail container is shown only after every view has been filled.
            findViewById(R.id.relative_taskdetail).setVisibility(View.VISIBLE);
        }

    }

    private void setDetailToView(GraphTask graphTask) {

        TextView tvRefTSoft, tvClaimNumber, tvPolicyNumber, tvPolicyType, tvCarRegis, tvDateExpired, tvDateStart,
                tvInsuredCompany, tvChassisNumber, tvDriver, tvAccidentDate, tvTimenotify,
                tvInsuredName, tvSpecifyPolicy, tvLocationCause, tvInformName, tvBrandModel, tvCauseOfLoss;
        TextView tvInsuranceAct, tvDeduct, tvTpDeduct;
        ImageView ivAct;

        // Views are looked up again on every call, so the method can be run again for a new task.
        tvRefTSoft = findViewById(R.id.tvRefTSoft);
        tvInsuredCompany = findViewById(R.id.tvInsuredCompany);
        tvClaimNumber = findViewById(R.id.tvClaimNumber);
        tvPolicyNumber = findViewById(R.id.tvPolicyNumber);
        tvPolicyType = findViewById(R.id.tvPolicyType);
        tvDateExpired = findViewById(R.id.tvDateExpired);
        tvDateStart = findViewById(R.id.tv_date_start);
        tvBrandModel = findViewById(R.id.tvBrandModel);
        tvChassisNumber = findViewById(R.id.tvChassisNumber);
        tvDriver = findViewById(R.id.tvDriver);
        tvAccidentDate = findViewById(R.id.tv_accident_date);
        tvTimenotify = findViewById(R.id.tvTimenotify);
        tvInsuredName = findViewById(R.id.tvInsuredName);
        tvSpecifyPolicy = findViewById(R.id.tvSpecifyPolicy);
        tvCauseOfLoss = findViewById(R.id.tvCause_of_loss);
        tvLocationCause = findViewById(R.id.tvLocationCause);
        tvInformName = findViewById(R.id.tvInformName);
        tvCarRegis = findViewById(R.id.tvCarRegis);
        tvInsuranceAct = findViewById(R.id.tvInsuranceAct);
        tvDeduct = findViewById(R.id.tv_deduct);
        tvTpDeduct = findViewById(R.id.tv_tp_deduct);

        ivAct = findViewById(R.id.iv_act);

        tvClaimform = findViewById(R.id.tv_claim_form);
        tvAdviserLink = findViewById(R.id.tv_adviser_link);
        tvEnvidenceDoc = findViewById(R.id.tv_evidence_document);
        tvEnvidenceTell = findViewById(R.id.tv_evidence_tel);


        // The claim may be missing. In that case the accident date stays as laid out, and the
        // cause of loss comes only from the task below.
        GraphClaimLive claimLive = graphTask.getClaim();
        if (claimLive != null) {
            tvCauseOfLoss.setText(claimLive.getClaimAccidentDetail());
            tvAccidentDate.setText(claimLive.getClaimAccidentDate());
        }
        // Both deductibles are turned into text with String.valueOf whatever their value.
        tvDeduct.setText(String.valueOf(graphTask.getPolicyDeduct()));
        tvTpDeduct.setText(String.valueOf(graphTask.getTpDeduct()));

        // Replaces the accident detail set from the claim above when the task has its own.
        if (claimLive == null || !TextUtils.isEmpty(graphTask.getClaim_accident_detail())) {
            tvCauseOfLoss.setText(graphTask.getClaim_accident_detail());
        }
        tvLocationCause.setText(graphTask.getSchedulePlace());
        tvRefTSoft.setText(graphTask.getRefTsoft());
        tvClaimNumber.setText(graphTask.getPolicyClaimNo());
        tvPolicyNumber.setText(graphTask.getPolicyNo());
        tvPolicyType.setText(graphTask.getPolicyType());
        tvCarRegis.setText(graphTask.getCarRegis());
        tvDateExpired.setText(graphTask.getPolicyEnddate());
        tvDateStart.setText(graphTask.getPolicyStartDate());
        tvChassisNumber.setText(graphTask.getCarChassis());
        // The policy insurer is read without a null check, so the task must carry one. Its id then
        // selects the local insurer record in setInsureDetail.
        GraphPolicyInsurer graphPolicyInsurer = graphTask.getPolicyInsurer();
        tvInsuredCompany.setText(graphPolicyInsurer.getNameTh());
        tvDriver.setText(graphTask.getDriverName());
        String driver1 = graphTask.getPolicyDriver1(),
                driver2 = graphTask.getPolicyDriver2();
        // The two policy drivers are joined by Utils.mergeString with ", ". Brand and model are
        // joined the same way with " ", and a missing brand or model becomes "" first.
        tvSpecifyPolicy.setText(Utils.mergeString(driver1, driver2, ", "));
        tvInsuredName.setText(graphTask.getPolicyOwner());
        tvTimenotify.setText(graphTask.getCreateDate());
        String carBrand = graphTask.getCarBrand() != null ? graphTask.getCarBrand().getName() : "",
                carModel = graphTask.getCarModel() != null ? graphTask.getCarModel().getName() : "";
        tvBrandModel.setText(Utils.mergeString(carBrand, carModel, " "));
        tvInformName.setText(graphTask.getInformerName());
        // The act number goes through Utils.stringNotNull, and the act icon is shown only when
        // isCarAct is true.
        tvInsuranceAct.setText(Utils.stringNotNull(graphTask.getCarActNo()));
        if (graphTask.isCarAct())
            ivAct.setVisibility(View.VISIBLE);
        else
            ivAct.setVisibility(View.GONE);

        noteView = findViewById(R.id.btn_note);
        // The note button is linked with taskId from the intent, not with graphTask's own id.
        noteView.navigateToMessage(taskId);
        setInsureDetail(graphPolicyInsurer.getId());

        taskQR = findViewById(R.id.task_qr);
        // The QR code is built from the task id together with the task's generate code.
        taskQR.genQR(graphTask.getTaskId(), graphTask.getTaskGenerateCode());
        taskQR.setTitle(getString(R.string.title_qr_claim));

    }

    /**
     * Loads the insurer from the local InsurerRepo by id and fills the evidence phone, claim form,
     * evidence document and adviser link rows. It assumes getInsuredComp returns a record for this
     * id.
     */
    private void setInsureDetail(String id) {
        InsurerRepo ins = new InsurerRepo(ClaimLiveDetail.this);
        insuranceCompanies = ins.getInsuredComp(id);
        // The evidence phone is always underlined, even when empty. It becomes clickable only when
        // Utils.isNotNull accepts it, and then places a customer call with empty task and position
        // ids.
        underLineTel(tvEnvidenceTell, Utils.stringNotNull(insuranceCompanies.getEvidenceTel()));
        tvClaimform.setText(Utils.stringNotNull(insuranceCompanies.getClaimForm()));
        tvEnvidenceDoc.setText(Utils.stringNotNull(insuranceCompanies.getEvidenceDocument()));
        if (Utils.isNotNull(insuranceCompanies.getEvidenceTel()))
            tvEnvidenceTell.setOnClickListener(v ->
                    new CallUtils(ClaimLiveDetail.this).CallPhone(insuranceCompanies.getEvidenceTel(),
                            "",
                            "",
                            CallModel.Call.CUSTOMER,
                            location,
                            false));
        // The adviser row shows an underlined "view" label only when a link exists. Tapping it
        // logs the click, then opens InsureDetailActivity with the link under the "news" extra.
        if (Utils.isNotNull(insuranceCompanies.getAdviserLink())) {
            underLineTel(tvAdviserLink, String.valueOf(getText(R.string.view)));

            tvAdviserLink.setOnClickListener(view -> {
                pushLogAdviserClick();
                Intent intentAdviser = new Intent(ClaimLiveDetail.this, InsureDetailActivity.class);
                intentAdviser.putExtra("news", insuranceCompanies.getAdviserLink());
                startActivity(intentAdviser);
            });
        }
    }

    public void pushLogAdviserClick() {
        // Each call creates a new FirebaseAnalyticsManager in the inherited field before sending
        // the event.
        firebaseAnalyticsManager = new FirebaseAnalyticsManager(this);
        firebaseAnalyticsManager.sendEventButton("button-adviser-link", FirebaseAnalyticsManager.CONTENT_TYPE.TASK_DETAIL);
    }


    /**
     * Opens the full Map screen with the route, both endpoints, the task id and the trimmed car
     * registration. taskCurrent must already be loaded.
     */
    public void mapClicked(View v) {
        Intent intent = new Intent(ClaimLiveDetail.this, Map.class);
        // The route and the current point may each be null if the map got no location or routing
        // has not returned yet.
        intent.putExtra("MAP_DATA", polylineOption);
        intent.putExtra("MAP_FORM_LOCATION", latLngCurrent);
        intent.putExtra("MAP_TO_LCOATION", latLngSchedule);
        intent.putExtra("task_id", taskId);
        String cs = taskCurrent.getCarRegis() == null ? "" : taskCurrent.getCarRegis().trim();
        intent.putExtra("CarRegis", cs);
        startActivity(intent);
    }

    public void pushLogDirectionClick() {
        // Like pushLogAdviserClick, this replaces the inherited analytics manager before sending
        // the direction event.
        firebaseAnalyticsManager = new FirebaseAnalyticsManager(this);
        firebaseAnalyticsManager.sendEventButton("google-direction", FirebaseAnalyticsManager.CONTENT_TYPE.TASK_DETAIL);
    }

    public void openGoogleMap() {

        // Each tap waits 1000 ms on a Handler, logs the event, then opens a maps URL through
        // ACTION_VIEW. For example, latitude 13.7 and longitude 100.5 give "...q=loc:13.7,100.5".
        // latLngSchedule must be set by initMap before the delay ends.
        btNavigate.setOnClickListener(v -> new Handler().postDelayed(() -> {
            pushLogDirectionClick();
            String geoUri = "http://maps.google.com/maps?q=loc:" + latLngSchedule.latitude + "," + latLngSchedule.longitude;
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoUri));
            startActivity(intent);

        }, 1000));
    }

    /**
     * Fills and wires the informer phone numbers, but only once the task has left the open status.
     * While the task is open, the phone layout stays as laid out.
     */
    private void checkInformerTel(GraphTask graphTask) {

        LinearLayout lnTel = (LinearLayout) findViewById(R.id.lnTel_task_detail);
        TextView tvTel1 = (TextView) findViewById(R.id.tvTel1_task_detail);
        TextView tvTel2 = (TextView) findViewById(R.id.tvTel2_task_detail);
        TextView tvTel3 = (TextView) findViewById(R.id.tvTel3_task_detail);

        // The user's position id is read from preferences, or is empty when missing, and is sent
        // with every informer call placed here.
        String position_id = preferences.getString("claim_id_sdk_user_id", "");

        if (!graphTask.getTaskProcess().getId().equals(TaskProcessEnum.open.getCode())) {
            lnTel.setVisibility(View.VISIBLE);
            // The first number is underlined and wired without checks; underLineTel calls length
            // on it, so the informer phone must not be null.
            String tel1 = graphTask.getInformerTel();
            underLineTel(tvTel1, tel1);
            tvTel1.setOnClickListener(v -> new CallUtils(ClaimLiveDetail.this).CallPhone(tel1,
                    graphTask.getTaskId(),
                    position_id,
                    CallModel.Call.CUSTOMER,
                    location,
                    false));
            // Numbers two and three are handled only when at least one is non-null. A null number
            // hides its view. An empty number keeps its view visible, with no new text and no
            // click listener. When both are null the block is skipped and both views stay as laid
            // out.
            if ((graphTask.getInformerTel2() != null) || (graphTask.getInformerTel3() != null)) {
                String tel2 = graphTask.getInformerTel2();
                String tel3 = graphTask.getInformerTel3();
                // This local taskId hides the field of the same name and holds graphTask's id for
                // the click lambdas.
                String taskId = graphTask.getTaskId();

                if (graphTask.getInformerTel2() != null) {
                    if (!graphTask.getInformerTel2().isEmpty()) {
                        underLineTel(tvTel2, graphTask.getInformerTel2());
                        tvTel2.setOnClickListener(v -> new CallUtils(ClaimLiveDetail.this).CallPhone(tel2, taskId, position_id, CallModel.Call.CUSTOMER, location, false));
                    }
                } else {
                    tvTel2.setVisibility(View.GONE);
                }

                if (graphTask.getInformerTel3() != null) {
                    if (!graphTask.getInformerTel3().isEmpty()) {
                        underLineTel(tvTel3, graphTask.getInformerTel3());
                        tvTel3.setOnClickListener(v -> new CallUtils(ClaimLiveDetail.this).CallPhone(tel3, taskId, position_id, CallModel.Call.CUSTOMER, location, false));
                    }
                } else {
                    tvTel3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows or hides the tracking section from the task's status and tracking id.
     */
    private void setTracking(GraphTask graphTask) {
        LinearLayout lnTaskTrack, ln_date_accident, lnClaimInsure;
        ImageView line5;
        TextView tv_task_track_id;
        lnTaskTrack = findViewById(R.id.layout_task_track);
        ln_date_accident = findViewById(R.id.ln_date_accident);
        lnClaimInsure = findViewById(R.id.ln_claim_insure);
        line5 = findViewById(R.id.line5);
        tv_task_track_id = findViewById(R.id.tv_task_track_id);
        TrackingView = findViewById(R.id.go_history);
        String taskProcessId = graphTask.getTaskProcess().getId();

        // An open task hides the tracking row, the insurer claim row, the accident date row and
        // the divider.
        if (TaskProcessEnum.open.getCode().equals(taskProcessId)) {
            lnTaskTrack.setVisibility(View.GONE);
            lnClaimInsure.setVisibility(View.GONE);
            ln_date_accident.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
        } else if (graphTask.getTrackingTaskId() != null && !graphTask.getTrackingTaskId().equals("")) {
            // A non-empty tracking id is shown, and the history button fetches the full report of
            // that tracked task.
            tv_task_track_id.setText(graphTask.getTrackingTaskId());
            TrackingView.setOnClickListener(view ->
                    getTaskDetailFullReport(graphTask.getTrackingTaskId()));
        } else {
            // With no tracking id, only the tracking row and its divider are hidden; the claim and
            // accident date rows stay.
            lnTaskTrack.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
        }
    }

    /**
     * Underlines the whole string and sets the link colour to blue. tel must be non-null; an empty
     * string gives an empty underline span.
     */
    private void underLineTel(TextView view, String tel) {
        SpannableString spannableString = new SpannableString(tel);
        spannableString.setSpan(new UnderlineSpan(), 0, tel.length(), 0);
        view.setText(spannableString);
        view.setLinksClickable(true);
        view.setLinkTextColor(Color.BLUE);
    }


    /**
     * Builds the action bar's style from the task state and applies it with taskButton.init. The
     * branches are checked in order, so isWorking overrides every status. A status with no branch
     * still gets the default style passed to init.
     */
    private void setTaskButton(GraphTask graphTask) {
        TaskButtonStyle style = new TaskButtonStyle();
        // This local repo hides the field of the same name; it is assigned only in the accept
        // branch, where its lambdas capture it.
        TaskRepo taskRepo;

        //ตรวจสอบว่าข้อมูลตรงกับหน้าจอที่เปิดมารึป่าว
        if (taskProcessId == null || taskProcessId.equals(graphTask.getTaskProcess().getId())) {
            // Reached when no process id is held or it matches the task; otherwise the else branch
            // at the end hides the whole bar.
            noteView.setVisibility(isShowNoteView ? View.VISIBLE : View.GONE);
            String status = graphTask.getTaskProcess().getId();

            taskButton.setVisibility(View.VISIBLE);
            if (isWorking) {// another task is already in progress, so this one cannot be taken; only calling is offered
                // The right side is greyed out with the "cannot take task" text; the left side
                // calls the informer.
                style = taskButton.setButtonCallStyle(style);
                style.bgRightResId = R.drawable.bg_sold_graylight;
                style.txtRight = getString(R.string.txt_cannot_task);
                style.leftClicked = v -> new CallUtils(ClaimLiveDetail.this).CallPhone(graphTask.getInformerTel(),
                        graphTask.getTaskId(),
                        preferences.getString("claim_id_sdk_user_id", ""),
                        CallModel.Call.CUSTOMER,
                        location,
                        true);
            } else if (TaskProcessEnum.open.getCode().equals(status)) {
                // An open task hides the note button, the QR code, the claim info block and the
                // cause of loss block before the accept buttons are set up.
                noteView.setVisibility(View.GONE);
                taskQR.setVisibility(View.GONE);
                findViewById(R.id.ln_claim_info).setVisibility(View.GONE);
                findViewById(R.id.ln_cause_of_loss).setVisibility(View.GONE);
                if (graphTask.isAssigend()) {//เคสมอบหมายงาน งานที่ถูกระบุเจาะจงเข้ามา
                    // Assigned tasks get both sides: reject on the left, accept on the right. Each
                    // one asks for confirmation in a dialog before anything is sent.
                    style = taskButton.setButtonGreenStyle(style);
                    style.txtRight = getString(R.string.txt_accept);
                    style.txtLeft = getString(R.string.txt_reject);
                    style.txtLeftColorResId = R.color.black;
                    style.icRightResId = R.drawable.ic_accept;
                    style.icLeftResId = R.drawable.ic_clear;
                    style.bgLeftResId = R.drawable.bg_white;
                    style.leftClicked = v -> {
                        DialogReasonRejectTask dialogReasonRejectTask = new DialogReasonRejectTask(ClaimLiveDetail.this);
                        dialogReasonRejectTask.setMessage(getString(R.string.txt_title_dialog_reject_task), "", null, view -> {
                            // If validation fails the reason dialog stays open, so a reject is
                            // sent only together with a valid reason.
                            if (dialogReasonRejectTask.validate()) {
                                dialogReasonRejectTask.dismiss();
                                upDateStatusReject(graphTask.getTaskId(), location, TaskProcessEnum.reject, dialogReasonRejectTask.getReasonReject());
                            }
                        });

                    };
                    style.rightClicked = v -> {
                        DialogConfirmCustom dialogConfirm = new DialogConfirmCustom(ClaimLiveDetail.this);
                        dialogConfirm.setMessage(getString(R.string.txt_confirm_accept), "", null, view -> {
                            dialogConfirm.dismiss();
                            upDateStatus(graphTask.getTaskId(), location, TaskProcessEnum.accept);
                        });
                    };
                } else {
                    // Unassigned open tasks get only a green accept button on the right; the left
                    // side keeps the default style.
                    style.bgRightResId = R.drawable.bg_status_green;
                    style.txtRight = getString(R.string.txt_accept);
                    style.txtRightColorResId = R.color.colorWhite;
                    style.icRightResId = R.drawable.ic_accept;
                    style.rightClicked = v -> {
                        DialogConfirmCustom dialogConfirm = new DialogConfirmCustom(ClaimLiveDetail.this);
                        dialogConfirm.setMessage(getString(R.string.txt_confirm_accept), "", null, view -> {
                            dialogConfirm.dismiss();
                            upDateStatus(graphTask.getTaskId(), location, TaskProcessEnum.accept);
                        });
                    };
                }
            } else if (TaskProcessEnum.accept.getCode().equals(status)) {
                // Once accepted, the task is saved offline if no local copy exists yet. The start
                // button is green only after a call has been logged for the task and grey before
                // that; its text is the same either way.
                taskRepo = new TaskRepo(this);
                style = taskButton.setButtonCallStyle(style);
                style = taskButton.setButtonGrayStyle(style);

                if (taskRepo.getTaskId(taskId) == null) {
                    saveMyTaskToOffline(taskCurrent);
                }

                if (taskRepo.isTaskCall(graphTask.getTaskId())) {
                    style.bgRightResId = R.drawable.bg_status_green;
                    style.txtRight = getString(R.string.txt_start);
                    style.txtRightColorResId = R.color.colorWhite;
                } else {
                    style.bgRightResId = R.drawable.bg_status_gray;
                    style.txtRight = getString(R.string.txt_start);
                    style.txtRightColorResId = R.color.colorWhite;
                }

                // isTaskCall is checked again at tap time, so a call logged after the bar was
                // drawn still allows start. Without a logged call, a reminder dialog appears
                // instead. The confirm step makes sure the offline copy exists before start is
                // sent.
                style.rightClicked = v -> {
                    if (taskRepo.isTaskCall(graphTask.getTaskId())) {
                        DialogConfirmCustom dialogConfirm = new DialogConfirmCustom(ClaimLiveDetail.this);
                        dialogConfirm.setMessage(getString(R.string.txt_confirm_start), "", null, view -> {
                            TaskRepo taskRepo1 = new TaskRepo(ClaimLiveDetail.this);
                            if (taskRepo1.getTaskId(taskId) == null) {
                                saveMyTaskToOffline(taskCurrent);
                            }
                            dialogConfirm.dismiss();
                            upDateStatus(graphTask.getTaskId(), location, TaskProcessEnum.start);
                        });
                    } else {
                        DialogCustom dialogConfirm = new DialogCustom(ClaimLiveDetail.this);
                        dialogConfirm.setMessage(getString(R.string.reminder_call));
                        dialogConfirm.show();
                    }
                };
                // The call listener logs the first call for this task only once, then rebuilds the
                // bar from taskCurrent so the start button can turn green.
                style.leftClicked = v -> {
                    CallUtils callUtils = new CallUtils(ClaimLiveDetail.this);
                    callUtils.addCallListener(() -> {
                        if (!taskRepo.isTaskCall(graphTask.getTaskId()))
                            taskRepo.saveLogTaskCall(graphTask.getTaskId(), true);
                        setTaskButton(taskCurrent);
                    });
                    callUtils.CallPhoneCheckTask(graphTask.getInformerTel(),
                            graphTask.getTaskId(),
                            preferences.getString("claim_id_sdk_user_id", ""),
                            CallModel.Call.CUSTOMER,
                            location,
                            true);
                };

            } else if (TaskProcessEnum.start.getCode().equals(status)) {
                // Started tasks offer "arrived" on the right and a call to the informer on the
                // left.
                style = taskButton.setButtonCallStyle(style);
                style = taskButton.setButtonGreenStyle(style);
                style.txtRight = getString(R.string.txt_arrived);
                style.rightClicked = v -> {
                    DialogConfirmCustom dialogConfirm = new DialogConfirmCustom(ClaimLiveDetail.this);
                    dialogConfirm.setMessage(getString(R.string.txt_confirm_arrive), "", null, view -> {
                        dialogConfirm.dismiss();
                        // The arrived update uses the taskId field from the intent, not
                        // graphTask's id.
                        upDateStatus(taskId, location, TaskProcessEnum.arrived);
                    });
                };
                style.leftClicked = v -> new CallUtils(ClaimLiveDetail.this).CallPhone(graphTask.getInformerTel(),
                        graphTask.getTaskId(),
                        preferences.getString("claim_id_sdk_user_id", ""),
                        CallModel.Call.CUSTOMER,
                        location,
                        true);
            } else if (TaskProcessEnum.arrived.getCode().equals(status)) {
                // Arrived tasks offer "start working". This step only writes in_process to the
                // local TaskRepo and sends nothing to the server.
                style = taskButton.setButtonCallStyle(style);
                style = taskButton.setButtonGreenStyle(style);
                style.txtRight = getString(R.string.txt_start_working);
                style.rightClicked = v -> {
                    DialogConfirmCustom dialogConfirm = new DialogConfirmCustom(ClaimLiveDetail.this);
                    dialogConfirm.setMessage(getString(R.string.txt_confirm_working), "", null, view -> {
                        dialogConfirm.dismiss();

                        TaskRepo taskRepo1 = new TaskRepo(ClaimLiveDetail.this);
                        GraphTaskProgress taskProgress = new GraphTaskProgress();
                        taskProgress.setId(TaskProcessEnum.in_process.getCode());
                        taskProgress.setName(TaskProcessEnum.in_process.toString());
                        // Only if the local update succeeds does the screen close with
                        // RESULT_DO_CLAIM and the task id. If it fails, the dialog simply closes.
                        if (taskRepo1.updateStatus(graphTask.getTaskId(), taskProgress)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("task_id", taskId);

                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            setResult(Constants.RESULT_DO_CLAIM, intent);
                            finish();
                        }
                    });
                };
                style.leftClicked = v -> new CallUtils(ClaimLiveDetail.this).CallPhone(graphTask.getInformerTel(),
                        graphTask.getTaskId(),
                        preferences.getString("claim_id_sdk_user_id", ""),
                        CallModel.Call.CUSTOMER,
                        location,
                        true);
            } else if (TaskProcessEnum.have_task_working.getCode().equals(status)) {
                // A task marked have_task_working gets a grey "cannot take task" side and a call
                // button.
                style = taskButton.setButtonCallStyle(style);
                style = taskButton.setButtonGrayStyle(style);
                style.txtRight = getString(R.string.txt_cannot_task);
                style.leftClicked = v -> new CallUtils(ClaimLiveDetail.this).CallPhone(graphTask.getInformerTel(),
                        graphTask.getTaskId(),
                        preferences.getString("claim_id_sdk_user_id", ""),
                        CallModel.Call.CUSTOMER,
                        location,
                        true);
            }
            // Applies the style after every matching branch, whatever changes the branches made to
            // it.
            taskButton.init(style);
        } else {
            taskButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a status change using the location from LocationCache, which must be non-null with
     * non-zero latitude and longitude. For example, a latitude of exactly 0 shows the location
     * warning and sends nothing.
     */
    private void upDateStatus(String tId, Location location, TaskProcessEnum taskProcessEnum) {
        Location locationx = LocationCache.getInstance().getLocation();
        if (locationx != null && locationx.getLatitude() != 0 && locationx.getLongitude() != 0) {
            // The button bar is hidden while the request runs, so the same change cannot be sent
            // twice.
            taskButton.hide();
            CustomProgressDialog.show(ClaimLiveDetail.this);

            String p_status = taskProcessEnum.getCode();
            // The TaskLog is built before the request so that both outcomes can store it, marked
            // as sent on success and unsent on failure.
            TaskLog taskLog = toTaskLog(locationx, taskProcessEnum);
            if (taskModel == null)
                taskModel = new TaskModel(this);
            taskModel.updateStatus(tId, locationx, taskProcessEnum, new Callback() {
                @Override
                public void onSuccess(TelveTroMessage error) {
                    isNotGetTask = false;
                    CustomProgressDialog.dismiss();
                    taskLog.setIs_sent(true);
                    taskLogRepo.saveTaskLog(taskLog);

                    // A successful accept shows the server's message. Its OK saves the task
                    // offline, broadcasts to the main activity to clear the badge, sets result
                    // 3001 and closes. Every other status moves on through nextStep.
                    if (TaskProcessEnum.accept.getCode().equals(p_status)) {
                        DialogCustom dialogMessage = new DialogCustom(ClaimLiveDetail.this);
                        dialogMessage.setMessage(error.getBodyMessage());
                        dialogMessage.show();
                        dialogMessage.setOKClicked(view -> {
                            dialogMessage.dismiss();
                            saveMyTaskToOffline(taskCurrent);
                            Intent intent = new Intent();
                            intent.setAction("com.welvazo.claimdibike.intent.action.MAIN_ACTIVITY");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.putExtra(MainNewActivity.EXTRA_SYNC_REMOVE_BADGE, true);
                            sendBroadcast(intent);
                            setResult(3001);
                            finish();
                        });
                    } else {
                        nextStep(p_status);
                    }
                }

                @Override
                public void onFailure(TelveTroMessage error) {
                    taskLog.setIs_sent(false);
                    taskLogRepo.saveTaskLog(taskLog);
                    CustomProgressDialog.dismiss();
                    // A failed accept with no connection shows the error, and OK calls nextStep,
                    // which has no accept branch and so changes nothing. With a connection, OK
                    // sets result 3007 and closes the screen.
                    if (p_status.equals(TaskProcessEnum.accept.getCode())) {
                        if (!Utils.checkConnection(ClaimLiveDetail.this)) {
                            DialogCustom dialogMessage = new DialogCustom(ClaimLiveDetail.this);
                            dialogMessage.setMessage(error.getBodyMessage());
                            dialogMessage.show();
                            dialogMessage.setOKClicked(view -> {
                                dialogMessage.dismiss();
                                nextStep(p_status);
                            });
                        } else {
                            DialogCustom dialogMessage = new DialogCustom(ClaimLiveDetail.this);
                            dialogMessage.setMessage(error.getBodyMessage());
                            dialogMessage.show();
                            dialogMessage.setOKClicked(view -> {
                                isNotGetTask = true;
                                dialogMessage.dismiss();

                                setResult(3007);
                                finish();
                            });
                        }
                    } else {
                        // Other failed statuses still advance locally through nextStep. As a
                        // result, start and arrived go ahead with their log stored as unsent.
                        nextStep(p_status);
                    }
                    // The button bar comes back after every failure, whichever dialog was shown.
                    taskButton.show();
                }
            });
        } else {
            // Without a usable cached location, a warning dialog appears with no OK action
            // attached and no request is sent.
            DialogCustom dialogCustom = new DialogCustom(this);
            dialogCustom.setTitle(getString(R.string.txt_wraning));
            dialogCustom.setMessage(getString(R.string.txt_wraning_find_location));
            dialogCustom.setOKClicked(null);
            dialogCustom.show();
        }
    }

    /**
     * Sends a reject with its reason. It uses the same cached location rule as upDateStatus, with
     * the coordinates sent as strings.
     */
    private void upDateStatusReject(String tId, Location location, TaskProcessEnum taskProcessEnum, String reasonReject) {
        Location locationx = LocationCache.getInstance().getLocation();
        if (locationx != null && locationx.getLatitude() != 0 && locationx.getLongitude() != 0) {
            taskButton.hide();
            CustomProgressDialog.show(ClaimLiveDetail.this);

            String p_lat = "0", p_lon = "0";
            if (locationx != null) {
                p_lat = String.valueOf(locationx.getLatitude());
                p_lon = String.valueOf(locationx.getLongitude());
            }
            if (taskModel == null)
                taskModel = new TaskModel(this);
            taskModel.updateStatusReject(tId, p_lat, p_lon, taskProcessEnum, reasonReject, new Callback() {
                @Override
                public void onSuccess(TelveTroMessage error) {
                    // On success, the main activity is asked by broadcast to resync its badge, and
                    // the screen closes without setting a result.
                    CustomProgressDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("com.welvazo.claimdibike.intent.action.MAIN_ACTIVITY");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(Constants.EXTRA_SYNC_BADGE, true);
                    sendBroadcast(intent);
                    finish();
                }

                @Override
                public void onFailure(TelveTroMessage error) {
                    CustomProgressDialog.dismiss();
                    // On failure, the server message is shown and the button bar returns so the
                    // user can try again.
                    DialogCustom dialogMessage = new DialogCustom(ClaimLiveDetail.this);
                    dialogMessage.setMessage(error.getBodyMessage());
                    dialogMessage.show();
                    dialogMessage.setOKClicked(view -> dialogMessage.dismiss());
                    taskButton.show();
                }
            });
        } else {
            DialogCustom dialogCustom = new DialogCustom(this);
            dialogCustom.setTitle(getString(R.string.txt_wraning));
            dialogCustom.setMessage(getString(R.string.txt_wraning_find_location));
            dialogCustom.setOKClicked(null);
            dialogCustom.show();
        }
    }

    /**
     * Applies a completed step locally. For start, the new status is stored and the bar rebuilt,
     * then StatusWorkingManager is told. Arrived does the same but without StatusWorkingManager,
     * and reject closes the screen. Any other code, accept included, changes nothing.
     */
    private void nextStep(String p_status) {
        if (TaskProcessEnum.start.getCode().equals(p_status)) {
            TaskRepo taskRepo = new TaskRepo(this);
            GraphTaskProgress taskProgress = new GraphTaskProgress();
            // taskProcessId is updated in the same expression, so the match check in setTaskButton
            // still passes for the rebuilt bar.
            taskProgress.setId(taskProcessId = TaskProcessEnum.start.getCode());
            taskProgress.setName(TaskProcessEnum.start.toString());
            taskRepo.updateStatus(taskId, taskProgress);
            taskCurrent.setTaskProcess(taskProgress);
            setTaskButton(taskCurrent);

            StatusWorkingManager.getInstance(ClaimLiveDetail.this).updateStatusWorkingForTrackingService();
        } else if (TaskProcessEnum.arrived.getCode().equals(p_status)) {
            GraphTaskProgress taskProgress = new GraphTaskProgress();
            taskProgress.setId(taskProcessId = TaskProcessEnum.arrived.getCode());
            taskProgress.setName(TaskProcessEnum.arrived.toString());
            // Unlike the start branch, this one writes through the field repo created in onCreate.
            taskRepo.updateStatus(taskId, taskProgress);
            taskCurrent.setTaskProcess(taskProgress);
            setTaskButton(taskCurrent);
        } else if (TaskProcessEnum.reject.getCode().equals(p_status))
            finish();
    }

    /**
     * Stores the task as a synced my_tasks entry, with its pictures saved separately under the
     * task id.
     */
    private void saveMyTaskToOffline(GraphTask graphTask) {
        TaskRepo taskRepo = new TaskRepo(this);

        Task task = new Task();
        task.setSync(true);
        // The saved task is taskCurrent, not the parameter; every caller here passes taskCurrent,
        // so both refer to the same task.
        task.setGraphTask(taskCurrent);
        task.setTaskGroup(TaskGroup.my_tasks);
        taskRepo.saveTask(task);

        TaskPictureRepo taskPictureRepo = new TaskPictureRepo(this);

        // A null or empty image list saves no pictures. Otherwise each image is wrapped in a
        // TaskPicture and saved with the flag set to true.
        if (graphTask.getGraphTaskImages() != null && graphTask.getGraphTaskImages().size() > 0) {
            for (int i = 0; i < graphTask.getGraphTaskImages().size(); i++) {
                GraphTaskImage pic = graphTask.getGraphTaskImages().get(i);
                TaskPicture taskPicture = new TaskPicture();
                taskPicture.setGraphTaskImage(pic);
                taskPictureRepo.saveTaskPicture(graphTask.getTaskId(), taskPicture, true);
            }
        }
    }

    /**
     * Builds a log entry for the field taskId with the coordinates as strings, or "0" each when
     * location is null, and a progress entry made from the enum's code and name.
     */
    private TaskLog toTaskLog(Location location, TaskProcessEnum taskProcessEnum) {
        TaskLog taskLog = new TaskLog();
        taskLog.setTask_id(taskId);
        taskLog.setLatitude((location != null) ? String.valueOf(location.getLatitude()) : "0");
        taskLog.setLogitude((location != null) ? String.valueOf(location.getLongitude()) : "0");

        GraphTaskProgress taskProgress = new GraphTaskProgress();
        taskProgress.setId(taskProcessEnum.getCode());
        taskProgress.setName(taskProcessEnum.toString());
        taskLog.setTaskProgress(taskProgress);
        return taskLog;
    }

    /**
     * Fetches the full report of the tracked task and opens the history screen for it.
     */
    private void getTaskDetailFullReport(String taskCurrentId) {
        if (taskModel == null)
            taskModel = new TaskModel(this);
        CustomProgressDialog.show(this);
        taskModel.getTaskDetailFullReport(taskCurrentId, new TaskModel.TaskCallback() {
            @Override
            public void onSuccess(GraphTask data) {
                CustomProgressDialog.dismiss();
                // The type id is upper-cased before the comparison, so "ins" and "INS" both count
                // as INS and show the not-found message instead of the history.
                if (data.getTaskType().getId().toUpperCase().equals(TaskType.INS.toString())) {
                    TelveTroMessage message = new TelveTroMessage();
                    message.setBodyMessage(getString(R.string.alert_data_not_found));
                    Utils.showDialogOnFailure(ClaimLiveDetail.this, message, () -> {
                    });
                } else {
                    Intent intentView = new Intent(ClaimLiveDetail.this, ClaimLiveDetailHistory.class);
                    // The history screen gets this screen's taskId, the fetched tracked task as a
                    // parcel, and the state "TRACK".
                    intentView.putExtra("task_id", taskId);
                    intentView.putExtra("task_id_track", data);
                    intentView.putExtra("state_task", "TRACK");
                    startActivity(intentView);
                }
            }

            @Override
            public void onFailure(TelveTroMessage jsonErrors) {
                CustomProgressDialog.dismiss();
                // Failures go to the shared failure dialog with an empty callback, so the screen
                // stays as it was.
                Utils.showDialogOnFailure(ClaimLiveDetail.this, jsonErrors, () -> {
                });
            }
        });
    }

    @Override
    protected void onBackMenu() {
        // Leaving this way closes the screen without setting a result here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key to onBackMenu, so both exits behave the same way.
        onBackMenu();
    }
}
