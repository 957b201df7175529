/*
 * Binds the five views of a ReportCarDamageAdapter item holder to its row view by resource id
 * using ButterKnife, and clears them again on unbind. Each id must be present in
 * item_report_damage with the stated type, or construction fails. The field tvDamageLavel is bound
 * to the id tvDamageLevel. unbind may run only once.
 */
package com.welvazo.claimdibike.adapter.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class ReportCarDamageAdapter$VHItem_ViewBinding implements Unbinder {
  private ReportCarDamageAdapter.VHItem target;

  public ReportCarDamageAdapter$VHItem_ViewBinding(ReportCarDamageAdapter.VHItem target,
      View source) {
    this.target = target;

    // The field name tvDamageLavel and the id tvDamageLevel differ in spelling; the binding goes
    // by the id.
    target.tvDamageLavel = Utils.findRequiredViewAsType(source, R.id.tvDamageLevel, "field 'tvDamageLavel'", TextView.class);
    target.tvDamagePart = Utils.findRequiredViewAsType(source, R.id.tvDamagePart, "field 'tvDamagePart'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    target.lnItem = Utils.findRequiredViewAsType(source, R.id.lnItem, "field 'lnItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReportCarDamageAdapter.VHItem target = this.target;
    // Clearing target first makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDamageLavel = null;
    target.tvDamagePart = null;
    target.ivDelete = null;
    target.tvNo = null;
    target.lnItem = null;
  }
}
