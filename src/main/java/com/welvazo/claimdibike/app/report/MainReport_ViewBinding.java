/*
 * Binds the report menu's four views to the matching MainReport fields by view id, and clears
 * those fields again on unbind.
 */
package com.welvazo.claimdibike.app.report;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.TaskButton;

public class MainReport_ViewBinding implements Unbinder {
  private MainReport target;

  public MainReport_ViewBinding(MainReport target) {
    // Looks the views up under the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainReport_ViewBinding(MainReport target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the view is missing or has another
    // type.
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
    target.btGoTaskDetail = Utils.findRequiredViewAsType(source, R.id.btGoTaskDetail, "field 'btGoTaskDetail'", Button.class);
    target.btNote = Utils.findRequiredViewAsType(source, R.id.btNote, "field 'btNote'", Button.class);
  }

  @Override
  public void unbind() {
    MainReport target = this.target;
    // A second unbind call throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
    target.taskButton = null;
    target.btGoTaskDetail = null;
    target.btNote = null;
  }
}
