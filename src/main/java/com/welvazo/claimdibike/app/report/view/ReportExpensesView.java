/*
 * Drives one expense entry form with the same hide-until-show and first-failure validation
 * pattern. validate() takes a service type, and its id decides whether a copied service must be
 * picked. After the expense spinner and that conditional spinner, the unit, price and requested
 * price must each be non-blank and must not parse to zero.
 */
package com.welvazo.claimdibike.app.report.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.ViewUtils;
import com.welvazo.claimdibike.customview.TaskButton;
import com.telvetro.claimdilibrary.graph.GraphServiceType;

public class ReportExpensesView {
    int colorRequire = R.drawable.border_red;
    int colorNormal = R.drawable.border_gray;

    @BindView(R.id.scrollView) public NestedScrollView scrollView;
    @BindView(R.id.rlRoot) public RelativeLayout rootLayout;
    @BindView(R.id.taskButton) public TaskButton taskButton;
    @BindView(R.id.lnExpenses) public LinearLayout lnExpenses;
    /**
     * The field etUnit is bound to layout id etAmount. The checks below use the field name.
     */
    @BindView(R.id.etAmount) public EditText etUnit;
    @BindView(R.id.etPrice) public EditText etPrice;
    @BindView(R.id.etPriceRequest) public EditText etPriceRequest;
    @BindView(R.id.rvExpenses) public RecyclerView rvExpenses;
    @BindView(R.id.spExpenses) public Spinner spExpenses;
    @BindView(R.id.spServiceCopied) public Spinner spServiceCopied;
    @BindView(R.id.ln_service_copied) public LinearLayout lnServiceCopied;
    @BindView(R.id.title_spinner_copy) public TextView titleSpinnerCopy;
    @BindView(R.id.frAddMore) public LinearLayout lnAddMore;
    @BindView(R.id.iv_info) public ImageView ivInfo;

    private Activity activity;

    public ReportExpensesView(Activity activity) {
        ButterKnife.bind(this, activity);
        this.activity = activity;
        hide();
    }

    /**
     * serviceType and its id must be non-null, because getId().equals(...) is called on them
     * directly.
     */
    public boolean validate(GraphServiceType serviceType) {
        if (spExpenses.getSelectedItemPosition() == 0) {
            spExpenses.setBackgroundResource(colorRequire);
            spExpenses.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, spExpenses));
            return false;
        } else spExpenses.setBackgroundResource(colorNormal);

        // For ids other than "7", the else branch puts the gray border back on spServiceCopied
        // even when that spinner plays no part for the service.
        if (serviceType.getId().equals("7") && spServiceCopied.getSelectedItemPosition() == 0) {
            spServiceCopied.setBackgroundResource(colorRequire);
            spServiceCopied.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, spServiceCopied));
            return false;
        } else spServiceCopied.setBackgroundResource(colorNormal);

        // This repeats the rule for id "1". For an id such as "3", both branches only reset the
        // border, so any selection passes, including position 0.
        if (serviceType.getId().equals("1") && spServiceCopied.getSelectedItemPosition() == 0) {
            spServiceCopied.setBackgroundResource(colorRequire);
            spServiceCopied.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, spServiceCopied));
            return false;
        } else spServiceCopied.setBackgroundResource(colorNormal);

        // Rejects empty text, spaces only, or any amount equal to zero, such as "0", "00", "0.0"
        // or " 0".
        if (etUnit.getText().toString().trim().isEmpty() || isZero(etUnit.getText().toString())) {
            etUnit.setBackgroundResource(colorRequire);
            etUnit.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, etUnit));
            return false;
        } else etUnit.setBackgroundResource(colorNormal);

        // A value that is not a number, such as "abc" or "1,000", passes here, because isZero
        // returns false when parsing fails.
        if (etPrice.getText().toString().trim().isEmpty() || isZero(etPrice.getText().toString())) {
            etPrice.setBackgroundResource(colorRequire);
            etPrice.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, etPrice));
            return false;
        } else etPrice.setBackgroundResource(colorNormal);

        if (etPriceRequest.getText().toString().trim().isEmpty() || isZero(etPriceRequest.getText().toString())) {
            etPriceRequest.setBackgroundResource(colorRequire);
            etPriceRequest.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, etPriceRequest));
            return false;
        } else etPriceRequest.setBackgroundResource(colorNormal);


        return true;
    }

    /**
     * Parses the trimmed text as a double and compares it with 0. "0.0" and "-0" give true, and so
     * does "1e-400", which underflows to 0.0. Text that does not parse gives false.
     */
    private boolean isZero(String text) {
        try {
            return Double.parseDouble(text.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void hide() {
        rootLayout.setVisibility(View.GONE);
    }

    public void show() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The y value is fixed at call time, and the smooth scroll runs later from the view's message
     * queue.
     */
    private void scrollToView(final int y) {
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.smoothScrollTo(0, y);
            }
        });
    }
}
