/*
 * Looks up the row container and the three text views of a data row holder by id in the inflated
 * view, and stores them in the holder's fields; unbind later sets them back to null.
 */
package com.welvazo.claimdibike.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class InfoTackWoundAdapter$VHItem_ViewBinding implements Unbinder {
  private InfoTackWoundAdapter.VHItem target;

  public InfoTackWoundAdapter$VHItem_ViewBinding(InfoTackWoundAdapter.VHItem target, View source) {
    this.target = target;

    target.lnItem = Utils.findRequiredViewAsType(source, R.id.lnItem, "field 'lnItem'", LinearLayout.class);
    target.tvCol1 = Utils.findRequiredViewAsType(source, R.id.tvCol1, "field 'tvCol1'", TextView.class);
    target.tvCol2 = Utils.findRequiredViewAsType(source, R.id.tvCol2, "field 'tvCol2'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoTackWoundAdapter.VHItem target = this.target;
    // A null target means unbind already ran, so a repeated call fails at once instead of working
    // on a holder whose fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnItem = null;
    target.tvCol1 = null;
    target.tvCol2 = null;
    target.tvNo = null;
  }
}
