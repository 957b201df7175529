/*
 * Holds the notification screen's list and its empty-state label, bound from the activity's layout
 * by ButterKnife. setAdapter reads the adapter's item count once, at the time it is called, to
 * choose which of the two is visible.
 */
package com.welvazo.claimdibike.app.notify;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.LineDividerItemDecoration;

public class NotifyView {
    Activity activity;
    @BindView(R.id.rv_notify) RecyclerView rvNotify;
    @BindView(R.id.tv_not_found) TextView tvNotFound;

    public NotifyView(Activity activity){
        ButterKnife.bind(this,activity);
        this.activity = activity;
    }

    /**
     * When the count is 0 the label is shown and the list hidden, and the adapter is not attached
     * to the RecyclerView. Otherwise a layout manager, a divider decoration and the adapter are
     * set. Each call with items adds one more divider decoration.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        if(adapter.getItemCount() <=0){
            tvNotFound.setVisibility(View.VISIBLE);
            rvNotify.setVisibility(View.GONE);
        }else{
            tvNotFound.setVisibility(View.GONE);
            rvNotify.setVisibility(View.VISIBLE);
            rvNotify.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL, false ));
            rvNotify.addItemDecoration(new LineDividerItemDecoration(activity));
            rvNotify.setAdapter(adapter);
        }

    }
}
