/*
 * Looks up the views of the property report layout and stores them in the matching fields of a
 * ReportPropertyView, then clears those fields again in unbind. The constructor does every lookup
 * at once against the given root view, and unbind undoes them. The binding is meant to be
 * constructed and then unbound a single time.
 */
package com.welvazo.claimdibike.app.report.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.LocationView;
import com.welvazo.claimdibike.customview.NameInfoView;
import com.welvazo.claimdibike.customview.TaskButton;

public class ReportPropertyView_ViewBinding implements Unbinder {
  private ReportPropertyView target;

  /**
   * Each lookup fails fast: findRequiredViewAsType throws when the id is not found under source or
   * the view is not of the requested class, and the quoted field name goes into the message. A
   * layout missing any of these twelve ids therefore breaks construction.
   */
  public ReportPropertyView_ViewBinding(ReportPropertyView target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rootLayout'", RelativeLayout.class);
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
    target.etNameAsset = Utils.findRequiredViewAsType(source, R.id.etNameAsset, "field 'etNameAsset'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.etTel, "field 'etTel'", EditText.class);
    target.etAddressCurrent = Utils.findRequiredViewAsType(source, R.id.etAddressCurrent, "field 'etAddressCurrent'", EditText.class);
    target.etRateAssetDamage = Utils.findRequiredViewAsType(source, R.id.etRateAssetDamage, "field 'etRateAssetDamage'", EditText.class);
    target.etAssetDamgeDetail = Utils.findRequiredViewAsType(source, R.id.etAssetDamgeDetail, "field 'etAssetDamgeDetail'", EditText.class);
    target.lnDelete = Utils.findRequiredViewAsType(source, R.id.lnDelete, "field 'lnDelete'", LinearLayout.class);
    target.nameInfoView = Utils.findRequiredViewAsType(source, R.id.name_info_view, "field 'nameInfoView'", NameInfoView.class);
    // The field name ownerLocation differs from the layout id location_view, and the quoted string
    // names the field, not the id.
    target.ownerLocation = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'ownerLocation'", LocationView.class);
    target.spPropertyType = Utils.findRequiredViewAsType(source, R.id.spPropertyType, "field 'spPropertyType'", Spinner.class);
  }

  @Override
  public void unbind() {
    ReportPropertyView target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped and every field is nulled, so neither the binding nor the target
    // keeps holding views after unbind.
    this.target = null;

    target.scrollView = null;
    target.rootLayout = null;
    target.taskButton = null;
    target.etNameAsset = null;
    target.etTel = null;
    target.etAddressCurrent = null;
    target.etRateAssetDamage = null;
    target.etAssetDamgeDetail = null;
    target.lnDelete = null;
    target.nameInfoView = null;
    target.ownerLocation = null;
    target.spPropertyType = null;
  }
}
