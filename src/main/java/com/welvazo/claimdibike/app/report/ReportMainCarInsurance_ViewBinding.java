/*
 * Butter Knife binding for ReportMainCarInsurance: it looks up rvMain and taskButton by id in the
 * given root view, or in the window's decor view when no root is passed, and assigns them to the
 * activity. unbind clears both fields.
 */
package com.welvazo.claimdibike.app.report;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.TaskButton;

public class ReportMainCarInsurance_ViewBinding implements Unbinder {
  private ReportMainCarInsurance target;

  @UiThread
  public ReportMainCarInsurance_ViewBinding(ReportMainCarInsurance target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportMainCarInsurance_ViewBinding(ReportMainCarInsurance target, View source) {
    this.target = target;

    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
  }

  @Override
  public void unbind() {
    ReportMainCarInsurance target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
    target.taskButton = null;
  }
}
