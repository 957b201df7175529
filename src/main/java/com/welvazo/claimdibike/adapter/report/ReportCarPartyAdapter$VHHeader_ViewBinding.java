/*
 * Binds the two column labels, the right icon and the number label of a ReportCarPartyAdapter
 * header holder to its row view by id using ButterKnife, and clears them on unbind. The header
 * uses the same item_report_list layout as items, so the same ids must be present there. unbind
 * may run only once.
 */
package com.welvazo.claimdibike.adapter.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class ReportCarPartyAdapter$VHHeader_ViewBinding implements Unbinder {
  private ReportCarPartyAdapter.VHHeader target;

  public ReportCarPartyAdapter$VHHeader_ViewBinding(ReportCarPartyAdapter.VHHeader target,
      View source) {
    this.target = target;

    target.tvCol1 = Utils.findRequiredViewAsType(source, R.id.tvCol1, "field 'tvCol1'", TextView.class);
    target.tvCol2 = Utils.findRequiredViewAsType(source, R.id.tvCol2, "field 'tvCol2'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportCarPartyAdapter.VHHeader target = this.target;
    // Clearing target first makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCol1 = null;
    target.tvCol2 = null;
    target.ivRight = null;
    target.tvNo = null;
  }
}
