/*
 * Creates, edits or deletes one property-damage record of a task. getExtra reads the task id, the
 * property id and the process id. An empty property id opens a blank form; otherwise the record is
 * fetched and the delete control is shown. Saving gathers the form into a GraphPropertyDamage and
 * sends it through ReportModel.updateProperty for both new and existing records. A successful save
 * or delete returns RESULT_OK so the opening list reloads. The task button's clickable flag guards
 * against repeated submits, and when isCanSave is false both save and delete are hidden.
 */
package com.welvazo.claimdibike.app.report;

import android.os.Bundle;
import android.view.View;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.report.view.ReportPropertyView;
import com.welvazo.claimdibike.common.EditTextNumber;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.spinner.SpinnerWoundedType;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphPropertyDamage;
import com.telvetro.claimdilibrary.model.ReportModel;

public class ReportProperty extends ReportBaseActivity {

    private ReportPropertyView view;
    private String taskId;
    private String propertyId;
    private ReportModel reportModel;

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_asset;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new ReportPropertyView(this);
        reportModel = new ReportModel(this);
        // An empty id, which is the default when "car_property_id" is absent, selects the
        // new-record branch. In that branch the location view gets no default and the form is
        // shown at once; an existing record's form is shown only once its data has loaded.
        if (!propertyId.isEmpty()) {
            getProperty(propertyId);
            deleteClicked();
        } else {
            view.ownerLocation.setDefault(null);
            view.show();
        }

        // The damage-type spinner is created here on both paths, and setDefault later selects its
        // entry from the loaded record.
        view.spinnerWoundedType = new SpinnerWoundedType(this, view.spPropertyType, 2);
        // The amount field gets EditTextNumber as a text watcher; save reads the value back
        // through Utils.checkInputNumber.
        view.etRateAssetDamage.addTextChangedListener(new EditTextNumber(view.etRateAssetDamage));
        if (isCanSave()) {
            setTaskButton();
            initKeyboardServices(view.rootLayout, view.taskButton);
        } else {
            hideView(view.taskButton);
            hideView(view.lnDelete);
        }
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getString("task_id");
            // The empty-string defaults keep these ids non-null when the caller leaves them out,
            // as ReportPropertyList's add button does for both.
            propertyId = bundle.getString("car_property_id", "");
            taskProcessId = bundle.getString("task_process_id", "");
            setTaskId(taskId);
        }
    }

    private void setTaskButton() {
        TaskButtonStyle styleButton = new TaskButtonStyle();
        // setButtonYellowStyle fills the given style and returns the one to customize. The right
        // side is save and the left side is cancel.
        TaskButtonStyle buttonStyle = view.taskButton.setButtonYellowStyle(styleButton);
        buttonStyle.icRightResId = R.drawable.ic_save_black;
        buttonStyle.txtRight = getString(R.string.txt_save_info);
        buttonStyle.txtRightColorResId = R.color.black;
        buttonStyle.icLeftResId = R.drawable.ic_clear;
        buttonStyle.txtLeft = getString(R.string.cancel);
        buttonStyle.bgLeftResId = R.drawable.bg_white;
        buttonStyle.txtLeftColorResId = R.color.black;
        // The button's clickable flag is a one-shot guard against double submits. It is cleared
        // before saving, set back on a validation failure or a failed save, and set back on every
        // onResume.
        buttonStyle.rightClicked = v -> {
            if (view.taskButton.isClickable()) {
                Logger.logInfo("BaseActivity", "onClickable");
                view.taskButton.setClickable(false);
                save();
            }
        };
        // Cancel behaves like the back key, leaving without saving.
        buttonStyle.leftClicked = views -> onBackPressed();
        view.taskButton.init(buttonStyle);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected void onBackMenu() {
        super.onBackMenu();
    }

    private void setDefault(GraphPropertyDamage model) {
        // A null record returns early, so view.show below is not reached and the form stays
        // hidden.
        if (model == null) return;
        view.etRateAssetDamage.setText(Utils.replaceZero(Utils.getNumberFormat(model.getAmount())));
        view.etNameAsset.setText(model.getName());
        view.etTel.setText(model.getOwnerTel());
        view.etAddressCurrent.setText(model.getOwnerAddress());
        view.etAssetDamgeDetail.setText(model.getDescription());
        view.nameInfoView.setDefault(model.getOwnerNameInfo());
        view.ownerLocation.setDefault(model.getOwnerLocation());
        // Damage type is optional on the record; when it is absent, the spinner keeps its initial
        // selection.
        if (model.getDamageType() != null)
            view.spinnerWoundedType.setDefault(model.getDamageType().getId());
        view.show();
    }

    private void save() {
        // A failed check re-enables the button that the click handler disabled; otherwise the user
        // could not try again.
        if (!view.validate()) {
            view.taskButton.setClickable(true);
            return;
        }
        GraphPropertyDamage propertyDamage = new GraphPropertyDamage();
        propertyDamage.setTaskId(taskId);
        // For a new record propertyId is the empty string, and updateProperty is still the call
        // used, so one path serves both create and update.
        propertyDamage.setId(propertyId);
        propertyDamage.setAmount(Utils.checkInputNumber(view.etRateAssetDamage));
        propertyDamage.setName(view.etNameAsset.getText().toString().trim());
        propertyDamage.setDescription(view.etAssetDamgeDetail.getText().toString().trim());
        propertyDamage.setOwnerTel(view.etTel.getText().toString().trim());
        propertyDamage.setOwnerAddress(view.etAddressCurrent.getText().toString().trim());
        propertyDamage.setOwnerNameInfo(view.nameInfoView.get());
        propertyDamage.setDamageType(view.spinnerWoundedType.getDataSelected());
        propertyDamage.setOwnerLocation(view.ownerLocation.get());
        save(propertyDamage);
    }

    private void getProperty(String propertyId) {
        CustomProgressDialog.show(this);
        reportModel.getProperty(propertyId, new ReportModel.PropertyCallback() {
            @Override
            public void onSuccess(GraphPropertyDamage model) {
                CustomProgressDialog.dismiss();
                setDefault(model);
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                // The first button (cancel) closes the screen because there is no record to edit.
                // The second button retries the load with the same id.
                DialogConfirmCustom dialog = new DialogConfirmCustom(ReportProperty.this);
                dialog.setMessage(telveTroMessage.getTitleMessage(), telveTroMessage.getBodyMessage(), getString(R.string.cancel), getString(R.string.ok), view -> {
                    dialog.dismiss();
                    finish();
                }, view -> {
                    dialog.dismiss();
                    getProperty(propertyId);
                });
                dialog.show();
            }
        });
    }

    private void save(GraphPropertyDamage propertyDamage) {
        CustomProgressDialog.show(this);
        reportModel.updateProperty(propertyDamage, new Callback() {
            @Override
            public void onSuccess(TelveTroMessage telveTroMessage) {
                // Success waits for the user to confirm the saved notice, then returns RESULT_OK
                // and closes, which makes ReportPropertyList reload.
                CustomProgressDialog.dismiss();
                DialogCustom dialog = new DialogCustom(ReportProperty.this);
                dialog.setTitle(getString(R.string.report_saved));
                dialog.show();
                dialog.setOKClicked(view -> {
                    dialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                // The button is re-enabled before the dialog, so both choices leave it usable. The
                // retry button passes the same clickable check, disables it again and re-runs
                // validation and collection from the current form.
                ReportProperty.this.view.taskButton.setClickable(true);
                DialogConfirmCustom dialog = new DialogConfirmCustom(ReportProperty.this);
                dialog.setMessage(telveTroMessage.getTitleMessage(), telveTroMessage.getBodyMessage(), getString(R.string.cancel), getString(R.string.ok), view -> {
                    dialog.dismiss();
                }, view -> {
                    dialog.dismiss();
                    if (ReportProperty.this.view.taskButton.isClickable()) {
                        Logger.logInfo("BaseActivity", "onClickable");
                        ReportProperty.this.view.taskButton.setClickable(false);
                        save();
                    }
                });
                dialog.show();
            }
        });
    }

    private void deleteClicked() {
        // Delete is offered only for existing records, because onCreate calls this only when
        // propertyId is non-empty.
        view.lnDelete.setVisibility(View.VISIBLE);
        view.lnDelete.setOnClickListener(v -> {
            DialogConfirmCustom dialog = new DialogConfirmCustom(this);
            dialog.setMessage(getString(R.string.txt_confirm_delete_property));
            dialog.setOKClicked(view -> {
                dialog.dismiss();
                // The delete runs only after the user confirms; the reject button just closes the
                // dialog.
                delete(propertyId);
            });
            dialog.setRejectClicked(view -> dialog.dismiss());
            dialog.show();
        });
    }

    private void delete(String propertyId) {
        CustomProgressDialog.show(this);
        reportModel.deleteProperty(propertyId, new Callback() {
            @Override
            public void onSuccess(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                DialogCustom dialogCustom = new DialogCustom(ReportProperty.this);
                dialogCustom.setTitle(getString(R.string.report_deleted));
                dialogCustom.show();
                dialogCustom.setOKClicked(view -> {
                    dialogCustom.dismiss();
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                DialogConfirmCustom dialog = new DialogConfirmCustom(ReportProperty.this);
                // On failure, the first button gives up and keeps the screen open, and the second
                // retries the delete with the same id.
                dialog.setMessage(telveTroMessage.getTitleMessage(), telveTroMessage.getBodyMessage(), getString(R.string.cancel), getString(R.string.ok), view -> {
                    dialog.dismiss();
                }, view -> {
                    dialog.dismiss();
                    delete(propertyId);
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen resets the double-submit guard, so the save button accepts a
        // click again.
        view.taskButton.setClickable(true);
    }
}
