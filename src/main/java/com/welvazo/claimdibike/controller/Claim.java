/*
 * Holds the answers entered on a claim form for one task and checks them before the claim goes on.
 * The constructor loads the task through TaskRepo; the three Boolean answers start as null to mean
 * unanswered. Result-case choices come from ResultCaseRepo with a placeholder at index 0, and
 * setSpinnerSelection turns a spinner position into the chosen id and name. validateClaim relies
 * on getSpinnerResultCase and setSpinnerSelection having run first, since resultCaseId is only set
 * there. Text fields, status and the task itself are read and written through TaskRepo keyed by
 * taskId.
 */
package com.welvazo.claimdibike.controller;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.repository.ResultCaseRepo;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.graph.GraphResultCase;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.List;

public class Claim {

    private Context context;
    private Task task;
    private TaskRepo taskRepo;
    private String taskId;
    private String resultCaseId;
    private String resultCaseName;
    private List<GraphResultCase> mResultCases;
    /**
     * Tri-state flags: null means the user has not answered, which validateClaim reports
     * separately from a false answer.
     */
    private Boolean isHaveDeceased = null;
    private Boolean isHaveCasualty = null;
    private Boolean isHaveSameInform = null;

    public Claim(Context context, String taskId) {
        this.context = context;
        this.taskId = taskId;
        this.taskRepo = new TaskRepo(context);
        this.task = this.taskRepo.getTaskId(taskId);
    }

    /**
     * Checks run in a fixed order and stop at the first gap, showing one dialog for it:
     * same-inform answered, then a stored detail when the answer is false, result case chosen,
     * casualty answered, deceased answered, and finally at least one CAR_INSURED photo.
     */
    public boolean validateClaim() {
        if (isHaveSameInform == null) {
            showValidateDialog(context.getString(R.string.txt_report_same_inform));
            return false;
        } else if (!isHaveSameInform) {
            String notInformDetail = this.getNotInformDetail();
            // The detail is read back from the repository, not from the screen, and counts as
            // missing when null, empty, or the text "null" in any letter case, e.g. "NULL".
            if (notInformDetail == null || notInformDetail.isEmpty() || notInformDetail.equalsIgnoreCase("null")) {
                showValidateDialog(context.getString(R.string.txt_report_detail_not_same));
                return false;
            }
        }
        // An empty id is the placeholder added by getSpinnerResultCase, so leaving the spinner on
        // its first entry fails here.
        if (resultCaseId.equals("")) {
            showValidateDialog(context.getString(R.string.txt_report_result_case));
            return false;
        } else if (isHaveCasualty == null) {
            showValidateDialog(context.getString(R.string.txt_report_casualty));
            return false;
        } else if (isHaveDeceased == null) {
            showValidateDialog(context.getString(R.string.txt_report_deceased));
            return false;
        } else {
            TaskPictureRepo taskPictureRepo = new TaskPictureRepo(context);
            // Photos are counted fresh from storage on each call, so a picture saved after an
            // earlier failed check is picked up.
            if (taskPictureRepo.getTaskPictures(this.taskId, TaskModel.TaskImageType.CAR_INSURED).size() == 0) {
                showValidateDialog(context.getString(R.string.txt_please_take_photo));
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog is only informative; its OK button just dismisses it, because the false result
     * has already been returned.
     */
    private void showValidateDialog(String message) {
        final DialogCustom dialogCustom = new DialogCustom(context);
        dialogCustom.setMessage(message);

        dialogCustom.setOKClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCustom.dismiss();

            }
        });
        dialogCustom.show();
    }

    /**
     * Only the exact strings "0" and "0.0" become empty; "0.00" or "00" are returned unchanged.
     */
    public String replaceZero(String number) {
        if (number.equals("0") || number.equals("0.0")) {
            return "";
        } else {
            return number;
        }
    }

    /**
     * Commas are stripped as grouping marks before parsing, e.g. "1,250.5" gives 1250.5; empty
     * input gives 0, while other non-numeric text makes parseDouble throw NumberFormatException.
     */
    public double checkInputNumber(EditText editText) {
        String valueInput = editText.getText().toString();
        double value;
        if (!valueInput.isEmpty()) {
            value = Double.parseDouble(valueInput.replace(",", ""));
        } else {
            value = 0;
        }
        return value;
    }

    /**
     * Each call reloads the cases and inserts a fresh placeholder at index 0, so spinner positions
     * line up one to one with mResultCases indices.
     */
    public SpinnerAdapter<GraphResultCase> getSpinnerResultCase() {
        mResultCases = ResultCaseRepo.getInstance(context).getResultCases();
        GraphResultCase resultCase = new GraphResultCase();
        resultCase.setId("");
        resultCase.setName(context.getString(R.string.txt_select_result_case));
        mResultCases.add(0, resultCase);
        SpinnerAdapter<GraphResultCase> adapter = new SpinnerAdapter<>(context, R.layout.item_spinner, mResultCases);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        return adapter;
    }

    /**
     * Position 0 stores the placeholder's empty id and its prompt text as the name.
     */
    public void setSpinnerSelection(int position) {
        this.resultCaseId = mResultCases.get(position).getId();
        this.resultCaseName = mResultCases.get(position).getName();
    }

    public void saveNotInformDetail(String detail) {
        taskRepo.saveNotInformDetail(taskId, detail);
    }

    public String getNotInformDetail() {
        return taskRepo.getNotInformDetail(taskId);
    }

    public String getNaAccidentDetail() {
        return taskRepo.getAccidentDetail(taskId);
    }

    /**
     * The task is reloaded after saving so getTask returns what the repository now holds.
     */
    public void saveTask() {
        taskRepo.saveTask(task);
        this.task = taskRepo.getTaskId(taskId);
    }

    public void updateStatus(GraphTaskProgress taskProgress) {
        this.taskRepo.updateStatus(taskId, taskProgress, false);
    }

    public List<GraphResultCase> getmResultCases() {
        return mResultCases;
    }

    public String getResultCaseId() {
        return resultCaseId;
    }

    public String getResultCaseName() {
        return resultCaseName;
    }

    public Boolean getHaveDeceased() {
        return isHaveDeceased;
    }

    public void setHaveDeceased(Boolean haveDeceased) {
        isHaveDeceased = haveDeceased;
    }

    public Boolean getHaveCasualty() {
        return isHaveCasualty;
    }

    public void setHaveCasualty(Boolean haveCasualty) {
        isHaveCasualty = haveCasualty;
    }

    public Boolean getHaveSameInform() {
        return isHaveSameInform;
    }

    public void setHaveSameInform(Boolean haveSameInform) {
        isHaveSameInform = haveSameInform;
    }

    public Task getTask() {
        return task;
    }
}
