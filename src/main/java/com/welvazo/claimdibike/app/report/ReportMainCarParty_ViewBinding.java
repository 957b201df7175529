/*
 * Butter Knife binding for ReportMainCarParty: it looks up rvMain, tvTitleReport, lnDelete and
 * taskButton by id in the given root view, or in the window's decor view when no root is passed.
 * Each view is cast to its field type and assigned to the activity, and unbind nulls all four
 * fields and drops the target.
 */
package com.welvazo.claimdibike.app.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.TaskButton;

public class ReportMainCarParty_ViewBinding implements Unbinder {
  private ReportMainCarParty target;

  @UiThread
  public ReportMainCarParty_ViewBinding(ReportMainCarParty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportMainCarParty_ViewBinding(ReportMainCarParty target, View source) {
    this.target = target;

    // Each lookup is required: an id missing from the inflated layout throws, with the field name
    // in the message.
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
    target.tvTitleReport = Utils.findRequiredViewAsType(source, R.id.tvTitleReport, "field 'tvTitleReport'", TextView.class);
    target.lnDelete = Utils.findRequiredViewAsType(source, R.id.lnDelete, "field 'lnDelete'", LinearLayout.class);
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
  }

  @Override
  public void unbind() {
    ReportMainCarParty target = this.target;
    // The first unbind clears target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
    target.tvTitleReport = null;
    target.lnDelete = null;
    target.taskButton = null;
  }
}
