/*
 * Binds the four text views and the divider of a HistoryPointAdapter.VHItem by id. On unbind it
 * nulls them so the holder no longer references the row's views.
 */
package com.welvazo.claimdibike.app.point.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class HistoryPointAdapter$VHItem_ViewBinding implements Unbinder {
  private HistoryPointAdapter.VHItem target;

  public HistoryPointAdapter$VHItem_ViewBinding(HistoryPointAdapter.VHItem target, View source) {
    this.target = target;

    target.tvMyPoint = Utils.findRequiredViewAsType(source, R.id.tv_my_point, "field 'tvMyPoint'", TextView.class);
    target.tvBonusOfMonth = Utils.findRequiredViewAsType(source, R.id.tv_bonus_of_month, "field 'tvBonusOfMonth'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvMyLevel = Utils.findRequiredViewAsType(source, R.id.tv_my_level, "field 'tvMyLevel'", TextView.class);
    // The divider is looked up as a plain View, so any view type with id v_line is accepted; a
    // missing id still throws.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
  }

  @Override
  public void unbind() {
    HistoryPointAdapter.VHItem target = this.target;
    // A repeated unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyPoint = null;
    target.tvBonusOfMonth = null;
    target.tvMonth = null;
    target.tvMyLevel = null;
    target.vLine = null;
  }
}
