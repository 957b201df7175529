/*
 * Binds the point, bonus and level text views plus the divider of a LevelOfMemberAdapter.VHItem by
 * id, and nulls them on unbind.
 */
package com.welvazo.claimdibike.app.point.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class LevelOfMemberAdapter$VHItem_ViewBinding implements Unbinder {
  private LevelOfMemberAdapter.VHItem target;

  public LevelOfMemberAdapter$VHItem_ViewBinding(LevelOfMemberAdapter.VHItem target, View source) {
    this.target = target;

    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'tvBonus'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    // v_line is taken as a plain View, since the adapter only sets its visibility.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
  }

  @Override
  public void unbind() {
    LevelOfMemberAdapter.VHItem target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPoint = null;
    target.tvBonus = null;
    target.tvLevel = null;
    target.vLine = null;
  }
}
