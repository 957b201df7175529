/*
 * Shows the three sections of a task's car insurance report (car info, driver, damage) as a list,
 * and loads the whole report once through ReportModel into insurerResponse. Tapping a row opens
 * that section's editor activity with the report passed as a parcel. Reports sent back from the
 * editors are merged into the same object. The send button runs FullReportValidate on the report
 * and either saves it through UpdateCar or opens the section the validator names, in validate
 * mode. When the activity is started with have_validate, the same check runs shortly after the
 * load, and back always asks for confirmation.
 */
package com.welvazo.claimdibike.app.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.MainReportAdapter;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.controller.FullReportValidate;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.MyLinearLayoutManager;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.entity.ItemMainReport;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.model.ReportModel;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;

import java.util.ArrayList;
import java.util.List;

public class ReportMainCarInsurance extends ReportBaseActivity {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.taskButton)
    public TaskButton taskButton;

    /**
     * The three list rows; each holds only a title string resource, which the click handler also
     * uses to tell the rows apart.
     */
    private List<ItemMainReport> mItemMain;
    private MainReportAdapter mainReportAdapter;

    /**
     * One request code for every editor screen, so onActivityResult merges a result the same way
     * whichever row was opened.
     */
    private final int REQUEST_INPUT_DATA = 1000;
    private String taskId;
    /**
     * Taken from the have_validate extra, default false; when true, checkHaveValidate validates
     * the report as soon as it loads.
     */
    private boolean isValidate;

    private ReportModel reportModel;
    /**
     * Null until getCarInsurer succeeds, and intent() refuses to open any section while it is
     * null; after that onActivityResult updates it in place.
     */
    private CarInsurerResponse insurerResponse;
    String TAG = "MainReport";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is built before the load starts, so rows can be tapped early, but intent() only
        // shows a toast until insurerResponse arrives.
        initListMain();
        getCarInsurer(taskId);
        // When isCanSave returns false the send button is hidden, so sections can still be opened
        // but nothing is submitted from this screen.
        if (isCanSave()){
            setTaskButton();
        }else {
            hideView(taskButton);
        }
    }


    @Override
    protected void getExtra() {
        super.getExtra();
        // Without extras taskId stays null and isValidate false; taskId is passed unchanged to
        // getCarInsurer and to every editor.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.taskId = bundle.getString("task_id");
            this.isValidate = bundle.getBoolean("have_validate",false);
            taskProcessId = bundle.getString("task_process_id","");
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
     * click handler; rvMain must already be bound when this runs.
     */
    private void initListMain(){
        mItemMain = new ArrayList<>();
        int[] strId = {R.string.report_car_insurance_info,R.string.report_car_insurance_driver_info,
                R.string.report_car_insurance_damage_info};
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
     * Maps the tapped position back to its title resource id and opens the matching editor; an id
     * not in the switch does nothing. Example: position 1 gives report_car_insurance_driver_info
     * and opens ReportCarInsuranceDriverInfo.
     */
    private MainReportAdapter.CustomItemClickListener onItemClicked = (view,position) -> {
        int itemId = mainReportAdapter.getItem(position).getTitleResId();
        switch (itemId){
            case R.string.report_car_insurance_info:
                intent(ReportCarInsuranceInfo.class);
                break;
            case R.string.report_car_insurance_driver_info:
                intent(ReportCarInsuranceDriverInfo.class);
                break;
            case R.string.report_car_insurance_damage_info:
                intent(ReportCarInsuranceDamage.class);
                break;
        }
    };

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected void onBackMenu(){
        DialogConfirmCustom dialogConfirmCustom = new DialogConfirmCustom(this);
        dialogConfirmCustom.setMessage(getString(R.string.txt_confirm_close_activity),"",
                getString(R.string.no),getString(R.string.yes),
                view -> dialogConfirmCustom.dismiss(), view -> {
                    dialogConfirmCustom.dismiss();
                    ReportMainCarInsurance.this.finish();
                    overridePendingTransition(0, 0);

                });
        dialogConfirmCustom.show();
    }

    @Override
    public void onBackPressed() {
        onBackMenu();
    }

    private void intent(Class<?> className){
        intent(className,false);
    }

    /**
     * Every editor gets the same four extras: task id, the whole report as a parcel, the validate
     * flag and the task process id. A tap before the load succeeds returns here with a short
     * toast.
     */
    private void intent(Class<?> className, boolean isValidate){
        if (insurerResponse == null){
            Toast.makeText(this,"not ready",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this,className);
        intent.putExtra("task_id", taskId);
        intent.putExtra("report_data", insurerResponse);
        intent.putExtra("have_validate",isValidate);
        intent.putExtra("task_process_id", taskProcessId);
        startActivityForResult(intent,REQUEST_INPUT_DATA);
    }

    /**
     * The progress dialog covers the request, and both outcomes dismiss it. On failure, cancel
     * finishes the activity while OK calls this again with the same taskId, so the load can be
     * retried any number of times.
     */
    private void getCarInsurer(String taskId){
        if (reportModel == null){
            reportModel = new ReportModel(this);
        }
        CustomProgressDialog.show(this);
        reportModel.getCarInsurer(taskId, new ReportModel.CarInsurerCallback() {
            @Override
            public void onSuccess(CarInsurerResponse insurerRes) {
                CustomProgressDialog.dismiss();
                ReportMainCarInsurance.this.insurerResponse = insurerRes;
                // The field just set is the same object as insurerRes.
                checkHaveValidate(insurerResponse);
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                CustomProgressDialog.dismiss();
                DialogConfirmCustom  dialogConfirmCustom = new DialogConfirmCustom(ReportMainCarInsurance.this);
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
                            getCarInsurer(taskId);
                        }
                );
                dialogConfirmCustom.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null report_data parcel is merged; driver, info, damages and
        // summary replace the held ones, and any other result leaves the report as it was.
        if (requestCode == REQUEST_INPUT_DATA) {
            if (resultCode == RESULT_OK) {
                if ( data != null){
                    CarInsurerResponse response = data.getParcelableExtra("report_data");
                    if (response!=null){
                        // If a result arrives before the load has succeeded, an empty report is
                        // created so the merge has a target; its other fields keep their defaults.
                        if (insurerResponse == null){
                            this.insurerResponse = new CarInsurerResponse();
                        }
                        insurerResponse.setDriver(response.getDriver());
                        insurerResponse.setInfo(response.getInfo());
                        insurerResponse.setDamages(response.getDamages());
                        insurerResponse.setSummaryDamage(response.getSummaryDamage());
                    }
                }
            }
        }
    }

    /**
     * The right-hand button validates the current report. The validator answers with a screen
     * class to open, or with null, in which case the report is saved through UpdateCar; a class is
     * opened with have_validate true.
     */
    private void setTaskButton() {
        TaskButtonStyle defaultStyle = new TaskButtonStyle();
        defaultStyle = taskButton.setButtonGreenStyle(defaultStyle);
        defaultStyle.txtRight = getString(R.string.txt_btn_send_data);
        defaultStyle.txtRightColorResId = R.color.colorWhite;

        defaultStyle.rightClicked = view -> {

            FullReportValidate fullReportValidate = new FullReportValidate();
            fullReportValidate.validateCarInsurer(insurerResponse, aClass -> {
                if (aClass == null){
                    UpdateCar updateCar = new UpdateCar(this);
                    updateCar.saveCarInsurance(insurerResponse);
                }else {
                    intent(aClass,true);
                }
            });
        };
        taskButton.init(defaultStyle);

    }

    private void checkHaveValidate(CarInsurerResponse insurerRes){
        // Runs after DELAY_UI milliseconds. Unlike the send button, a null result from the
        // validator saves nothing here; only a named section is opened, in validate mode.
        new Handler().postDelayed(() -> {
            if (this.isValidate){
                FullReportValidate fullReportValidate = new FullReportValidate();
                fullReportValidate.validateCarInsurer(insurerRes, aClass -> {
                    if (aClass != null){
                        intent(aClass,true);
                    }
                });
            }
        },DELAY_UI);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_report_main_car_insurance;
    }
}
