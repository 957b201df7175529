/*
 * Connects ReportNote's view fields to the views in its layout and disconnects them again. The
 * one-argument constructor searches the activity window's decor view. Each field is looked up by
 * id and cast to its declared type, and Butterknife's findRequiredViewAsType raises an error
 * naming the field if a view is missing. unbind nulls every field.
 */
package com.welvazo.claimdibike.app.report;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class ReportNote_ViewBinding implements Unbinder {
  private ReportNote target;

  public ReportNote_ViewBinding(ReportNote target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportNote_ViewBinding(ReportNote target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rvMessage, "field 'rvMessage'", RecyclerView.class);
    target.btSendMessage = Utils.findRequiredViewAsType(source, R.id.btSendMessage, "field 'btSendMessage'", Button.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ReportNote target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point ReportNote's async callbacks see null views, which is what their null
    // checks cover.
    target.mSwipeRefreshLayout = null;
    target.rvMessage = null;
    target.btSendMessage = null;
    target.etMessage = null;
    target.rlRoot = null;
  }
}
