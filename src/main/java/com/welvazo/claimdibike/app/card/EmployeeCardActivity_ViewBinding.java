/*
 * Binds each view field of EmployeeCardActivity to its view by id and clears them again on unbind.
 * The one-argument constructor searches the activity's decor view; the two-argument one searches
 * the view it is given.
 */
package com.welvazo.claimdibike.app.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.TaskQR;

public class EmployeeCardActivity_ViewBinding implements Unbinder {
  private EmployeeCardActivity target;

  @UiThread
  public EmployeeCardActivity_ViewBinding(EmployeeCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmployeeCardActivity_ViewBinding(EmployeeCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // quoted field name is used in that error message.
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
    target.ivCloseDialog = Utils.findRequiredViewAsType(source, R.id.ivCloseDialog, "field 'ivCloseDialog'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRoleName = Utils.findRequiredViewAsType(source, R.id.tv_role_name, "field 'tvRoleName'", TextView.class);
    target.tvEmpCode = Utils.findRequiredViewAsType(source, R.id.tv_emp_code, "field 'tvEmpCode'", TextView.class);
    target.tvContactTel = Utils.findRequiredViewAsType(source, R.id.tv_contact_tel, "field 'tvContactTel'", TextView.class);
    target.taskQR = Utils.findRequiredViewAsType(source, R.id.task_qr, "field 'taskQR'", TaskQR.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmployeeCardActivity target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfile = null;
    target.ivCloseDialog = null;
    target.tvName = null;
    target.tvRoleName = null;
    target.tvEmpCode = null;
    target.tvContactTel = null;
    target.taskQR = null;
  }
}
