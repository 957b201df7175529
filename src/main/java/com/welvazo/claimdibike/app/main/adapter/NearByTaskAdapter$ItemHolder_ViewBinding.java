/*
 * Fills the twelve view fields of a NearByTaskAdapter row holder from its inflated row view and
 * releases them in unbind. Each lookup searches under source by id and casts the view to the
 * field's type. A missing or mistyped view fails at once, and the error carries the quoted field
 * name. Unbind may run only once per instance.
 */
package com.welvazo.claimdibike.app.main.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class NearByTaskAdapter$ItemHolder_ViewBinding implements Unbinder {
  private NearByTaskAdapter.ItemHolder target;

  public NearByTaskAdapter$ItemHolder_ViewBinding(NearByTaskAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.lnRoot = Utils.findRequiredViewAsType(source, R.id.lnRoot, "field 'lnRoot'", LinearLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvLicensePlate = Utils.findRequiredViewAsType(source, R.id.tvLicensePlate, "field 'tvLicensePlate'", TextView.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tvProvince, "field 'tvProvince'", TextView.class);
    // Ids here and below are named differently from their fields: tv_task_action_name,
    // ln_task_action, ampur_name, province_Amphur and ln_amphur.
    target.tvTaskActionName = Utils.findRequiredViewAsType(source, R.id.tv_task_action_name, "field 'tvTaskActionName'", TextView.class);
    target.lnTaskAction = Utils.findRequiredViewAsType(source, R.id.ln_task_action, "field 'lnTaskAction'", LinearLayout.class);
    target.tvSchedulePlace = Utils.findRequiredViewAsType(source, R.id.tvSchedulePlace, "field 'tvSchedulePlace'", TextView.class);
    target.tvScheduleDate = Utils.findRequiredViewAsType(source, R.id.tvScheduleDate, "field 'tvScheduleDate'", TextView.class);
    target.tvScheduleTime = Utils.findRequiredViewAsType(source, R.id.tvScheduleTime, "field 'tvScheduleTime'", TextView.class);
    target.tvAmpurName = Utils.findRequiredViewAsType(source, R.id.ampur_name, "field 'tvAmpurName'", TextView.class);
    target.lnProvincAmphur = Utils.findRequiredViewAsType(source, R.id.province_Amphur, "field 'lnProvincAmphur'", LinearLayout.class);
    target.lnAmphur = Utils.findRequiredViewAsType(source, R.id.ln_amphur, "field 'lnAmphur'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NearByTaskAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind throws IllegalStateException.
    this.target = null;

    // Nulling the fields lets the row's views be collected even while the holder object lives on.
    target.lnRoot = null;
    target.tvDistance = null;
    target.tvLicensePlate = null;
    target.tvProvince = null;
    target.tvTaskActionName = null;
    target.lnTaskAction = null;
    target.tvSchedulePlace = null;
    target.tvScheduleDate = null;
    target.tvScheduleTime = null;
    target.tvAmpurName = null;
    target.lnProvincAmphur = null;
    target.lnAmphur = null;
  }
}
