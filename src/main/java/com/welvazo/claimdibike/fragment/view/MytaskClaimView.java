/*
 * Holds the views of a task-list screen, with the switches, status texts, refresh layout, progress
 * bar and list. ButterKnife binds them from the root passed to the constructor, and the caller
 * works with them directly as public fields. The class adds no behaviour of its own.
 */
package com.welvazo.claimdibike.fragment.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;

public class MytaskClaimView {

    @BindView(R.id.switch_or_ready_for_work)
    public Switch tgAvailable;

    @BindView(R.id.switch_or_auto_accept)
    public Switch tgAvailableAutoAccept;

    @BindView(R.id.tv_status)
    public TextView tvStatus;

    @BindView(R.id.tv_status_auto_accept)
    public TextView tvStatusAutoAccept;

    @BindView(R.id.swipe_refresh_my_task)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.layout_listview_progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.listView)
    public ListView lvMyTask;

    @BindView(R.id.view_auto_accept)
    public RelativeLayout viewAutoAccept;

    private Context context;

    /**
     * Binding happens before anything else, so every field is set once the constructor returns.
     */
    public MytaskClaimView(Context context, View view) {
        ButterKnife.bind(this, view);
        this.context = context;

    }

}
