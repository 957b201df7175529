/*
 * Wires an EventHolder's message text and alert icon fields to views found under the row view, and
 * unbind clears both so the holder stops pointing at them.
 */
package com.welvazo.claimdibike.app.notify.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class NotifyAdapter$EventHolder_ViewBinding implements Unbinder {
  private NotifyAdapter.EventHolder target;

  public NotifyAdapter$EventHolder_ViewBinding(NotifyAdapter.EventHolder target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the given type; a missing or wrongly
    // typed view throws here, with the field name in the message.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.ivAlert = Utils.findRequiredViewAsType(source, R.id.iv_alert, "field 'ivAlert'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyAdapter.EventHolder target = this.target;
    // Because target is nulled on the first unbind, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.ivAlert = null;
  }
}
