/*
 * Binds the container, two column labels, right icon and number label of a ReportCarPartyAdapter
 * item holder to its row view by id using ButterKnife, and clears them again on unbind. Each id
 * must be present in item_report_list with the stated type, or construction fails. unbind may run
 * only once, because target is set to null first.
 */
package com.welvazo.claimdibike.adapter.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class ReportCarPartyAdapter$VHItem_ViewBinding implements Unbinder {
  private ReportCarPartyAdapter.VHItem target;

  public ReportCarPartyAdapter$VHItem_ViewBinding(ReportCarPartyAdapter.VHItem target,
      View source) {
    this.target = target;

    // lnItem is the row container whose background alternates per position in the adapter.
    target.lnItem = Utils.findRequiredViewAsType(source, R.id.lnItem, "field 'lnItem'", LinearLayout.class);
    target.tvCol1 = Utils.findRequiredViewAsType(source, R.id.tvCol1, "field 'tvCol1'", TextView.class);
    target.tvCol2 = Utils.findRequiredViewAsType(source, R.id.tvCol2, "field 'tvCol2'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportCarPartyAdapter.VHItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnItem = null;
    target.tvCol1 = null;
    target.tvCol2 = null;
    target.ivRight = null;
    target.tvNo = null;
  }
}
