/*
 * Binds the two views of a SearchAdapter.ItemHolder by id from its row view and clears them again
 * on unbind. findRequiredViewAsType fails when a view is missing or has the wrong type, and names
 * the given field in its message.
 */
package com.welvazo.claimdibike.customview.spinner.search_spinner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class SearchAdapter$ItemHolder_ViewBinding implements Unbinder {
  private SearchAdapter.ItemHolder target;

  public SearchAdapter$ItemHolder_ViewBinding(SearchAdapter.ItemHolder target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchAdapter.ItemHolder target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
  }
}
