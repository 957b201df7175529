/*
 * ButterKnife binding for NotifyView: the constructor finds the two required views in source and
 * assigns them to the target's fields, and unbind clears those fields and drops the target.
 */
package com.welvazo.claimdibike.app.notify;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class NotifyView_ViewBinding implements Unbinder {
  private NotifyView target;

  public NotifyView_ViewBinding(NotifyView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name is used in that error.
    target.rvNotify = Utils.findRequiredViewAsType(source, R.id.rv_notify, "field 'rvNotify'", RecyclerView.class);
    target.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tv_not_found, "field 'tvNotFound'", TextView.class);
  }

  @Override
  public void unbind() {
    NotifyView target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNotify = null;
    target.tvNotFound = null;
  }
}
