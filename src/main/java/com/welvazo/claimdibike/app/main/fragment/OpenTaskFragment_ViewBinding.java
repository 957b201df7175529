/*
 * Binds the four views OpenTaskFragment uses, looking each up by id in the inflated layout, and
 * clears them again in unbind. Each lookup fails if the id is missing from the layout or the view
 * has another type.
 */
package com.welvazo.claimdibike.app.main.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvazo.claimdibike.R;

public class OpenTaskFragment_ViewBinding implements Unbinder {
    private OpenTaskFragment target;

    public OpenTaskFragment_ViewBinding(OpenTaskFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task_list, "field 'rvTask'", RecyclerView.class);
        target.tvTotalTask = Utils.findRequiredViewAsType(source, R.id.tvTotalTask, "field 'tvTotalTask'", TextView.class);
        target.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tv_not_found, "field 'tvNotFound'", TextView.class);
    }

    @Override
    public void unbind() {
        OpenTaskFragment target = this.target;
        // A second unbind throws, since the target is dropped after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Leaves the fragment holding no views once its view is destroyed.
        target.swipeRefreshLayout = null;
        target.rvTask = null;
        target.tvTotalTask = null;
        target.tvNotFound = null;
    }
}
