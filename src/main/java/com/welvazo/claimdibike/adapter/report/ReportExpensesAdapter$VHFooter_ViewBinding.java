/*
 * Looks up the summary text view of ReportExpensesAdapter.VHFooter in the footer row and clears it
 * on unbind. Calling unbind a second time throws, because the stored target is nulled on the first
 * call.
 */
package com.welvazo.claimdibike.adapter.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class ReportExpensesAdapter$VHFooter_ViewBinding implements Unbinder {
  private ReportExpensesAdapter.VHFooter target;

  @UiThread
  public ReportExpensesAdapter$VHFooter_ViewBinding(ReportExpensesAdapter.VHFooter target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the footer layout lacks this id or the view is not a TextView.
    target.tvExpensesSummary = Utils.findRequiredViewAsType(source, R.id.tvExpensesSummary, "field 'tvExpensesSummary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportExpensesAdapter.VHFooter target = this.target;
    // The null check guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExpensesSummary = null;
  }
}
