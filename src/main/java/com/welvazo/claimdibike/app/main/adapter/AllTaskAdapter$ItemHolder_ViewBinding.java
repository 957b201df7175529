/*
 * Fills the eleven view fields of an AllTaskAdapter row holder from the row's inflated view, and
 * clears them again in unbind. The constructor looks up each id under source and casts the view to
 * the field's type. A missing view or a wrong type fails right there, and the error carries the
 * quoted field name. unbind may run once: it forgets the holder, then nulls every field.
 */
package com.welvazo.claimdibike.app.main.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class AllTaskAdapter$ItemHolder_ViewBinding implements Unbinder {
  private AllTaskAdapter.ItemHolder target;

  public AllTaskAdapter$ItemHolder_ViewBinding(AllTaskAdapter.ItemHolder target, View source) {
    this.target = target;

    target.lnRoot = Utils.findRequiredViewAsType(source, R.id.lnRoot, "field 'lnRoot'", LinearLayout.class);
    target.lnBtAssign = Utils.findRequiredViewAsType(source, R.id.lnBtAssign, "field 'lnBtAssign'", LinearLayout.class);
    // Field names differ from their ids here and below: titleprovincAmphur comes from
    // province_Amphur, tvAmpurName from ampur_name, and amphur from ln_amphur.
    target.titleprovincAmphur = Utils.findRequiredViewAsType(source, R.id.province_Amphur, "field 'titleprovincAmphur'", LinearLayout.class);
    target.tvScheduleDate = Utils.findRequiredViewAsType(source, R.id.tvScheduleDate, "field 'tvScheduleDate'", TextView.class);
    target.tvScheduleTime = Utils.findRequiredViewAsType(source, R.id.tvScheduleTime, "field 'tvScheduleTime'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvLicensePlate = Utils.findRequiredViewAsType(source, R.id.tvLicensePlate, "field 'tvLicensePlate'", TextView.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tvProvince, "field 'tvProvince'", TextView.class);
    target.tvSchedulePlace = Utils.findRequiredViewAsType(source, R.id.tvSchedulePlace, "field 'tvSchedulePlace'", TextView.class);
    target.tvAmpurName = Utils.findRequiredViewAsType(source, R.id.ampur_name, "field 'tvAmpurName'", TextView.class);
    target.amphur = Utils.findRequiredViewAsType(source, R.id.ln_amphur, "field 'amphur'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllTaskAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw rather than silently run
    // again.
    this.target = null;

    target.lnRoot = null;
    target.lnBtAssign = null;
    target.titleprovincAmphur = null;
    target.tvScheduleDate = null;
    target.tvScheduleTime = null;
    target.tvDistance = null;
    target.tvLicensePlate = null;
    target.tvProvince = null;
    target.tvSchedulePlace = null;
    target.tvAmpurName = null;
    target.amphur = null;
  }
}
