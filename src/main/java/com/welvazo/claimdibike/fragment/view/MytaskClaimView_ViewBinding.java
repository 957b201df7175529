/*
 * Connects each bound field of a MytaskClaimView to its view under a given root, and later clears
 * those links. The constructor looks up each id in source and casts it through ButterKnife's
 * findRequiredViewAsType, which throws if a view is missing or has a different type, naming the
 * field in the message. unbind may succeed only once: the stored target is cleared first, so a
 * repeat call throws IllegalStateException. The fields are then reset to null.
 */
package com.welvazo.claimdibike.fragment.view;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class MytaskClaimView_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the same view holder; null after unbind.
   */
  private MytaskClaimView target;

  public MytaskClaimView_ViewBinding(MytaskClaimView target, View source) {
    this.target = target;

    // Each lookup is required, so the layout must contain all eight ids with matching view types
    // or construction fails.
    target.tgAvailable = Utils.findRequiredViewAsType(source, R.id.switch_or_ready_for_work, "field 'tgAvailable'", Switch.class);
    target.tgAvailableAutoAccept = Utils.findRequiredViewAsType(source, R.id.switch_or_auto_accept, "field 'tgAvailableAutoAccept'", Switch.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvStatusAutoAccept = Utils.findRequiredViewAsType(source, R.id.tv_status_auto_accept, "field 'tvStatusAutoAccept'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_my_task, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.layout_listview_progressBar, "field 'progressBar'", ProgressBar.class);
    target.lvMyTask = Utils.findRequiredViewAsType(source, R.id.listView, "field 'lvMyTask'", ListView.class);
    target.viewAutoAccept = Utils.findRequiredViewAsType(source, R.id.view_auto_accept, "field 'viewAutoAccept'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the view fields can still be reset through
    // it.
    MytaskClaimView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets the same eight fields the constructor assigned; a field added to one list also needs
    // to be added to the other.
    target.tgAvailable = null;
    target.tgAvailableAutoAccept = null;
    target.tvStatus = null;
    target.tvStatusAutoAccept = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
    target.lvMyTask = null;
    target.viewAutoAccept = null;
  }
}
