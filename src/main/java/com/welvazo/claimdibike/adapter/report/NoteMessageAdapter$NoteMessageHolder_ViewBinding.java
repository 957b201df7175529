/*
 * Binds the three views of a NoteMessageHolder to its row view by resource id using ButterKnife,
 * and clears them again on unbind. The constructor fills the holder's fields at once, so each id
 * must be present in the row layout with the stated widget type. unbind can run once; after that
 * the holder's fields are null.
 */
package com.welvazo.claimdibike.adapter.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class NoteMessageAdapter$NoteMessageHolder_ViewBinding implements Unbinder {
  private NoteMessageAdapter.NoteMessageHolder target;

  public NoteMessageAdapter$NoteMessageHolder_ViewBinding(NoteMessageAdapter.NoteMessageHolder target,
      View source) {
    this.target = target;

    target.tvBy = Utils.findRequiredViewAsType(source, R.id.tvBy, "field 'tvBy'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.lnMessage = Utils.findRequiredViewAsType(source, R.id.lnMessage, "field 'lnMessage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NoteMessageAdapter.NoteMessageHolder target = this.target;
    // A second unbind call finds target already null from the first call and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBy = null;
    target.tvMessage = null;
    target.lnMessage = null;
  }
}
