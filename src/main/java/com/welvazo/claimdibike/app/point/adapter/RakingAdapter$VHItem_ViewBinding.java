/*
 * Copies the five views of a plain ranking row into the matching fields of a RakingAdapter.VHItem
 * by resource id, and clears them on unbind. Each lookup is required and type-checked. After
 * unbind the target reference is dropped, so unbinding twice throws IllegalStateException.
 */
package com.welvazo.claimdibike.app.point.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class RakingAdapter$VHItem_ViewBinding implements Unbinder {
  private RakingAdapter.VHItem target;

  public RakingAdapter$VHItem_ViewBinding(RakingAdapter.VHItem target, View source) {
    this.target = target;

    target.lnRoot = Utils.findRequiredViewAsType(source, R.id.ln_root, "field 'lnRoot'", LinearLayout.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", TextView.class);
  }

  @Override
  public void unbind() {
    RakingAdapter.VHItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes the null check above catch any repeat call.
    this.target = null;

    target.lnRoot = null;
    target.tvNo = null;
    target.tvName = null;
    target.tvPoint = null;
    target.tvRating = null;
  }
}
