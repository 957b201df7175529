/*
 * Binds a title, an add-more container and a recycler view from the activity's layout into public
 * fields for other code to use; it holds no logic of its own.
 */
package com.welvazo.claimdibike.app.report.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;

public class ReportAddListView {
    @BindView(R.id.tvTitleReportList)
    public TextView tvTitleReportList;
    @BindView(R.id.frAddMore)
    public LinearLayout lnAddMore;
    @BindView(R.id.rvMain)
    public RecyclerView rvMain;

    public ReportAddListView(Activity activity) {
        ButterKnife.bind(this, activity);

    }
}
