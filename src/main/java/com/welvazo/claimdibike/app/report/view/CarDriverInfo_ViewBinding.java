/*
 * Connects every public view field of CarDriverInfo to the view with the matching id under a
 * source view, and clears them on unbind. The constructor resolves all twenty-five ids through
 * ButterKnife's Utils.findRequiredViewAsType. That call fails when an id is missing from the
 * layout or the view has another class, and names the field in its message. unbind() works once:
 * it takes the target, drops its own reference, then nulls each field, so a second call throws
 * IllegalStateException.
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
import com.welvazo.claimdibike.customview.LocationView;
import com.welvazo.claimdibike.customview.NameInfoView;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.customview.TitleWithRequiredView;
import com.welvazo.claimdibike.customview.spinner.search_spinner.SearchSpinner;

public class CarDriverInfo_ViewBinding implements Unbinder {
  private CarDriverInfo target;

  /**
   * All lookups are made under source. When CarDriverInfo binds through its activity, that is the
   * activity's window view, so every id below must exist in the activity's layout. This includes
   * the title views and both compound views.
   */
  public CarDriverInfo_ViewBinding(CarDriverInfo target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rootLayout'", RelativeLayout.class);
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
    target.spGender = Utils.findRequiredViewAsType(source, R.id.spGender, "field 'spGender'", Spinner.class);
    target.etInfoName = Utils.findRequiredViewAsType(source, R.id.etInfoName, "field 'etInfoName'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.etTel, "field 'etTel'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.etDriverLicenseNo = Utils.findRequiredViewAsType(source, R.id.etDriverLicenseNo, "field 'etDriverLicenseNo'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.etIdCard, "field 'etIdCard'", EditText.class);
    target.btDriverLicenseStartDate = Utils.findRequiredViewAsType(source, R.id.btDriverLicenseStartDate, "field 'btDriverLicenseStartDate'", Button.class);
    target.btDriverLicenseExpire = Utils.findRequiredViewAsType(source, R.id.btDriverLicenseExpire, "field 'btDriverLicenseExpire'", Button.class);
    target.btBrithday = Utils.findRequiredViewAsType(source, R.id.btBrithday, "field 'btBrithday'", Button.class);
    target.etRelation = Utils.findRequiredViewAsType(source, R.id.etRelation, "field 'etRelation'", EditText.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", EditText.class);
    // These title views carry the per-field required flags that CarDriverInfo.validate() reads.
    // Binding them is mandatory even when the field they govern turns out to be optional.
    target.titleWithRequiredIdCard = Utils.findRequiredViewAsType(source, R.id.title_with_required_id_card, "field 'titleWithRequiredIdCard'", TitleWithRequiredView.class);
    target.titleWithRequiredTel = Utils.findRequiredViewAsType(source, R.id.title_with_required_tel, "field 'titleWithRequiredTel'", TitleWithRequiredView.class);
    target.titleWithRequiredDriverLicense = Utils.findRequiredViewAsType(source, R.id.title_with_required_driver_license_no, "field 'titleWithRequiredDriverLicense'", TitleWithRequiredView.class);
    target.titleWithRequiredLicenseStartDate = Utils.findRequiredViewAsType(source, R.id.title_with_required_license_start_date, "field 'titleWithRequiredLicenseStartDate'", TitleWithRequiredView.class);
    // The id title_with_required_license_address feeds the field titleWithRequiredAddress. A
    // lookup failure reports the field-name string, not the id.
    target.titleWithRequiredAddress = Utils.findRequiredViewAsType(source, R.id.title_with_required_license_address, "field 'titleWithRequiredAddress'", TitleWithRequiredView.class);
    target.titleWithRequiredRelation = Utils.findRequiredViewAsType(source, R.id.title_with_required_relation, "field 'titleWithRequiredRelation'", TitleWithRequiredView.class);
    target.titleWithRequiredTypeDriverLicense = Utils.findRequiredViewAsType(source, R.id.title_with_required_type_driver_license, "field 'titleWithRequiredTypeDriverLicense'", TitleWithRequiredView.class);
    target.spTypeDriverLicense = Utils.findRequiredViewAsType(source, R.id.spTypeDriverLicense, "field 'spTypeDriverLicense'", Spinner.class);
    target.nameInfoView = Utils.findRequiredViewAsType(source, R.id.name_info_view, "field 'nameInfoView'", NameInfoView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'locationView'", LocationView.class);
    // The relation search spinner is bound separately from etRelation; validate() reads this one.
    target.spinnerSearchRelation = Utils.findRequiredViewAsType(source, R.id.spinner_search_relation, "field 'spinnerSearchRelation'", SearchSpinner.class);
  }

  /**
   * Once this runs, CarDriverInfo's validate(), show() and scrollToView must not be called,
   * because they read the fields nulled below. Its activity and border ids are left as they are.
   */
  @Override
  public void unbind() {
    CarDriverInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a repeated call fails at the check above
    // rather than clearing an already cleared target.
    this.target = null;

    target.scrollView = null;
    target.rootLayout = null;
    target.taskButton = null;
    target.spGender = null;
    target.etInfoName = null;
    target.etTel = null;
    target.etAddress = null;
    target.etDriverLicenseNo = null;
    target.etIdCard = null;
    target.btDriverLicenseStartDate = null;
    target.btDriverLicenseExpire = null;
    target.btBrithday = null;
    target.etRelation = null;
    target.etAge = null;
    target.titleWithRequiredIdCard = null;
    target.titleWithRequiredTel = null;
    target.titleWithRequiredDriverLicense = null;
    target.titleWithRequiredLicenseStartDate = null;
    target.titleWithRequiredAddress = null;
    target.titleWithRequiredRelation = null;
    target.titleWithRequiredTypeDriverLicense = null;
    target.spTypeDriverLicense = null;
    target.nameInfoView = null;
    target.locationView = null;
    target.spinnerSearchRelation = null;
  }
}
