/*
 * Shows and edits the free-text accident detail of one claim task. The text is read from TaskRepo
 * when the screen is created and written back through TaskRepo when the user leaves by the back
 * button or the back menu, so an edit is kept only on those exits.
 */
package com.welvazo.claimdibike.app.claim;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.repository.TaskRepo;

public class ClaimAccidentDetail extends BaseActivity {
    private EditText etAccidentDetail;
    private String taskId;

    TaskRepo taskRepo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the text is loaded, because etAccidentDetail is only assigned here.
        initView();
        // taskId is assigned only in getExtra; if the intent carried no extras it stays null and
        // is passed on as is.
        setTaskId(taskId);

        taskRepo = new TaskRepo(this);
        String accidentDetail = taskRepo.getAccidentDetail(taskId);
        // A null from the repo is shown as an empty field, not as the text "null".
        etAccidentDetail.setText(accidentDetail == null ? "" : accidentDetail);
    }

    private void initView() {
        etAccidentDetail = findViewById(R.id.etAccidentDetail);
    }

    @Override
    protected void getExtra() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getString("task_id");
            setTitle(bundle.getString("CarRegis", ""));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onBackMenu() {
        onBackPressed();
        super.onBackMenu();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Whatever the field holds is saved under the task id, an empty string included.
        String accidentDetail = etAccidentDetail.getText().toString();

        taskRepo.saveAccidentLocation(taskId, accidentDetail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_claim_accident_detail;
    }

}
