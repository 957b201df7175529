/*
 * Lists the damage entries of a car party and lets the user add, remove and total them before
 * saving. The CarPartyResponse from the intent fills the summary amount and the damage list.
 * carDamages is the one list shared by this activity and its adapter: adding inserts at the head,
 * removal happens locally for unsaved entries or after a server delete, and save sends a reversed
 * copy. The car type spinner decides which part list the search spinner shows, and its pick is
 * kept in damageParts. onBackMenu returns the car party id to the calling screen as the activity
 * result.
 */
package com.welvazo.claimdibike.app.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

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
import com.telvetro.claimdilibrary.response.CarPartyResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportCarPartyDamage extends ReportBaseActivity {

    /**
     * Read from the "report_data" extra; save writes the damages and summary into it and sends it
     * through updateCar.
     */
    private CarPartyResponse carPartyResponse;

    // view
    private CarDamageView view;

    private String taskId;
    /**
     * Filled by ReportCarPartyDamage_ViewBinding, looked up by the tvTitleReport id.
     */
    @BindView(R.id.tvTitleReport)
    TextView tvTitleReport;
    ReportCarDamageAdapter reportCarDamageAdapter;

    SpinnerDamageCarType spinnerDamageCarType;
    SpinnerDamageLevel spinnerDamageLevel;
    SearchSpinner spinnerDamagePart;
    /**
     * Shared with reportCarDamageAdapter by reference, newest entry first; each change is followed
     * by notifyDataSetChanged.
     */
    List<GraphCarDamage> carDamages = new ArrayList<>();

    /**
     * Held as a field because onBackMenu may take the car party id from it after a save.
     */
    UpdateCar updateCar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = new CarDamageView(this);
        updateCar = new UpdateCar(this);

        tvTitleReport.setText(getString(R.string.report_car_party_damage_info));

        // In read-only mode both the save bar and the area for adding damages are hidden.
        if(isCanSave()) {
            setTaskButton();
            initKeyboardServices(view.rootLayout, view.taskButton);
        } else {
            hideView(view.taskButton);
            hideView(view.lnChooseDamage);
        }


        spinnerDamageLevel = new SpinnerDamageLevel(this, view.spDamageLevel);
        spinnerDamageCarType = new SpinnerDamageCarType(this, view.spDamageCarType);
        // Changing the car type rebuilds the damage part spinner through
        // onPartTypeItemSelectedListener.
        spinnerDamageCarType.setOnItemSelectedListener(onPartTypeItemSelectedListener);
        spinnerDamagePart = view.spDamagePart;


        setDataDefault();
        addMoreClicked();
        initDamageList();
        // The number watcher is attached after setDataDefault has set the text, so the loaded
        // summary does not pass through it.
        view.etSummaryDamage.addTextChangedListener(new EditTextNumber(view.etSummaryDamage));
    }

    @Override
    protected void getExtra() {
        super.getExtra();

        Bundle extra = getIntent().getExtras();
        if(extra != null) {
            taskId = extra.getString("task_id");
            carPartyResponse = extra.getParcelable("report_data");
            taskProcessId = extra.getString("task_process_id", "");
            setTaskId(taskId);
        }
    }
    private void setTaskButton() {
        // Task Bar
        TaskButtonStyle ts = new TaskButtonStyle();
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

        ts.leftClicked = view -> onBackMenu();

        view.taskButton.init(ts);
    }

    private void setDataDefault() {
        if(carPartyResponse == null) return;

        // The stored summary is formatted by Utils.getNumberFormat and then passed through
        // Utils.replaceZero before display.
        view.etSummaryDamage.setText(Utils.replaceZero(Utils.getNumberFormat(carPartyResponse.getSummaryDamage())));


        view.show();

    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected void onBackMenu() {
        String carPartyId = "";
        // A non-empty id from the loaded response wins; otherwise the id held by updateCar is
        // returned, so a party saved from this screen can still report its id.
        if(carPartyResponse != null && carPartyResponse.getCarPartyId() != null && !carPartyResponse.getCarPartyId().isEmpty()) {
            carPartyId = carPartyResponse.getCarPartyId();
        } else {
            carPartyId = updateCar.getCarPartyId();
        }

        Intent intent = new Intent();
        intent.putExtra(UpdateCar.CAR_PARTY_ID, carPartyId);
        // The result is set before super.onBackMenu so the calling screen receives it when this
        // one closes.
        setResult(RESULT_OK, intent);
        super.onBackMenu();
    }

    private void initDamageList() {
        if(carPartyResponse != null && carPartyResponse.getDamages() != null) {
            carDamages.addAll(carPartyResponse.getDamages());
        }
        // The adapter gets the same list instance, which is why later edits to carDamages show
        // after a notify.
        reportCarDamageAdapter = new ReportCarDamageAdapter(carDamages, isCanSave());
        view.rlDamage.setLayoutManager(new MyLinearLayoutManager(this, 1, false));
        view.rlDamage.setHasFixedSize(true);
        view.rlDamage.setAdapter(reportCarDamageAdapter);


        // delete
        reportCarDamageAdapter.addClickedDeleteListener((view, position) -> {
            // An entry with damageId 0 is dropped from the list only; any other id is deleted on
            // the server first through deleteDamage.
            if(carDamages.get(position).getDamageId() == 0) {
                carDamages.remove(position);
                reportCarDamageAdapter.notifyDataSetChanged();
            } else {
                deleteDamage(position);
            }

        });
    }
    /**
     * The part chosen in the search spinner; it is reset to null whenever the car type changes.
     */
    GraphDamageParts damageParts = null;
    private void addMoreClicked() {
        view.lnAddMore.setOnClickListener(view -> {
            GraphCarDamage cD = new GraphCarDamage();
            // The new entry is dropped unfilled when the view's inputs are invalid.
            if(!this.view.validate()) return;

            cD.setDamageLevel(spinnerDamageLevel.getDataSelected());
            cD.setDamagePart(damageParts);


            // For a listed part, initOther has already copied its name into etOther, so this text
            // holds either that name or the user's own text for the "other" part.
            cD.setDamagePartText(this.view.etOther.getText().toString().trim());


            // Insert at index 0 so the newest damage shows at the top; save reverses this order.
            carDamages.add(0,cD);
            reportCarDamageAdapter.notifyDataSetChanged();

            // clear
            this.view.etOther.setText("");
            this.view.etOther.setVisibility(View.GONE);
            spinnerDamageLevel.setDefault("");
            // The part spinner is rebuilt for the current car type so the next entry starts from a
            // fresh pick.
            if(spinnerDamageCarType.getDataSelected().equals(ReportCarInsuranceDamage.CAR_TYPE)) {
                spinnerDamagePart.init(SearchSpinner.TypeSpinner.DAMAGECAR);
            } else {
                spinnerDamagePart.init(SearchSpinner.TypeSpinner.DAMAGEBIKE);
            }

        });
    }

    /**
     * Created on the first delete and reused afterwards.
     */
    ReportModel reportModel;
    private void save() {

        // Reverses a copy of carDamages, leaving the adapter's list as is. For example, loaded
        // [A,B] plus C then D gives [D,C,A,B], which is sent as [B,A,C,D].
        List<GraphCarDamage> damagesToSend = new ArrayList<>(carDamages);
        Collections.reverse(damagesToSend);
        carPartyResponse.setDamages(damagesToSend);
        // The summary field is read through Utils.checkInputNumber before being stored.
        carPartyResponse.setSummaryDamage(Utils.checkInputNumber(view.etSummaryDamage));
        updateCar.updateCarParty(carPartyResponse);
    }

    /**
     * Delete damage
     */
    private void deleteDamage(int position) {
        if(reportModel == null) {
            reportModel = new ReportModel(this);
        }

        // The position is captured now and used again when the server reply arrives to remove the
        // same entry.
        int damageId = carDamages.get(position).getDamageId();
        CustomProgressDialog.show(this);
        reportModel.deleteCarDamage(damageId, new Callback() {
            @Override
            public void onSuccess(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                carDamages.remove(position);
                reportCarDamageAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                // On failure the list is left unchanged and the server's message body is shown in
                // a dialog that closes on OK.
                CustomProgressDialog.dismiss();

                DialogCustom dc = new DialogCustom(ReportCarPartyDamage.this);
                dc.setMessage(telveTroMessage.getBodyMessage());
                dc.show();
                dc.setOKClicked(view -> {
                    dc.dismiss();
                });
            }
        });
    }

    AdapterView.OnItemSelectedListener onPartTypeItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // The chosen position is stored so getDataSelected returns the new car type below.
            spinnerDamageCarType.setPositionSelected(position);

            // Clearing the part and calling initOther hides etOther until a new part is picked.
            damageParts = null;
            initOther();

            if(spinnerDamageCarType.getDataSelected().equals(ReportCarInsuranceDamage.CAR_TYPE)) {
                spinnerDamagePart.init(SearchSpinner.TypeSpinner.DAMAGECAR);
            } else {
                spinnerDamagePart.init(SearchSpinner.TypeSpinner.DAMAGEBIKE);
            }

            spinnerDamagePart.setTitleHint(getString(R.string.txt_part_damage));
            // Each pick from the search spinner is cast to GraphDamageParts and shown or hidden
            // through initOther.
            spinnerDamagePart.setOnSelectedItem(data -> {
                damageParts = (GraphDamageParts) data;
                initOther();
            });

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    public void initOther() {
        // A part whose trimmed name equals the "other" string, ignoring case, opens a blank
        // etOther for free text; any other part copies its name into the hidden etOther.
        if(damageParts != null && damageParts.getName().trim().equalsIgnoreCase(getString(R.string.report_damage_other)) ) {
            view.etOther.setVisibility(View.VISIBLE);
            view.etOther.setText("");
        } else {
            if(damageParts != null) {
                view.etOther.setText(damageParts.getName());
            }
            view.etOther.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_aar_damage;
    }
}
