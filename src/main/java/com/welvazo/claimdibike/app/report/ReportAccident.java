/*
 * Screen for viewing and editing a task's accident summary, with generated text available from
 * report or summary templates. onCreate builds the view and spinners, then getTemplate loads the
 * templates, splits them into report and summary lists, sorts them and attaches them to two
 * spinners. Only after that succeeds does getSummaryOfCase fetch the stored summary, which
 * setDefault copies into the form. Picking a template asks for confirmation and then fetches its
 * text into one of the two detail fields. The save button validates, save collects the form into a
 * GraphSummaryOfCase, and saveSummaryOfCase sends it and offers a retry on failure.
 */
package com.welvazo.claimdibike.app.report;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.report.view.ReportAccidentView;
import com.welvazo.claimdibike.common.DateUtils;
import com.welvazo.claimdibike.common.EditTextNumber;
import com.welvazo.claimdibike.common.NameTemplateComparator;
import com.welvazo.claimdibike.common.SortTemplateComparator;
import com.welvazo.claimdibike.common.TemplateChainedComparator;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.spinner.SpinnerAccidentType;
import com.welvazo.claimdibike.customview.spinner.SpinnerResultCase;
import com.welvazo.claimdibike.customview.spinner.SpinnerTemplate;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphLocation;
import com.telvetro.claimdilibrary.graph.GraphSummaryOfCase;
import com.telvetro.claimdilibrary.graph.GraphTemplateNaResults;
import com.telvetro.claimdilibrary.model.MasterDataModel;
import com.telvetro.claimdilibrary.model.ReportModel;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportAccident extends ReportBaseActivity {


    /**
     * Values are compared in lowercase against each template's getType(), so only a type of
     * exactly "report" counts as REPORT. Any other type, including unknown ones, is treated as
     * summary.
     */
    enum TemplateType {
        REPORT,
        SUMMARY
    }

    DialogCustom dialogCustom;

    private ReportAccidentView view;
    private SpinnerAccidentType spinnerAccidentType;
    private SpinnerResultCase spinnerResultCase;
    private SpinnerTemplate spinnerSummaryTemplate;
    private SpinnerTemplate spinnerReportTemplate;

    private String taskId;

    private MasterDataModel masterDataModel;
    private ReportModel reportModel;
    private TaskModel taskModel;

    /**
     * Filled only by getTemplate's success callback and then wrapped by the two template spinners.
     */
    List<GraphTemplateNaResults> dataReport = new ArrayList<>();
    List<GraphTemplateNaResults> dataSummary = new ArrayList<>();

    /**
     * The template last picked in either spinner; only its id and type are read afterwards.
     */
    private GraphTemplateNaResults summaryReportSelected;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view must exist before the spinners, because they wrap its spinner widgets.
        // reportModel and dialogCustom must be set before getTemplate, because its callbacks and
        // the getSummaryOfCase call it chains to use them.
        view = new ReportAccidentView(this);
        spinnerResultCase = new SpinnerResultCase(this, view.spResultCase);
        spinnerAccidentType = new SpinnerAccidentType(this, view.spAccident);
        reportModel = new ReportModel(this);
        dialogCustom = new DialogCustom(this);
        getTemplate();

        view.btDateAccident.setOnClickListener(dateClicked);
        view.btTimeAccident.setOnClickListener(timeClicked);
        view.etClaimRequest.addTextChangedListener(new EditTextNumber(view.etClaimRequest));
        view.etClaimRequestAll.addTextChangedListener(new EditTextNumber(view.etClaimRequestAll));

        // When the task is in the send_job process, the save/cancel bar is hidden and no save path
        // is left on this screen.
        if (isCanSave()) {
            setTaskButton();
            initKeyboardServices(view.rootLayout, view.taskButton);
        } else {
            hideView(view.taskButton);
        }
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getString("task_id");
            // Defaults to an empty string when the extra is absent; isCanSave later passes this
            // value to TaskProcessEnum.fromCode.
            taskProcessId = bundle.getString("task_process_id", "");
            setTaskId(taskId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_accident;
    }

    /**
     * The right button saves only when view.validate() passes; the left button behaves like the
     * back key.
     */
    private void setTaskButton() {
        TaskButtonStyle taskButtonStyle = new TaskButtonStyle();

        TaskButtonStyle buttonStyle = view.taskButton.setButtonYellowStyle(taskButtonStyle);
        // Right
        buttonStyle.icRightResId = R.drawable.ic_save_black;
        buttonStyle.txtRight = getString(R.string.txt_save_info);
        buttonStyle.txtRightColorResId = R.color.black;

        // Left
        buttonStyle.icLeftResId = R.drawable.ic_clear;
        buttonStyle.txtLeft = getString(R.string.cancel);
        buttonStyle.bgLeftResId = R.drawable.bg_white;
        buttonStyle.txtLeftColorResId = R.color.black;

        // The lambda parameter is named view and hides the field, so the field is reached as
        // this.view.
        buttonStyle.rightClicked = (view) -> {
            if (this.view.validate()) {
                save();
            }
        };

        buttonStyle.leftClicked = (view) -> onBackPressed();

        view.taskButton.init(buttonStyle);

    }

    /**
     * A null summary leaves the form untouched, and rootLayout is not made visible. Date and time
     * are copied only when non-empty, so the buttons keep their existing labels otherwise.
     */
    private void setDefault(GraphSummaryOfCase data) {
        if (data != null) {
            // accident date
            if (data.getAccidentDateText() != null && !data.getAccidentDateText().isEmpty()) {
                view.dateAccident = data.getAccidentDateText();
                view.btDateAccident.setText(data.getAccidentDateText());
            }

            // accident time
            if (data.getAccidentTimeText() != null && !data.getAccidentTimeText().isEmpty()) {
                view.timeAccident = data.getAccidentTimeText();
                view.btTimeAccident.setText(data.getAccidentTimeText());
            }

            // accident type
            if (data.getAccidentType() != null) {
                spinnerAccidentType.setDefault(data.getAccidentType().getId());
            }
            // result Case
            if (data.getResultCaseId() != null) {
                spinnerResultCase.setDefault(data.getResultCaseId());
            }

            // The address is left enabled but not focusable, so the keyboard cannot be used to
            // type into it directly.
            view.etAddress.setText(data.getSchdulePlace());
            view.etAddress.setEnabled(true);
            view.etAddress.setFocusable(false);

            // Recovery Amount
            view.etClaimRequest.setText(Utils.replaceZero(Utils.getNumberFormat(data.getReceiveRecoveryAmount())));
            view.etClaimRequestAll.setText(Utils.replaceZero(Utils.getNumberFormat(data.getRecoveryAmount())));

            // Evidence
            if (data.getCopyDialy() != null)
                view.cbClaimDialy.setChecked(data.getCopyDialy());
            if (data.getEvidenceParty() != null)
                view.cbEvidenceParty.setChecked(data.getEvidenceParty());
            if (data.getContactCard() != null)
                view.cbContactCard.setChecked(data.getContactCard());
            if (data.getDocumentConfess() != null)
                view.cbDocumentConfess.setChecked(data.getDocumentConfess());

            // Accident Detail
            if (data.getAccidentDetail() != null && !data.getAccidentDetail().isEmpty()) {
                // The non-greedy pattern removes each tag separately: "<b>Hit</b> pole" becomes
                // "Hit pole", while text between tags is kept.
                view.etAccidentDetail.setText(data.getAccidentDetail().replaceAll("\\<.*?>", ""));
            }

            // Result Detail
            if (data.getAccidentResultDetail() != null && !data.getAccidentResultDetail().isEmpty()) {
                view.etAccidentDetailResult.setText(data.getAccidentResultDetail().replaceAll("\\<.*?>", ""));
            }
            // A missing location still calls setDefault(null), so the location view is reset
            // rather than left unset.
            if (data.getAccidentLocation() != null) {
                GraphLocation lo = data.getAccidentLocation();
                view.locationView.setDefault(lo);
                view.locationView.setAccidentAddress(lo);
            } else {
                view.locationView.setDefault(null);
            }

            // set Cbact
            view.cbAct.setChecked(data.isCarAct());

            view.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh object from the current form rather than editing the loaded one. This is why
     * a retry after a failed save picks up any edits made in the meantime.
     */
    private void save() {
        final GraphSummaryOfCase data = new GraphSummaryOfCase();
        data.setContactCard(view.cbContactCard.isChecked());
        data.setCopyDialy(view.cbClaimDialy.isChecked());
        data.setDocumentConfess(view.cbDocumentConfess.isChecked());
        data.setEvidenceParty(view.cbEvidenceParty.isChecked());
        data.setAccidentDetail(view.etAccidentDetail.getText().toString().trim());
        data.setAccidentResultDetail(view.etAccidentDetailResult.getText().toString().trim());
        data.setSchdulePlace(view.etAddress.getText().toString());
        // The result case id is set only when something is selected; otherwise the field keeps
        // whatever a new GraphSummaryOfCase holds.
        if (spinnerResultCase.getDataSelected() != null)
            data.setResultCaseId(spinnerResultCase.getDataSelected().getId());
        data.setAccidentType(spinnerAccidentType.getDataSelected());
        data.setRecoveryAmount(Utils.checkInputNumber(view.etClaimRequestAll));
        data.setReceiveRecoveryAmount(Utils.checkInputNumber(view.etClaimRequest));
        data.setTaskId(taskId);
        // accident Date
        String d = null;
        String accidentDate = "";
        // The concatenation always gives a non-null string, so the branch below always runs. With
        // no time chosen, d ends in a trailing space and goes to DateUtils.parseDate instead of
        // DateUtils.parse.
        d = view.dateAccident + " " + view.timeAccident;
        if (d != null) {
            if (view.timeAccident.isEmpty()) {
                accidentDate = DateUtils.parseDate(d);
            } else {
                accidentDate = DateUtils.parse(d);
            }
        }
        data.setAccidentLocation(view.locationView.get());
        data.setAccdientDate(accidentDate);

        data.setCarAct(view.cbAct.isChecked());
        saveSummaryOfCase(data);
    }

    /**
     * Both models are created lazily here, because getResultTemplate later needs taskModel to
     * exist.
     */
    private void getTemplate() {
        if (taskModel == null) {
            taskModel = new TaskModel(this);
        }
        if (masterDataModel == null) {
            masterDataModel = new MasterDataModel(this);
        }
        CustomProgressDialog.show(this);
        masterDataModel.getTemplate(taskId, new MasterDataModel.MasterDataTemplateCallback() {

            @Override
            public void onSuccess(List<GraphTemplateNaResults> template) {
                // Each template goes to exactly one list. For example, types "report", "summary"
                // and "other" give one report entry and two summary entries.
                for (int i = 0; i < template.size(); i++) {
                    if (template.get(i).getType().equals(TemplateType.REPORT.toString().toLowerCase())) {
                        dataReport.add(template.get(i));
                    } else {
                        dataSummary.add(template.get(i));
                    }
                }

                // Both lists use the same chained comparator, built from a sort-based and a
                // name-based comparator. The spinner order therefore matches across the two lists.
                Collections.sort(dataReport,
                        new TemplateChainedComparator(new SortTemplateComparator(), new NameTemplateComparator()));
                Collections.sort(dataSummary,
                        new TemplateChainedComparator(new SortTemplateComparator(), new NameTemplateComparator()));

                spinnerReportTemplate = new SpinnerTemplate(ReportAccident.this, view.spReport, dataReport,
                        TemplateType.REPORT.toString());

                // The listeners are attached only after both spinners exist, because each listener
                // calls setPositionSelected on both.
                spinnerReportTemplate.setOnItemSelectedListener(onItemReportSelectedListener);

                spinnerSummaryTemplate = new SpinnerTemplate(ReportAccident.this, view.spSummary, dataSummary,
                        TemplateType.SUMMARY.toString());

                spinnerSummaryTemplate.setOnItemSelectedListener(onItemSummarySelectedListener);

                // Loading the summary waits for the templates. On template failure the error
                // dialog is shown and the stored summary is never fetched.
                getSummaryOfCase();
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                // Only the failure path dismisses the progress dialog here; on success,
                // getSummaryOfCase dismisses it.
                CustomProgressDialog.dismiss();
                dialogCustom.setTitle(message.getTitleMessage());
                dialogCustom.setMessage(message.getBodyMessage());
                dialogCustom.show();
                dialogCustom.setOKClicked((v) -> dialogCustom.dismiss());
            }
        });
    }

    /**
     * Get template text.
     *
     * @param template_id   Template ID
     * @param template_type Template Type
     */
    public void getResultTemplate(final String template_id, final String template_type) {
        // Asks the server to generate text for the chosen template. A type of "report" fills the
        // accident detail field and any other type fills the result detail field, in both cases
        // after editColor. Null text changes nothing.
        taskModel.getTaskDetailFullReportGenerate(taskId, template_id, new TaskModel.TaskTemplateCallback() {

            @Override
            public void onSuccess(String template) {
                if (template != null) {
                    if (template_type.equals(TemplateType.REPORT.toString().toLowerCase())) {
                        view.etAccidentDetail.setText(editColor(template));
                    } else {
                        view.etAccidentDetailResult.setText(editColor(template));
                    }
                }
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                dialogCustom.setTitle(message.getTitleMessage());
                dialogCustom.setMessage(message.getBodyMessage());
                dialogCustom.show();
                dialogCustom.setOKClicked((v) -> dialogCustom.dismiss());
            }
        });
    }


    /**
     * A click on the date button passes its current value as the picker's default. The chosen date
     * is written to the clicked button and, for the date button, stored in dateAccident, which
     * save reads.
     */
    View.OnClickListener dateClicked = (view) -> {
        DatePickerDialogClass date = new DatePickerDialogClass();
        Bundle getDatePicker = new Bundle();
        if (view.equals(this.view.btDateAccident))
            getDatePicker.putString(DatePickerDialogClass.DEFAULT_VALUE, this.view.dateAccident);
        date.setArguments(getDatePicker);
        date.show(getSupportFragmentManager(), "Date Picker Dialog");
        date.setOnDateSetListener((year, month, day, date1) -> {
            ((Button) view).setText(date1);
            if (view.equals(this.view.btDateAccident))
                this.view.dateAccident = date1;
        });

    };


    /**
     * Mirrors dateClicked for the time button but reuses DatePickerDialogClass.DEFAULT_VALUE as
     * the argument key.
     */
    View.OnClickListener timeClicked = (view) -> {
        TimeDialogClass date = new TimeDialogClass();
        Bundle getDatePicker = new Bundle();
        if (view.equals(this.view.btTimeAccident))
            getDatePicker.putString(DatePickerDialogClass.DEFAULT_VALUE, this.view.timeAccident);
        date.setArguments(getDatePicker);
        date.show(getSupportFragmentManager(), "Date Picker Dialog");
        date.setOnDateSetListener((date1) -> {
            ((Button) view).setText(date1);
            if (view.equals(this.view.btTimeAccident)) {
                // The bundle receives the previous time before timeAccident is replaced, and the
                // dialog's arguments are then set again from that bundle.
                getDatePicker.putString(DatePickerDialogClass.DEFAULT_VALUE, this.view.timeAccident);
                this.view.timeAccident = date1;
            }
            date.setArguments(getDatePicker);
        });
    };

    /**
     * On failure, the cancel button closes the screen and the OK button calls this method again,
     * with no limit on retries.
     */
    private void getSummaryOfCase() {
        CustomProgressDialog.show(this);
        reportModel.getSummaryOfCase(taskId, new ReportModel.SummaryOfCaseCallback() {

            @Override
            public void onSuccess(GraphSummaryOfCase template) {
                CustomProgressDialog.dismiss();
                setDefault(template);
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                CustomProgressDialog.dismiss();
                DialogConfirmCustom dialogConfirmCustom = new DialogConfirmCustom(ReportAccident.this);
                dialogConfirmCustom.setMessage(message.getTitleMessage(), message.getBodyMessage(),
                        getString(R.string.cancel), getString(R.string.ok), (v) -> {
                            dialogConfirmCustom.dismiss();
                            ReportAccident.this.finish();
                        }, (v) -> {
                            dialogConfirmCustom.dismiss();
                            getSummaryOfCase();
                        });
                dialogConfirmCustom.show();
            }
        });
    }

    /**
     * On success, closing the confirmation also finishes the activity. On failure, cancel keeps
     * the user on the form, and OK reruns save() so the form is read and sent again.
     */
    private void saveSummaryOfCase(GraphSummaryOfCase data) {

        CustomProgressDialog.show(this);
        reportModel.updateSummaryOfCase(data, new Callback() {

            @Override
            public void onSuccess(TelveTroMessage message) {
                CustomProgressDialog.dismiss();
                DialogCustom dialogCustom = new DialogCustom(ReportAccident.this);
                dialogCustom.setTitle(getString(R.string.report_saved));
                dialogCustom.show();
                dialogCustom.setOKClicked((v) -> {
                    dialogCustom.dismiss();
                    ReportAccident.this.finish();
                });
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                CustomProgressDialog.dismiss();
                DialogConfirmCustom dialogConfirmCustom = new DialogConfirmCustom(ReportAccident.this);
                dialogConfirmCustom.setMessage(message.getTitleMessage(), message.getBodyMessage(),
                        getString(R.string.cancel), getString(R.string.ok), (v) -> dialogConfirmCustom.dismiss(),
                        (v) -> {
                            dialogConfirmCustom.dismiss();
                            save();
                        });
                dialogConfirmCustom.show();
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

    public static String parseUnicode(String input) {
        if (input == null) return null;
        String output = "";
        for (int i = 0; i < input.length(); i++) {
            output += "\\u" + charToHex(input.charAt(i));
        }
        return output;
    }

    private static String byteToHex(byte num) {

        // Masking with 0xf after the shift drops the sign bits of negative bytes, so (byte) 0xE9
        // gives "e9" with exactly two digits.
        return Integer.toHexString(((num) >> 4) & 0xf) + Integer.toHexString(num & 0xf);
    }


    private static String charToHex(char c) {
        // Returns hex String representation of char c
        byte hi = (byte) (c >>> 8);
        byte lo = (byte) (c & 0xff);
        return byteToHex(hi) + byteToHex(lo);
    }


    /**
     * Colours each lowercase 'x' red with a one-character span: in "Age xx", indexes 4 and 5 are
     * coloured. Uppercase 'X' is left as is.
     */
    private Spannable editColor(String editText) {
        Spannable spContent = new SpannableString(editText);

        for (int i = 0; i < spContent.length(); i++) {
            int fromIndex = i;
            int toIndex = i + 1;
            if (spContent.charAt(i) == ('x')) {
                spContent.setSpan(new ForegroundColorSpan(Color.RED), fromIndex, toIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spContent;
    }

    AdapterView.OnItemSelectedListener onItemReportSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Both spinners receive the same index, even though they hold different lists.
            spinnerReportTemplate.setPositionSelected(position);
            spinnerSummaryTemplate.setPositionSelected(position);
            if (spinnerReportTemplate.getDataSelected() != null) {
                summaryReportSelected = spinnerReportTemplate.getDataSelected();
                String templateID = summaryReportSelected.getId();
                String type = summaryReportSelected.getType();
                dialogTemplate(templateID, type);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    AdapterView.OnItemSelectedListener onItemSummarySelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same steps as the report listener, but the template is read from the summary
            // spinner.
            spinnerReportTemplate.setPositionSelected(position);
            spinnerSummaryTemplate.setPositionSelected(position);
            if (spinnerSummaryTemplate.getDataSelected() != null) {
                summaryReportSelected = spinnerSummaryTemplate.getDataSelected();
                String templateID = summaryReportSelected.getId();
                String type = summaryReportSelected.getType();
                dialogTemplate(templateID, type);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    /**
     * Cancel clears the selection on the spinner matching the type, where "report" means the
     * report spinner and any other type means the summary spinner. OK fetches the template text,
     * which overwrites the matching detail field.
     */
    private void dialogTemplate(final String templateID, final String type) {
        DialogConfirmCustom dcc = new DialogConfirmCustom(this);

        dcc.setMessage(getString(R.string.dialog_title_message_template), "", getString(R.string.cancel),
                getString(R.string.ok), (v) -> {
                    if (type.equals(TemplateType.REPORT.toString().toLowerCase())) {
                        spinnerReportTemplate.setDefault(null);
                    } else {
                        spinnerSummaryTemplate.setDefault(null);
                    }
                    dcc.dismiss();
                }, (v) -> {
                    getResultTemplate(templateID, type);
                    dcc.dismiss();
                });
        dcc.show();
    }
}
