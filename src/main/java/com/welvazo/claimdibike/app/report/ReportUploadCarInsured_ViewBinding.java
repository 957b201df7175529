/*
 * Binds the four view fields of ReportUploadCarInsured by id and releases them. The one-argument
 * constructor looks in the activity's window decor view, the two-argument one in the given view;
 * ButterKnife fails there when a required view is absent or has another type.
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

public class ReportUploadCarInsured_ViewBinding implements Unbinder {
  private ReportUploadCarInsured target;

  public ReportUploadCarInsured_ViewBinding(ReportUploadCarInsured target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportUploadCarInsured_ViewBinding(ReportUploadCarInsured target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rootLayout'", RelativeLayout.class);
    target.lnAddPhotoDamage = Utils.findRequiredViewAsType(source, R.id.frAddPhotoDamage, "field 'lnAddPhotoDamage'", LinearLayout.class);
    target.gvPicture = Utils.findRequiredViewAsType(source, R.id.gvPicture, "field 'gvPicture'", GridView.class);
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
  }

  @Override
  public void unbind() {
    ReportUploadCarInsured target = this.target;
    // The first unbind nulls target, so a repeated call throws; the activity's view fields are
    // left null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.lnAddPhotoDamage = null;
    target.gvPicture = null;
    target.taskButton = null;
  }
}
