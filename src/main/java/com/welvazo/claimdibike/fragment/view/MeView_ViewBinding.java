/*
 * Connects each bound field of a MeView to its view under a given root, and later clears those
 * links. The constructor looks up every id in source and casts it to the field's type through
 * ButterKnife's findRequiredViewAsType, which throws if a view is missing or has a different type
 * and names the field in the message. unbind works once: it clears the stored target first, so a
 * second call throws IllegalStateException. It then drops every view reference held by the target.
 */
package com.welvazo.claimdibike.fragment.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class MeView_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the same MeView; null after unbind.
   */
  private MeView target;

  /**
   * Fields are assigned directly, which is why the fields of MeView must not be private.
   */
  public MeView_ViewBinding(MeView target, View source) {
    this.target = target;

    target.tvStatusLocation = Utils.findRequiredViewAsType(source, R.id.tvStatusLocation, "field 'tvStatusLocation'", TextView.class);
    target.ivStatusGPS = Utils.findRequiredViewAsType(source, R.id.ivStatusGPS, "field 'ivStatusGPS'", ImageView.class);
    target.tvBikeName = Utils.findRequiredViewAsType(source, R.id.tvBikeName, "field 'tvBikeName'", TextView.class);
    target.tvRankAccount = Utils.findRequiredViewAsType(source, R.id.tv_rank_account, "field 'tvRankAccount'", TextView.class);
    target.tvSumWork = Utils.findRequiredViewAsType(source, R.id.tv_total_time_of_work, "field 'tvSumWork'", TextView.class);
    target.tgAvailable = Utils.findRequiredViewAsType(source, R.id.switch_or_ready_for_work, "field 'tgAvailable'", Switch.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.versionName, "field 'tvVersionName'", TextView.class);
    target.lnIncome = Utils.findRequiredViewAsType(source, R.id.ln_income, "field 'lnIncome'", LinearLayout.class);
    target.lnLogout = Utils.findRequiredViewAsType(source, R.id.ln_logout, "field 'lnLogout'", LinearLayout.class);
    target.tvStatusInternet = Utils.findRequiredViewAsType(source, R.id.tvStatusInternet, "field 'tvStatusInternet'", TextView.class);
    target.ivStatusInternet = Utils.findRequiredViewAsType(source, R.id.ivStatusInternet, "field 'ivStatusInternet'", ImageView.class);
    target.lnNews = Utils.findRequiredViewAsType(source, R.id.ln_news, "field 'lnNews'", LinearLayout.class);
    target.tvBadgeNews = Utils.findRequiredViewAsType(source, R.id.tv_badge_new, "field 'tvBadgeNews'", TextView.class);
    target.ivNextNews = Utils.findRequiredViewAsType(source, R.id.iv_next_news, "field 'ivNextNews'", ImageView.class);
    target.lnPoint = Utils.findRequiredViewAsType(source, R.id.ln_point, "field 'lnPoint'", LinearLayout.class);
    target.lnMe = Utils.findRequiredViewAsType(source, R.id.ln_me, "field 'lnMe'", LinearLayout.class);
    target.lnNotify = Utils.findRequiredViewAsType(source, R.id.ln_notify, "field 'lnNotify'", LinearLayout.class);
    target.lnDeviceInfo = Utils.findRequiredViewAsType(source, R.id.ln_device_info, "field 'lnDeviceInfo'", LinearLayout.class);
    target.ivNextNotify = Utils.findRequiredViewAsType(source, R.id.iv_next_notify, "field 'ivNextNotify'", ImageView.class);
    target.tvBadgeNotify = Utils.findRequiredViewAsType(source, R.id.tv_badge_notify, "field 'tvBadgeNotify'", TextView.class);
    target.tvUserActive = Utils.findRequiredViewAsType(source, R.id.tvUserActive, "field 'tvUserActive'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the view fields can still be reset through
    // it.
    MeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset here; a field added to one list also needs to be
    // added to the other.
    target.tvStatusLocation = null;
    target.ivStatusGPS = null;
    target.tvBikeName = null;
    target.tvRankAccount = null;
    target.tvSumWork = null;
    target.tgAvailable = null;
    target.tvVersionName = null;
    target.lnIncome = null;
    target.lnLogout = null;
    target.tvStatusInternet = null;
    target.ivStatusInternet = null;
    target.lnNews = null;
    target.tvBadgeNews = null;
    target.ivNextNews = null;
    target.lnPoint = null;
    target.lnMe = null;
    target.lnNotify = null;
    target.lnDeviceInfo = null;
    target.ivNextNotify = null;
    target.tvBadgeNotify = null;
    target.tvUserActive = null;
  }
}
