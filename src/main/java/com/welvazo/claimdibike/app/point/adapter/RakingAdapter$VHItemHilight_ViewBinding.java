/*
 * Copies the six views of a highlighted ranking row into the matching fields of a
 * RakingAdapter.VHItemHilight, and clears them again on unbind. The constructor looks up each view
 * by resource id with a required, type-checked lookup. unbind nulls every field and the stored
 * target, so the holder keeps no view references afterwards.
 */
package com.welvazo.claimdibike.app.point.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class RakingAdapter$VHItemHilight_ViewBinding implements Unbinder {
  private RakingAdapter.VHItemHilight target;

  public RakingAdapter$VHItemHilight_ViewBinding(RakingAdapter.VHItemHilight target, View source) {
    this.target = target;

    target.lnRoot = Utils.findRequiredViewAsType(source, R.id.ln_root, "field 'lnRoot'", LinearLayout.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", TextView.class);
    // Only the highlighted layout has this card, and the adapter animates it on every bind.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    RakingAdapter.VHItemHilight target = this.target;
    // target is nulled by the first unbind, so a second call reaches this throw instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnRoot = null;
    target.tvNo = null;
    target.tvName = null;
    target.tvPoint = null;
    target.tvRating = null;
    target.cardView = null;
  }
}
