/*
 * Looks up each view of the ClaimLiveDetailHistory screen by resource id and stores it in the
 * matching field of that screen, then clears those fields again on unbind. The one-argument
 * constructor searches the window's decor view, so it works only once the window content has been
 * set; the two-argument form searches any given root. Each lookup goes through Butterknife's
 * required-view helper, which throws when an id is absent or the view has another type, so
 * construction fails at once on a layout mismatch.
 */
package com.welvazo.claimdibike.app.claim;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.point.PointDetailView;

public class ClaimLiveDetailHistory_ViewBinding implements Unbinder {
  /**
   * Screen whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ClaimLiveDetailHistory target;

  public ClaimLiveDetailHistory_ViewBinding(ClaimLiveDetailHistory target) {
    // Delegates with the decor view as the search root, so every id below must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public ClaimLiveDetailHistory_ViewBinding(ClaimLiveDetailHistory target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the lookup fails; the view
    // with id main_scrollview is stored in mNestedScrollView.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.main_scrollview, "field 'mNestedScrollView'", NestedScrollView.class);
    target.tvCarInform = Utils.findRequiredViewAsType(source, R.id.tvCarInform, "field 'tvCarInform'", TextView.class);
    target.tvResultCase = Utils.findRequiredViewAsType(source, R.id.tvResultCase, "field 'tvResultCase'", TextView.class);
    target.tvDeceased = Utils.findRequiredViewAsType(source, R.id.tvDeceased, "field 'tvDeceased'", TextView.class);
    target.tvCasualty = Utils.findRequiredViewAsType(source, R.id.tvCasualty, "field 'tvCasualty'", TextView.class);
    target.tvRateDamageInsuredCar = Utils.findRequiredViewAsType(source, R.id.tvRateDamageInsuredCar, "field 'tvRateDamageInsuredCar'", TextView.class);
    target.tvClaimRequest = Utils.findRequiredViewAsType(source, R.id.tvClaimRequest, "field 'tvClaimRequest'", TextView.class);
    target.tvDeduct = Utils.findRequiredViewAsType(source, R.id.tvDeduct, "field 'tvDeduct'", TextView.class);
    target.tvTPDeduct = Utils.findRequiredViewAsType(source, R.id.tvTPDeduct, "field 'tvTPDeduct'", TextView.class);
    target.tvExcess = Utils.findRequiredViewAsType(source, R.id.tvExcess, "field 'tvExcess'", TextView.class);
    target.tvRateDamageCarParty = Utils.findRequiredViewAsType(source, R.id.tvRateDamageCarParty, "field 'tvRateDamageCarParty'", TextView.class);
    target.pointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'pointView'", PointDetailView.class);
    target.listCarParty = Utils.findRequiredViewAsType(source, R.id.list_carparty, "field 'listCarParty'", RecyclerView.class);
    target.listPropertyDamage = Utils.findRequiredViewAsType(source, R.id.list_property_damage, "field 'listPropertyDamage'", RecyclerView.class);
    target.listWounded = Utils.findRequiredViewAsType(source, R.id.list_wounded, "field 'listWounded'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClaimLiveDetailHistory target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the screen holds no references into the view tree after unbinding.
    target.mNestedScrollView = null;
    target.tvCarInform = null;
    target.tvResultCase = null;
    target.tvDeceased = null;
    target.tvCasualty = null;
    target.tvRateDamageInsuredCar = null;
    target.tvClaimRequest = null;
    target.tvDeduct = null;
    target.tvTPDeduct = null;
    target.tvExcess = null;
    target.tvRateDamageCarParty = null;
    target.pointView = null;
    target.listCarParty = null;
    target.listPropertyDamage = null;
    target.listWounded = null;
  }
}
