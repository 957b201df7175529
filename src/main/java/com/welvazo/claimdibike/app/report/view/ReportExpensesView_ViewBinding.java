/*
 * Does the same ButterKnife-style binding for ReportExpensesView's 14 view fields. Each view is
 * found by id under the source and type-checked, and unbind() nulls every field once.
 */
package com.welvazo.claimdibike.app.report.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.TaskButton;

public class ReportExpensesView_ViewBinding implements Unbinder {
  private ReportExpensesView target;

  public ReportExpensesView_ViewBinding(ReportExpensesView target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a wrong widget type throws, and the error message
    // names the field.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rootLayout'", RelativeLayout.class);
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
    target.lnExpenses = Utils.findRequiredViewAsType(source, R.id.lnExpenses, "field 'lnExpenses'", LinearLayout.class);
    // Layout id etAmount fills the field etUnit, so renaming either side means changing this
    // pairing.
    target.etUnit = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etUnit'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.etPrice, "field 'etPrice'", EditText.class);
    target.etPriceRequest = Utils.findRequiredViewAsType(source, R.id.etPriceRequest, "field 'etPriceRequest'", EditText.class);
    target.rvExpenses = Utils.findRequiredViewAsType(source, R.id.rvExpenses, "field 'rvExpenses'", RecyclerView.class);
    target.spExpenses = Utils.findRequiredViewAsType(source, R.id.spExpenses, "field 'spExpenses'", Spinner.class);
    target.spServiceCopied = Utils.findRequiredViewAsType(source, R.id.spServiceCopied, "field 'spServiceCopied'", Spinner.class);
    target.lnServiceCopied = Utils.findRequiredViewAsType(source, R.id.ln_service_copied, "field 'lnServiceCopied'", LinearLayout.class);
    target.titleSpinnerCopy = Utils.findRequiredViewAsType(source, R.id.title_spinner_copy, "field 'titleSpinnerCopy'", TextView.class);
    // The id frAddMore is expected to be a LinearLayout. If the layout uses another type at that
    // id, the type check fails.
    target.lnAddMore = Utils.findRequiredViewAsType(source, R.id.frAddMore, "field 'lnAddMore'", LinearLayout.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'ivInfo'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a second unbind() throw IllegalStateException rather than
    // null the fields again.
    ReportExpensesView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are null, validate() or show() on the target would throw
    // NullPointerException.
    target.scrollView = null;
    target.rootLayout = null;
    target.taskButton = null;
    target.lnExpenses = null;
    target.etUnit = null;
    target.etPrice = null;
    target.etPriceRequest = null;
    target.rvExpenses = null;
    target.spExpenses = null;
    target.spServiceCopied = null;
    target.lnServiceCopied = null;
    target.titleSpinnerCopy = null;
    target.lnAddMore = null;
    target.ivInfo = null;
  }
}
