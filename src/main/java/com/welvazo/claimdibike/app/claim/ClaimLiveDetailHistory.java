/*
 * Shows a read-only history screen for one claim task. The task either arrives as a parcel in the
 * launch extras and is rendered at once, or it is fetched by id through TaskModel and rendered
 * when the callback succeeds. Both paths end in setDetailToView, which fills the text fields, the
 * car-party, property-damage and wounded lists and the QR block. They then call initTaskProcessLog
 * and initPicture, which build the log list and one horizontal photo row per image group. The
 * values read in getExtra are shared fields that pick the path and decide whether the QR view and
 * the note button appear.
 */
package com.welvazo.claimdibike.app.claim;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.HistoryImageAdapter;
import com.welvazo.claimdibike.adapter.InfoTackCarPartyAdapter;
import com.welvazo.claimdibike.adapter.InfoTackPropertyDamageAdapter;
import com.welvazo.claimdibike.adapter.InfoTackWoundAdapter;
import com.welvazo.claimdibike.adapter.TaskProcessLogAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.point.PointDetailView;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.ButtonNoteView;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogTakePicture;
import com.welvazo.claimdibike.customview.MyLinearLayoutManager;
import com.welvazo.claimdibike.customview.TaskQR;
import com.welvazo.claimdibike.entity.ImageComparator;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.repository.ResultCaseRepo;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphCarParty;
import com.telvetro.claimdilibrary.graph.GraphClaimLive;
import com.telvetro.claimdilibrary.graph.GraphPolicyInsurer;
import com.telvetro.claimdilibrary.graph.GraphPropertyDamage;
import com.telvetro.claimdilibrary.graph.GraphResultCase;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskFullReportDetail;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.graph.GraphTaskProcessLog;
import com.telvetro.claimdilibrary.graph.GraphWounded;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extends BaseActivity, which takes the layout from getLayoutId, the extras from the getExtra hook
 * and supplies the location field used by the fetch; the annotated fields are ButterKnife bindings
 * to ids in that layout.
 */
public class ClaimLiveDetailHistory extends BaseActivity {
    @BindView(R.id.main_scrollview)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.point_view)
    PointDetailView pointView;
    @BindView(R.id.tvResultCase)
    TextView tvResultCase;
    @BindView(R.id.tvDeceased)
    TextView tvDeceased;
    @BindView(R.id.tvCasualty)
    TextView tvCasualty;
    @BindView(R.id.tvDeduct)
    TextView tvDeduct;
    @BindView(R.id.tvTPDeduct)
    TextView tvTPDeduct;
    @BindView(R.id.tvExcess)
    TextView tvExcess;
    @BindView(R.id.tvRateDamageInsuredCar)
    TextView tvRateDamageInsuredCar;
    @BindView(R.id.tvRateDamageCarParty)
    TextView tvRateDamageCarParty;
    @BindView(R.id.tvClaimRequest)
    TextView tvClaimRequest;

    @BindView(R.id.list_carparty)
    RecyclerView listCarParty;
    @BindView(R.id.list_property_damage)
    RecyclerView listPropertyDamage;
    @BindView(R.id.list_wounded)
    RecyclerView listWounded;

    /**
     * Backing lists handed to the three adapters. Each one is cleared and refilled from the report
     * detail before its adapter is created, so the adapter shows only the current task's items.
     */
    List<GraphCarParty> mCarPaty = new ArrayList<>();
    List<GraphPropertyDamage> mPropertyDamages = new ArrayList<>();
    List<GraphWounded> mWounded = new ArrayList<>();
    InfoTackCarPartyAdapter infoTackCarPartyAdapter;
    InfoTackPropertyDamageAdapter infoTackPropertyDamageAdapter;
    InfoTackWoundAdapter infoTackWoundAdapter;
    private String taskId;
    @BindView(R.id.tvCarInform)
    TextView tvCarInform;

    /**
     * Task on screen: it comes from the parcelled extra, or is replaced by the fetched task in
     * getDetailComplete.
     */
    private GraphTask taskCurrent;
    /**
     * State string from the extras. "TRACK" hides the QR view, and "NOTIFY" shows the note button
     * on the parcel path.
     */
    private String stateTrack;
    /**
     * Created on the first fetch and reused on later calls.
     */
    private TaskModel taskModel;

    @Override
    protected int getLayoutId() {
        return R.layout.act_task_claim_live_detail_history;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setTaskId(taskId);

        // A parcelled task needs no network request: its own id replaces the extra id and it is
        // rendered directly. Without one, the task is loaded by taskId.
        if (taskCurrent != null) {
            this.setTaskId(taskCurrent.getTaskId());
            getTaskDetailFullReport();
        } else {
            getTaskDetail();
        }
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        // A missing key leaves its field null, and a null taskCurrent sends onCreate down the
        // fetch path.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            taskId = intent.getString("task_id");
            stateTrack = intent.getString("state_task");
            taskCurrent = intent.getParcelable("task_id_track");
        }
    }

    private void getTaskDetail() {
        if (taskModel == null) {
            taskModel = new TaskModel(this);
        }

        // The progress dialog is dismissed first in both callbacks, so it closes whether the
        // request succeeds or fails.
        CustomProgressDialog.show(this);
        // When no location is known, the string "0" is sent for both latitude and longitude.
        taskModel.getTaskDetail(taskId, location != null ? String.valueOf(location.getLatitude()) : "0", location != null ? String.valueOf(location.getLongitude()) : "0", new TaskModel.TaskCallback() {
            @Override
            public void onSuccess(GraphTask task) {

                CustomProgressDialog.dismiss();
                getDetailComplete(task);

                initTaskProcessLog(task.getTaskProcessLog());
                initPicture(task.getGraphTaskImages());

                // Same point handling as the parcel path in getTaskDetailFullReport.
                if (task.getTaskPoint() == null) {
                    pointView.setVisibility(View.GONE);
                } else {
                    pointView.setVisibility(View.VISIBLE);
                    pointView.setTaskPoint(task.getTaskPoint());
                }
            }

            @Override
            public void onFailure(TelveTroMessage error) {

                CustomProgressDialog.dismiss();
                // The empty callback means nothing further happens after the failure dialog. The
                // detail container is made visible only in getDetailComplete, so on failure it
                // stays as the layout left it.
                Utils.showDialogOnFailure(ClaimLiveDetailHistory.this, error, () ->
                        {
                        }
                );
            }
        });
    }

    /**
     * Renders the parcelled task without a request, in the same order as the fetch path: text
     * fields, process log, pictures, then the point view.
     */
    private void getTaskDetailFullReport() {
        this.getDetailCompleteTrack(taskCurrent);
        initTaskProcessLog(taskCurrent.getTaskProcessLog());
        initPicture(taskCurrent.getGraphTaskImages());

        if (taskCurrent.getTaskPoint() == null) {
            pointView.setVisibility(View.GONE);
        } else {
            pointView.setVisibility(View.VISIBLE);
            pointView.setTaskPoint(taskCurrent.getTaskPoint());
        }

        // The note button opens messages for taskCurrent's own id. Any value other than "NOTIFY"
        // leaves the button as the layout defines it.
        if (stateTrack.equals("NOTIFY")) {
            ButtonNoteView note = (ButtonNoteView) findViewById(R.id.btn_note);
            note.navigateToMessage(taskCurrent.getTaskId());
            note.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing for a null task. Otherwise it stores the task, fills the fields, sets the title
     * to the trimmed registration (empty when there is none) and reveals the detail container.
     */
    private void getDetailComplete(GraphTask taskDetailData) {
        if (taskDetailData != null) {
            taskCurrent = taskDetailData;

            setDetailToView(taskCurrent, stateTrack);
            setTitle(taskCurrent.getCarRegis() == null ? "" : taskCurrent.getCarRegis().trim());
            findViewById(R.id.relative_taskdetail).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as getDetailComplete, called for the parcelled task instead of a fetched one.
     */
    private void getDetailCompleteTrack(GraphTask taskDetailData) {
        if (taskDetailData != null) {
            taskCurrent = taskDetailData;

            setDetailToView(taskCurrent, stateTrack);
            setTitle(taskCurrent.getCarRegis() == null ? "" : taskCurrent.getCarRegis().trim());
            findViewById(R.id.relative_taskdetail).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks each view up by id on every call instead of using bindings, then copies task and claim
     * values into them. The data argument is dereferenced throughout, so it must be non-null.
     */
    private void setDetailToView(GraphTask data, String track) {
        TextView tvRefTSoft = findViewById(R.id.tvRefTSoft);
        TextView tvInsuredCompany = findViewById(R.id.tvInsuredCompany);
        TextView tvClaimNumber = findViewById(R.id.tvClaimNumber);
        TextView tvPolicyNumber = findViewById(R.id.tvPolicyNumber);
        TextView tvPolicyType = findViewById(R.id.tvPolicyType);
        TextView tvDateExpired = findViewById(R.id.tvDateExpired);
        TextView tvDateStart = findViewById(R.id.tv_date_start);
        TextView tvBrandModel = findViewById(R.id.tvBrandModel);
        TextView tvChassisNumber = findViewById(R.id.tvChassisNumber);
        TextView tvDriver = findViewById(R.id.tvDriver);
        TextView tvTimenotify = findViewById(R.id.tvTimenotify);
        TextView tvInsuredName = findViewById(R.id.tvInsuredName);
        TextView tvSpecifyPolicy = findViewById(R.id.tvSpecifyPolicy);

        TextView tvCauseOfLoss = findViewById(R.id.tvCause_of_loss);
        TextView tvLocationCause = findViewById(R.id.tvLocationCause);
        TextView tvCarRegis = findViewById(R.id.tvCarRegis);
        TextView tvLicensePlate = findViewById(R.id.tvLicensePlate);
        TextView tvProvince = findViewById(R.id.tvProvince);
        TextView tvInformName = findViewById(R.id.tvInformName);

        TextView tvDetailDate = findViewById(R.id.tvDetaildate);
        TextView tvDetailTime = findViewById(R.id.tvDetailTime);
        TextView tvDetailType = findViewById(R.id.tvDetailType);
        TextView tvDetailLocate = findViewById(R.id.tvDetailLocate);
        TextView tvDetailPay = findViewById(R.id.tvDetailPay);
        TextView tvDetail = findViewById(R.id.tvDetail);
        TextView tvDetailReport = findViewById(R.id.tvDetailReport);

        LinearLayout lnCarParty = findViewById(R.id.ln_carparty);
        LinearLayout lnProperty = findViewById(R.id.ln_property);
        LinearLayout lnWounded = findViewById(R.id.ln_wounded);

        TextView tvInsuranceAct = findViewById(R.id.tvInsuranceAct);

        TextView tvPolicyDeduct = findViewById(R.id.tv_deduct);
        TextView tvPolicyTpDeduct = findViewById(R.id.tv_tp_deduct);
        ImageView ivAct = findViewById(R.id.iv_act);


        GraphClaimLive claim = data.getClaim();

        // Cause of loss is first taken from the claim and then overwritten by the task-level text
        // when the claim is absent or that text is non-empty. Example: claim "X" with task ""
        // keeps "X"; claim "X" with task "Y" shows "Y".
        if (claim != null) {
            tvCauseOfLoss.setText(claim.getClaimAccidentDetail());
        }
        // The two policy deductibles go through String.valueOf unformatted, unlike the claim
        // amounts below, which pass through Utils.getNumberFormat and convertZeroToDash.
        tvPolicyDeduct.setText(String.valueOf(data.getPolicyDeduct()));
        tvPolicyTpDeduct.setText(String.valueOf(data.getTpDeduct()));
        String taskAccidentDetail = Utils.stringNotNull(data.getClaim_accident_detail());
        if (claim == null || !taskAccidentDetail.isEmpty()) {
            tvCauseOfLoss.setText(taskAccidentDetail);
        }
        tvLocationCause.setText(Utils.stringNotNull(data.getSchedulePlace()));
        tvRefTSoft.setText(Utils.stringNotNull(data.getRefTsoft()));
        tvClaimNumber.setText(Utils.stringNotNull(data.getPolicyClaimNo()));
        tvPolicyNumber.setText(Utils.stringNotNull(data.getPolicyNo()));
        tvPolicyType.setText(Utils.stringNotNull(data.getPolicyType()));
        tvCarRegis.setText(Utils.stringNotNull(data.getCarRegis()));
        tvDateExpired.setText(Utils.stringNotNull(data.getPolicyEnddate()));
        tvDateStart.setText(Utils.stringNotNull(data.getPolicyStartDate()));
        tvChassisNumber.setText(Utils.stringNotNull(data.getCarChassis()));
        tvInsuranceAct.setText(Utils.stringNotNull(data.getCarActNo()));
        if (data.isCarAct()) {
            ivAct.setVisibility(View.VISIBLE);
        } else {
            ivAct.setVisibility(View.GONE);
        }
        GraphPolicyInsurer insurer = data.getPolicyInsurer();
        if (insurer != null) {
            tvInsuredCompany.setText(insurer.getNameTh());
        }
        tvDriver.setText(Utils.stringNotNull(data.getDriverName()));
        // Named drivers are joined with ", " and brand and model with a space, and an empty part
        // adds no separator; see mergeString.
        tvSpecifyPolicy.setText(mergeString(data.getPolicyDriver1(), data.getPolicyDriver2(), ", "));
        tvInsuredName.setText(Utils.stringNotNull(data.getPolicyOwner()));
        tvTimenotify.setText(Utils.stringNotNull(data.getCreateDate()));
        tvBrandModel.setText(mergeString(data.getCarBrand() != null ? data.getCarBrand().getName() : "", data.getCarModel() != null ? data.getCarModel().getName() : "", " "));

        if (data != null) {
            tvLicensePlate.setText(data.getCarRegis());
            if (data.getCarRegisProvince() != null) {
                tvProvince.setText(data.getCarRegisProvince().getName());
            }
        }
        if (claim != null) {
            // A null sameInform leaves this field untouched; true and false each pick one of two
            // strings.
            if (claim.getSameInform() != null) {
                tvCarInform.setText(getString(claim.getSameInform() ? R.string.txt_straight : R.string.txt_not_straight));
            }
            // The result case is looked up in ResultCaseRepo by the claim's id, and its name is
            // read straight from the returned object.
            GraphResultCase resultCase = ResultCaseRepo.getInstance(this).getResultCase(claim.getResultCaseId());
            tvResultCase.setText(resultCase.getName());
            // Zero counts and zero amounts are shown as a dash; convertZeroToDash decides which
            // values count as zero.
            tvCasualty.setText(convertZeroToDash(claim.getWoundedTotal()));
            tvDeceased.setText(convertZeroToDash(claim.getDeceasedTotal()));
            tvRateDamageInsuredCar.setText(convertZeroToDash(Utils.getNumberFormat(claim.getDamageInsurerCar())));
            tvRateDamageCarParty.setText(convertZeroToDash(Utils.getNumberFormat(claim.getDamageThirdpartyCar())));
            tvClaimRequest.setText(convertZeroToDash(Utils.getNumberFormat(claim.getClaimRequest())));
            tvDeduct.setText(convertZeroToDash(Utils.getNumberFormat(claim.getDeduct())));
            tvTPDeduct.setText(convertZeroToDash(Utils.getNumberFormat(claim.getTpDeduct())));
            tvExcess.setText(convertZeroToDash(Utils.getNumberFormat(claim.getExcess())));
            tvInformName.setText(data.getInformerName());
            GraphTaskFullReportDetail reportDetail = claim.getTaskFullReportDetail();
            if (reportDetail != null) {
                tvDetailDate.setText(reportDetail.getAccidentDate());
                tvDetailTime.setText(reportDetail.getAccidentTime());
                tvDetailType.setText(reportDetail.getSummaryOfCaseAccidentTypeName());
                tvDetailLocate.setText(reportDetail.getAccidentPlace());
                tvDetailPay.setText(reportDetail.getClaimRequest());
                tvDetail.setText(reportDetail.getSummaryOfCaseAccidentDetail());
                tvDetailReport.setText(reportDetail.getSummaryOfCaseAccidentResultDetail());

                // Each section is filled only when its list is non-empty. Otherwise both the list
                // and its header container are hidden. Clearing before addAll stops items from an
                // earlier render from piling up in the shared list.
                if (reportDetail.getCarParty() != null && reportDetail.getCarParty().size() > 0) {
                    mCarPaty.clear();
                    mCarPaty.addAll(reportDetail.getCarParty());
                    initCarPartyList();
                } else {
                    listCarParty.setVisibility(View.GONE);
                    lnCarParty.setVisibility(View.GONE);

                }
                if (reportDetail.getPropertyDamages() != null && reportDetail.getPropertyDamages().size() > 0) {
                    mPropertyDamages.clear();
                    mPropertyDamages.addAll(reportDetail.getPropertyDamages());
                    initPropertyDamageList();
                } else {
                    listPropertyDamage.setVisibility(View.GONE);
                    lnProperty.setVisibility(View.GONE);
                }
                if (reportDetail.getWoundeds() != null && reportDetail.getWoundeds().size() > 0) {
                    mWounded.clear();
                    mWounded.addAll(reportDetail.getWoundeds());
                    initWoundedList();
                } else {
                    listWounded.setVisibility(View.GONE);
                    lnWounded.setVisibility(View.GONE);
                }

                if (reportDetail.getCarParty() != null && reportDetail.getCarParty().size() > 0) {
                    mCarPaty.clear();
                    mCarPaty.addAll(reportDetail.getCarParty());
                    initCarPartyList();
                } else {
                    listCarParty.setVisibility(View.GONE);
                    lnCarParty.setVisibility(View.GONE);

                }
                if (reportDetail.getPropertyDamages() != null && reportDetail.getPropertyDamages().size() > 0) {
                    mPropertyDamages.clear();
                    mPropertyDamages.addAll(reportDetail.getPropertyDamages());
                    initPropertyDamageList();
                } else {
                    listPropertyDamage.setVisibility(View.GONE);
                    lnProperty.setVisibility(View.GONE);
                }
                if (reportDetail.getWoundeds() != null && reportDetail.getWoundeds().size() > 0) {
                    mWounded.clear();
                    mWounded.addAll(reportDetail.getWoundeds());
                    initWoundedList();
                } else {
                    listWounded.setVisibility(View.GONE);
                    lnWounded.setVisibility(View.GONE);
                }
            }
        }

        // For "TRACK" the QR view is hidden. For any other state, "NOTIFY" included, the QR is
        // generated from the task id and its generate code. The track argument is dereferenced, so
        // it must be non-null.
        TaskQR taskQR = (TaskQR) findViewById(R.id.task_qr);
        if (track.equals("TRACK")) {
            taskQR.setVisibility(View.GONE);
        } else {
            taskQR.genQR(data.getTaskId(), data.getTaskGenerateCode());
            taskQR.setTitle(getString(R.string.title_qr_claim));
        }
    }

    /**
     * Builds a new adapter over the shared mCarPaty list on each call, with a vertical
     * MyLinearLayoutManager. setHasFixedSize tells RecyclerView that item changes do not resize
     * the view itself.
     */
    private void initCarPartyList() {
        infoTackCarPartyAdapter = new InfoTackCarPartyAdapter(this, mCarPaty);
        listCarParty.setLayoutManager(new MyLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listCarParty.setHasFixedSize(true);
        listCarParty.setAdapter(infoTackCarPartyAdapter);
    }

    /**
     * Same setup as initCarPartyList, over mWounded.
     */
    private void initWoundedList() {
        infoTackWoundAdapter = new InfoTackWoundAdapter(this, mWounded);
        listWounded.setLayoutManager(new MyLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listWounded.setHasFixedSize(true);
        listWounded.setAdapter(infoTackWoundAdapter);
    }

    /**
     * Same setup as initCarPartyList, over mPropertyDamages.
     */
    private void initPropertyDamageList() {
        infoTackPropertyDamageAdapter = new InfoTackPropertyDamageAdapter(this, mPropertyDamages);
        listPropertyDamage.setLayoutManager(new MyLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listPropertyDamage.setHasFixedSize(true);
        listPropertyDamage.setAdapter(infoTackPropertyDamageAdapter);
    }

    /**
     * Returns "-" for zero, whichever type it arrives as: Integer 0, Double 0.0, or the strings
     * "0" and "0.0". Any other value is passed to String.valueOf. Example: 3 gives "3" and "0.0"
     * gives "-", but "0.00" gives "0.00" because only those two exact strings match.
     */
    private String convertZeroToDash(Object value) {
        String status = "-";
        if (value instanceof Integer) {
            if ((Integer) value == 0) {
                return status;
            }
            return String.valueOf(value);
        } else if (value instanceof Double) {
            if ((double) value == 0.0 || (double) value == 0.0d) {
                return status;
            }
            return String.valueOf(value);
        } else if (value instanceof String) {
            if (((String) value).equals("0.0") || ((String) value).equals("0")) {
                return status;
            }
            return String.valueOf(value);
        } else {
            // Types other than Integer, Double and String, and null, go through String.valueOf, so
            // null becomes the text "null".
            return String.valueOf(value);
        }
    }

    /**
     * Joins two strings with a separator, treating null like empty and adding the separator only
     * when both are non-empty. Example: ("A", "B", ", ") gives "A, B"; (null, "B", ", ") gives
     * "B"; ("A", "", " ") gives "A"; and two nulls give "".
     */
    public String mergeString(String value1, String value2, String comma) {
        if (value1 == null || value1.isEmpty()) {
            value1 = "";
        }
        if (value2 == null || value2.isEmpty()) {
            value2 = "";
        }

        // When value1 is empty the result is value2 as it stands, which is also "" if both are
        // empty.
        if (!value1.isEmpty()) {
            if (!value2.isEmpty()) {
                value1 += comma + value2;
            }
        } else {
            value1 = value2;
        }
        return value1;
    }

    /**
     * Builds the process-log list with a fresh adapter on each call. Nested scrolling is turned
     * off so the list moves with the enclosing NestedScrollView instead of scrolling on its own.
     */
    private void initTaskProcessLog(List<GraphTaskProcessLog> taskProcessLog) {
        RecyclerView recyclerView = findViewById(R.id.recycler_task_process_log);
        LinearLayoutManager layoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        TaskProcessLogAdapter adapter = new TaskProcessLogAdapter(this, taskProcessLog);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Splits the images into five groups by type, in the order of the types list. It then replaces
     * the car-party group with one group per car-party type id and adds a titled horizontal row
     * for each non-empty group. graphTaskImages must be non-null, because its size is read.
     */
    private void initPicture(List<GraphTaskImage> graphTaskImages) {
        List<List<TaskPicture>> list = new ArrayList<>();
        List<TaskModel.TaskImageType> types = new ArrayList<>();
        types.add(TaskModel.TaskImageType.DOC_CAR_INSURED);
        types.add(TaskModel.TaskImageType.CAR_INSURED);
        types.add(TaskModel.TaskImageType.CAR_ASSET);
        types.add(TaskModel.TaskImageType.CAR_PARTY);
        types.add(TaskModel.TaskImageType.SKETCH);

        // Matching is by prefix: an image joins a group when its type id starts with that group's
        // code. An image whose id starts with more than one code is added to each of those groups.
        for (int i = 0; i < types.size(); i++) {
            List<TaskPicture> pictures = new ArrayList<>();
            for (int j = 0; j < graphTaskImages.size(); j++) {
                GraphTaskImage image = graphTaskImages.get(j);
                if (image.getType().getId().startsWith(types.get(i).getCode())) {
                    pictures.add(new TaskPicture(image));
                }
            }
            list.add(pictures);
        }

        //sort Car Party Photo and group it by image type
        if (list.get(3).size() > 0) {
            // Index 3 is CAR_PARTY in the types list. Removing it moves SKETCH to index 3, and the
            // per-type car-party groups are appended after it, so they show last.
            List<TaskPicture> mListCar = list.get(3);
            list.remove(3);
            // The loop below starts a new group whenever the type id changes, so it relies on this
            // sort putting equal ids next to each other.
            Collections.sort(mListCar, new ImageComparator());

            String idCurrent;
            // The car-party list was checked to be non-empty, so index 0 exists and its id seeds
            // the first run.
            idCurrent = mListCar.get(0).getGraphTaskImage().getType().getId();
            List<TaskPicture> mList = new ArrayList<>();

            for (int i = 0, l = mListCar.size(); i < l; i++) {
                TaskPicture p = mListCar.get(i);
                String old = p.getGraphTaskImage().getType().getName();
                String name = p.getGraphTaskImage().getName();
                String des = p.getGraphTaskImage().getDescription();
                // Each picture's type name gets the picture's name and trimmed description
                // appended. Example: type "X", name "n" and description " d " become "X (n d)".
                // This decorated name becomes the row title, and the description must be non-null
                // for trim.
                p.getGraphTaskImage().getType().setName(old + " (" + name + " " + des.trim() + ")");
                // Example with sorted ids A, A, B. At i=0 and i=1 both A pictures join mList. At
                // i=2 the id changes, so [A, A] is appended and a new mList starts with the B
                // picture.
                if (idCurrent.equals(p.getGraphTaskImage().getType().getId())) {
                    mList.add(p);
                } else {
                    list.add(mList);
                    idCurrent = mListCar.get(i).getGraphTaskImage().getType().getId();
                    mList = new ArrayList<>();
                    mList.add(p);
                }

                // The last run is appended only here, after the final picture, because no id
                // change follows it. With A, A, B this appends [B].
                if (i == l - 1) {
                    list.add(mList);
                }
            }
        }

        LinearLayout lnPicture = findViewById(R.id.lnPicture);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Empty groups get no row. Each non-empty group gets an inflated row titled with its first
        // picture's type name, holding a horizontal image list.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).size() > 0) {
                View view = inflater.inflate(R.layout.layout_photo_claim_history, null);
                TextView tvTypePhoto = view.findViewById(R.id.tvTypePhoto);
                RecyclerView recyclerView = view.findViewById(R.id.recycler);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setHasFixedSize(false);
                recyclerView.setHorizontalScrollBarEnabled(true);
                tvTypePhoto.setText(list.get(i).get(0).getGraphTaskImage().getType().getName());

                HistoryImageAdapter adapter = new HistoryImageAdapter(this, list.get(i));
                recyclerView.setAdapter(adapter);
                // The click listener indexes the same list the adapter shows, so its positions
                // match the adapter's items.
                addItemClickedRecyclerView(adapter, list.get(i));
                lnPicture.addView(view);
            }
        }
    }

    /**
     * On a tap, the picture's own path is used when it is non-empty, then the image's path, and
     * otherwise an empty string. The dialog shows that path with the image name and closes from
     * its close control.
     */
    private void addItemClickedRecyclerView(HistoryImageAdapter adapter, List<TaskPicture> list) {
        adapter.addItemClickedListener((itemView, pos) -> {
            TaskPicture taskPicture = list.get(pos);
            GraphTaskImage image = taskPicture.getGraphTaskImage();

            String path;
            if (list.get(pos).getPath() != null && !list.get(pos).getPath().isEmpty())
                path = list.get(pos).getPath();
            else if (image != null) {
                path = image.getPath();
            } else {
                path = "";
            }

            DialogTakePicture dialog = new DialogTakePicture(this);
            dialog.setPictureShow(path);
            dialog.setPart(taskPicture.getGraphTaskImage().getName());
            dialog.setIvCloseDialog(view -> dialog.dismiss());
            dialog.show();
        });
    }

}
