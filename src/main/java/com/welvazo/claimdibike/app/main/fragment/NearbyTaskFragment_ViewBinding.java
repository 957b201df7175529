/*
 * ButterKnife view binding for NearbyTaskFragment. The constructor looks up each annotated field's
 * view by ID in the inflated layout and casts it to the declared type. unbind sets the same five
 * fields to null.
 */
package com.welvazo.claimdibike.app.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class NearbyTaskFragment_ViewBinding implements Unbinder {
  private NearbyTaskFragment target;

  @UiThread
  public NearbyTaskFragment_ViewBinding(NearbyTaskFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or has the wrong type, and names the
    // field in the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task_list, "field 'rvTask'", RecyclerView.class);
    target.ivWaiting = Utils.findRequiredViewAsType(source, R.id.iv_waiting, "field 'ivWaiting'", ImageView.class);
    target.lnWaiting = Utils.findRequiredViewAsType(source, R.id.ln_waiting, "field 'lnWaiting'", LinearLayout.class);
    target.tvTotalTask = Utils.findRequiredViewAsType(source, R.id.tvTotalTask, "field 'tvTotalTask'", TextView.class);
  }

  @Override
  public void unbind() {
    NearbyTaskFragment target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rvTask = null;
    target.ivWaiting = null;
    target.lnWaiting = null;
    target.tvTotalTask = null;
  }
}
