/*
 * Lists the property-damage records of a task and opens ReportProperty to edit one or to add one.
 * onCreate wires the add button, binds the adapter to the shared mProperties list, then fetches
 * the records. The adapter must exist before the fetch because the success callback notifies it.
 * Whenever ReportProperty finishes with RESULT_OK the list is fetched again, and without save
 * permission the add button is hidden.
 */
package com.welvazo.claimdibike.app.report;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.report.ReportPropertyAdapter;
import com.welvazo.claimdibike.app.report.view.ReportAddListView;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.MyLinearLayoutManager;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphPropertyDamage;
import com.telvetro.claimdilibrary.model.ReportModel;

import java.util.ArrayList;
import java.util.List;

public class ReportPropertyList extends ReportBaseActivity {

    private String taskId;
    private ReportAddListView view;
    private ReportPropertyAdapter reportPropertyAdapter;
    /**
     * Owned by this activity and handed to the adapter once. Each load clears and refills it in
     * place so the adapter sees the change.
     */
    private List<GraphPropertyDamage> mProperties = new ArrayList<>();
    private ReportModel reportModel;

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_add_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new ReportAddListView(this);
        view.tvTitleReportList.setText(getString(R.string.report_main_asset));
        addItemMore();
        initPropertyList();
        getProperties();
        if (!isCanSave())
            hideView(view.lnAddMore);
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getString("task_id");
            taskProcessId = bundle.getString("task_process_id", "");
            setTaskId(taskId);
        }
    }

    private void initPropertyList() {
        // The null check means repeated calls keep the same adapter and list.
        if (reportPropertyAdapter == null)
            reportPropertyAdapter = new ReportPropertyAdapter(this, mProperties);
        view.rvMain.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        view.rvMain.setHasFixedSize(true);
        view.rvMain.setFocusable(false);
        view.rvMain.setAdapter(reportPropertyAdapter);
        reportPropertyAdapter.addItemClickedListener(onItemClicked);
    }

    /**
     * position indexes mProperties, so it must match what the adapter currently shows. Passing the
     * record id makes ReportProperty load that record and offer delete.
     */
    ReportPropertyAdapter.CustomItemClickListener onItemClicked = (v, position) -> {
        Intent intent = new Intent(this, ReportProperty.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("car_property_id", mProperties.get(position).getId());
        intent.putExtra("task_process_id", taskProcessId);
        startActivityForResult(intent, 0);
    };

    private void getProperties() {
        // The model is created lazily on the first fetch and reused for later reloads and retries.
        if (reportModel == null)
            reportModel = new ReportModel(this);
        CustomProgressDialog.show(this);
        reportModel.getProperties(taskId, new ReportModel.PropertiesCallback() {
            @Override
            public void onSuccess(List<GraphPropertyDamage> propertyDamageList) {
                CustomProgressDialog.dismiss();
                mProperties.clear();
                mProperties.addAll(propertyDamageList);
                reportPropertyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                DialogConfirmCustom dialog = new DialogConfirmCustom(ReportPropertyList.this);
                // On failure, the first button closes the list and the second retries the fetch.
                dialog.setMessage(telveTroMessage.getTitleMessage(), telveTroMessage.getBodyMessage(), getString(R.string.cancel), getString(R.string.ok), view -> {
                    dialog.dismiss();
                    finish();
                }, view -> {
                    dialog.dismiss();
                    getProperties();
                });
                dialog.show();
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

    private void addItemMore() {
        view.lnAddMore.setOnClickListener(v -> {
            // Only task_id is passed, so ReportProperty falls back to empty strings for the record
            // id and the process id and opens a blank form.
            Intent intent = new Intent(this, ReportProperty.class);
            intent.putExtra("task_id", taskId);
            startActivityForResult(intent, 0);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Both launches use code 0, and any RESULT_OK reloads the
        // whole list, while a cancelled child leaves the list as it is.
        if (resultCode == RESULT_OK) {
            getProperties();
        }
    }
}
