/*
 * Shows the car parties of one task in a vertical list and opens ReportMainCarParty to add or edit
 * one. onCreate wires the add row, builds the adapter over carPartiesList, then loads the list
 * through ReportModel.getCarParties. The loaded items are copied into that same list object the
 * adapter holds, so the adapter only needs notifyDataSetChanged. The add row and an item click
 * both start ReportMainCarParty for a result, and a RESULT_OK coming back triggers a full reload.
 * When isCanSave() is false the add row is hidden, but items can still be opened.
 */
package com.welvazo.claimdibike.app.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.report.ReportCarPartyAdapter;
import com.welvazo.claimdibike.app.report.view.ReportAddListView;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.MyLinearLayoutManager;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphCarParty;
import com.telvetro.claimdilibrary.model.ReportModel;

import java.util.ArrayList;
import java.util.List;

public class ReportCarPartyList extends ReportBaseActivity {

    private ReportModel reportModel;
    private String taskId;
    private List<GraphCarParty> carPartiesList = new ArrayList<>();
    private ReportCarPartyAdapter reportCarPartyAdapter;
    private ReportAddListView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new ReportAddListView(this);
        view.tvTitleReportList.setText(getString(R.string.report_main_car_party));
        addItemMore();
        initCarPartyList();
        // The list must be set up before this call, because the load callback calls
        // notifyDataSetChanged on reportCarPartyAdapter, which initCarPartyList creates.
        getCarParties();
        if(!isCanSave()) hideView(view.lnAddMore);
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            taskId = extras.getString("task_id");
            // task_process_id defaults to an empty string when absent; it is forwarded only when
            // an existing item is opened.
            taskProcessId = extras.getString("task_process_id","");
            setTaskId(taskId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_add_list;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected void onBackMenu() {
        super.onBackMenu();
    }

    private void initCarPartyList(){
        // The adapter keeps a reference to carPartiesList, which is why getCarParties refills that
        // list in place instead of assigning a new one.
        if (null == reportCarPartyAdapter) reportCarPartyAdapter = new ReportCarPartyAdapter(this,carPartiesList);
        // 1 = vertical orientation
        view.rvMain.setLayoutManager(new MyLinearLayoutManager(this, 1,false));
        view.rvMain.setHasFixedSize(true);
        view.rvMain.setFocusable(false);
        view.rvMain.setAdapter(reportCarPartyAdapter);
        reportCarPartyAdapter.addItemClickedListener(onItemClicked);
    }

    private void addItemMore(){
        // A new party is opened with only task_id and no car_party_id, so the next screen receives
        // no id to load.
        view.lnAddMore.setOnClickListener(view -> {
            Intent intent = new Intent(this, ReportMainCarParty.class);
            intent.putExtra("task_id",taskId);
            startActivityForResult(intent,0);
        });
    }

    ReportCarPartyAdapter.CustomItemClickListener onItemClicked = (view, position) -> {
        Intent intent = new Intent(this, ReportMainCarParty.class);
        intent.putExtra("task_id",taskId);
        // position indexes carPartiesList, the same list the adapter displays, so it matches the
        // clicked row as long as the list has not changed since the last notify.
        intent.putExtra("car_party_id",carPartiesList.get(position).getCarPartyId());
        intent.putExtra("task_process_id",taskProcessId);
        startActivityForResult(intent,0);
    };

    private void getCarParties(){
        if(reportModel == null) reportModel = new ReportModel(this);
        CustomProgressDialog.show(this);
        reportModel.getCarParties(taskId,new ReportModel.CarPartiesCallback(){

            @Override
            public void onSuccess(List<GraphCarParty> carParties) {
                CustomProgressDialog.dismiss();
                // Clearing before addAll keeps the adapter's list reference valid, and a reload
                // replaces all rows instead of appending duplicates.
                ReportCarPartyList.this.carPartiesList.clear();
                ReportCarPartyList.this.carPartiesList.addAll(carParties);
                reportCarPartyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                DialogConfirmCustom customDialog = new DialogConfirmCustom(ReportCarPartyList.this);
                // Cancel closes this screen, which has nothing to show without the list; OK
                // dismisses the dialog and repeats the same request.
                customDialog.setMessage(telveTroMessage.getTitleMessage(),telveTroMessage.getBodyMessage(),getString(R.string.cancel),getString(R.string.ok)
                        ,(View.OnClickListener) v -> {
                            customDialog.dismiss();
                            finish();
                        }, v -> {
                            customDialog.dismiss();
                            getCarParties();
                        });
                customDialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked because both launches use 0; a result other than RESULT_OK,
        // such as backing out, leaves the current list as it is.
        if (resultCode == RESULT_OK){
            getCarParties();
        }
    }
}
