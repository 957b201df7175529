/*
 * Binds and releases the four view fields of a ReportPropertyAdapter header holder. The
 * constructor looks each view up by id under the given root and stores it on the holder. unbind
 * clears those fields and the binding's own target, so the holder no longer points at the views.
 * Each binding can be unbound once.
 */
package com.welvazo.claimdibike.adapter.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class ReportPropertyAdapter$VHHeader_ViewBinding implements Unbinder {
  private ReportPropertyAdapter.VHHeader target;

  @UiThread
  public ReportPropertyAdapter$VHHeader_ViewBinding(ReportPropertyAdapter.VHHeader target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails here rather than as a later null.
    target.tvCol1 = Utils.findRequiredViewAsType(source, R.id.tvCol1, "field 'tvCol1'", TextView.class);
    target.tvCol2 = Utils.findRequiredViewAsType(source, R.id.tvCol2, "field 'tvCol2'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportPropertyAdapter.VHHeader target = this.target;
    // The target is nulled just below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCol1 = null;
    target.tvCol2 = null;
    target.ivRight = null;
    target.tvNo = null;
  }
}
