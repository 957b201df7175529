/*
 * Binds the title text view of ReportCarPartyInfo from its layout and clears that field on unbind.
 * Binding fails if the layout has no such view, and a second unbind throws IllegalStateException.
 */
package com.welvazo.claimdibike.app.report;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class ReportCarPartyInfo_ViewBinding implements Unbinder {
  private ReportCarPartyInfo target;

  public ReportCarPartyInfo_ViewBinding(ReportCarPartyInfo target) {
    // The decor view is used as the search root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ReportCarPartyInfo_ViewBinding(ReportCarPartyInfo target, View source) {
    this.target = target;

    target.tvTitleReport = Utils.findRequiredViewAsType(source, R.id.tvTitleReport, "field 'tvTitleReport'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportCarPartyInfo target = this.target;
    // Clearing the target first makes any later unbind call fail instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleReport = null;
  }
}
