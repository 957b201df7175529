/*
 * Binds views in the style of ButterKnife's generated classes. The constructor finds each id under
 * the source view, checks its type and stores it in the matching public field of
 * ReportCasualtyView. unbind() clears those fields so the target stops holding on to the views.
 * ButterKnife.bind(this, activity) in ReportCasualtyView finds this class through its
 * Target_ViewBinding name and passes the activity's window view as the source.
 */
package com.welvazo.claimdibike.app.report.view;

import android.view.View;
import android.widget.CheckBox;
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

public class ReportCasualtyView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); null here means the bindings were already
   * released.
   */
  private ReportCasualtyView target;

  /**
   * If any id is missing or holds another view type, findRequiredViewAsType throws an exception
   * that names the field. Fields assigned before that point stay set.
   */
  public ReportCasualtyView_ViewBinding(ReportCasualtyView target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rootLayout'", RelativeLayout.class);
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
    // The string argument names the Java field in error messages, not the layout id. Here the
    // field etNameCasualty is bound to id edt_first_name.
    target.etNameCasualty = Utils.findRequiredViewAsType(source, R.id.edt_first_name, "field 'etNameCasualty'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.etIdCard, "field 'etIdCard'", EditText.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", EditText.class);
    target.spGender = Utils.findRequiredViewAsType(source, R.id.spGender, "field 'spGender'", Spinner.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.etTel, "field 'etTel'", EditText.class);
    target.etHospital = Utils.findRequiredViewAsType(source, R.id.etHospital, "field 'etHospital'", EditText.class);
    // The field spCasualtyAccidentType is bound to layout id spCasualtyStyle. The layout and the
    // validator both rely on this pairing.
    target.spCasualtyAccidentType = Utils.findRequiredViewAsType(source, R.id.spCasualtyStyle, "field 'spCasualtyAccidentType'", Spinner.class);
    target.etAccidentAmount = Utils.findRequiredViewAsType(source, R.id.etAccidentAmount, "field 'etAccidentAmount'", EditText.class);
    target.etCasualtyDetail = Utils.findRequiredViewAsType(source, R.id.etCasualtyDetail, "field 'etCasualtyDetail'", EditText.class);
    target.lnDelete = Utils.findRequiredViewAsType(source, R.id.lnDelete, "field 'lnDelete'", LinearLayout.class);
    target.lnCheckBoxIsDriver = Utils.findRequiredViewAsType(source, R.id.ln_checkbox_is_driver, "field 'lnCheckBoxIsDriver'", LinearLayout.class);
    target.spCasualtyType = Utils.findRequiredViewAsType(source, R.id.spCasualtyType, "field 'spCasualtyType'", Spinner.class);
    target.cbDataFormDriver = Utils.findRequiredViewAsType(source, R.id.cbDataFormDriver, "field 'cbDataFormDriver'", CheckBox.class);
    target.nameInfoView = Utils.findRequiredViewAsType(source, R.id.name_info_view, "field 'nameInfoView'", NameInfoView.class);
    target.ownerLocation = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'ownerLocation'", LocationView.class);
    target.etAddressCurrent = Utils.findRequiredViewAsType(source, R.id.etAddressCurrent, "field 'etAddressCurrent'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared before the fields are nulled. A
    // second call therefore hits the null check and throws instead of running again.
    ReportCasualtyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, calls such as show() or validate() on the target would dereference null
    // fields and throw NullPointerException.
    target.scrollView = null;
    target.rootLayout = null;
    target.taskButton = null;
    target.etNameCasualty = null;
    target.etIdCard = null;
    target.etAge = null;
    target.spGender = null;
    target.etTel = null;
    target.etHospital = null;
    target.spCasualtyAccidentType = null;
    target.etAccidentAmount = null;
    target.etCasualtyDetail = null;
    target.lnDelete = null;
    target.lnCheckBoxIsDriver = null;
    target.spCasualtyType = null;
    target.cbDataFormDriver = null;
    target.nameInfoView = null;
    target.ownerLocation = null;
    target.etAddressCurrent = null;
  }
}
