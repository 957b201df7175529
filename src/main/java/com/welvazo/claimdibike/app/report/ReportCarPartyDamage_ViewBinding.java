/*
 * Binds ReportCarPartyDamage's tvTitleReport to the view with that id, searched in the given
 * source view or else in the activity's decor view, and clears it on unbind.
 */
package com.welvazo.claimdibike.app.report;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class ReportCarPartyDamage_ViewBinding implements Unbinder {
  private ReportCarPartyDamage target;

  public ReportCarPartyDamage_ViewBinding(ReportCarPartyDamage target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportCarPartyDamage_ViewBinding(ReportCarPartyDamage target, View source) {
    this.target = target;

    target.tvTitleReport = Utils.findRequiredViewAsType(source, R.id.tvTitleReport, "field 'tvTitleReport'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportCarPartyDamage target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleReport = null;
  }
}
