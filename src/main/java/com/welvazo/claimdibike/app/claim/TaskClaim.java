/*
 * Runs the claim screen for one task: it loads the task through Claim, fills the casualty,
 * deceased, same-inform, damage and deduction fields and the result-case spinner, and copies each
 * button choice into Claim. A list links to the insured document, insured car, asset and one row
 * per third-party car, and the list is rebuilt when a car-party screen returns. The bottom task
 * button depends on the task process: for a task in process it finishes the task, and for a
 * finished task it uploads. Both paths first save the form into the task. They then run status
 * upload, claim update, picture upload and an optional report request as a chain, where each step
 * is started from the callback of the one before.
 */
package com.welvazo.claimdibike.app.claim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.InfoClaimAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.report.ReportNote;
import com.welvazo.claimdibike.common.CallUtils;
import com.welvazo.claimdibike.common.Constants;
import com.welvazo.claimdibike.common.EditTextNumber;
import com.welvazo.claimdibike.common.EditTextStartWithNotZero;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.controller.Claim;
import com.welvazo.claimdibike.controller.SendPicture;
import com.welvazo.claimdibike.controller.UpdateStatusOffline;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.DialogNotSameInfom;
import com.welvazo.claimdibike.customview.KeyboardServices;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.entity.CarParty;
import com.welvazo.claimdibike.entity.ListInfoAccident;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.interfaces.NextStepListener;
import com.welvazo.claimdibike.repository.CarPartyRepo;
import com.welvazo.claimdibike.repository.PopRecommendRepo;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphClaimLive;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.model.CallModel;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class TaskClaim extends BaseActivity {

    /**
     * Read from the "task_id" extra in getExtra; it is passed to Claim, the car-party lookup and
     * every screen this activity opens.
     */
    private String taskId;
    /**
     * The list object handed to infoClaimAdapter; getListInfoAccident clears and refills it in
     * place, so the adapter keeps seeing the current rows.
     */
    private List<ListInfoAccident> mInfoList = new ArrayList<>();
    /**
     * Holds the loaded task and the answers chosen on this screen; it is created in onCreate after
     * initView, so the click listeners must not fire before then.
     */
    Claim mClaim;
    private Button btHaveCasualty, btNotHaveCasualty, btHaveDeceased, btNotHaveDeceased,
            btSameInform, btNotSameInform;
    private EditText etCasualty, etDeceased, etPriceDamageInsuredCar, etPriceDamagePartyCar, etClaimRequest;
    private EditText etDeduct, etTpDeduct, etExcess;
    private TextView tvAddCarParty;
    private TaskButton taskButton;
    /**
     * Trimmed registration of the task's car, or an empty string when the task has none; it is
     * shown as the title and forwarded to child screens.
     */
    private String carRegis;
    private InfoClaimAdapter infoClaimAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_infomation_claim_live;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every step after this needs the views from initView, and every step from setTaskId on
        // also needs mClaim, which depends on taskId already having been read by getExtra.
        super.onCreate(savedInstanceState);
        initView();
        mClaim = new Claim(TaskClaim.this, taskId);
        setTaskId(taskId);
        setTaskButton(mClaim.getTask().getGraphTask());
        // Must run after mClaim exists, because it uses mClaim.replaceZero and writes the initial
        // yes/no answers into mClaim.
        setInfomationClaim(mClaim.getTask().getGraphTask().getClaim());
        onClickedToTaskDetail();
        onClickedToNote();
        // Trims the value, so " AB 123 " becomes "AB 123"; a null registration becomes an empty
        // title.
        carRegis = mClaim.getTask().getGraphTask().getCarRegis() == null ? "" : mClaim.getTask().getGraphTask().getCarRegis().trim();
        setTitle(carRegis);
        initKeyboardServices();

        // Shows the recommendation only when the opening intent asked for it.
        firstDisplayRecommend();
    }

    private void firstDisplayRecommend() {
        if (getIntent().getExtras().getBoolean("is_display_pop_recommend", false)) {
            displayRecommend(null);
        }
    }

    /**
     * Builds a PopRecommendRepo for this activity and then runs the next step straight away; with
     * a null listener only the repo is built.
     */
    private void displayRecommend(final NextStepListener nextStepListener){
        new PopRecommendRepo(this);
        if (nextStepListener != null) {
            nextStepListener.onNextStep();
        }
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        // A missing bundle leaves taskId null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getString("task_id");
        }
    }


    private void initView() {
        taskButton = findViewById(R.id.taskButton);

        btSameInform = findViewById(R.id.btSameInform);
        btNotSameInform = findViewById(R.id.btNotSameInform);
        etCasualty = findViewById(R.id.etCasualty);
        etDeceased = findViewById(R.id.etDeceased);
        etPriceDamageInsuredCar = findViewById(R.id.etPriceDamageInsuredCar);
        etPriceDamagePartyCar = findViewById(R.id.etPriceDamagePartyCar);
        btHaveCasualty = findViewById(R.id.btHaveCasualty);
        btNotHaveCasualty = findViewById(R.id.btNotHaveCasualty);
        btHaveDeceased = findViewById(R.id.btHaveDeceased);
        btNotHaveDeceased = findViewById(R.id.btNotHaveDeceased);

        etDeduct = findViewById(R.id.etDeduct);
        etTpDeduct = findViewById(R.id.etTPDeduct);
        etExcess = findViewById(R.id.etExcess);
        etClaimRequest = findViewById(R.id.etClaimRequest);
        tvAddCarParty = findViewById(R.id.tvAddCarParty);

        // Listeners are attached here, before the stored values are written in setInfomationClaim,
        // so the number formatters also see that initial text.
        setListener();

        initListInfoAccident();
    }

    private void initListInfoAccident() {
        ListView lvInfoAccident = findViewById(R.id.lvInfoAccident);
        // Returns the same mInfoList instance it filled, so the adapter below and later refreshes
        // share one list.
        mInfoList = getListInfoAccident();
        infoClaimAdapter = new InfoClaimAdapter(TaskClaim.this, mInfoList);
        lvInfoAccident.setAdapter(infoClaimAdapter);

        // Car-party rows are recognised by their attached CarParty; the three fixed rows are told
        // apart only by comparing the shown name with the string resources, so renaming one
        // resource without the other breaks the routing.
        lvInfoAccident.setOnItemClickListener((adapterView, view, i, l) -> {

            ListInfoAccident item = infoClaimAdapter.getItem(i);

            if (item.getCarParty() != null) {
                Intent intent = new Intent(TaskClaim.this, ClaimCarParty.class);
                intent.putExtra("task_id", taskId);
                intent.putExtra("CarRegis", carRegis);
                intent.putExtra("car_party_id", item.getCarParty().getId());
                // Request code 3006 is shared with the add-party link; onActivityResult uses it to
                // rebuild the list.
                startActivityForResult(intent, 3006);
            } else if (item.getName().equals(getString(R.string.txt_doc_insured))) {
                Intent intent = new Intent(TaskClaim.this, ClaimDocument.class);
                intent.putExtra("task_id", taskId);
                intent.putExtra("CarRegis", carRegis);
                startActivity(intent);
            } else if (item.getName().equals(getString(R.string.txt_insured))) {
                Intent intent = new Intent(TaskClaim.this, ClaimCarInsured.class);
                intent.putExtra("task_id", taskId);
                intent.putExtra("CarRegis", carRegis);
                startActivity(intent);
            } else if (item.getName().equals(getString(R.string.txt_asset))) {
                Intent intent = new Intent(TaskClaim.this, ClaimCarAsset.class);
                intent.putExtra("task_id", taskId);
                intent.putExtra("CarRegis", carRegis);
                startActivity(intent);
            }
        });

        LinearLayout lnAddMoreDetail = findViewById(R.id.lnAddMoreDetail);
        // Opens the accident-detail screen for this task; nothing is refreshed when it returns.
        lnAddMoreDetail.setOnClickListener(view -> {
            Intent intent = new Intent(TaskClaim.this, ClaimAccidentDetail.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("CarRegis", carRegis);
            startActivity(intent);
        });
    }

    private List<ListInfoAccident> getListInfoAccident() {
        // Always produces three fixed rows followed by one row per car party, in repository order;
        // for example two parties give five rows, with the parties at positions 3 and 4.
        mInfoList.clear();

        mInfoList.add(new ListInfoAccident(getString(R.string.txt_doc_insured), null));
        mInfoList.add(new ListInfoAccident(getString(R.string.txt_insured), null));
        mInfoList.add(new ListInfoAccident(getString(R.string.txt_asset), null));

        CarPartyRepo repo = CarPartyRepo.getInstance(TaskClaim.this);
        List<CarParty> listCarParty = repo.getCarParties(taskId);

        for (int i = 0; i < listCarParty.size(); i++) {
            // The row label is the txt_picture_car_party format string filled with that party's
            // registration number.
            String carPartyOrder = String.format(getString(R.string.txt_picture_car_party), listCarParty.get(i).getRegistration_no());
            mInfoList.add(new ListInfoAccident(carPartyOrder, listCarParty.get(i)));
        }

        return mInfoList;
    }

    private void setListener() {
        // Each yes/no pair shares one listener, which tells the two buttons apart by comparing the
        // clicked view.
        btHaveCasualty.setOnClickListener(isHaveCasualtyClicked);
        btNotHaveCasualty.setOnClickListener(isHaveCasualtyClicked);
        btHaveDeceased.setOnClickListener(isHaveDeceasedClicked);
        btNotHaveDeceased.setOnClickListener(isHaveDeceasedClicked);
        btSameInform.setOnClickListener(isHaveSameInformClicked);
        btNotSameInform.setOnClickListener(isHaveSameInformClicked);
        // Casualty and deceased counts use EditTextStartWithNotZero, while every money-like field
        // uses EditTextNumber.
        etCasualty.addTextChangedListener(new EditTextStartWithNotZero(etCasualty));
        etDeceased.addTextChangedListener(new EditTextStartWithNotZero(etDeceased));
        etPriceDamageInsuredCar.addTextChangedListener(new EditTextNumber(etPriceDamageInsuredCar));
        etPriceDamagePartyCar.addTextChangedListener(new EditTextNumber(etPriceDamagePartyCar));
        etDeduct.addTextChangedListener(new EditTextNumber(etDeduct));
        etTpDeduct.addTextChangedListener(new EditTextNumber(etTpDeduct));
        etExcess.addTextChangedListener(new EditTextNumber(etExcess));
        etClaimRequest.addTextChangedListener(new EditTextNumber(etClaimRequest));
        tvAddCarParty.setOnClickListener(addPartyClicked);
    }

    /**
     * Copies the stored claim into the form, then sets each yes/no pair from a nullable Boolean.
     * The button matching the stored answer is set unselected and the other selected; a null
     * answer leaves both selected, meaning no choice yet.
     */
    private void setInfomationClaim(GraphClaimLive claimLive) {
        etCasualty.setText(mClaim.replaceZero(Utils.getNumberFormat(String.valueOf(claimLive.getWoundedTotal()))));
        etDeceased.setText(mClaim.replaceZero(Utils.getNumberFormat(String.valueOf(claimLive.getDeceasedTotal()))));
        etDeduct.setText(mClaim.replaceZero(Utils.getNumberFormat(claimLive.getDeduct())));
        etTpDeduct.setText(mClaim.replaceZero(Utils.getNumberFormat(claimLive.getTpDeduct())));
        etClaimRequest.setText(mClaim.replaceZero(Utils.getNumberFormat(claimLive.getClaimRequest())));
        etExcess.setText(mClaim.replaceZero(Utils.getNumberFormat(claimLive.getExcess())));
        etPriceDamagePartyCar.setText(mClaim.replaceZero(Utils.getNumberFormat(claimLive.getDamageThirdpartyCar())));
        etPriceDamageInsuredCar.setText(mClaim.replaceZero(Utils.getNumberFormat(claimLive.getDamageInsurerCar())));


        // The same three-way rule is repeated for casualty and deceased below, and mClaim receives
        // the same value, including null.
        if (claimLive.getSameInform() != null) {
            if (claimLive.getSameInform()) {
                mClaim.setHaveSameInform(true);
                btSameInform.setSelected(false);
                btNotSameInform.setSelected(true);
            } else {
                mClaim.setHaveSameInform(false);
                btNotSameInform.setSelected(false);
                btSameInform.setSelected(true);
            }
        } else {
            mClaim.setHaveSameInform(null);
            btSameInform.setSelected(true);
            btNotSameInform.setSelected(true);
        }

        if (claimLive.getWounded() != null) {
            if (claimLive.getWounded()) {
                mClaim.setHaveCasualty(true);
                btHaveCasualty.setSelected(false);
                btNotHaveCasualty.setSelected(true);

            } else {
                // Only a stored "no" disables the count field; "yes" and unanswered leave it
                // editable.
                etCasualty.setEnabled(false);
                mClaim.setHaveCasualty(false);
                btNotHaveCasualty.setSelected(false);
                btHaveCasualty.setSelected(true);
            }
        } else {
            mClaim.setHaveCasualty(null);
            btHaveCasualty.setSelected(true);
            btNotHaveCasualty.setSelected(true);
        }

        if (claimLive.getDeceased() != null) {
            if (claimLive.getDeceased()) {
                mClaim.setHaveDeceased(true);
                btHaveDeceased.setSelected(false);
                btNotHaveDeceased.setSelected(true);
            } else {
                etDeceased.setEnabled(false);
                mClaim.setHaveDeceased(false);
                btNotHaveDeceased.setSelected(false);
                btHaveDeceased.setSelected(true);
            }
        } else {
            mClaim.setHaveDeceased(null);
            btHaveDeceased.setSelected(true);
            btNotHaveDeceased.setSelected(true);
        }

        // The spinner is set up last, from the stored result case id.
        initResultCase(claimLive.getResultCaseId());
    }

    @Override
    public void setTitle(String regisNumber) {
        super.setTitle(regisNumber);
    }


    /**
     * Builds the style for the bottom bar from the task process id. Only in_process and finished
     * are handled; any other id passes a default TaskButtonStyle to init.
     */
    private void setTaskButton(GraphTask task) {
        TaskButtonStyle taskButtonStyle = new TaskButtonStyle();
        String taskProcessId = task.getTaskProcess().getId();

        if (TaskModel.TaskProcessEnum.in_process.getCode().equals(taskProcessId)) {

            taskButtonStyle = taskButton.setButtonCallStyle(taskButtonStyle);
            taskButtonStyle = taskButton.setButtonGrayStyle(taskButtonStyle);
            taskButtonStyle.bgRightResId = R.drawable.bg_status_green;
            taskButtonStyle.txtRight = getString(R.string.txt_task_done);
            taskButtonStyle.txtRightColorResId = R.color.colorWhite;
            taskButtonStyle.rightClicked = view -> {
                // Nothing happens unless mClaim.validateClaim passes; the task is then finished
                // only after the user confirms.
                if (mClaim.validateClaim()) {
                    DialogConfirmCustom dialogConfirmCustom = new DialogConfirmCustom(TaskClaim.this);
                    dialogConfirmCustom.setMessage(getString(R.string.txt_confirm_finish), "", null, view1 -> {
                        dialogConfirmCustom.dismiss();
                        finishedTask();
                    });
                }
            };
            taskButtonStyle.leftClicked = view -> {
                CallUtils call = new CallUtils(TaskClaim.this);
                // preferences and location come from BaseActivity; the call targets the task's
                // informer number as a customer call.
                call.CallPhone(task.getInformerTel(), task.getTaskId(), preferences.getString("claim_id_sdk_user_id", ""), CallModel.Call.CUSTOMER, location, true);
            };
        } else if (TaskModel.TaskProcessEnum.finished.getCode().equals(taskProcessId)) {
            taskButtonStyle = taskButton.setButtonCallStyle(taskButtonStyle);
            taskButtonStyle = taskButton.setButtonGrayStyle(taskButtonStyle);
            taskButtonStyle.bgRightResId = R.drawable.bg_status_green;
            taskButtonStyle.txtRight = getString(R.string.txt_task_wait_upload);
            taskButtonStyle.txtRightColorResId = R.color.colorWhite;
            taskButtonStyle.rightClicked = view -> {
                if (mClaim.validateClaim()) {
                    DialogConfirmCustom dialogConfirmCustom = new DialogConfirmCustom(TaskClaim.this);
                    dialogConfirmCustom.setMessage(getString(R.string.txt_confirm_upload), "", null, view1 -> {
                        dialogConfirmCustom.dismiss();
                        // For a finished task, the confirm saves the form and starts the upload
                        // chain without the send-picture dialog.
                        saveClaimDone();
                        updateStatusOffline(false);
                    });
                }
            };
            taskButtonStyle.leftClicked = view -> {
                CallUtils call = new CallUtils(TaskClaim.this);
                call.CallPhone(task.getInformerTel(), task.getTaskId(), preferences.getString("claim_id_sdk_user_id", ""), CallModel.Call.CUSTOMER, location, true);
            };

        }

        taskButton.init(taskButtonStyle);
    }


    /**
     * Copies the form and the answers held in mClaim into the task's claim, creating one when the
     * task has none, then persists it with saveTask. The not-inform detail is copied only when the
     * same-inform answer is an explicit false. The counts are cast to int, while the money fields
     * keep the type returned by checkInputNumber.
     */
    private GraphClaimLive saveClaimDone() {
        GraphClaimLive claimLive = mClaim.getTask().getGraphTask().getClaim() == null ? new GraphClaimLive() : mClaim.getTask().getGraphTask().getClaim();
        claimLive.setSameInform(mClaim.getHaveSameInform());
        if (mClaim.getHaveSameInform() != null && !mClaim.getHaveSameInform()) {
            claimLive.setNotInformDetail(mClaim.getNotInformDetail());
        }
        claimLive.setDeceased(mClaim.getHaveDeceased());
        claimLive.setWounded(mClaim.getHaveCasualty());
        claimLive.setWoundedTotal((int) mClaim.checkInputNumber(etCasualty));
        claimLive.setDeceasedTotal((int) mClaim.checkInputNumber(etDeceased));
        claimLive.setDamageInsurerCar(mClaim.checkInputNumber(etPriceDamageInsuredCar));
        claimLive.setDamageThirdpartyCar(mClaim.checkInputNumber(etPriceDamagePartyCar));
        claimLive.setClaimRequest(mClaim.checkInputNumber(etClaimRequest));
        claimLive.setDeduct(mClaim.checkInputNumber(etDeduct));
        claimLive.setTpDeduct(mClaim.checkInputNumber(etTpDeduct));
        claimLive.setExcess(mClaim.checkInputNumber(etExcess));
        claimLive.setResultCaseId(mClaim.getResultCaseId());
        claimLive.setResultCaseName(mClaim.getResultCaseName());
        claimLive.setClaimAccidentDetail(mClaim.getNaAccidentDetail());
        // Setting the claim back also covers the case where a new GraphClaimLive was created
        // above.
        mClaim.getTask().getGraphTask().setClaim(claimLive);

        mClaim.saveTask();
        return mClaim.getTask().getGraphTask().getClaim();
    }

    @Override
    protected void onBackMenu() {
        // Saves before the base back handling so edits survive leaving the screen.
        saveClaimDone();
        super.onBackMenu();
    }


    /**
     * Saves the form, moves the task to the finished process both in memory and through
     * mClaim.updateStatus, and then starts the upload chain with the send-picture dialog enabled.
     */
    private void finishedTask() {
        saveClaimDone();
        GraphTaskProgress taskProcess = new GraphTaskProgress();
        taskProcess.setId(TaskModel.TaskProcessEnum.finished.getCode());
        taskProcess.setName(TaskModel.TaskProcessEnum.finished.toString());
        mClaim.getTask().getGraphTask().setTaskProcess(taskProcess);
        mClaim.updateStatus(taskProcess);
        // Passing true lets the chain go on after a failed status send and, on claim-update
        // success, asks before sending pictures.
        updateStatusOffline(true);
    }

    /**
     * Sends the stored claim to the server once the status step is done, first copying in the
     * task's accident detail. The progress dialog opened by updateStatusOffline is dismissed on
     * both outcomes. The flag chooses between the dialog route and the direct route: sendPicture
     * on success, or an error alert on failure.
     */
    private void updateInfomationClaim(final boolean isShowDialogSendPicture) {
        GraphClaimLive gClaimLive = mClaim.getTask().getGraphTask().getClaim();
        gClaimLive.setClaimAccidentDetail(mClaim.getTask().getGraphTask().getClaim_accident_detail());
        // When the same-inform answer is true, any saved not-inform detail is blanked before
        // sending.
        if (gClaimLive.getSameInform()) {
            gClaimLive.setNotInformDetail("");
        }

        TaskModel taskModel = new TaskModel(TaskClaim.this);
        taskModel.updateInformationClaim(taskId, gClaimLive, new Callback() {
            @Override
            public void onSuccess(TelveTroMessage message) {
                CustomProgressDialog.dismiss();
                if (isShowDialogSendPicture) {
                    // A false argument on the failure branch below makes the dialog's send button
                    // retry the status and claim steps instead of uploading pictures.
                    sendPictureDialog(true);
                } else {
                    sendPicture();
                }

            }

            @Override
            public void onFailure(TelveTroMessage message) {
                CustomProgressDialog.dismiss();
                if (isShowDialogSendPicture) {
                    sendPictureDialog(false);
                } else {
                    DialogCustom alert = new DialogCustom(TaskClaim.this);
                    alert.setTitle(message.getTitleMessage());
                    alert.setMessage(message.getBodyMessage());
                    alert.setOKClicked(view -> alert.dismiss());
                    alert.show();
                }

            }
        });

    }

    /**
     * Runs displayRecommend and then offers two choices: closing the screen, or continuing.
     * Continuing uploads pictures when the claim update succeeded, or restarts the chain through
     * updateStatusOffline(false) when it failed.
     */
    private void sendPictureDialog(final boolean isShowDialogSendPicture) {
        displayRecommend(() -> {
            final DialogConfirmCustom dialogConfirmCustom = new DialogConfirmCustom(TaskClaim.this);
            final String txtWaitingPic = getString(R.string.txt_confirm_wait_upload);
            final String titleMessage = getString(R.string.txt_wait_upload);
            final String txtSendPicture = getString(R.string.txt_send_now);
            final String btnBar = getString(R.string.txt_bar_finish);
            dialogConfirmCustom.setMessage(btnBar, txtWaitingPic, titleMessage, txtSendPicture, view -> {
                dialogConfirmCustom.dismiss();
                finish();
            }, view -> {
                dialogConfirmCustom.dismiss();
                if (isShowDialogSendPicture) {
                    sendPicture();
                } else {
                    updateStatusOffline(false);
                }

            });
        });
    }

    /**
     * Uploads the task's pictures with the current location; only a status code of exactly "200"
     * moves on to the report prompt, and any other code or a null code shows the server's message.
     */
    private void sendPicture() {
        SendPicture sendPicture = new SendPicture(TaskClaim.this, mClaim.getTask().getGraphTask(), location);
        sendPicture.setCallBackUploaded(message -> {
                if (message.getStatus_code() != null && message.getStatus_code().equals("200")) {

                    inputReport();

                } else {
                    DialogCustom alert = new DialogCustom(TaskClaim.this);
                    alert.setTitle(message.getTitleMessage());
                    alert.setMessage(message.getBodyMessage());
                    alert.setOKClicked(v -> alert.dismiss());
                    alert.show();

                }
            }

        );

        sendPicture.startUpload();
    }

    /**
     * Offers either closing the screen or going on to the report. Going on returns
     * RESULT_DO_REPORT with the report URL, task id and registration, so the report screen is
     * opened by whichever activity started this one.
     */
    private void inputReport() {
        final DialogConfirmCustom dialogConfirmCustom = new DialogConfirmCustom(TaskClaim.this);
        final String txtWaitingPic = getString(R.string.txt_confirm_wait_report);
        final String titleMessage = getString(R.string.txt_wait_report);
        final String txtInputReport = getString(R.string.txt_input_now);
        final String btnBar = getString(R.string.txt_bar_finish);
        dialogConfirmCustom.setMessage(btnBar, txtWaitingPic, titleMessage, txtInputReport,
                view -> {
                    dialogConfirmCustom.dismiss();
                    finish();
                },
                view -> {
                    dialogConfirmCustom.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("url_full_report", mClaim.getTask().getGraphTask().getUrlFullReport());
                    bundle.putString("task_id", taskId);
                    bundle.putString("CarRegis", carRegis);

                    Intent intent = new Intent();
                    intent.putExtras(bundle);

                    setResult(Constants.RESULT_DO_REPORT, intent);

                    finish();
                });
    }

    /**
     * Fills the result spinner and preselects the stored case. A null or empty id, or an id that
     * matches no case, selects position 0. The index found in getmResultCases is used as the
     * spinner position, so the adapter rows must follow that list's order. With several matches
     * the last one wins, because the loop does not stop early.
     */
    public void initResultCase(String resultCaseId) {
        final Spinner spinner = findViewById(R.id.spResultInsurer);

        int position = 0;

        spinner.setAdapter(mClaim.getSpinnerResultCase());
        if (resultCaseId != null && !resultCaseId.equals("")) {
            for (int i = 0; i < mClaim.getmResultCases().size(); i++) {
                if (resultCaseId.equals(mClaim.getmResultCases().get(i).getId())) {
                    position = i;
                }
            }
        }

        spinner.setSelection(position);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each pick passes the spinner position to mClaim, which is where saveClaimDone
                // later reads the result case id and name from.
                mClaim.setSpinnerSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private void onClickedToTaskDetail() {
        Button btGoTaskDetail = findViewById(R.id.btGoTaskDetail);
        // Opens the task detail on its first tab, with an empty process id and the note view
        // hidden.
        btGoTaskDetail.setOnClickListener(view -> {
            Intent intent = new Intent(TaskClaim.this, ClaimLiveDetail.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("tab_active", 0);
            intent.putExtra("task_process_id", "");
            intent.putExtra("is_show_note_view", false);
            startActivity(intent);
        });
    }

    private void onClickedToNote() {
        Button btNote = findViewById(R.id.btNote);
        btNote.setOnClickListener(view -> {
            Intent intent = new Intent(TaskClaim.this, ReportNote.class);
            intent.putExtra("task_id", taskId);
            startActivity(intent);
        });
    }

    private void initKeyboardServices() {
        RelativeLayout keyboardView = findViewById(R.id.rlRoot);
        KeyboardServices keyboardServices = new KeyboardServices(TaskClaim.this);
        // Hides the bottom bar and the task button while the soft keyboard is open and shows them
        // again when it closes.
        keyboardServices.register(keyboardView, new KeyboardServices.OnKeyboardChanged() {
            @Override
            public void onShown() {
                findViewById(R.id.lnBottom).setVisibility(View.GONE);
                taskButton.hide(false);

            }

            @Override
            public void onClosed() {
                findViewById(R.id.lnBottom).setVisibility(View.VISIBLE);
                taskButton.show();
            }
        });
    }

    /**
     * Mirrors setInfomationClaim's rule: the chosen button is unselected and the other selected.
     * Either choice clears the count; "no" also disables the field, while "yes" enables it and
     * moves focus to it.
     */
    private View.OnClickListener isHaveCasualtyClicked = view -> {
        if (view.equals(btNotHaveCasualty)) {
            btHaveCasualty.setSelected(true);
            btNotHaveCasualty.setSelected(false);
            mClaim.setHaveCasualty(false);
            etCasualty.setEnabled(false);
            etCasualty.setText("");
        } else {
            btHaveCasualty.setSelected(false);
            btNotHaveCasualty.setSelected(true);
            etCasualty.setEnabled(true);
            mClaim.setHaveCasualty(true);
            etCasualty.requestFocus();
            etCasualty.setText("");
        }
    };

    /**
     * Same pattern as the casualty listener, applied to the deceased count.
     */
    private View.OnClickListener isHaveDeceasedClicked = view -> {
        if (view.equals(btNotHaveDeceased)) {
            btHaveDeceased.setSelected(true);
            btNotHaveDeceased.setSelected(false);
            mClaim.setHaveDeceased(false);
            etDeceased.setEnabled(false);
            etDeceased.setText("");
        } else {
            btHaveDeceased.setSelected(false);
            btNotHaveDeceased.setSelected(true);
            mClaim.setHaveDeceased(true);
            etDeceased.setEnabled(true);
            etDeceased.requestFocus();
            etDeceased.setText("");
        }
    };

    /**
     * Choosing "not same" records false at once and opens a dialog prefilled with the saved
     * detail; the detail is stored only when that dialog's save fires, so closing it any other way
     * keeps the false answer with the old detail.
     */
    private View.OnClickListener isHaveSameInformClicked = view -> {
        if (view.equals(btNotSameInform)) {
            btSameInform.setSelected(true);
            btNotSameInform.setSelected(false);
            mClaim.setHaveSameInform(false);

            DialogNotSameInfom dialogNotSameInfom = new DialogNotSameInfom(TaskClaim.this, mClaim.getNotInformDetail());
            dialogNotSameInfom.show();
            dialogNotSameInfom.setOnSaveNotSameInformListener(informDetail -> {
                mClaim.saveNotInformDetail(informDetail);
                dialogNotSameInfom.dismiss();
            });
        } else {
            btSameInform.setSelected(false);
            btNotSameInform.setSelected(true);
            mClaim.setHaveSameInform(true);
        }
    };

    /**
     * Uses the same request code as the car-party rows so a new party is listed when this screen
     * returns.
     */
    private View.OnClickListener addPartyClicked = v -> {
        Intent intent = new Intent(TaskClaim.this, ClaimCarParty.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("CarRegis", carRegis);
        startActivityForResult(intent, 3006);
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is rebuilt whatever the result code was, and in place, so notifying the
        // existing adapter is enough.
        if (requestCode == 3006) {
            getListInfoAccident();
            infoClaimAdapter.notifyDataSetChanged();
        }
    }

    /**
     * First step of the upload chain: shows the progress dialog and sends the status for this
     * task. Success always continues to the claim update. On failure, a false flag stops with an
     * alert, while a true flag (finishing a task) continues to the claim update anyway, leaving
     * the progress dialog for that step to dismiss.
     */
    private void updateStatusOffline(final boolean isShowDialogSendPicture) {
        CustomProgressDialog.show(TaskClaim.this);
        UpdateStatusOffline updateStaus = new UpdateStatusOffline(TaskClaim.this, taskId);
        updateStaus.sendStatus(new Callback() {
            @Override
            public void onSuccess(TelveTroMessage message) {
                updateInfomationClaim(isShowDialogSendPicture);
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                if (!isShowDialogSendPicture) {
                    CustomProgressDialog.dismiss();
                    DialogCustom alert = new DialogCustom(TaskClaim.this);
                    alert.setTitle(message.getTitleMessage());
                    alert.setMessage(message.getBodyMessage());
                    alert.setOKClicked(view -> alert.dismiss());
                    alert.show();
                } else {
                    updateInfomationClaim(isShowDialogSendPicture);
                }


            }
        });

    }

}
