/*
 * Assigns the seven views of ReportExpensesAdapter.VHItem by id from the expense row and nulls
 * them on unbind. The view with id ln_list goes to the field lnlist. The VHItem constructor reads
 * lnlist's layout height right after this binding runs, so the binding must complete first. After
 * unbind, the same instance cannot unbind again, since its target reference is cleared.
 */
package com.welvazo.claimdibike.adapter.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class ReportExpensesAdapter$VHItem_ViewBinding implements Unbinder {
  private ReportExpensesAdapter.VHItem target;

  @UiThread
  public ReportExpensesAdapter$VHItem_ViewBinding(ReportExpensesAdapter.VHItem target, View source) {
    this.target = target;

    target.lnItem = Utils.findRequiredViewAsType(source, R.id.lnItem, "field 'lnItem'", LinearLayout.class);
    // The resource id ln_list and the field name lnlist differ; the lookup goes by the id.
    target.lnlist = Utils.findRequiredViewAsType(source, R.id.ln_list, "field 'lnlist'", LinearLayout.class);
    target.tvDetailExpenses = Utils.findRequiredViewAsType(source, R.id.tvDetailExpenses, "field 'tvDetailExpenses'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvPriceRequest = Utils.findRequiredViewAsType(source, R.id.tvPriceRequest, "field 'tvPriceRequest'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    // Every lookup here is required, so a layout missing any of these ids fails when the holder is
    // created, not later when it is bound.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportExpensesAdapter.VHItem target = this.target;
    // A cleared target marks the binding as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnItem = null;
    target.lnlist = null;
    target.tvDetailExpenses = null;
    target.tvPrice = null;
    target.tvPriceRequest = null;
    target.tvAmount = null;
    target.ivRight = null;
  }
}
