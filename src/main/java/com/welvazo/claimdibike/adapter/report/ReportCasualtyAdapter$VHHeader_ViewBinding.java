/*
 * Wires the header views of ReportCasualtyAdapter.VHHeader from a row view and later releases
 * them. The constructor finds each view by id under the source view and stores it in the holder's
 * field. unbind nulls those fields and the stored target, so each binding can be undone once.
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

public class ReportCasualtyAdapter$VHHeader_ViewBinding implements Unbinder {
  private ReportCasualtyAdapter.VHHeader target;

  @UiThread
  public ReportCasualtyAdapter$VHHeader_ViewBinding(ReportCasualtyAdapter.VHHeader target,
      View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. The quoted
    // field name appears in the exception if the view is missing.
    target.tvCol1 = Utils.findRequiredViewAsType(source, R.id.tvCol1, "field 'tvCol1'", TextView.class);
    target.tvCol2 = Utils.findRequiredViewAsType(source, R.id.tvCol2, "field 'tvCol2'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportCasualtyAdapter.VHHeader target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCol1 = null;
    target.tvCol2 = null;
    target.ivRight = null;
    target.tvNo = null;
  }
}
