/*
 * Connects a CarInfoView to its widgets and later releases them. The constructor looks up every
 * bound field by id inside the given root view and assigns it, cast to the field's type; unbind
 * then clears those same fields and the held target. ButterKnife.bind in CarInfoView leads to this
 * constructor, so the field names, ids and types here must match the @BindView declarations there.
 * unbind may run at most once.
 */
package com.welvazo.claimdibike.app.report.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.customview.TitleWithRequiredView;

public class CarInfoView_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private CarInfoView target;

  public CarInfoView_ViewBinding(CarInfoView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the quoted text names the field in that message; a view missing from the layout stops
    // binding at the first such field.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rootLayout'", RelativeLayout.class);
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
    target.etPolicyNumber = Utils.findRequiredViewAsType(source, R.id.etPolicyNumber, "field 'etPolicyNumber'", EditText.class);
    target.spBrand = Utils.findRequiredViewAsType(source, R.id.spBrand, "field 'spBrand'", Spinner.class);
    target.spModel = Utils.findRequiredViewAsType(source, R.id.spModel, "field 'spModel'", Spinner.class);
    // The field name need not match the id: the view with id spCompany fills spInsurerCompany.
    target.spInsurerCompany = Utils.findRequiredViewAsType(source, R.id.spCompany, "field 'spInsurerCompany'", Spinner.class);
    target.btStartDatePolicy = Utils.findRequiredViewAsType(source, R.id.btStartDatePolicy, "field 'btStartDatePolicy'", Button.class);
    target.btExpiretDatePolicy = Utils.findRequiredViewAsType(source, R.id.btExpiretDatePolicy, "field 'btExpiretDatePolicy'", Button.class);
    target.etNameInsured = Utils.findRequiredViewAsType(source, R.id.etNameInsured, "field 'etNameInsured'", EditText.class);
    target.etChassis = Utils.findRequiredViewAsType(source, R.id.etChassis, "field 'etChassis'", EditText.class);
    target.etRegistrationNo = Utils.findRequiredViewAsType(source, R.id.etRegistrationNo, "field 'etRegistrationNo'", EditText.class);
    target.spProvince = Utils.findRequiredViewAsType(source, R.id.spProvince, "field 'spProvince'", Spinner.class);
    target.spCarType = Utils.findRequiredViewAsType(source, R.id.spCarType, "field 'spCarType'", Spinner.class);
    target.spColor = Utils.findRequiredViewAsType(source, R.id.spColor, "field 'spColor'", Spinner.class);
    target.etPolicyType = Utils.findRequiredViewAsType(source, R.id.etPolicyType, "field 'etPolicyType'", EditText.class);
    target.etDriverPolicy1 = Utils.findRequiredViewAsType(source, R.id.etDriverPolicy1, "field 'etDriverPolicy1'", EditText.class);
    target.etDriverPolicy2 = Utils.findRequiredViewAsType(source, R.id.etDriverPolicy2, "field 'etDriverPolicy2'", EditText.class);
    // These four header views are the ones CarInfoView.validate asks whether an input is required.
    target.titleWithRequiredChassis = Utils.findRequiredViewAsType(source, R.id.title_with_required_chassis, "field 'titleWithRequiredChassis'", TitleWithRequiredView.class);
    target.titleWithRequiredBrand = Utils.findRequiredViewAsType(source, R.id.title_with_required_car_brand, "field 'titleWithRequiredBrand'", TitleWithRequiredView.class);
    target.titleWithRequiredInsuredCompany = Utils.findRequiredViewAsType(source, R.id.title_with_required_insured_company, "field 'titleWithRequiredInsuredCompany'", TitleWithRequiredView.class);
    target.titleWithRequiredCarProvince = Utils.findRequiredViewAsType(source, R.id.title_with_required_car_province, "field 'titleWithRequiredCarProvince'", TitleWithRequiredView.class);
    target.spCarCapacity = Utils.findRequiredViewAsType(source, R.id.spCarCapacity, "field 'spCarCapacity'", Spinner.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing this.target first makes a second call throw
    // IllegalStateException instead of nulling the fields again.
    CarInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the view references the target held; after this, CarInfoView
    // methods such as validate, show or scrollToView would meet null fields.
    target.scrollView = null;
    target.rootLayout = null;
    target.taskButton = null;
    target.etPolicyNumber = null;
    target.spBrand = null;
    target.spModel = null;
    target.spInsurerCompany = null;
    target.btStartDatePolicy = null;
    target.btExpiretDatePolicy = null;
    target.etNameInsured = null;
    target.etChassis = null;
    target.etRegistrationNo = null;
    target.spProvince = null;
    target.spCarType = null;
    target.spColor = null;
    target.etPolicyType = null;
    target.etDriverPolicy1 = null;
    target.etDriverPolicy2 = null;
    target.titleWithRequiredChassis = null;
    target.titleWithRequiredBrand = null;
    target.titleWithRequiredInsuredCompany = null;
    target.titleWithRequiredCarProvince = null;
    target.spCarCapacity = null;
  }
}
