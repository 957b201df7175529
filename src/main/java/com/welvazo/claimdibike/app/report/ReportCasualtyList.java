/*
 * Lists the casualties of one task and opens ReportCasualty to add or edit one. onCreate wires the
 * add row, builds a ReportCasualtyAdapter over mCasualties and then loads the list with
 * ReportModel.getWoundeds. The loaded items are copied into that same list, so the adapter shows
 * them after notifyDataSetChanged. Adding sends only task_id, while opening a row also sends its
 * casualty_id and task_process_id, which makes ReportCasualty load that record and offer delete.
 * Whenever ReportCasualty returns RESULT_OK after a save or delete, the whole list is fetched
 * again.
 */
package com.welvazo.claimdibike.app.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.report.ReportCasualtyAdapter;
import com.welvazo.claimdibike.app.report.view.ReportAddListView;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.MyLinearLayoutManager;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphWounded;
import com.telvetro.claimdilibrary.model.ReportModel;

import java.util.ArrayList;
import java.util.List;

public class ReportCasualtyList extends ReportBaseActivity {

    private String taskId;
    private List<GraphWounded> mCasualties = new ArrayList<>();
    private ReportCasualtyAdapter reportPropertyAdapter;
    private ReportModel reportModel;
    private ReportAddListView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new ReportAddListView(this);
        view.tvTitleReportList.setText(getString(R.string.report_main_casualty));
        addItemMore();
        initCasualtyList();
        getCasualties();
        // Without save permission the add row is hidden; existing rows can still be opened.
        if(!isCanSave()) hideView(view.lnAddMore);
    }

    private void initCasualtyList(){
        // The adapter holds mCasualties itself, so getCasualties must refill that list in place
        // rather than assign a new one.
        if (null == reportPropertyAdapter) reportPropertyAdapter = new ReportCasualtyAdapter(this,mCasualties);
        // 1 = vertical orientation
        view.rvMain.setLayoutManager(new MyLinearLayoutManager(this, 1,false));
        view.rvMain.setHasFixedSize(true);
        view.rvMain.setFocusable(false);
        view.rvMain.setAdapter(reportPropertyAdapter);
        reportPropertyAdapter.addItemClickedListener(onItemClicked);
    }

    private void getCasualties(){
        if(reportModel == null) reportModel = new ReportModel(this);
        CustomProgressDialog.show(this);
        reportModel.getWoundeds(taskId,new ReportModel.WoundedsCallback() {

            @Override
            public void onSuccess(List<GraphWounded> woundeds) {
                CustomProgressDialog.dismiss();
                // Clearing first makes a reload replace every row instead of appending to the old
                // ones.
                mCasualties.clear();
                mCasualties.addAll(woundeds);
                reportPropertyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                DialogConfirmCustom customDialog = new DialogConfirmCustom(ReportCasualtyList.this);
                // Cancel closes the list screen; OK dismisses the dialog and repeats the request.
                customDialog.setMessage(telveTroMessage.getTitleMessage(),telveTroMessage.getBodyMessage(),getString(R.string.cancel),getString(R.string.ok)
                        ,(View.OnClickListener) v -> {
                            customDialog.dismiss();
                            finish();
                        }, v -> {
                            customDialog.dismiss();
                            getCasualties();
                        });
                customDialog.show();

            }
        });
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            taskId = extras.getString("task_id");
            // Defaults to an empty string; it is passed on only when a row is opened.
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

    private void addItemMore(){
        view.lnAddMore.setOnClickListener(view -> {
            Intent intent = new Intent(this, ReportCasualty.class);
            intent.putExtra("task_id",taskId);
            // No casualty_id is sent, so ReportCasualty falls back to its empty default and opens
            // a blank form.
            startActivityForResult(intent,0);
        });
    }

    ReportCasualtyAdapter.CustomItemClickListener onItemClicked = (view, position) -> {
        Intent intent = new Intent(this, ReportCasualty.class);
        intent.putExtra("task_id",taskId);
        // position is an index into mCasualties, the list the adapter shows, so it matches the
        // clicked row.
        intent.putExtra("casualty_id",mCasualties.get(position).getId());
        intent.putExtra("task_process_id",taskProcessId);
        startActivityForResult(intent,0);
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launches use request code 0, so only the result code is checked; backing out
        // without saving leaves the list as it is.
        if (resultCode == RESULT_OK){
            getCasualties();
        }
    }
}
