/*
 * Binds the three view fields of ReportUploadImage by id and clears them again. The one-argument
 * constructor searches under the activity window's decor view. findRequiredViewAsType looks up
 * each id under the source view and casts the result to the field's type. unbind may run once: it
 * nulls the fields, and a second call throws IllegalStateException.
 */
package com.welvazo.claimdibike.app.report;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.TaskButton;

public class ReportUploadImage_ViewBinding implements Unbinder {
    private ReportUploadImage target;

    public ReportUploadImage_ViewBinding(ReportUploadImage target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReportUploadImage_ViewBinding(ReportUploadImage target, View source) {
        this.target = target;

        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
        target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
        target.lvInfoAccident = Utils.findRequiredViewAsType(source, R.id.lvInfoAccident, "field 'lvInfoAccident'", ListView.class);
    }

    @Override
    public void unbind() {
        ReportUploadImage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlRoot = null;
        target.taskButton = null;
        target.lvInfoAccident = null;
    }
}
