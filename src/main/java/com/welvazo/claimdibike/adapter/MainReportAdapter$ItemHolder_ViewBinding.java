/*
 * Fills the logo image and title text fields of a report menu row holder from its inflated view,
 * looking the title up under tvTitle_item; unbind nulls both fields. A second unbind throws
 * because the stored target is already cleared.
 */
package com.welvazo.claimdibike.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class MainReportAdapter$ItemHolder_ViewBinding implements Unbinder {
  private MainReportAdapter.ItemHolder target;

  public MainReportAdapter$ItemHolder_ViewBinding(MainReportAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle_item, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MainReportAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
  }
}
