/*
 * Fills the row views of ReportCasualtyAdapter.VHItem by id from the inflated row and clears them
 * again on unbind. This includes lnItem, the row container whose background the adapter
 * alternates. unbind can run only once, because it nulls the stored target first.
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

public class ReportCasualtyAdapter$VHItem_ViewBinding implements Unbinder {
  private ReportCasualtyAdapter.VHItem target;

  @UiThread
  public ReportCasualtyAdapter$VHItem_ViewBinding(ReportCasualtyAdapter.VHItem target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from source or the
    // view is not of the requested class.
    target.lnItem = Utils.findRequiredViewAsType(source, R.id.lnItem, "field 'lnItem'", LinearLayout.class);
    target.tvCol1 = Utils.findRequiredViewAsType(source, R.id.tvCol1, "field 'tvCol1'", TextView.class);
    target.tvCol2 = Utils.findRequiredViewAsType(source, R.id.tvCol2, "field 'tvCol2'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportCasualtyAdapter.VHItem target = this.target;
    // A null target means unbind already ran, so a repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnItem = null;
    target.tvCol1 = null;
    target.tvCol2 = null;
    target.ivRight = null;
    target.tvNo = null;
  }
}
