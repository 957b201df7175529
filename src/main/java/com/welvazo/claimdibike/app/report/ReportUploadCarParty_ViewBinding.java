/*
 * Connects ReportUploadCarParty's taskButton and rootLayout fields to views in its layout and
 * clears them again on unbind. The one-argument constructor searches the activity window's whole
 * decor view.
 */
package com.welvazo.claimdibike.app.report;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.TaskButton;

public class ReportUploadCarParty_ViewBinding implements Unbinder {
  private ReportUploadCarParty target;

  public ReportUploadCarParty_ViewBinding(ReportUploadCarParty target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportUploadCarParty_ViewBinding(ReportUploadCarParty target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type.
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReportUploadCarParty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a second unbind throws IllegalStateException.
    this.target = null;

    target.taskButton = null;
    target.rootLayout = null;
  }
}
