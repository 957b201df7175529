/*
 * Wires a SubCategoryAdapter.ItemHolder's name and sample image fields to the row's views through
 * ButterKnife lookups, which throw if a view is missing or of another type. unbind clears both
 * fields and the stored target.
 */
package com.welvazo.claimdibike.app.sketch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class SubCategoryAdapter$ItemHolder_ViewBinding implements Unbinder {
  private SubCategoryAdapter.ItemHolder target;

  @UiThread
  public SubCategoryAdapter$ItemHolder_ViewBinding(SubCategoryAdapter.ItemHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSample = Utils.findRequiredViewAsType(source, R.id.iv_sample, "field 'ivSample'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCategoryAdapter.ItemHolder target = this.target;
    // Unbinding twice fails fast, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivSample = null;
  }
}
