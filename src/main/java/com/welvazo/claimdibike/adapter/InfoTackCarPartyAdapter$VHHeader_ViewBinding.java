/*
 * Looks up the header holder's three text views by id in the given root view and stores them in
 * its fields. unbind nulls those fields again.
 */
package com.welvazo.claimdibike.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class InfoTackCarPartyAdapter$VHHeader_ViewBinding implements Unbinder {
  private InfoTackCarPartyAdapter.VHHeader target;

  @UiThread
  public InfoTackCarPartyAdapter$VHHeader_ViewBinding(InfoTackCarPartyAdapter.VHHeader target,
      View source) {
    this.target = target;

    target.tvCol1 = Utils.findRequiredViewAsType(source, R.id.tvCol1, "field 'tvCol1'", TextView.class);
    target.tvCol2 = Utils.findRequiredViewAsType(source, R.id.tvCol2, "field 'tvCol2'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoTackCarPartyAdapter.VHHeader target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCol1 = null;
    target.tvCol2 = null;
    target.tvNo = null;
  }
}
