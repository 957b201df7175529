/*
 * Edits the vehicle and insurance policy details of a car party in a claim report. The report
 * comes from the intent extras as a CarPartyResponse and fills the CarInfoView form and its six
 * spinner helpers. The two policy dates are kept on the view holder itself. When the user saves,
 * the form is validated, the car info is rebuilt from the widgets, the task id is stamped onto the
 * report, and it is sent through UpdateCar. Save and cancel are available only when isCanSave()
 * allows it.
 */
package com.welvazo.claimdibike.app.report;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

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
import com.telvetro.claimdilibrary.response.CarPartyResponse;

/**
 * Unlike the driver screen, this screen stores its picked dates in view.dateStart and
 * view.dateExpire rather than in fields of its own.
 */
public class ReportCarPartyInfo extends ReportBaseActivity {

    @BindView(R.id.tvTitleReport) TextView tvTitleReport;
    private SpinnerCarBrandAndModel spinnerCarBrandAndModel;
    private SpinnerInsurerCompany spinnerInsurerCompany;
    private SpinnerCarColor spinnerCarColor;
    private SpinnerCarType spinnerCarType;
    private SpinnerProvince spinnerProvince;
    private SpinnerCarCapacity spinnerCarCapacity;

    private CarInfoView view;
    private String taskId;
    private CarPartyResponse carPartyResponse;
    /**
     * When the have_validate extra is true, this triggers validation of the form shortly after it
     * loads.
     */
    private boolean isValidate = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_car_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new CarInfoView(this);

        tvTitleReport.setText(getString(R.string.report_car_party_info));

        if (isCanSave()) {
            setTaskButton();
            initKeyboardServices(view.rootLayout, view.taskButton);
        } else {
            hideView(view.taskButton);
        }

        initKeyboardServices(view.rootLayout, view.taskButton);

        // The brand and model spinners are handled by one helper, presumably so that model choices
        // depend on the brand. Their defaults are therefore set together.
        spinnerCarBrandAndModel = new SpinnerCarBrandAndModel(this, view.spBrand, view.spModel);
        spinnerInsurerCompany = new SpinnerInsurerCompany(this, view.spInsurerCompany, false);
        spinnerCarColor = new SpinnerCarColor(this, view.spColor);
        spinnerCarType = new SpinnerCarType(this, view.spCarType);
        // The spinner helpers must exist before setDataDefault runs, because it calls setDefault
        // on each of them.
        spinnerProvince = new SpinnerProvince(this, view.spProvince, true);
        spinnerCarCapacity = new SpinnerCarCapacity(this, view.spCarCapacity);

        setDataDefault();

        view.btStartDatePolicy.setOnClickListener(dateClicked);
        view.btExpiretDatePolicy.setOnClickListener(dateClicked);

        view.titleWithRequiredChassis.setRequired(false);
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // If there is no extras bundle, carPartyResponse stays null and the form is neither
            // filled nor shown.
            taskId = bundle.getString("task_id");
            carPartyResponse = bundle.getParcelable("report_data");
            taskProcessId = bundle.getString("task_process_id", "");
            isValidate = bundle.getBoolean("have_validate", false);

            setTaskId(taskId);
        }
    }

    private void setTaskButton() {
        TaskButtonStyle taskButtonStyle = new TaskButtonStyle();
        // The yellow base style is applied first. After that, the right button saves and the left
        // button cancels through onBackPressed.
        taskButtonStyle = view.taskButton.setButtonYellowStyle(taskButtonStyle);

        taskButtonStyle.icRightResId = R.drawable.ic_save_black;
        taskButtonStyle.txtRight = getString(R.string.txt_save_info);
        taskButtonStyle.txtRightColorResId = R.color.black;
        taskButtonStyle.icLeftResId = R.drawable.ic_clear;
        taskButtonStyle.txtLeft = getString(R.string.cancel);
        taskButtonStyle.bgLeftResId = R.drawable.bg_white;
        taskButtonStyle.txtLeftColorResId = R.color.black;

        taskButtonStyle.rightClicked = v -> save();

        taskButtonStyle.leftClicked = v -> onBackPressed();

        view.taskButton.init(taskButtonStyle);
    }

    private void setDataDefault() {
        if (carPartyResponse == null) {
            return;
        }

        GraphCarInfo carInfo = carPartyResponse.getInfo();

        // An empty GraphCarInfo stands in when the report has no car info. The text fields then
        // receive its getter values and the spinners keep their own defaults.
        if (carInfo == null) {
            carInfo = new GraphCarInfo();
        }

        view.etPolicyNumber.setText(carInfo.getPolicyNo());
        view.etPolicyType.setText(carInfo.getPolicyType());
        view.etDriverPolicy1.setText(carInfo.getPolicyDriver1());
        view.etDriverPolicy2.setText(carInfo.getPolicyDriver2());
        view.etChassis.setText(carInfo.getChassis());
        view.etNameInsured.setText(carInfo.getPolicyOwner());
        view.etRegistrationNo.setText(carInfo.getRegis());

        // Empty ids are passed when brand or model is missing, because setDefault always takes
        // both values.
        String defaultBrand = "";
        String defaultModel = "";

        if (carInfo.getCarBrand() != null) {
            defaultBrand = carInfo.getCarBrand().getId();
        }

        if (carInfo.getModel() != null) {
            defaultModel = carInfo.getModel().getId();
        }

        spinnerCarBrandAndModel.setDefault(defaultBrand, defaultModel);

        if (carInfo.getRegisProvince() != null) {
            spinnerProvince.setDefault(carInfo.getRegisProvince().getId());
        }

        if (carInfo.getInsuranceCompany() != null) {
            spinnerInsurerCompany.setDefault(carInfo.getInsuranceCompany().getId());
        }

        if (carInfo.getColor() != null) {
            spinnerCarColor.setDefault(carInfo.getColor().getId());
        }

        if (carInfo.getCarType() != null) {
            spinnerCarType.setDefault(carInfo.getCarType().getId());
        }

        // A policy date is copied to both the button label and the view holder's field, but only
        // when it is non-empty. An empty date keeps the button's layout text.
        if (carInfo.getPolicyEndDate() != null && !carInfo.getPolicyEndDate().isEmpty()) {
            view.btExpiretDatePolicy.setText(carInfo.getPolicyEndDate());
            view.dateExpire = carInfo.getPolicyEndDate();
        }

        if (carInfo.getPolicyStartDate() != null && !carInfo.getPolicyStartDate().isEmpty()) {
            view.btStartDatePolicy.setText(carInfo.getPolicyStartDate());
            view.dateStart = carInfo.getPolicyStartDate();
        }

        if (carInfo.getCarCapacity() != null) {
            spinnerCarCapacity.setDefault(carInfo.getCarCapacity().getId());
        }

        // Validation is delayed by DELAY_UI through a Handler on the UI thread and runs only when
        // have_validate was set.
        new Handler().postDelayed(() -> {
            if (isValidate) {
                view.validate();
            }
        }, DELAY_UI);

        view.show();
    }

    /**
     * One listener handles both policy date buttons and preloads the picker with the stored date
     * string of the clicked button.
     */
    private View.OnClickListener dateClicked = v -> {
        final DatePickerDialogClass dpdc = new DatePickerDialogClass();
        Bundle b = new Bundle();

        if (v.equals(view.btStartDatePolicy)) {
            b.putString(DatePickerDialogClass.DEFAULT_VALUE, view.dateStart);
        } else if (v.equals(view.btExpiretDatePolicy)) {
            b.putString(DatePickerDialogClass.DEFAULT_VALUE, view.dateExpire);
        }

        dpdc.setArguments(b);
        dpdc.show(getSupportFragmentManager(), "Date Picker Dialog");

        // A picked date updates both the clicked button's label and the matching date field on the
        // view holder, which save() then reads.
        dpdc.setOnDateSetListener((year, month, dayOfMonth, date) -> {
            ((Button) v).setText(date);

            if (v.equals(view.btStartDatePolicy)) {
                view.dateStart = date;
            } else if (v.equals(view.btExpiretDatePolicy)) {
                view.dateExpire = date;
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
        // Nothing is changed or sent unless the form passes validation.
        if (!view.validate()) {
            return;
        }

        // The existing car info is updated in place, or a new object is created when the report
        // has none.
        GraphCarInfo carInfo = carPartyResponse.getInfo();

        if (carInfo == null) {
            carInfo = new GraphCarInfo();
        }

        carInfo.setColor(spinnerCarColor.getDataSelected());
        carInfo.setCarBrand(spinnerCarBrandAndModel.getDataSelectedCarBrand());
        carInfo.setModel(spinnerCarBrandAndModel.getDataSelectedCarMedel());
        carInfo.setCarType(spinnerCarType.getDataSelected());
        carInfo.setRegisProvince(spinnerProvince.getDataSelected());
        carInfo.setInsuranceCompany(spinnerInsurerCompany.getDataSelected());
        carInfo.setPolicyNo(view.etPolicyNumber.getText().toString().trim());
        carInfo.setPolicyType(view.etPolicyType.getText().toString().trim());
        carInfo.setPolicyDriver1(view.etDriverPolicy1.getText().toString().trim());
        carInfo.setPolicyDriver2(view.etDriverPolicy2.getText().toString().trim());
        carInfo.setChassis(view.etChassis.getText().toString().trim());
        carInfo.setPolicyOwner(view.etNameInsured.getText().toString().trim());
        carInfo.setRegis(view.etRegistrationNo.getText().toString().trim());
        // Dates never picked or loaded are saved as the view holder's current values.
        carInfo.setPolicyStartDate(view.dateStart);
        carInfo.setPolicyEndDate(view.dateExpire);

        carPartyResponse.setInfo(carInfo);
        // The task id from the extras is written onto the report before it is sent.
        carPartyResponse.setTaskId(taskId);

        carInfo.setCarCapacity(spinnerCarCapacity.getDataSelected());

        // The full car party report is sent for update, including any driver data it already
        // holds.
        new UpdateCar(this).updateCarParty(carPartyResponse);
    }
}
