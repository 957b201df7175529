/*
 * Binds the single title view of a HistoryPointAdapter.VHHeader by id, and clears it on unbind.
 */
package com.welvazo.claimdibike.app.point.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class HistoryPointAdapter$VHHeader_ViewBinding implements Unbinder {
  private HistoryPointAdapter.VHHeader target;

  public HistoryPointAdapter$VHHeader_ViewBinding(HistoryPointAdapter.VHHeader target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_point_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryPointAdapter.VHHeader target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
