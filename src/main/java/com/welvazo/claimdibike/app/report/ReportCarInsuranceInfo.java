/*
 * Shows and edits a car's insurance and policy details on one screen, and sends them back once
 * they are saved. getExtra reads the CarInsurerResponse, task ids and a validate flag from the
 * intent. onCreate builds the CarInfoView, wraps its spinners and fills every input from that
 * response. The two policy date buttons share one date picker listener, which keeps the button
 * text and the view's dateStart or dateExpire fields in step. save() copies the spinner choices,
 * trimmed text and dates into the same GraphCarInfo and passes the response to
 * UpdateCar.updateCarInsurance.
 */
package com.welvazo.claimdibike.app.report;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.report.view.CarInfoView;
import com.welvazo.claimdibike.customview.spinner.SpinnerCarBrandAndModel;
import com.welvazo.claimdibike.customview.spinner.SpinnerCarCapacity;
import com.welvazo.claimdibike.customview.spinner.SpinnerCarColor;
import com.welvazo.claimdibike.customview.spinner.SpinnerCarType;
import com.welvazo.claimdibike.customview.spinner.SpinnerInsurerCompany;
import com.welvazo.claimdibike.customview.spinner.SpinnerProvince;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.telvetro.claimdilibrary.graph.GraphCarInfo;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;

public class ReportCarInsuranceInfo extends ReportBaseActivity {

    // car
    private CarInfoView view;

    /**
     * Loaded from the "report_data" extra; it is both the source that setDataDefault reads and the
     * object that save mutates and sends.
     */
    private CarInsurerResponse insurerResponse;
    private String taskId;

    /**
     * Each wrapper is built in onCreate around one spinner of the view; setDataDefault calls
     * setDefault on them, so they must exist before it runs.
     */
    private SpinnerProvince spinnerProvince;
    private SpinnerInsurerCompany spinnerInsurerCompany;
    private SpinnerCarBrandAndModel spinnerCarBrandAndModel;
    private SpinnerCarColor spinnerCarColor;
    private SpinnerCarType spinnerCarType;
    private SpinnerCarCapacity spinnerCarCapacity;

    // extras
    private boolean isValidate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = new CarInfoView(this);

        // When the screen is read-only the task button is hidden, which leaves no way to call
        // save.
        if(isCanSave()) {
            setTaskButton();
            initKeyboardServices(view.rootLayout, view.taskButton);
        } else {
            hideView(view.taskButton);
        }


        // These are created before setDataDefault on purpose, since that method presets their
        // selections.
        spinnerCarBrandAndModel = new SpinnerCarBrandAndModel(this, view.spBrand, view.spModel);
        spinnerInsurerCompany = new SpinnerInsurerCompany(this, view.spInsurerCompany, true);
        spinnerCarColor = new SpinnerCarColor(this, view.spColor);
        spinnerCarType = new SpinnerCarType(this, view.spCarType);
        spinnerProvince = new SpinnerProvince(this, view.spProvince, true);
        spinnerCarCapacity = new SpinnerCarCapacity(this, view.spCarCapacity);

        setDataDefault();



        view.btStartDatePolicy.setOnClickListener(dateClicked);
        view.btExpiretDatePolicy.setOnClickListener(dateClicked);


        // Only when the caller passed have_validate true, the inputs are validated once after
        // DELAY_UI, so errors are checked as soon as the screen opens and not only on save.
        new Handler().postDelayed(() -> {
            if(isValidate) {
                view.validate();
            }
        }, DELAY_UI);


    }

    @Override
    protected void getExtra() {
        super.getExtra();

        Bundle extra = getIntent().getExtras();
        // Without extras, insurerResponse stays null and setDataDefault leaves the form empty.
        if(extra != null) {
            taskId = extra.getString("task_id");
            insurerResponse = extra.getParcelable("report_data");
            isValidate = extra.getBoolean("have_validate", false);
            // An absent task_process_id becomes an empty string, not null.
            taskProcessId = extra.getString("task_process_id", "");
            setTaskId(taskId);
        }
    }

    private void setTaskButton() {
        // Task Bar
        TaskButtonStyle ts = new TaskButtonStyle();
        // setButtonYellowStyle returns the style to use, so the result replaces ts before the
        // text, icon and colour fields are set.
        ts = view.taskButton.setButtonYellowStyle(ts);
        ts.icRightResId = R.drawable.ic_save_black;
        ts.txtRight = getString(R.string.txt_save_info);
        ts.txtRightColorResId = R.color.black;

        ts.icLeftResId = R.drawable.ic_clear;
        ts.txtLeft = getString(R.string.cancel);
        ts.bgLeftResId = R.drawable.bg_white;
        ts.txtLeftColorResId = R.color.black;

        // on click
        ts.rightClicked = view -> save() ;

        // Cancel only leaves the screen; edits are never stored because only save copies inputs
        // into the data.
        ts.leftClicked = view -> onBackPressed();

        view.taskButton.init(ts);
    }

    private void setDataDefault() {
        // With no response the inputs stay blank and view.show() is not called here.
        if(insurerResponse == null) return;

        GraphCarInfo data = insurerResponse.getInfo();

        view.etPolicyNumber.setText(data.getPolicyNo());
        view.etPolicyType.setText(data.getPolicyType());
        view.etDriverPolicy1.setText(data.getPolicyDriver1());
        view.etDriverPolicy2.setText(data.getPolicyDriver2());
        view.etChassis.setText(data.getChassis());
        view.etNameInsured.setText(data.getPolicyOwner());
        view.etRegistrationNo.setText(data.getRegis());

        // A missing brand or model becomes an empty id, so setDefault always gets two non-null
        // strings; for example, a brand with no model gives (brandId, "").
        String brandId = "";
        if(data.getCarBrand() != null) {
            brandId = data.getCarBrand().getId();
        }

        String modelId = "";
        if(data.getModel() != null) {
            modelId = data.getModel().getId();
        }
        spinnerCarBrandAndModel.setDefault(brandId, modelId);


        // Each other spinner is preset only when its object exists; otherwise it keeps its first
        // selection.
        if(data.getRegisProvince() != null) {
            spinnerProvince.setDefault(data.getRegisProvince().getId());
        }

        if(data.getInsuranceCompany() != null) {
            spinnerInsurerCompany.setDefault(data.getInsuranceCompany().getId());
        }

        if(data.getColor() != null) {
            spinnerCarColor.setDefault(data.getColor().getId());
        }

        if(data.getCarType() != null) {
            spinnerCarType.setDefault(data.getCarType().getId());
        }

        // A date is copied both to the button label and to the view field, because the picker
        // reads its default from the field and save reads the field, not the label.
        if(data.getPolicyEndDate() != null && !data.getPolicyEndDate().isEmpty()) {
            view.btExpiretDatePolicy.setText(data.getPolicyEndDate());
            view.dateExpire = data.getPolicyEndDate();
        }
        if(data.getPolicyStartDate() != null && !data.getPolicyStartDate().isEmpty()) {
            view.btStartDatePolicy.setText(data.getPolicyStartDate());
            view.dateStart = data.getPolicyStartDate();
        }

        if(data.getCarCapacity() != null) {
            spinnerCarCapacity.setDefault(data.getCarCapacity().getId());
        }

        view.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_car_info;
    }



    /**
     * The lambda parameter view is the clicked button and hides the field of the same name, so the
     * CarInfoView is reached through this.view.
     */
    View.OnClickListener dateClicked = view -> {
        DatePickerDialogClass dpdc = new DatePickerDialogClass();
        Bundle data  = new Bundle();
        // The clicked button is matched by identity to choose which stored date becomes the
        // picker's default; for any other view the bundle stays empty.
        if(view.equals(this.view.btStartDatePolicy)) {
            data.putString(DatePickerDialogClass.DEFAULT_VALUE, this.view.dateStart);
        }
        else if(view.equals(this.view.btExpiretDatePolicy)) {
            data.putString(DatePickerDialogClass.DEFAULT_VALUE, this.view.dateExpire);
        }

        dpdc.setArguments(data);
        dpdc.show(getSupportFragmentManager(), "Date Picker Dialog");
        // The listener is registered after show(); a picked date updates the clicked button's
        // label and the matching dateStart or dateExpire field.
        dpdc.setOnDateSetListener((day, month, year, date) -> {
            ((Button) view).setText(date);
            if(view.equals(this.view.btStartDatePolicy)) {
                this.view.dateStart = date;
            }
            else if(view.equals(this.view.btExpiretDatePolicy)) {
                this.view.dateExpire = date;
            }
        });
    };


    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected void onBackMenu() {
        super.onBackMenu();
    }

    private void save() {
        // Saving stops here when the view reports invalid input, leaving the data unchanged.
        if(!view.validate()) return;

        // The loaded GraphCarInfo is edited in place, so any property not written below keeps the
        // value it was loaded with.
        GraphCarInfo data = insurerResponse.getInfo();
        data.setColor(spinnerCarColor.getDataSelected());
        data.setCarBrand(spinnerCarBrandAndModel.getDataSelectedCarBrand());
        data.setModel(spinnerCarBrandAndModel.getDataSelectedCarMedel());
        data.setCarType(spinnerCarType.getDataSelected());
        data.setRegisProvince(spinnerProvince.getDataSelected());
        data.setInsuranceCompany(spinnerInsurerCompany.getDataSelected());
        data.setPolicyNo(this.view.etPolicyNumber.getText().toString().trim());
        data.setPolicyType(this.view.etPolicyType.getText().toString().trim());
        data.setPolicyDriver1(this.view.etDriverPolicy1.getText().toString().trim());
        data.setPolicyDriver2(this.view.etDriverPolicy2.getText().toString().trim());
        data.setChassis(this.view.etChassis.getText().toString().trim());
        data.setPolicyOwner(this.view.etNameInsured.getText().toString().trim());
        data.setRegis(this.view.etRegistrationNo.getText().toString().trim());
        data.setPolicyStartDate(this.view.dateStart);
        data.setPolicyEndDate(this.view.dateExpire);
        data.setCarCapacity(spinnerCarCapacity.getDataSelected());

        insurerResponse.setInfo(data);
        // A fresh UpdateCar handles each save.
        new UpdateCar(this).updateCarInsurance(insurerResponse);
    }
}
