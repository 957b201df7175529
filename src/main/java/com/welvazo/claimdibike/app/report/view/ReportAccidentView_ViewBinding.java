/*
 * Connects a ReportAccidentView to its widgets and releases them. The constructor finds each bound
 * field's view by id under the given root and stores it, cast to the field's type; unbind clears
 * the same fields and the kept target. Only the @BindView fields are touched: the date and time
 * strings, the border ids and the activity stay as they are. The ids and types here must match
 * ReportAccidentView's declarations, since ButterKnife.bind there leads to this constructor.
 */
package com.welvazo.claimdibike.app.report.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.LocationView;
import com.welvazo.claimdibike.customview.TaskButton;

public class ReportAccidentView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is what marks a finished unbind.
   */
  private ReportAccidentView target;

  public ReportAccidentView_ViewBinding(ReportAccidentView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another class, with the
    // quoted field name in the message. The order here differs from the field order in
    // ReportAccidentView, which only changes which missing view is reported first.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.btDateAccident = Utils.findRequiredViewAsType(source, R.id.btDateAccident, "field 'btDateAccident'", Button.class);
    target.btTimeAccident = Utils.findRequiredViewAsType(source, R.id.btTimeAccident, "field 'btTimeAccident'", Button.class);
    target.spResultCase = Utils.findRequiredViewAsType(source, R.id.spResultCase, "field 'spResultCase'", Spinner.class);
    target.spAccident = Utils.findRequiredViewAsType(source, R.id.spAccident, "field 'spAccident'", Spinner.class);
    target.spReport = Utils.findRequiredViewAsType(source, R.id.spReport, "field 'spReport'", Spinner.class);
    target.spSummary = Utils.findRequiredViewAsType(source, R.id.spSummary, "field 'spSummary'", Spinner.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.etAccidentAddress = Utils.findRequiredViewAsType(source, R.id.etAccidentAddress, "field 'etAccidentAddress'", EditText.class);
    target.etClaimRequest = Utils.findRequiredViewAsType(source, R.id.etClaimRequest, "field 'etClaimRequest'", EditText.class);
    target.etClaimRequestAll = Utils.findRequiredViewAsType(source, R.id.etClaimRequestAll, "field 'etClaimRequestAll'", EditText.class);
    target.cbClaimDialy = Utils.findRequiredViewAsType(source, R.id.cbClaimDialy, "field 'cbClaimDialy'", CheckBox.class);
    target.cbEvidenceParty = Utils.findRequiredViewAsType(source, R.id.cbEvidenceParty, "field 'cbEvidenceParty'", CheckBox.class);
    target.cbDocumentConfess = Utils.findRequiredViewAsType(source, R.id.cbDocumentConfess, "field 'cbDocumentConfess'", CheckBox.class);
    target.cbContactCard = Utils.findRequiredViewAsType(source, R.id.cbContactCard, "field 'cbContactCard'", CheckBox.class);
    target.etAccidentDetail = Utils.findRequiredViewAsType(source, R.id.etAccidentDetail, "field 'etAccidentDetail'", EditText.class);
    target.etAccidentDetailResult = Utils.findRequiredViewAsType(source, R.id.etAccidentDetailResult, "field 'etAccidentDetailResult'", EditText.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rootLayout'", RelativeLayout.class);
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
    target.cbAct = Utils.findRequiredViewAsType(source, R.id.cb_act, "field 'cbAct'", CheckBox.class);
    // This LocationView is the one validate asks to check itself.
    target.locationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'locationView'", LocationView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before the fields makes a repeat call throw IllegalStateException.
    ReportAccidentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, validate and scrollToView in ReportAccidentView would meet null views.
    target.scrollView = null;
    target.btDateAccident = null;
    target.btTimeAccident = null;
    target.spResultCase = null;
    target.spAccident = null;
    target.spReport = null;
    target.spSummary = null;
    target.etAddress = null;
    target.etAccidentAddress = null;
    target.etClaimRequest = null;
    target.etClaimRequestAll = null;
    target.cbClaimDialy = null;
    target.cbEvidenceParty = null;
    target.cbDocumentConfess = null;
    target.cbContactCard = null;
    target.etAccidentDetail = null;
    target.etAccidentDetailResult = null;
    // rootLayout, which the constructor hid, is released here along with the rest.
    target.rootLayout = null;
    target.taskButton = null;
    target.cbAct = null;
    target.locationView = null;
  }
}
