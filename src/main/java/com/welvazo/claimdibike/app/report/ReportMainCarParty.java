/*
 * Shows one other party's car within a claim task as three rows (info, driver, damage), each
 * opening an editor activity that receives the CarPartyResponse as a parcel. A non-empty
 * car_party_id means an existing party, which is loaded through ReportModel and titled with its
 * registration. An empty id means a new party, whose blank report is built on the first tap.
 * Editor results are merged into carPartyResponse. The task button validates and saves the report,
 * and for an existing party its left side offers deletion. Going back returns RESULT_OK whenever a
 * party id was given.
 */
package com.welvazo.claimdibike.app.report;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.MainReportAdapter;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.controller.FullReportValidate;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.MyLinearLayoutManager;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.entity.ItemMainReport;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphCarDriver;
import com.telvetro.claimdilibrary.graph.GraphCarInfo;
import com.telvetro.claimdilibrary.model.ReportModel;
import com.telvetro.claimdilibrary.response.CarPartyResponse;

import java.util.ArrayList;
import java.util.List;

public class ReportMainCarParty extends ReportBaseActivity{

    @BindView(R.id.lnDelete)
    LinearLayout lnDelete;
    @BindView(R.id.tvTitleReport)
    TextView tvTitleReport;
    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.taskButton)
    public TaskButton taskButton;

    private List<ItemMainReport> mItemMain;
    private MainReportAdapter mainReportAdapter;

    /**
     * One request code shared by all three editors; onActivityResult merges by this code alone.
     */
    private static int REQUEST_INPUT_DATA = 1000;
    private String taskId;
    /**
     * Empty when the car_party_id extra is absent. An empty id marks a new party, and loading,
     * back, intent() and the button style all branch on it.
     */
    private String carPartyId;

    private ReportModel reportModel;
    /**
     * Null until the load succeeds or, for a new party, until intent() builds a blank report on
     * the first row tap.
     */
    private CarPartyResponse carPartyResponse;
    String TAG = "MainReport";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default title, replaced with the registration once an existing party loads.
        tvTitleReport.setText(getString(R.string.report_main_car_party));
        initListMain();
        // A new party skips loading; its report is created lazily in intent().
        if (!carPartyId.isEmpty()){
            getCarParty(carPartyId);
        }

        // When isCanSave is false the task button is never initialised here.
        if (isCanSave()){
            setTaskButton();
        }
    }
    @Override
    protected void getExtra() {
        super.getExtra();
        // Missing task_id leaves taskId null; task_process_id defaults to an empty string.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.taskId = bundle.getString("task_id");
            this.carPartyId = bundle.getString("car_party_id","");
            this.taskProcessId = bundle.getString("task_process_id","");
            setTaskId(taskId);
        }

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Logger.logInfo(TAG,"onPostCreate");
    }

    /**
     * Adds one row per title in strId, in the order info, driver, damage, and attaches the shared
     * click handler.
     */
    private void initListMain(){
        mItemMain = new ArrayList<>();
        int[] strId = {R.string.report_car_party_info,R.string.report_car_party_driver_info,
                R.string.report_car_party_damage_info};
        for (int id:strId){
            ItemMainReport item = new ItemMainReport();
            item.setTitleResId(id);
            mItemMain.add(item);
        }
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvMain.setLayoutManager(layoutManager);
        rvMain.setNestedScrollingEnabled(false);
        rvMain.setHasFixedSize(false);
        rvMain.setFocusable(false);
        mainReportAdapter = new MainReportAdapter(this,mItemMain);
        rvMain.setAdapter(mainReportAdapter);
        mainReportAdapter.addItemClickedListener(onItemClicked);
    }

    /**
     * Maps the tapped row's title resource id to its editor; an id outside the switch does
     * nothing. Example: position 2 gives report_car_party_damage_info and opens
     * ReportCarPartyDamage.
     */
    private MainReportAdapter.CustomItemClickListener onItemClicked = (view,position) -> {
        int itemId = mainReportAdapter.getItem(position).getTitleResId();
        switch (itemId){
            case R.string.report_car_party_info:
                intent(ReportCarPartyInfo.class);
                break;
            case R.string.report_car_party_driver_info:
                intent(ReportCarPartyDriverInfo.class);
                break;
            case R.string.report_car_party_damage_info:
                intent(ReportCarPartyDamage.class);
                break;
        }
    };

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected void onBackMenu(){
        // Back from the menu follows the same result rules as the hardware back.
        onBackPressed();;
    }

    @Override
    public void onBackPressed() {
        if (!carPartyId.isEmpty()){
            setResult(RESULT_OK);
        }
        finish();
    }

    private void intent(Class<?> className){
        intent(className,false);
    }

    /**
     * For a new party, a blank report with an empty damages list, an empty driver and info, and
     * the task id is made once and reused, so later taps carry earlier merged edits.
     */
    private void intent(Class<?> className, boolean isValidate){
        if (carPartyId.isEmpty()) {
            // New car party: start from an empty report
            if (carPartyResponse == null){
                carPartyResponse = new CarPartyResponse();
                carPartyResponse.setDamages(new ArrayList<>());
                GraphCarDriver driver = new GraphCarDriver();
                GraphCarInfo info = new GraphCarInfo();
                carPartyResponse.setDriver(driver);
                carPartyResponse.setInfo(info);
                carPartyResponse.setTaskId(taskId);
            }
            Intent intent = new Intent(this,className);
            intent.putExtra("task_id", taskId);
            intent.putExtra("report_data", carPartyResponse);
            intent.putExtra("have_validate",isValidate);
            intent.putExtra("task_process_id", taskProcessId);
            startActivityForResult(intent, REQUEST_INPUT_DATA);
        }else {
            // For an existing party, taps before the load fills carPartyResponse are silently
            // ignored.
            if ( carPartyResponse != null ){
                Intent intent = new Intent(this, className);
                intent.putExtra("task_id", taskId);
                intent.putExtra("report_data", carPartyResponse);
                intent.putExtra("have_validate", isValidate);
                intent.putExtra("task_process_id", taskProcessId);
                startActivityForResult(intent, REQUEST_INPUT_DATA);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces driver, info, damages and summary of the held report with the editor's values;
        // for an existing party the task button is rebuilt afterwards, and setTaskButton itself
        // checks isCanSave.
        if (requestCode == REQUEST_INPUT_DATA) {
            if (resultCode == RESULT_OK) {
                CarPartyResponse response = data.getParcelableExtra("report_data");
                if (response!=null){
                    this.carPartyResponse.setDriver(response.getDriver());
                    this.carPartyResponse.setInfo(response.getInfo());
                    this.carPartyResponse.setDamages(response.getDamages());
                    this.carPartyResponse.setSummaryDamage(response.getSummaryDamage());
                    if (carPartyId != null && !carPartyId.isEmpty()){
                        setTaskButton();
                    }
                }
            }
        }
    }

    /**
     * The progress dialog covers the request. On success the title is formatted with the
     * registration, or with an empty string when regis is null.
     */
    private void getCarParty(String carPartyId){
        if (reportModel == null){
            reportModel = new ReportModel(this);
        }
        CustomProgressDialog.show(this);
        reportModel.getCarParty(carPartyId, new ReportModel.CarPartyCallback() {
            @Override
            public void onSuccess(CarPartyResponse carPartyRes) {
                CustomProgressDialog.dismiss();
                carPartyResponse = carPartyRes;

                String carLicense = "";
                if (carPartyRes.getInfo().getRegis() != null){
                    carLicense = carPartyRes.getInfo().getRegis();
                }
                tvTitleReport.setText(String.format(getString(R.string.report_main_car_party_topic),carLicense));
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                CustomProgressDialog.dismiss();
                CustomProgressDialog.dismiss();
                DialogConfirmCustom  dialogConfirmCustom = new DialogConfirmCustom(ReportMainCarParty.this);
                dialogConfirmCustom.setMessage(message.getTitleMessage(),
                        message.getBodyMessage(),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        view -> {
                            dialogConfirmCustom.dismiss();
                            finish();
                        },
                        view -> {
                            dialogConfirmCustom.dismiss();
                            getCarParty(carPartyId);
                        }
                );
                dialogConfirmCustom.show();
            }
        });

    }

    private void deleteClicked(){
        if (isCanSave()){
            setTaskButton();
        }
    }

    /**
     * On success a dialog reports the deletion, and its OK returns RESULT_OK and finishes. On
     * failure the user can close the dialog and stay, or retry with the same id.
     */
    private void deleteParty(String carPartyId){
        if (reportModel == null){
            reportModel = new ReportModel(this);
        }
        reportModel.deleteCarParty(carPartyId, new Callback() {
            @Override
            public void onSuccess(TelveTroMessage message) {
                DialogCustom dialogCustom = new DialogCustom(ReportMainCarParty.this);
                dialogCustom.setTitle(getString(R.string.report_deleted));
                dialogCustom.show();
                dialogCustom.setOKClicked(view -> {
                    dialogCustom.dismiss();
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                CustomProgressDialog.dismiss();
                DialogConfirmCustom  dialogConfirmCustom = new DialogConfirmCustom(ReportMainCarParty.this);
                dialogConfirmCustom.setMessage(message.getTitleMessage(),
                        message.getBodyMessage(),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        view -> {
                            dialogConfirmCustom.dismiss();

                        },
                        view -> {
                            dialogConfirmCustom.dismiss();
                            deleteParty(carPartyId);
                        }
                );
                dialogConfirmCustom.show();
            }
        });


    }

    /**
     * Builds the green button. The right side validates the report, then saves it or opens the
     * section the validator names. The left side asks for confirmation and then deletes; its
     * delete icon, label and colours are applied only for an existing party.
     */
    private void setTaskButton() {
        if (isCanSave()){
            TaskButtonStyle defaultStyle = new TaskButtonStyle();
            defaultStyle = taskButton.setButtonGreenStyle(defaultStyle);
            defaultStyle.txtRight = getString(R.string.txt_btn_send_data);
            defaultStyle.txtRightColorResId = R.color.colorWhite;

            if (!carPartyId.isEmpty()){
                defaultStyle.icLeftResId = R.drawable.ic_delete_black;
                defaultStyle.txtLeft = getString(R.string.report_btn_delete);
                defaultStyle.bgLeftResId = R.drawable.bg_white;
                defaultStyle.txtLeftColorResId = R.color.black;
            }

            defaultStyle.rightClicked = view -> {
                // The first tap disables the button so repeated taps cannot start validation
                // twice; onResume re-enables it after returning from another activity.
                if (taskButton.isClickable()){

                    taskButton.setClickable(false);
                    Logger.logInfo(TAG,"onClickable");
                    FullReportValidate fullReportValidate = new FullReportValidate();
                    fullReportValidate.validateCarParty( carPartyResponse, validateClass -> {
                        // A null class from the validator leads to saving through UpdateCar;
                        // otherwise that section is opened with have_validate true.
                        if (validateClass == null){

                            UpdateCar updateCar = new UpdateCar(this);
                            updateCar.saveCarParty(carPartyResponse);

                        }else {
                            intent(validateClass,true);
                        }
                    });

                }

            };
            defaultStyle.leftClicked = view -> {
                // Deletion needs explicit confirmation; rejecting only closes the dialog.
                DialogConfirmCustom dialogConfirmCustom = new DialogConfirmCustom(this);
                dialogConfirmCustom.setMessage(getString(R.string.txt_confirm_delete_carparty));
                dialogConfirmCustom.setOKClicked(view1 -> {
                    dialogConfirmCustom.dismiss();
                    deleteParty(carPartyId);
                });
                dialogConfirmCustom.setRejectClicked(view1 -> {
                    dialogConfirmCustom.dismiss();
                });
                dialogConfirmCustom.show();
            };
            taskButton.init(defaultStyle);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Undoes the click guard set in rightClicked; this also runs on first start, when the
        // button is already bound.
        taskButton.setClickable(true);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.act_report_main_car_insurance;
    }
}
