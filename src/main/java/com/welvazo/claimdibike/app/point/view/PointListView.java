package com.welvazo.claimdibike.app.point.view;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.claimdibike.R;

/**
 * The list of the point screens (history, ranking, level table) in activity_point_list. The
 * activity's layout must already be set.
 */
public class PointListView {
    Activity activity;
    RecyclerView rvPointList;

    public PointListView(Activity activity) {
        this.activity = activity;
        rvPointList = activity.findViewById(R.id.rv_point_list);
        rvPointList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        rvPointList.setAdapter(adapter);
    }

    public void setAdapter(RecyclerView.Adapter adapter, RecyclerView.ItemDecoration itemDecoration) {
        rvPointList.addItemDecoration(itemDecoration);
        rvPointList.setAdapter(adapter);
    }
}
