/*
 * Looks up the item holder's row layout and three text views by id in the given root view and
 * stores them in its fields. findRequiredViewAsType fails when a view is missing or has another
 * type.
 */
package com.welvazo.claimdibike.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class InfoTackPropertyDamageAdapter$VHItem_ViewBinding implements Unbinder {
  private InfoTackPropertyDamageAdapter.VHItem target;

  @UiThread
  public InfoTackPropertyDamageAdapter$VHItem_ViewBinding(InfoTackPropertyDamageAdapter.VHItem target,
      View source) {
    this.target = target;

    target.lnItem = Utils.findRequiredViewAsType(source, R.id.lnItem, "field 'lnItem'", LinearLayout.class);
    target.tvCol1 = Utils.findRequiredViewAsType(source, R.id.tvCol1, "field 'tvCol1'", TextView.class);
    target.tvCol2 = Utils.findRequiredViewAsType(source, R.id.tvCol2, "field 'tvCol2'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoTackPropertyDamageAdapter.VHItem target = this.target;
    // target is nulled on the first unbind, so a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnItem = null;
    target.tvCol1 = null;
    target.tvCol2 = null;
    target.tvNo = null;
  }
}
