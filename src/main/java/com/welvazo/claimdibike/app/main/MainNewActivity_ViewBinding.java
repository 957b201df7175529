/*
 * Attaches the activity's menu bar and filter views to its fields by resource id, and detaches
 * them in unbind. The one-argument constructor searches from the window's decor view, so the
 * activity's layout must already be set before it runs.
 */
package com.welvazo.claimdibike.app.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.MenuFilter;
import com.welvazo.claimdibike.customview.Menubar;

public class MainNewActivity_ViewBinding implements Unbinder {
  private MainNewActivity target;

  public MainNewActivity_ViewBinding(MainNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainNewActivity_ViewBinding(MainNewActivity target, View source) {
    this.target = target;

    target.menuBar = Utils.findRequiredViewAsType(source, R.id.menuBar, "field 'menuBar'", Menubar.class);
    target.menuFilter = Utils.findRequiredViewAsType(source, R.id.menuFilter, "field 'menuFilter'", MenuFilter.class);
  }

  @Override
  public void unbind() {
    MainNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw IllegalStateException instead
    // of running twice.
    this.target = null;

    target.menuBar = null;
    target.menuFilter = null;
  }
}
