/*
 * Binds the three views of an EventAdapter.EventHolder by id from its item view, and clears them
 * again on unbind.
 */
package com.welvazo.claimdibike.app.point.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class EventAdapter$EventHolder_ViewBinding implements Unbinder {
  private EventAdapter.EventHolder target;

  public EventAdapter$EventHolder_ViewBinding(EventAdapter.EventHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class. The quoted field text is what the error names.
    target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'tvEventName'", TextView.class);
    target.tvEventPoint = Utils.findRequiredViewAsType(source, R.id.tv_event_point, "field 'tvEventPoint'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    EventAdapter.EventHolder target = this.target;
    // A second unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEventName = null;
    target.tvEventPoint = null;
    target.ivCheck = null;
  }
}
