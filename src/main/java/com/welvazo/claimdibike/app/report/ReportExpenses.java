/*
 * Activity screen that shows the expense entries of one task, adds new entries from a form and
 * deletes entries from the list. onCreate builds the form, then asynchronously loads the expenses
 * and the task detail. The list mExenses backs the adapter and both spinners, so each load, save
 * or delete re-inits the spinners and recomputes the summary total. The service-type spinner's
 * listener decides which sub-service spinner shows, which inputs are locked and what defaults are
 * filled. The unit and price watchers recompute the requested total through cal.
 */
package com.welvazo.claimdibike.app.report;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.report.ReportExpensesAdapter;
import com.welvazo.claimdibike.app.report.view.ReportExpensesView;
import com.welvazo.claimdibike.common.EditTextNumber;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.MyLinearLayoutManager;
import com.welvazo.claimdibike.customview.spinner.SpinnerServiceType;
import com.welvazo.claimdibike.customview.spinner.SpinnerServiceTypeCopies;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphExpenses;
import com.telvetro.claimdilibrary.graph.GraphServiceType;
import com.telvetro.claimdilibrary.graph.GraphSubServiceType;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.ReportModel;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class ReportExpenses extends ReportBaseActivity {

    private ReportModel reportModel;
    private String taskId;
    private ReportExpensesView view;
    private ReportExpensesAdapter reportExpensesAdapter;
    /**
     * Shared by the adapter and both spinners; it is only changed in place (clear, addAll, add,
     * remove) so the adapter keeps seeing the same list.
     */
    private List<GraphExpenses> mExenses = new ArrayList<>();
    private SpinnerServiceType spinnerServiceType;
    private SpinnerServiceTypeCopies spinnerServiceTypeCopies;
    /**
     * Stays null until the type spinner first reports a selection, so the price and unit watchers
     * skip recalculation until then.
     */
    private GraphServiceType serviceTypeSelected;
    private GraphSubServiceType serviceTypeCopiesSelected;
    /**
     * Service-type ids in this list are refused by onItemSelectedListener, which shows a message
     * and resets the spinner to position 0; it is filled at the end of onCreate.
     */
    List<String> disableInputList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_aad_expenses;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new ReportExpensesView(this);
        reportModel = new ReportModel(this);
        // The type spinner is bound to view.spExpenses here and gets real data only later, when
        // getExpenses succeeds.
        spinnerServiceType = new SpinnerServiceType(this, view.spExpenses);
        spinnerServiceType.setOnItemSelectedListener(onItemSelectedListener);
        // Creates the sub-service spinner with id 0 so that it exists before clear() or the type
        // listener call init on it.
        setSpinnerSubservice(0);
        initKeyboardServices(view.rootLayout, view.taskButton);
        // Each watcher pairs its own new value with the other field's current text, so editing
        // either field recomputes the requested total.
        view.etPrice.addTextChangedListener(new EditTextNumber(view.etPrice, value -> {
            if (serviceTypeSelected != null) {
                cal(view.etUnit.getText().toString(), value, serviceTypeSelected.isCalPercent());
            }
        }));
        view.etUnit.addTextChangedListener(new EditTextNumber(view.etUnit, value -> {
            if (serviceTypeSelected != null) {
                cal(value, view.etPrice.getText().toString(), serviceTypeSelected.isCalPercent());
            }
        }));
        view.ivInfo.setOnClickListener(v -> {
            DialogCustom dialogCustom = new DialogCustom(ReportExpenses.this);
            dialogCustom.setTitle(getString(R.string.message_expense_disable_fare_description));
            dialogCustom.show();
        });
        // The requested-total field gets number handling only, with no callback, so editing it
        // directly does not touch unit or price.
        view.etPriceRequest.addTextChangedListener(new EditTextNumber(view.etPriceRequest));
        initExpensesList();
        getExpenses();
        addMore();
        // Without save rights the save button and the entry form are hidden; the adapter also
        // receives isCanSave(), so the list alone stays visible.
        if (isCanSave()) {
            setTaskButton();
            // Runs initKeyboardServices again after the task button has been styled.
            initKeyboardServices(view.rootLayout, view.taskButton);
        } else {
            hideView(view.taskButton);
            hideView(view.lnExpenses);
        }
        getTaskDetail();
        disableInputList.add("9");
        disableInputList.add("10");
        disableInputList.add("11");
        disableInputList.add("12");
        disableInputList.add("13");
        disableInputList.add("2");
    }

    /**
     * Multiplies unit by price, divides by 100 for percent types, then rounds half up to a whole
     * number. Example: unit 3 and price 150 gives 450; as a percent, unit 7 and price 1000 gives
     * 7000 / 100 = 70; 2.5 rounds to 3.
     */
    private void cal(String strUnit, String strPrice, boolean isPercent) {
        double unit = Utils.checkInputNumber(strUnit);
        double price = Utils.checkInputNumber(strPrice);
        double priceRequest = unit * price;
        priceRequest = isPercent ? priceRequest / 100 : priceRequest;
        priceRequest = Math.round(priceRequest);
        view.etPriceRequest.setText(Utils.replaceZero(Utils.getNumberFormat(priceRequest)));
    }

    /**
     * Reads the task and task-process ids from the intent; with no extras taskId stays null and is
     * then passed as null to the model calls.
     */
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

    /**
     * The right button is labelled save but only calls finish(), because each entry is already
     * saved on its own through the add-more row; the left button acts as back.
     */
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
        style.rightClicked = v -> finish();
        style.leftClicked = v -> onBackPressed();
        view.taskButton.init(style);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected void onBackMenu() {
        super.onBackMenu();
    }

    /**
     * The adapter is created once and reused, so a second call only rebinds it to the
     * RecyclerView.
     */
    private void initExpensesList() {
        if (reportExpensesAdapter == null) {
            reportExpensesAdapter = new ReportExpensesAdapter(this, mExenses, isCanSave());
        }
        // 1 = vertical orientation
        view.rvExpenses.setLayoutManager(new MyLinearLayoutManager(this, 1, false));
        view.rvExpenses.setHasFixedSize(true);
        view.rvExpenses.setFocusable(false);
        view.rvExpenses.setAdapter(reportExpensesAdapter);
        // A click on a row's right control deletes that row through delete(position).
        reportExpensesAdapter.addClickedRightListener(itemRightClicked);
    }

    /**
     * An instance-field initializer runs when the activity is constructed, before onCreate, so
     * this listener is already set when initExpensesList registers it.
     */
    ReportExpensesAdapter.CustomItemClickListener itemRightClicked = (view, position) -> {
        delete(position);
    };

    /**
     * Replaces the list contents with the server's expenses, then re-inits the type spinner and
     * sets its listener again after init.
     */
    private void getExpenses() {
        CustomProgressDialog.show(this);
        reportModel.getExpenses(taskId, new ReportModel.ExpensesCallback() {
            @Override
            public void onSuccess(List<GraphExpenses> expensesList) {
                CustomProgressDialog.dismiss();
                // Clearing before addAll keeps the list free of duplicates across retries.
                mExenses.clear();
                mExenses.addAll(expensesList);
                spinnerServiceType.init(mExenses);
                spinnerServiceType.setOnItemSelectedListener(onItemSelectedListener);
                calSummary();
                reportExpensesAdapter.notifyDataSetChanged();
                view.show();
            }

            @Override
            public void onFailure(TelveTroMessage error) {
                CustomProgressDialog.dismiss();
                DialogConfirmCustom dialog = new DialogConfirmCustom(ReportExpenses.this);
                // Cancel closes the screen, because it cannot work without the list; OK calls
                // getExpenses again for another attempt.
                dialog.setMessage(error.getTitleMessage(), error.getBodyMessage(),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        view -> {
                            dialog.dismiss();
                            finish();
                        },
                        view -> {
                            dialog.dismiss();
                            getExpenses();
                        });
                dialog.show();
            }
        });
    }

    private void addMore() {
        view.lnAddMore.setOnClickListener(v -> save());
    }

    /**
     * Builds an expense from the form and sends it; nothing is sent unless view.validate accepts
     * the selected service type.
     */
    private void save() {
        if (!view.validate(spinnerServiceType.getDataSelected())) {
            return;
        }
        GraphExpenses graphExpenses = new GraphExpenses();
        graphExpenses.setTaskId(taskId);
        graphExpenses.setUnitPrice(Utils.checkInputNumber(view.etPrice));
        graphExpenses.setTotal(Utils.checkInputNumber(view.etPriceRequest));
        // The unit is cut to an int, so 2.7 becomes quantity 2, while the total is still taken
        // from the requested-total field.
        graphExpenses.setQuantity((int) Utils.checkInputNumber(view.etUnit.getText().toString()));
        graphExpenses.setServiceType(spinnerServiceType.getDataSelected());
        // For ids "7" and "1" the type value and description come from the selected sub-service;
        // any other type stores an empty type value and uses the type's name as the description.
        if (spinnerServiceType.getDataSelected().getId().equals("7")) {
            graphExpenses.setTypeValue(spinnerServiceTypeCopies.getDataSelected().getPriceListId());
            graphExpenses.setDesc(spinnerServiceTypeCopies.getDataSelected().getPriceListDescription());
        } else if (spinnerServiceType.getDataSelected().getId().equals("1")) {
            graphExpenses.setTypeValue(spinnerServiceTypeCopies.getDataSelected().getPriceListId());
            graphExpenses.setDesc(spinnerServiceTypeCopies.getDataSelected().getPriceListDescription());
        } else {
            graphExpenses.setTypeValue("");
            graphExpenses.setDesc(spinnerServiceType.getDataSelected().getName());
        }
        save(graphExpenses);
    }

    /**
     * The local list is changed only after the user presses OK on the confirmation dialog; until
     * then the new entry is not shown.
     */
    private void save(GraphExpenses graphExpenses) {
        CustomProgressDialog.show(this);
        reportModel.saveExpenses(graphExpenses, new ReportModel.ExpensesSaveCallback() {
            @Override
            public void onSuccess(String expensesId) {
                CustomProgressDialog.dismiss();
                DialogCustom dialog = new DialogCustom(ReportExpenses.this);
                dialog.setTitle(getString(R.string.report_saved));
                dialog.show();
                dialog.setOKClicked(view -> {
                    dialog.dismiss();
                    // The server-issued id is set before the entry joins the list, so a later
                    // delete can send it.
                    graphExpenses.setId(expensesId);
                    mExenses.add(graphExpenses);
                    // clear() runs before the spinners are re-inited, so the form is reset against
                    // the list that now holds the new entry.
                    clear();
                    spinnerServiceType.init(mExenses);
                    spinnerServiceType.setOnItemSelectedListener(onItemSelectedListener);
                    spinnerServiceTypeCopies.init(mExenses, 0, preferences.getBoolean("claim_id_sdk_is_emp_permanent", false));
                    calSummary();
                    reportExpensesAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onFailure(TelveTroMessage error) {
                CustomProgressDialog.dismiss();
                DialogConfirmCustom dialog = new DialogConfirmCustom(ReportExpenses.this);
                dialog.setMessage(error.getTitleMessage(), error.getBodyMessage(),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        view -> dialog.dismiss(),
                        view -> {
                            dialog.dismiss();
                            // A retry calls save() with no arguments, which validates and rebuilds
                            // the entry from whatever the form holds now.
                            save();
                        });
                dialog.show();
            }
        });
    }

    /**
     * The position is captured when the row is clicked and used again on success and on retry, so
     * it must still match mExenses when the call returns.
     */
    private void delete(int position) {
        CustomProgressDialog.show(this);
        String expensesId = mExenses.get(position).getId();
        reportModel.deleteExpenses(expensesId, new Callback() {
            @Override
            public void onSuccess(TelveTroMessage message) {
                CustomProgressDialog.dismiss();
                DialogCustom dialog = new DialogCustom(ReportExpenses.this);
                dialog.setTitle(getString(R.string.report_deleted));
                dialog.show();
                dialog.setOKClicked(view -> {
                    dialog.dismiss();
                    clear();
                    // The removal happens after clear() and before calSummary(), so the new total
                    // leaves the deleted entry out.
                    mExenses.remove(position);
                    calSummary();
                    reportExpensesAdapter.notifyItemRemoved(position);
                    spinnerServiceType.init(mExenses);
                    spinnerServiceType.setOnItemSelectedListener(onItemSelectedListener);
                    spinnerServiceTypeCopies.init(mExenses, 0, preferences.getBoolean("claim_id_sdk_is_emp_permanent", false));
                });
            }

            @Override
            public void onFailure(TelveTroMessage error) {
                CustomProgressDialog.dismiss();
                DialogConfirmCustom dialog = new DialogConfirmCustom(ReportExpenses.this);
                dialog.setMessage(error.getTitleMessage(), error.getBodyMessage(),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        view -> dialog.dismiss(),
                        view -> {
                            dialog.dismiss();
                            delete(position);
                        });
                dialog.show();
            }
        });
    }

    /**
     * Resets the form: unlocks unit and price, empties all three number fields, hides the
     * sub-service row and re-inits the sub-service spinner with id 0.
     */
    private void clear() {
        enableEditText(view.etPrice);
        enableEditText(view.etUnit);
        view.etPriceRequest.setText("");
        view.etPrice.setText("");
        view.etUnit.setText("");
        view.lnServiceCopied.setVisibility(View.GONE);
        spinnerServiceTypeCopies.init(mExenses, 0, preferences.getBoolean("claim_id_sdk_is_emp_permanent", false));
    }

    /**
     * Adds up getTotal() over every entry, so an empty list shows a summary of 0.
     */
    private void calSummary() {
        double sum = 0;
        for (GraphExpenses expenses : mExenses) {
            sum += expenses.getTotal();
        }
        reportExpensesAdapter.setSummary(sum);
        reportExpensesAdapter.notifyDataSetChanged();
    }

    private void getTaskDetail() {
        CustomProgressDialog.show(this);
        // The base class's location supplies latitude and longitude, and "0" is sent for each when
        // no location is known.
        new TaskModel(this).getTaskDetail(taskId, location != null ? String.valueOf(location.getLatitude()) : "0", location != null ? String.valueOf(location.getLongitude()) : "0", new TaskModel.TaskCallback() {
            @Override
            public void onSuccess(GraphTask task) {
                CustomProgressDialog.dismiss();
                if (task != null) {
                    // The distance label is filled only when a task comes back; a null task leaves
                    // it unchanged.
                    TextView tvDistance = findViewById(R.id.tv_claim_distance);
                    tvDistance.setText(String.format(getString(R.string.lb_distance), task.getClaimDistance()));
                }
            }

            @Override
            public void onFailure(TelveTroMessage error) {
                CustomProgressDialog.dismiss();
                // A failure shows an error dialog whose callback closes the screen.
                Utils.showDialogOnFailure(ReportExpenses.this, error, () -> finish());
            }
        });
    }

    /**
     * Attaches the sub-service listener; it must be called again after every setSpinnerSubservice,
     * which replaces the spinner object.
     */
    public void setSpinnerServiceTypeCopies() {
        spinnerServiceTypeCopies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View selectedView, int i, long l) {
                spinnerServiceTypeCopies.setPositionSelected(i);
                serviceTypeCopiesSelected = spinnerServiceTypeCopies.getDataSelected();
                // Each sub-service pick resets the unit to 1 and then loads that sub-service's
                // rate as the price.
                view.etUnit.setText("1");
                if (serviceTypeCopiesSelected != null) {
                    // Sub-services not marked isBikeEdit lock unit and price, so only the preset
                    // rate can be submitted.
                    if (!serviceTypeCopiesSelected.isBikeEdit) {
                        disableEditText(view.etPrice);
                        disableEditText(view.etUnit);
                    }
                    view.etPrice.setText(String.valueOf(serviceTypeCopiesSelected.getPriceRate()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Drives the form from the chosen service type, after clear() has first wiped whatever the
     * previous type had set.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
            clear();
            spinnerServiceType.setPositionSelected(position);
            serviceTypeSelected = spinnerServiceType.getDataSelected();
            if (serviceTypeSelected != null) {
                // Refused types also reset the sub-service spinner; setSelection(0) then moves
                // back to the first item.
                if (disableInputList.contains(serviceTypeSelected.getId())) {
                    view.lnServiceCopied.setVisibility(View.GONE);
                    spinnerServiceTypeCopies.init(mExenses, 0, preferences.getBoolean("claim_id_sdk_is_emp_permanent", false));
                    DialogCustom dialog = new DialogCustom(ReportExpenses.this);
                    dialog.setTitle(String.format(getString(R.string.message_expense_disable), serviceTypeSelected.getName()));
                    dialog.show();
                    spinnerServiceType.setSelection(0);
                } else if ("7".equals(serviceTypeSelected.getId())) {
                    view.titleSpinnerCopy.setText(getText(R.string.report_expenses_service_type_copies));
                    view.lnServiceCopied.setVisibility(View.VISIBLE);
                    // Integer.parseInt throws NumberFormatException unless the id is a numeric
                    // string, which is required on this branch and the branch below.
                    setSpinnerSubservice(Integer.parseInt(serviceTypeSelected.getId()));
                    view.etUnit.setText("1");
                    setSpinnerServiceTypeCopies();
                } else if ("1".equals(serviceTypeSelected.getId())) {
                    view.titleSpinnerCopy.setText(getText(R.string.report_expenses_service_type_explor));
                    view.lnServiceCopied.setVisibility(View.VISIBLE);
                    setSpinnerSubservice(Integer.parseInt(serviceTypeSelected.getId()));
                    view.etUnit.setText("1");
                    setSpinnerServiceTypeCopies();
                } else {
                    view.etUnit.setText("1");
                    view.lnServiceCopied.setVisibility(View.GONE);
                    spinnerServiceTypeCopies.init(mExenses, Integer.parseInt(serviceTypeSelected.getId()), preferences.getBoolean("claim_id_sdk_is_emp_permanent", false));
                    GraphSubServiceType subService = spinnerServiceTypeCopies.getSubservice(Integer.parseInt(serviceTypeSelected.getId()), preferences.getBoolean("claim_id_sdk_is_emp_permanent", false));
                    if (!subService.isBikeEdit) {
                        disableEditText(view.etPrice);
                        disableEditText(view.etUnit);
                    } else {
                        enableEditText(view.etPrice);
                        enableEditText(view.etUnit);
                    }
                    // For percent-rate sub-services the rate goes into the unit field, so cal
                    // works out unit × price / 100 from it.
                    if (subService.isCalPercentRate()) {
                        view.etUnit.setText(String.valueOf(subService.getPriceRate()));
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Replaces the sub-service spinner object on the same view; a listener set on the old object
     * is not carried over.
     */
    public void setSpinnerSubservice(int serviceTypeId) {
        spinnerServiceTypeCopies = new SpinnerServiceTypeCopies(this, view.spServiceCopied, serviceTypeId, preferences.getBoolean("claim_id_sdk_is_emp_permanent", false));
    }

    /**
     * Sets both focus flags and enabled, so a field locked by disableEditText can again be focused
     * by touch and edited.
     */
    private void enableEditText(EditText editText) {
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.setEnabled(true);
    }

    /**
     * Disabling before clearing focusability stops a locked field from being edited by the user.
     */
    private void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }
}
