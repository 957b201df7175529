/*
 * Binds PointDetailView's nine annotated view fields to views found under a source view. unbind
 * clears every field and the target, so each binding can be cleared only once.
 */
package com.welvazo.claimdibike.app.point;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class PointDetailView_ViewBinding implements Unbinder {
  private PointDetailView target;

  /**
   * The one-argument form uses the target itself as the search root; PointDetailView calls
   * ButterKnife.bind(this, rootView), which searches rootView instead.
   */
  @UiThread
  public PointDetailView_ViewBinding(PointDetailView target) {
    this(target, target);
  }

  @UiThread
  public PointDetailView_ViewBinding(PointDetailView target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it; a missing view or a view of another type
    // throws, naming the field, so a layout change shows up at construction rather than later.
    target.tvMyPoint = Utils.findRequiredViewAsType(source, R.id.tv_my_point, "field 'tvMyPoint'", TextView.class);
    target.tvLevelOfTask = Utils.findRequiredViewAsType(source, R.id.tv_level_of_task, "field 'tvLevelOfTask'", TextView.class);
    target.ivStarRate = Utils.findRequiredViewAsType(source, R.id.iv_star_rate, "field 'ivStarRate'", ImageView.class);
    target.rvEventPoint = Utils.findRequiredViewAsType(source, R.id.rv_event_point, "field 'rvEventPoint'", RecyclerView.class);
    target.tvPointPlus = Utils.findRequiredViewAsType(source, R.id.tv_point_plus, "field 'tvPointPlus'", TextView.class);
    target.tvMyBonusOfLevel = Utils.findRequiredViewAsType(source, R.id.tv_my_bonus_of_level, "field 'tvMyBonusOfLevel'", TextView.class);
    target.tvMyBonusOfTaskRate = Utils.findRequiredViewAsType(source, R.id.tv_my_bonus_of_task_rate, "field 'tvMyBonusOfTaskRate'", TextView.class);
    target.tvMyBonus = Utils.findRequiredViewAsType(source, R.id.tv_my_bonus, "field 'tvMyBonus'", TextView.class);
    target.tvFlagCountrySide = Utils.findRequiredViewAsType(source, R.id.tv_flag_country_side, "field 'tvFlagCountrySide'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointDetailView target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the fields no longer hold the views, and any later setTaskPoint call would
    // fail on a null field.
    target.tvMyPoint = null;
    target.tvLevelOfTask = null;
    target.ivStarRate = null;
    target.rvEventPoint = null;
    target.tvPointPlus = null;
    target.tvMyBonusOfLevel = null;
    target.tvMyBonusOfTaskRate = null;
    target.tvMyBonus = null;
    target.tvFlagCountrySide = null;
  }
}
