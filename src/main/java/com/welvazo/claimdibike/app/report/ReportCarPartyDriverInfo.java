/*
 * Edits the driver details of a car party in a claim report. The report arrives as a
 * CarPartyResponse parcel in the intent extras and fills the CarDriverInfo form. Three picked
 * dates and a picked relation are held in fields on this activity, while all other values stay in
 * the form widgets. When the user saves, the form is validated, copied into the driver object, and
 * the whole CarPartyResponse is sent through UpdateCar. Save and cancel buttons appear only when
 * isCanSave() allows it.
 */
package com.welvazo.claimdibike.app.report;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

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
import com.telvetro.claimdilibrary.response.CarPartyResponse;

import java.util.Calendar;

/**
 * Form state is split between the CarDriverInfo view holder and the date and relation fields
 * below, and save() reads both.
 */
public class ReportCarPartyDriverInfo extends ReportBaseActivity {

    @BindView(R.id.tvTitleReport) TextView tvTitleReport;
    private SpinnerGender spinnerGender;
    private SpinnerLicenseType spinnerLicenseType;

    /**
     * These date strings mirror the labels on the three date buttons. Each is empty until it is
     * loaded from the driver or picked, and save() writes it unchanged, so an untouched date is
     * saved as an empty string.
     */
    private String dateBirthday = "";
    private String dateStart = "";
    private String dateExpire = "";
    private CarDriverInfo view;
    private String taskId;
    /**
     * This comes from the have_validate extra. When true, the form is validated shortly after
     * loading, so invalid fields are flagged as soon as the screen opens.
     */
    private boolean isValidate = false;
    private CarPartyResponse carPartyResponse;

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_car_driver_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new CarDriverInfo(this);

        tvTitleReport.setText(getString(R.string.report_car_party_driver_info));

        // When saving is not allowed, the button bar is hidden and nothing on this screen calls
        // save().
        if (isCanSave()) {
            setTaskButton();
            initKeyboardServices(view.rootLayout, view.taskButton);
        } else {
            hideView(view.taskButton);
        }

        spinnerGender = new SpinnerGender(this, view.spGender);
        spinnerLicenseType = new SpinnerLicenseType(this, view.spTypeDriverLicense);

        view.spinnerSearchRelation.init(SearchSpinner.TypeSpinner.RELATIONSHIP);
        view.spinnerSearchRelation.setOnSelectedItem(graph -> relation = (GraphRelation) graph);

        view.btBrithday.setOnClickListener(dateClicked);
        view.btDriverLicenseExpire.setOnClickListener(dateClicked);
        view.btDriverLicenseStartDate.setOnClickListener(dateClicked);

        setDataDefault();

        // These titles have their required marker turned off. That affects how the form shows
        // them, not the values save() copies.
        view.titleWithRequiredTypeDriverLicense.setRequired(false);
        view.titleWithRequiredLicenseStartDate.setRequired(false);
        view.titleWithRequiredIdCard.setRequired(false);
        view.titleWithRequiredAddress.setRequired(false);
        view.titleWithRequiredTypeDriverLicense.setRequired(false);
        view.titleWithRequiredTel.setRequired(false);
        view.titleWithRequiredDriverLicense.setRequired(false);

        //limit editText
        view.etIdCard.setFilters(new InputFilter[]{new RegexInputFilter("[a-zA-Z0-9]+")});
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        // A missing extras bundle leaves carPartyResponse null, and setDataDefault then fills
        // nothing and never shows the form.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            taskId = bundle.getString("task_id");
            carPartyResponse = bundle.getParcelable("report_data");
            taskProcessId = bundle.getString("task_process_id", "");
            isValidate = bundle.getBoolean("have_validate", false);

            setTaskId(taskId);
        }
    }

    private void setTaskButton() {
        TaskButtonStyle taskButtonStyle = new TaskButtonStyle();
        // The yellow style is applied first and its returned object is then customised. The right
        // button saves, and the left one cancels through onBackPressed.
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
        // Returning here also skips view.show() and the delayed validation below.
        if (carPartyResponse == null) {
            return;
        }

        GraphCarDriver driver = carPartyResponse.getDriver();

        view.etAddress.setText(driver.getAddress());
        view.etIdCard.setText(driver.getIdCard());
        view.etInfoName.setText(driver.getName());
        view.etTel.setText(driver.getTel());
        view.etDriverLicenseNo.setText(driver.getLicenseCard());
        view.etAge.setText(Utils.replaceZero(Utils.getNumberFormat(String.valueOf(driver.getAge()))));
        spinnerGender.setDefault(driver.getGender());

        if (driver.getLicenseCardType() != null) {
            spinnerLicenseType.setDefault(driver.getLicenseCardType().getId());
        }

        // Each date goes to both the button label and its field. Reopening the picker then starts
        // from the stored value, and save() keeps the date if the user never changes it.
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

        // A stored relation is preselected by id; otherwise the spinner shows a placeholder hint.
        if(driver.getRelation() != null) {
            view.spinnerSearchRelation.setSelectionSpinner(driver.getRelation().getId());
        } else {
            view.spinnerSearchRelation.setTitleHint(getString(R.string.ph_report_relationship));
        }

        if(driver.getNameInfo() != null){
            view.nameInfoView.setDefault(driver.getNameInfo());
        }

        if(driver.getDriverLocation() != null){
            GraphLocation location = driver.getDriverLocation();

            view.locationView.setDefault(location);

        }else {
            // Null is passed explicitly, so the location view is still initialised when the driver
            // has no location.
            view.locationView.setDefault(null);
        }

        // Validation is posted on a Handler created on the UI thread and runs after DELAY_UI. This
        // gives the form time to show its values before errors are marked.
        new Handler().postDelayed(() -> {
            if (isValidate) {
                view.validate();
            }
        }, DELAY_UI);

        // The form is shown right away, before the delayed validation runs.
        view.show();
    }

    /**
     * This is set only when the relation spinner reports a selection. While it is null, save()
     * leaves the driver's existing relation as it was.
     */
    GraphRelation relation = null;

    /**
     * One listener serves all three date buttons and tells them apart by comparing the clicked
     * view. The picker opens with that button's current date string as its default.
     */
    private View.OnClickListener dateClicked = v -> {
        final DatePickerDialogClass dpdc = new DatePickerDialogClass();
        Bundle b = new Bundle();

        if (v.equals(view.btBrithday)) {
            b.putString(DatePickerDialogClass.DEFAULT_VALUE, dateBirthday);
            // Only the birthday picker is limited to dates up to today.
            b.putBoolean(DatePickerDialogClass.IS_MAX_CURRENT, true);
        } else if (v.equals(view.btDriverLicenseExpire)) {
            b.putString(DatePickerDialogClass.DEFAULT_VALUE, dateExpire);
        } else if (v.equals(view.btDriverLicenseStartDate)) {
            b.putString(DatePickerDialogClass.DEFAULT_VALUE, dateStart);
        }

        dpdc.setArguments(b);
        dpdc.show(getSupportFragmentManager(), "Date Picker Dialog");

        // The callback writes the chosen formatted date to the clicked button and to its matching
        // field.
        dpdc.setOnDateSetListener((year, month, dayOfMonth, date) -> {
            // derive the age from the selected birth year
            if (v.equals(view.btBrithday)) {
                // For example, if the current year is Y and Y-30 is picked, the age field becomes
                // 30. A year equal to or after the current year leaves the age field unchanged.
                int toDayOfYear = Calendar.getInstance().get(Calendar.YEAR);
                if(year < toDayOfYear) {
                    view.etAge.setText(String.valueOf(toDayOfYear - year));
                }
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

    /**
     * Nothing is written unless the form passes validation.
     */
    private void save() {
        if (!view.validate()) {
            return;
        }

        // The existing driver object is updated in place. A new one is created only when the
        // report has no driver yet.
        GraphCarDriver carDriver = carPartyResponse.getDriver();

        if (carDriver == null) {
            carDriver = new GraphCarDriver();
        }

        carDriver.setAddress(view.etAddress.getText().toString().trim());
        carDriver.setIdCard(view.etIdCard.getText().toString().trim());
        carDriver.setName(view.etInfoName.getText().toString().trim());
        carDriver.setTel(view.etTel.getText().toString().trim());
        carDriver.setLicenseCard(view.etDriverLicenseNo.getText().toString().trim());

        // Empty age text leaves the driver's previous age untouched; otherwise the trimmed text is
        // parsed as an integer.
        if(!view.etAge.getText().toString().isEmpty()) {
            carDriver.setAge(Integer.parseInt(view.etAge.getText().toString().trim()));
        }

        carDriver.setGender(spinnerGender.getDataSelected());
        carDriver.setLicenseCardType(spinnerLicenseType.getDataSelected());

        carDriver.setBirthday(dateBirthday);
        carDriver.setExpireDate(dateExpire);
        carDriver.setIssuedDate(dateStart);

        if(relation != null) {
            carDriver.setRelation(relation);
        }

        carDriver.setNameInfo(view.nameInfoView.get());
        carDriver.setDriverLocation(view.locationView.get());

        carPartyResponse.setDriver(carDriver);

        // The whole car party report, not only the driver, is sent for update.
        new UpdateCar(this).updateCarParty(carPartyResponse);
    }

    @Override
    protected void onBackMenu() {
        super.onBackMenu();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }
}
