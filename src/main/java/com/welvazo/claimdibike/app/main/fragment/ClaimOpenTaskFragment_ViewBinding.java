/*
 * Binds a ClaimOpenTaskFragment's pager and tab-layout fields from its inflated view and nulls
 * them again on unbind. ButterKnife's findRequiredViewAsType throws if either id is missing or has
 * the wrong view type.
 */
package com.welvazo.claimdibike.app.main.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.google.android.material.tabs.TabLayout;

public class ClaimOpenTaskFragment_ViewBinding implements Unbinder {
  private ClaimOpenTaskFragment target;

  public ClaimOpenTaskFragment_ViewBinding(ClaimOpenTaskFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ClaimOpenTaskFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
