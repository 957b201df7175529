/*
 * Binds the alert icon, root layout and name text of a photo-task row holder, looking each id up
 * in the inflated row and casting the view to its widget type. unbind clears the three fields and
 * the stored target, and throws if it is called again after that.
 */
package com.welvazo.claimdibike.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class IspFormAdapter$ItemTaskProcessLogViewHolder_ViewBinding implements Unbinder {
  private IspFormAdapter.ItemTaskProcessLogViewHolder target;

  public IspFormAdapter$ItemTaskProcessLogViewHolder_ViewBinding(
      IspFormAdapter.ItemTaskProcessLogViewHolder target, View source) {
    this.target = target;

    target.ivAlert = Utils.findRequiredViewAsType(source, R.id.iv_alert, "field 'ivAlert'", ImageView.class);
    target.lnRoot = Utils.findRequiredViewAsType(source, R.id.ln_root, "field 'lnRoot'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    IspFormAdapter.ItemTaskProcessLogViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAlert = null;
    target.lnRoot = null;
    target.tvName = null;
  }
}
