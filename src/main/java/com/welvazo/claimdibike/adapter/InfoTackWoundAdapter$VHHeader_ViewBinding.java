/*
 * Connects the three text views of the header row holder to the views inflated from its layout,
 * looking each one up by id and casting it to TextView, and later clears those references. The
 * constructor fills the holder's fields; unbind may run only once, because a second call throws.
 */
package com.welvazo.claimdibike.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class InfoTackWoundAdapter$VHHeader_ViewBinding implements Unbinder {
  private InfoTackWoundAdapter.VHHeader target;

  public InfoTackWoundAdapter$VHHeader_ViewBinding(InfoTackWoundAdapter.VHHeader target,
      View source) {
    this.target = target;

    target.tvCol1 = Utils.findRequiredViewAsType(source, R.id.tvCol1, "field 'tvCol1'", TextView.class);
    target.tvCol2 = Utils.findRequiredViewAsType(source, R.id.tvCol2, "field 'tvCol2'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoTackWoundAdapter.VHHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCol1 = null;
    target.tvCol2 = null;
    target.tvNo = null;
  }
}
