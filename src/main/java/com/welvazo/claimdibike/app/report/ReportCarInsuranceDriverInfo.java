/*
 * Edits the driver section of a car insurance report. setDataDefault copies the GraphCarDriver
 * from the "report_data" extra into text fields, spinners, the relation picker, the name and
 * location sub-views and three date buttons. save writes them back into that same driver object
 * before sending the whole report through UpdateCar. Dates are kept as strings in dateBirthday,
 * dateStart and dateExpire, which one shared date-button listener both passes to the picker and
 * updates from it. When the "have_validate" extra is true, validation runs once shortly after
 * loading so that missing fields are flagged when the screen opens.
 */
package com.welvazo.claimdibike.app.report;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.report.view.CarDriverInfo;
import com.welvazo.claimdibike.common.RegexInputFilter;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.spinner.SpinnerGender;
import com.welvazo.claimdibike.customview.spinner.SpinnerLicenseType;
import com.welvazo.claimdibike.customview.spinner.search_spinner.SearchSpinner;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.telvetro.claimdilibrary.graph.GraphCarDriver;
import com.telvetro.claimdilibrary.graph.GraphLocation;
import com.telvetro.claimdilibrary.graph.GraphRelation;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;

import java.util.Calendar;

public class ReportCarInsuranceDriverInfo extends ReportBaseActivity {

    private CarDriverInfo view;
    private CarInsurerResponse insurerResponse;
    private String taskId;
    SpinnerGender spinnerGender;
    SpinnerLicenseType spinnerLicenseType;

    // date
    String dateBirthday = "";
    /**
     * Each holds the string the picker returned, or the loaded value; save stores these strings,
     * not the button text.
     */
    String dateStart = "";
    String dateExpire = "";
    /**
     * Set from the "have_validate" extra; when true, setDataDefault schedules a validation pass
     * after DELAY_UI.
     */
    boolean isValidate = false;
    /**
     * Set only when the user picks a relation in this session, so save keeps the driver's existing
     * relation otherwise.
     */
    GraphRelation relation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new CarDriverInfo(this);

        if (isCanSave()) {
            setTaskButton();
            initKeyboardServices(view.rootLayout, view.taskButton);
        } else {
            hideView(view.taskButton);
        }

        spinnerGender = new SpinnerGender(this, view.spGender);
        spinnerLicenseType = new SpinnerLicenseType(this, view.spTypeDriverLicense);
        view.spinnerSearchRelation.init(SearchSpinner.TypeSpinner.RELATIONSHIP);
        view.spinnerSearchRelation.setTitleHint(getString(R.string.ph_report_relationship));
        view.spinnerSearchRelation.setOnSelectedItem(graph -> relation = (GraphRelation) graph);

        view.btBrithday.setOnClickListener(dateClicked);
        view.btDriverLicenseStartDate.setOnClickListener(dateClicked);
        view.btDriverLicenseExpire.setOnClickListener(dateClicked);
        // The ID card field accepts only ASCII letters and digits.
        view.etIdCard.setFilters(new InputFilter[]{new RegexInputFilter("[a-zA-Z0-9]+")});
        setDataDefault();
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getString("task_id");
            insurerResponse = (CarInsurerResponse) bundle.getParcelable("report_data");
            taskProcessId = bundle.getString("task_process_id", "");
            isValidate = bundle.getBoolean("have_validate", false);
            setTaskId(taskId);
        }
    }

    private void setTaskButton() {
        TaskButtonStyle style = new TaskButtonStyle();
        style = view.taskButton.setButtonYellowStyle(style);
        style.icRightResId = R.drawable.ic_save_black;
        style.txtRight = getString(R.string.txt_save_info);
        style.txtRightColorResId = R.color.black;

        style.icLeftResId = R.drawable.ic_clear;
        style.txtLeft = getString(R.string.cancel);
        style.bgLeftResId = R.drawable.bg_white;
        style.txtLeftColorResId = R.color.black;

        style.rightClicked = (v -> save());
        // Cancel goes through onBackPressed and sets no activity result here.
        style.leftClicked = (v -> onBackPressed());
        view.taskButton.init(style);
    }

    private void setDataDefault() {
        if (insurerResponse == null)
            return;

        GraphCarDriver driver = insurerResponse.getDriver();

        view.etAddress.setText(driver.getAddress());
        view.etIdCard.setText(driver.getIdCard());
        view.etInfoName.setText(driver.getName());
        view.etTel.setText(driver.getTel());
        view.etDriverLicenseNo.setText(driver.getLicenseCard());
        view.etAge.setText(Utils.replaceZero(Utils.getNumberFormat(String.valueOf(driver.getAge()))));
        spinnerGender.setDefault(driver.getGender());

        if (driver.getLicenseCardType() != null)
            spinnerLicenseType.setDefault(driver.getLicenseCardType().getId());

        // Only non-empty dates replace the button labels and the stored strings; an empty or null
        // value leaves the layout's text.
        if (driver.getExpireDate() != null && !driver.getExpireDate().isEmpty()) {
            view.btDriverLicenseExpire.setText(driver.getExpireDate());
            dateExpire = driver.getExpireDate();
        }

        if (driver.getIssuedDate() != null && !driver.getIssuedDate().isEmpty()) {
            view.btDriverLicenseStartDate.setText(driver.getIssuedDate());
            dateStart = driver.getIssuedDate();
        }

        if (driver.getBirthday() != null && !driver.getBirthday().isEmpty()) {
            view.btBrithday.setText(driver.getBirthday());
            dateBirthday = driver.getBirthday();
        }

        if (driver.getRelation() != null) {
            view.spinnerSearchRelation.setSelectionSpinner(driver.getRelation().getId());
        }

        if (driver.getNameInfo() != null) {
            view.nameInfoView.setDefault(driver.getNameInfo());
        }

        // locationView always receives a call, with null when the driver has no location.
        if (driver.getDriverLocation() != null) {
            GraphLocation location = driver.getDriverLocation();
            view.locationView.setDefault(location);
        } else {
            view.locationView.setDefault(null);
        }

        // Posted through a Handler on the current (main) thread, so it runs DELAY_UI milliseconds
        // later, after view.show() below.
        new Handler().postDelayed(() -> {
            if (isValidate) {
                view.validate();
            }
        }, DELAY_UI);
        view.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_car_driver_info;
    }

    private void save() {
        // Nothing is written or sent when validation fails.
        if (!view.validate())
            return;

        // Edits the driver object in place; setDriver below stores that same object back.
        GraphCarDriver driver = insurerResponse.getDriver();

        driver.setAddress(view.etAddress.getText().toString().trim());
        driver.setIdCard(view.etIdCard.getText().toString().trim());
        driver.setName(view.etInfoName.getText().toString().trim());
        driver.setTel(view.etTel.getText().toString().trim());
        driver.setLicenseCard(view.etDriverLicenseNo.getText().toString().trim());

        // An empty age field keeps the driver's previous age; a non-empty one is parsed as a whole
        // number.
        if (!view.etAge.getText().toString().isEmpty()) {
            int age = Integer.parseInt(view.etAge.getText().toString().trim());
            driver.setAge(age);
        }

        driver.setGender(spinnerGender.getDataSelected());
        driver.setLicenseCardType(spinnerLicenseType.getDataSelected());
        driver.setBirthday(dateBirthday);
        driver.setExpireDate(dateExpire);
        driver.setIssuedDate(dateStart);
        if (relation != null)
            driver.setRelation(relation);

        driver.setNameInfo(view.nameInfoView.get());
        driver.setDriverLocation(view.locationView.get());
        insurerResponse.setDriver(driver);

        UpdateCar updateCar = new UpdateCar(this);
        updateCar.updateCarInsurance(insurerResponse);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected void onBackMenu() {
        super.onBackMenu();
    }

    /**
     * One listener serves all three date buttons. It tells them apart by identity and opens the
     * picker on the stored string for that button.
     */
    private View.OnClickListener dateClicked = v -> {
        DatePickerDialogClass dpdc = new DatePickerDialogClass();
        Bundle args = new Bundle();

        if (v.equals(view.btBrithday)) {
            args.putString(DatePickerDialogClass.DEFAULT_VALUE, dateBirthday);
            args.putBoolean(DatePickerDialogClass.IS_MAX_CURRENT, true);
        } else if (v.equals(view.btDriverLicenseExpire)) {
            args.putString(DatePickerDialogClass.DEFAULT_VALUE, dateExpire);
        } else if (v.equals(view.btDriverLicenseStartDate)) {
            args.putString(DatePickerDialogClass.DEFAULT_VALUE, dateStart);
        }

        dpdc.setArguments(args);

        dpdc.show(getSupportFragmentManager(), "Date Picker Dialog");
        dpdc.setOnDateSetListener((y, m, d, date) -> {
            // birthday also fills in the age
            if (v.equals(view.btBrithday)) {
                // Age is the current year minus the picked year, ignoring month and day. For
                // example, a year 30 before the current one gives 30 even if the birthday has not
                // come yet this year. A year equal to or after the current one leaves the age
                // field unchanged.
                int age = Calendar.getInstance().get(Calendar.YEAR);
                if (y < age)
                    view.etAge.setText(String.valueOf((age - y)));
            }

            ((Button) v).setText(date);
            if (v.equals(view.btBrithday)) {
                dateBirthday = date;
            } else if (v.equals(view.btDriverLicenseExpire)) {
                dateExpire = date;
            } else if (v.equals(view.btDriverLicenseStartDate)) {
                dateStart = date;
            }
        });
    };
}
