/*
 * Edits one casualty of a task. An empty casualty_id opens a blank form, while a non-empty one
 * loads the record through ReportModel.getWounded, fills the form in setDefault and shows the
 * delete row. The save button reads the fields into a new GraphWounded and sends it with
 * updateWounded; on success the screen returns RESULT_OK so the calling list reloads. The button's
 * clickable flag guards against duplicate saves: it is turned off before each save and turned back
 * on after a validation miss, a failed request or onResume. Any change to the driver checkbox
 * fetches the car insurer and copies its driver details into the form.
 */
package com.welvazo.claimdibike.app.report;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.report.view.ReportCasualtyView;
import com.welvazo.claimdibike.common.EditTextNumber;
import com.welvazo.claimdibike.common.RegexInputFilter;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.spinner.SpinnerGender;
import com.welvazo.claimdibike.customview.spinner.SpinnerWoundedAccidentType;
import com.welvazo.claimdibike.customview.spinner.SpinnerWoundedType;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphCarDriver;
import com.telvetro.claimdilibrary.graph.GraphWounded;
import com.telvetro.claimdilibrary.model.ReportModel;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;

public class ReportCasualty extends ReportBaseActivity {

    private String taskId;
    private String casualtyId;
    private ReportCasualtyView view;
    private SpinnerGender spinnerGender;
    private SpinnerWoundedType spinnerWoundedType;
    private SpinnerWoundedAccidentType spinnerWoundedAccidentType;
    private ReportModel reportModel;
    /**
     * Set while getCarInsurer has a request in flight, so a second trigger returns early; it is
     * cleared in both callbacks.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new ReportCasualtyView(this);
        setTaskButton();
        initKeyboardServices(view.rootLayout, view.taskButton);
        spinnerWoundedAccidentType = new SpinnerWoundedAccidentType(this, view.spCasualtyAccidentType);
        spinnerWoundedType = new SpinnerWoundedType(this, view.spCasualtyType, 1);
        spinnerGender = new SpinnerGender(this, view.spGender);
        reportModel = new ReportModel(this);
        // getExtra defaults casualtyId to an empty string, so an empty value means a new casualty;
        // only an existing one gets the delete row.
        if(!casualtyId.isEmpty()) {
            getCasualty(casualtyId);
            deleteClicked();
        } else {
            // A new casualty gets no preset location, and the form is shown at once since nothing
            // has to load; for an existing one view.show() waits until setDefault.
            view.ownerLocation.setDefault(null);
            view.show();
        }

        // The amount field gets number formatting as the user types; save reads it back through
        // Utils.checkInputNumber.
        view.etAccidentAmount.addTextChangedListener(new EditTextNumber(view.etAccidentAmount));
        setListener();

        // The ID card field accepts only ASCII letters and digits.
        view.etIdCard.setFilters(new InputFilter[] {new RegexInputFilter("[a-zA-Z0-9]+")});
        if(isCanSave()){
            setTaskButton();
            initKeyboardServices(view.rootLayout, view.taskButton);
        } else {
            // Without save permission the save and cancel buttons, the delete row and the driver
            // checkbox are hidden, so the user cannot save, delete or pull driver data.
            hideView(view.taskButton);
            hideView(view.lnDelete);
            hideView(view.lnCheckBoxIsDriver);
        }
    }

    private void setListener(){
        // The listener sets the box back to checked on every change, so the user cannot clear it;
        // each change also requests driver data, and isLoading stops a second request while one is
        // running.
        view.cbDataFormDriver.setOnCheckedChangeListener((buttonView, isChecked) -> {
            view.cbDataFormDriver.setChecked(true);
            getCarInsurer(taskId);
        });
    }

    /**
     * Copies the driver's details into the casualty form; name info, location and gender are
     * applied only when the driver has them, and an age of 0 becomes an empty field.
     */
    private void dataFormDriver(GraphCarDriver carDriver){
        if (null != carDriver.getNameInfo()) view.nameInfoView.setDefault(carDriver.getNameInfo());
        if (null != carDriver.getDriverLocation()){
            // The location view is reset before the driver's location is applied, so no earlier
            // selection remains.
            view.ownerLocation.resetLocationView();
            view.ownerLocation.setDefault(carDriver.getDriverLocation());
        }
        view.etAddressCurrent.setText(Utils.stringNotNull(carDriver.getAddress()));
        view.etIdCard.setText(carDriver.getIdCard());
        view.etAge.setText(carDriver.getAge() != 0 ? String.valueOf(carDriver.getAge()) : "");
        // The casualty type is preset to id "1" whenever driver data is copied.
        spinnerWoundedType.setDefault("1");
        if(null != carDriver.getGender() && !carDriver.getGender().isEmpty()) spinnerGender.setDefault(carDriver.getGender());
        view.etTel.setText(carDriver.getTel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_casualty;
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            taskId = extras.getString("task_id");
            casualtyId = extras.getString("casualty_id","");
            taskProcessId = extras.getString("task_process_id","");
            setTaskId(taskId);
        }
    }

    private void setTaskButton() {
        TaskButtonStyle taskStyle =  new TaskButtonStyle();
        taskStyle = view.taskButton.setButtonYellowStyle(taskStyle);
        taskStyle.icRightResId = R.drawable.ic_save_black;
        taskStyle.txtRight = getString(R.string.txt_save_info);
        taskStyle.txtRightColorResId = R.color.black;

        taskStyle.icLeftResId = R.drawable.ic_clear;
        taskStyle.txtLeft = getString(R.string.cancel);
        taskStyle.bgLeftResId = R.drawable.bg_white;
        taskStyle.txtLeftColorResId = R.color.black;

        // The button is made unclickable before save() so repeated taps cannot send the update
        // twice; validation misses and failed requests make it clickable again.
        taskStyle.rightClicked = view -> {
            if (this.view.taskButton.isClickable()) {
                Logger.logInfo("BaseActivity", "onClickable");
                this.view.taskButton.setClickable(false);
                save();
            }
        };
        taskStyle.leftClicked = view -> onBackPressed();
        view.taskButton.init(taskStyle);
    }

    private void setDefault(GraphWounded wounded){
        // A record with an accident type hides the copy-from-driver checkbox, so driver data
        // cannot be pulled into it.
        if (wounded.getAccidentType() != null) {
            view.lnCheckBoxIsDriver.setVisibility(View.GONE);
            spinnerWoundedAccidentType.setDefault(wounded.getAccidentType().getId());
        }
        view.etNameCasualty.setText(wounded.getName());
        view.etIdCard.setText(wounded.getCardId());
        view.etAge.setText(wounded.getAge());
        if(null != wounded.getGender() && !wounded.getGender().isEmpty()) spinnerGender.setDefault(wounded.getGender());
        view.etTel.setText(wounded.getTel());
        view.etHospital.setText(wounded.getHospitalName());
        if (wounded.getType() != null) spinnerWoundedType.setDefault(wounded.getType().getId());
        // The stored amount is formatted with Utils.getNumberFormat and then passed through
        // Utils.replaceZero before it is shown.
        view.etAccidentAmount.setText(Utils.replaceZero(Utils.getNumberFormat(wounded.getAccidentAmount())));
        view.etCasualtyDetail.setText(wounded.getDescription());
        view.nameInfoView.setDefault(wounded.getNameInfo());
        view.ownerLocation.setDefault(wounded.getLocationPlace());
        view.etAddressCurrent.setText(wounded.getWoundedAddress());
        // The form is shown only once the loaded values are in place.
        view.show();
    }

    private void getCasualty(String casualtyId){
        CustomProgressDialog.show(this);
        reportModel.getWounded(casualtyId, new ReportModel.WoundedCallback() {
            @Override
            public void onSuccess(GraphWounded response) {
                CustomProgressDialog.dismiss();
                setDefault(response);
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                // Cancel closes the screen, since the record could not be loaded; OK retries with
                // the same id.
                DialogConfirmCustom customDialog = new DialogConfirmCustom(ReportCasualty.this);
                customDialog.setMessage(telveTroMessage.getTitleMessage(),telveTroMessage.getBodyMessage(),getString(R.string.cancel),getString(R.string.ok)
                        ,(View.OnClickListener) v -> {
                            customDialog.dismiss();
                            finish();
                        }, v -> {
                            customDialog.dismiss();
                            getCasualty(casualtyId);
                        });
                customDialog.show();
            }
        });
    }

    private void save() {
        // A failed validation ends the save here, so the button disabled by the tap is made
        // clickable again.
        if(!view.validate()) {
            view.taskButton.setClickable(true);
            return;
        }

        // A fresh object is built from the form on every save, so values of the loaded record that
        // the form does not hold are not part of the update.
        GraphWounded wounded = new GraphWounded();
        wounded.setName(view.etNameCasualty.getText().toString().trim());
        wounded.setCardId(view.etIdCard.getText().toString());
        wounded.setAge(view.etAge.getText().toString().trim());
        wounded.setTel(view.etTel.getText().toString());
        wounded.setHospitalName(view.etHospital.getText().toString().trim());
        wounded.setAccidentAmount(Utils.checkInputNumber(view.etAccidentAmount));
        wounded.setDescription(view.etCasualtyDetail.getText().toString().trim());
        wounded.setAccidentType(spinnerWoundedAccidentType.getDataSelected());
        wounded.setType(spinnerWoundedType.getDataSelected());
        wounded.setGender(spinnerGender.getDataSelected());
        wounded.setWoundedAddress(view.etAddressCurrent.getText().toString().trim());
        // id and taskId come from the intent extras; for a new casualty the id is the empty
        // default set in getExtra.
        wounded.setId(casualtyId);
        wounded.setTaskId(taskId);
        wounded.setLocationPlace(view.ownerLocation.get());
        wounded.setNameInfo(view.nameInfoView.get());
        save(wounded);
    }

    private void save(GraphWounded wounded){
        CustomProgressDialog.show(this);
        reportModel.updateWounded(wounded, new Callback() {
            @Override
            public void onSuccess(TelveTroMessage claimCmsMessage) {
                CustomProgressDialog.dismiss();
                DialogCustom okDialog = new DialogCustom(ReportCasualty.this);
                okDialog.setTitle(getString(R.string.report_saved));
                okDialog.show();
                // The result is set only after the user confirms the saved dialog, and RESULT_OK
                // makes the list screen reload on return.
                okDialog.setOKClicked(view -> {
                    okDialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                // The button is re-enabled before the dialog so that the retry branch below passes
                // its clickable check.
                view.taskButton.setClickable(true);
                DialogConfirmCustom customDialog = new DialogConfirmCustom(ReportCasualty.this);
                customDialog.setMessage(telveTroMessage.getTitleMessage(),telveTroMessage.getBodyMessage(),getString(R.string.cancel),getString(R.string.ok)
                        ,(View.OnClickListener) v -> {
                            customDialog.dismiss();
                        }, v -> {
                            customDialog.dismiss();
                            // Retry reruns save(), which validates the current form again and
                            // builds a new object, instead of resending the old one.
                            if (view.taskButton.isClickable()) {
                                Logger.logInfo("BaseActivity", "onClickable");
                                view.taskButton.setClickable(false);
                                save();
                            }
                        });
                customDialog.show();
            }
        });
    }

    /**
     * Called only for an existing casualty: it shows the delete row and asks for confirmation
     * before the delete is sent.
     */
    private void deleteClicked(){
        view.lnDelete.setVisibility(View.VISIBLE);
        view.lnDelete.setOnClickListener(v -> {
            DialogConfirmCustom customDialog = new DialogConfirmCustom(ReportCasualty.this);
            customDialog.setMessage(getString(R.string.txt_confirm_delete_casualty));
            customDialog.setOKClicked(v1 -> {
                customDialog.dismiss();
                delete(casualtyId);
            });
            customDialog.setRejectClicked(v1 -> customDialog.dismiss());
            customDialog.show();
        });
    }

    private void delete(String casualtyId) {
        CustomProgressDialog.show(this);
        reportModel.deleteWounded(casualtyId, new Callback() {

            @Override
            public void onSuccess(TelveTroMessage claimCmsMessage) {
                CustomProgressDialog.dismiss();
                DialogCustom okDialog = new DialogCustom(ReportCasualty.this);
                okDialog.setTitle(getString(R.string.report_deleted));
                okDialog.show();
                okDialog.setOKClicked(view -> {
                    okDialog.dismiss();
                    // RESULT_OK after a delete also makes the list screen reload, which drops the
                    // removed entry.
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onFailure(TelveTroMessage claimCmsMessage) {
                CustomProgressDialog.dismiss();
                DialogConfirmCustom customDialog = new DialogConfirmCustom(ReportCasualty.this);
                customDialog.setMessage(claimCmsMessage.getTitleMessage(),claimCmsMessage.getBodyMessage(),getString(R.string.cancel),getString(R.string.ok)
                        ,(View.OnClickListener) v -> customDialog.dismiss(), v -> {
                            customDialog.dismiss();
                            delete(casualtyId);
                        });
                customDialog.show();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected void onBackMenu() {
        super.onBackMenu();
    }

    private void getCarInsurer(String taskId){
        // Ignores the call while a request is running, which covers repeated checkbox events.
        if (isLoading) return;
        // reportModel is normally created in onCreate; this line creates it if it is still unset.
        if(reportModel == null) reportModel = new ReportModel(this);
        isLoading = true;
        CustomProgressDialog.show(this);
        reportModel.getCarInsurer(taskId, new ReportModel.CarInsurerCallback() {
            @Override
            public void onSuccess(CarInsurerResponse carInsurerResponse) {
                CustomProgressDialog.dismiss();
                // Only the driver part of the insurer response is used.
                GraphCarDriver carDriver = carInsurerResponse.getDriver();
                dataFormDriver(carDriver);
                isLoading = false;
            }
            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                // isLoading is cleared before the dialog so that the retry button can start a new
                // request.
                isLoading = false;
                CustomProgressDialog.dismiss();
                DialogConfirmCustom customDialog = new DialogConfirmCustom(ReportCasualty.this);
                customDialog.setMessage(telveTroMessage.getTitleMessage(),telveTroMessage.getBodyMessage(),getString(R.string.cancel),getString(R.string.ok)
                        ,(View.OnClickListener) v -> {
                            customDialog.dismiss();
                        }, v -> {
                            customDialog.dismiss();
                            getCarInsurer(taskId);
                        });
                customDialog.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the save button clickable each time the screen returns to the foreground, so a
        // guard left off cannot lock it.
        view.taskButton.setClickable(true);

    }
}
