/*
 * Edits the damage list and total damage amount of a car insurance report passed in as the
 * "report_data" extra, then sends the whole record back through UpdateCar. getExtra reads the task
 * id and the CarInsurerResponse. onCreate builds the view, and setDataDefault fills the summary
 * field and binds carDamages to the adapter, doing nothing when no response was passed. The type
 * spinner chooses between the car and bike part lists, the part picker sets damageParts, and the
 * add-more button turns the current choice into a new GraphCarDamage at the top of carDamages.
 * Rows are removed either locally or through ReportModel, and save sends a reversed copy of the
 * list.
 */
package com.welvazo.claimdibike.app.report;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.report.ReportCarDamageAdapter;
import com.welvazo.claimdibike.app.report.view.CarDamageView;
import com.welvazo.claimdibike.common.EditTextNumber;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.MyLinearLayoutManager;
import com.welvazo.claimdibike.customview.spinner.SpinnerDamageCarType;
import com.welvazo.claimdibike.customview.spinner.SpinnerDamageLevel;
import com.welvazo.claimdibike.customview.spinner.search_spinner.SearchSpinner;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphCarDamage;
import com.telvetro.claimdilibrary.graph.GraphDamageParts;
import com.telvetro.claimdilibrary.model.ReportModel;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportCarInsuranceDamage extends ReportBaseActivity {

    public static String BIKE_TYPE = "bike";
    public static String CAR_TYPE = "car";
    /**
     * Passed to the adapter and changed by the add, delete and server-delete paths, each of which
     * refreshes the adapter with notifyDataSetChanged afterwards.
     */
    List<GraphCarDamage> carDamages;
    ReportCarDamageAdapter reportCarDamageAdapter;
    /**
     * Created by deleteDamage the first time a saved damage is deleted.
     */
    ReportModel reportModel;

    SpinnerDamageLevel spinnerDamageLevel;
    SpinnerDamageCarType spinnerDamageCarType;
    SearchSpinner spinnerDamagePart;
    /**
     * The last part chosen in the part picker; it is reset to null whenever the car/bike type
     * changes, and addMoreClicked copies it into each new damage.
     */
    GraphDamageParts damageParts = null;

    private CarInsurerResponse insurerResponse;
    private String taskId;
    private CarDamageView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new CarDamageView(this);

        // Read-only screens hide both the save/cancel buttons and the block for adding damages, so
        // only the list is shown.
        if (isCanSave()) {
            setTaskButton();
            initKeyboardServices(view.rootLayout, view.taskButton);
        } else {
            hideView(view.taskButton);
            hideView(view.lnChooseDamage);
        }
        spinnerDamageLevel = new SpinnerDamageLevel(this, view.spDamageLevel);
        spinnerDamageCarType = new SpinnerDamageCarType(this, view.spDamageCarType);
        // The part picker is loaded and given its selection callback only inside this listener,
        // not directly in onCreate.
        spinnerDamageCarType.setOnItemSelectedListener(onPartTypeItemSelectedListener);
        spinnerDamagePart = view.spDamagePart;

        setDataDefault();
        addMoreClicked();
        // Installed after setDataDefault has set the text, so the watcher reacts to user edits and
        // not to the initial value.
        view.etSummaryDamage.addTextChangedListener(new EditTextNumber(view.etSummaryDamage));
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra leaves that field null, except task_process_id, which falls back to
            // an empty string.
            taskId = bundle.getString("task_id");
            insurerResponse = (CarInsurerResponse) bundle.getParcelable("report_data");
            taskProcessId = bundle.getString("task_process_id", "");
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
        // Cancel reports RESULT_OK, as onBackMenu does, so the caller gets the same result whether
        // or not anything was saved.
        style.leftClicked = (v -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
        view.taskButton.init(style);
    }

    private void setDataDefault() {
        // Without report data the damage list, the adapter and view.show() are all skipped.
        if (insurerResponse == null)
            return;

        view.etSummaryDamage.setText(Utils.replaceZero(Utils.getNumberFormat(insurerResponse.getSummaryDamage())));

        initDamageList();
        view.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_aar_damage;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected void onBackMenu() {
        setResult(Activity.RESULT_OK);
        super.onBackMenu();
    }

    private void initDamageList() {
        if (carDamages == null)
            carDamages = new ArrayList<>();

        if (insurerResponse.getDamages() != null) {
            carDamages.addAll(insurerResponse.getDamages());
        }

        reportCarDamageAdapter = new ReportCarDamageAdapter(carDamages, isCanSave());
        view.rlDamage.setLayoutManager(new MyLinearLayoutManager(this, MyLinearLayoutManager.VERTICAL, false));
        view.rlDamage.setHasFixedSize(true);
        view.rlDamage.setAdapter(reportCarDamageAdapter);

        // unsaved damages are removed locally, saved ones through the server
        reportCarDamageAdapter.addClickedDeleteListener((v, position) -> {
            // A damage id of 0 marks a row added on this screen that the server does not have yet.
            if (carDamages.get(position).getDamageId() == 0) {
                carDamages.remove(position);
                reportCarDamageAdapter.notifyDataSetChanged();
            } else {
                deleteDamage(position);
            }
        });
    }

    private void addMoreClicked() {
        view.lnAddMore.setOnClickListener((view) -> {

            GraphCarDamage graphCarDamage = new GraphCarDamage();
            // A failed check returns before anything is added, leaving the list and the inputs as
            // they were.
            if (!this.view.validate())
                return;

            graphCarDamage.setDamageLevel(spinnerDamageLevel.getDataSelected());
            graphCarDamage.setDamagePart(damageParts);
            // etOther holds either the user's free text for the "other" part or the part name that
            // initOther copied into it.
            graphCarDamage.setDamagePartText(this.view.etOther.getText().toString().trim());
            // Inserting at index 0 shows the newest damage first.
            carDamages.add(0, graphCarDamage);
            reportCarDamageAdapter.notifyDataSetChanged();

            // After adding, the free-text field and the level spinner are cleared for the next
            // entry.
            this.view.etOther.setText("");
            this.view.etOther.setVisibility(View.GONE);
            spinnerDamageLevel.setDefault("");

            // Reloads the part list for the type that is still selected, so the next entry starts
            // from the same car or bike list.
            if (spinnerDamageCarType.getDataSelected().equals(CAR_TYPE)) {
                spinnerDamagePart.init(SearchSpinner.TypeSpinner.DAMAGECAR);
            } else {
                spinnerDamagePart.init(SearchSpinner.TypeSpinner.DAMAGEBIKE);
            }
        });
    }

    private void save() {
        // Reverses a copy of the shared list, so [D, C, A, B] is sent as [B, A, C, D] while the
        // displayed order stays.
        List<GraphCarDamage> damagesToSend = new ArrayList<>(carDamages);
        Collections.reverse(damagesToSend);
        insurerResponse.setDamages(damagesToSend);
        // The summary is read from the field only at save time and stored with checkInputNumber.
        insurerResponse.setSummaryDamage(Utils.checkInputNumber(this.view.etSummaryDamage));

        UpdateCar updateCar = new UpdateCar(this);
        updateCar.updateCarInsurance(insurerResponse);
    }

    private void deleteDamage(final int position) {
        if (reportModel == null)
            reportModel = new ReportModel(this);
        // The id is read now, and the same position is reused in the callback to remove the row.
        int damageId = carDamages.get(position).getDamageId();

        // The progress dialog is dismissed in both callbacks, so it closes whether the delete
        // succeeds or fails.
        CustomProgressDialog.show(this);
        reportModel.deleteCarDamage(damageId, new Callback() {
            @Override
            public void onSuccess(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                // Removes the row at the position captured when delete was tapped.
                carDamages.remove(position);
                reportCarDamageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                // On failure the row stays in the list and the server's message is shown in a
                // dialog.
                CustomProgressDialog.dismiss();
                DialogCustom dialogCustom = new DialogCustom(ReportCarInsuranceDamage.this);
                dialogCustom.setMessage(telveTroMessage.getBodyMessage());
                dialogCustom.show();
                dialogCustom.setOKClicked(view1 -> dialogCustom.dismiss());
            }
        });
    }

    public void initOther() {
        // A part whose trimmed name matches the "other" string, ignoring case, reveals an empty
        // etOther for free text. Any other part writes its name into the hidden etOther, so
        // addMoreClicked can always read the part text from that field. With no part chosen,
        // etOther keeps its text and is hidden.
        if (damageParts != null && damageParts.getName().trim().equalsIgnoreCase(getString(R.string.report_damage_other))) {
            view.etOther.setVisibility(View.VISIBLE);
            view.etOther.setText("");
        } else {
            if (damageParts != null)
                view.etOther.setText(damageParts.getName());
            view.etOther.setVisibility(View.GONE);
        }
    }

    AdapterView.OnItemSelectedListener onPartTypeItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            spinnerDamageCarType.setPositionSelected(position);
            // Changing the type drops the previous part, because it came from the other list.
            damageParts = null;
            initOther();
            // Only a selection equal to CAR_TYPE loads car parts; any other value loads bike
            // parts.
            if (spinnerDamageCarType.getDataSelected().equals(CAR_TYPE)) {
                spinnerDamagePart.init(SearchSpinner.TypeSpinner.DAMAGECAR);
            } else {
                spinnerDamagePart.init(SearchSpinner.TypeSpinner.DAMAGEBIKE);
            }
            spinnerDamagePart.setTitleHint(getString(R.string.txt_part_damage));
            // The selection callback is registered again after every reload of the part list.
            spinnerDamagePart.setOnSelectedItem(graph -> {
                damageParts = (GraphDamageParts) graph;
                initOther();
            });
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };
}
