/*
 * Binds and releases the five view fields of a ReportPropertyAdapter item holder, including the
 * row's LinearLayout. The constructor must run before the holder's fields are read. unbind drops
 * both the binding's target and the holder's view references.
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

public class ReportPropertyAdapter$VHItem_ViewBinding implements Unbinder {
  private ReportPropertyAdapter.VHItem target;

  @UiThread
  public ReportPropertyAdapter$VHItem_ViewBinding(ReportPropertyAdapter.VHItem target,
      View source) {
    this.target = target;

    // The lookup throws when the layout has no lnItem or it is not a LinearLayout, so a mismatch
    // shows up when the row is bound.
    target.lnItem = Utils.findRequiredViewAsType(source, R.id.lnItem, "field 'lnItem'", LinearLayout.class);
    target.tvCol1 = Utils.findRequiredViewAsType(source, R.id.tvCol1, "field 'tvCol1'", TextView.class);
    target.tvCol2 = Utils.findRequiredViewAsType(source, R.id.tvCol2, "field 'tvCol2'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportPropertyAdapter.VHItem target = this.target;
    // Calling unbind a second time hits this check, because the target was cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnItem = null;
    target.tvCol1 = null;
    target.tvCol2 = null;
    target.ivRight = null;
    target.tvNo = null;
  }
}
