/*
 * Connects ReportUploadDocument's four view fields to views in its layout: the add-photo area, the
 * photo grid, the task button and the root layout. unbind nulls them again. The one-argument
 * constructor searches the activity window's whole decor view.
 */
package com.welvazo.claimdibike.app.report;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.TaskButton;

public class ReportUploadDocument_ViewBinding implements Unbinder {
  private ReportUploadDocument target;

  public ReportUploadDocument_ViewBinding(ReportUploadDocument target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportUploadDocument_ViewBinding(ReportUploadDocument target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or its view is not of the required type,
    // and the message names the quoted field.
    target.lnAddPhotoDamage = Utils.findRequiredViewAsType(source, R.id.frAddPhotoDamage, "field 'lnAddPhotoDamage'", LinearLayout.class);
    target.gvPicture = Utils.findRequiredViewAsType(source, R.id.gvPicture, "field 'gvPicture'", GridView.class);
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReportUploadDocument target = this.target;
    // unbind works once: the target reference is dropped first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnAddPhotoDamage = null;
    target.gvPicture = null;
    target.taskButton = null;
    target.rootLayout = null;
  }
}
