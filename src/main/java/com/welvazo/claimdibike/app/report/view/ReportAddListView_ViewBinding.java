/*
 * Fills and later clears ReportAddListView's three view fields. The constructor finds each one by
 * id under the given root, throwing if it is absent or of another type, and unbind nulls them. A
 * second unbind throws IllegalStateException because the target is cleared first.
 */
package com.welvazo.claimdibike.app.report.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class ReportAddListView_ViewBinding implements Unbinder {
  private ReportAddListView target;

  public ReportAddListView_ViewBinding(ReportAddListView target, View source) {
    this.target = target;

    target.tvTitleReportList = Utils.findRequiredViewAsType(source, R.id.tvTitleReportList, "field 'tvTitleReportList'", TextView.class);
    // Field name and id differ: the view with id frAddMore must be a LinearLayout.
    target.lnAddMore = Utils.findRequiredViewAsType(source, R.id.frAddMore, "field 'lnAddMore'", LinearLayout.class);
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReportAddListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleReportList = null;
    target.lnAddMore = null;
    target.rvMain = null;
  }
}
