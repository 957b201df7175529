/*
 * Connects each public view field of CarDamageView to the view with the matching id under a source
 * view, and clears those fields again on unbind. The constructor resolves all ten ids through
 * ButterKnife's Utils.findRequiredViewAsType. That call fails if an id is absent or the view has
 * another class, and its failure message quotes the field-name string. unbind() can run only once:
 * it drops its own reference first and then nulls every field, so a second call throws.
 */
package com.welvazo.claimdibike.app.report.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.customview.spinner.search_spinner.SearchSpinner;

public class CarDamageView_ViewBinding implements Unbinder {
  private CarDamageView target;

  public CarDamageView_ViewBinding(CarDamageView target, View source) {
    this.target = target;

    // rlRoot must resolve here, because CarDamageView's constructor hides it right after binding.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rootLayout'", RelativeLayout.class);
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.taskButton, "field 'taskButton'", TaskButton.class);
    target.etSummaryDamage = Utils.findRequiredViewAsType(source, R.id.etSummaryDamage, "field 'etSummaryDamage'", EditText.class);
    target.spDamageLevel = Utils.findRequiredViewAsType(source, R.id.spDamageLevel, "field 'spDamageLevel'", Spinner.class);
    target.spDamagePart = Utils.findRequiredViewAsType(source, R.id.spDamagePart, "field 'spDamagePart'", SearchSpinner.class);
    target.rlDamage = Utils.findRequiredViewAsType(source, R.id.rlDamage, "field 'rlDamage'", RecyclerView.class);
    target.lnAddMore = Utils.findRequiredViewAsType(source, R.id.lnAddMore, "field 'lnAddMore'", LinearLayout.class);
    target.etOther = Utils.findRequiredViewAsType(source, R.id.etOther, "field 'etOther'", EditText.class);
    target.spDamageCarType = Utils.findRequiredViewAsType(source, R.id.spDamageCarType, "field 'spDamageCarType'", Spinner.class);
    target.lnChooseDamage = Utils.findRequiredViewAsType(source, R.id.ln_choose_damage, "field 'lnChooseDamage'", LinearLayout.class);
  }

  /**
   * After this runs, CarDamageView's methods must not be called, since they read the fields
   * cleared below. Its activity and border ids are left untouched.
   */
  @Override
  public void unbind() {
    CarDamageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields is what makes a repeated call stop at the null
    // check above.
    this.target = null;

    target.rootLayout = null;
    target.taskButton = null;
    target.etSummaryDamage = null;
    target.spDamageLevel = null;
    target.spDamagePart = null;
    target.rlDamage = null;
    target.lnAddMore = null;
    target.etOther = null;
    target.spDamageCarType = null;
    target.lnChooseDamage = null;
  }
}
