/*
 * Compound view that inflates a task point detail layout into itself and, through setTaskPoint,
 * fills it from one GraphTaskPoint: three bonus amounts, a star icon for the task rate, the level
 * name, a list of point events and the task's summary points. For country-side tasks it also shows
 * a flag and the sum of event points with an "x 2" marker. Views are bound once in the
 * constructor, and setTaskPoint can be called again for another task.
 */
package com.welvazo.claimdibike.app.point;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.point.adapter.EventAdapter;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.LineDividerItemDecoration;
import com.telvetro.claimdilibrary.graph.GraphEvent;
import com.telvetro.claimdilibrary.graph.GraphTaskPoint;

public class PointDetailView extends LinearLayout {

    public Context context;
    public LinearLayout rootView;

    @BindView(R.id.tv_my_point)
    TextView tvMyPoint;
    @BindView(R.id.tv_level_of_task)
    TextView tvLevelOfTask;
    @BindView(R.id.iv_star_rate)
    ImageView ivStarRate;
    @BindView(R.id.rv_event_point)
    RecyclerView rvEventPoint;
    @BindView(R.id.tv_point_plus)
    TextView tvPointPlus;
    @BindView(R.id.tv_my_bonus_of_level)
    TextView tvMyBonusOfLevel;
    @BindView(R.id.tv_my_bonus_of_task_rate)
    TextView tvMyBonusOfTaskRate;
    @BindView(R.id.tv_my_bonus)
    TextView tvMyBonus;
    @BindView(R.id.tv_flag_country_side)
    TextView tvFlagCountrySide;


    public PointDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the layout root's own layout params are not applied, so the
        // MATCH_PARENT params given to addView decide its size.
        rootView = (LinearLayout) layoutInflater.inflate(R.layout.item_task_point_detail, null);
        // Binding against the inflated rootView fills the @BindView fields; they stay null until
        // this line, so setTaskPoint must not run before construction finishes.
        ButterKnife.bind(this, rootView);

        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    }

    public void setTaskPoint(GraphTaskPoint taskPoint) {
        // All three bonus amounts go through the same format_bath string after number formatting.
        tvMyBonus.setText(String.format(context.getString(R.string.format_bath), Utils.getNumberFormat(taskPoint.getBonusTotal())));
        tvMyBonusOfTaskRate.setText(String.format(context.getString(R.string.format_bath), Utils.getNumberFormat(taskPoint.getBonusOfTaskRate())));
        tvMyBonusOfLevel.setText(String.format(context.getString(R.string.format_bath), Utils.getNumberFormat(taskPoint.getBonusOfLevelMember())));

        GraphTaskPoint.GraphRate rate = taskPoint.getTaskRate();

        // PointManager maps the task's rate to a drawable id for the star icon.
        ivStarRate.setImageResource(PointManager.getInstance(context).getIConStarRate(rate));
        tvLevelOfTask.setText(String.valueOf(taskPoint.getLevelOfMember().getLevelName()));

        // Each call installs a fresh adapter and layout manager, so events from a previous task
        // are replaced, not merged.
        EventAdapter adapter = new EventAdapter(context, taskPoint.getTaskEvents());
        rvEventPoint.setAdapter(adapter);
        rvEventPoint.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The count check keeps repeated setTaskPoint calls from adding a new divider each time,
        // which would stack extra lines.
        if (rvEventPoint.getItemDecorationCount() == 0) {
            rvEventPoint.addItemDecoration(new LineDividerItemDecoration(context));
        }

        if (taskPoint.isCountrySide()) {
            tvFlagCountrySide.setVisibility(VISIBLE);

            int totalPoint = 0;
            tvPointPlus.setVisibility(VISIBLE);
            // Sums the raw event points for display, e.g. events of 10, 5 and 3 give "(18 x 2)";
            // the doubled value is not computed here, and tvMyPoint shows getTaskSummaryPoint
            // instead.
            for (GraphEvent graphEvent : taskPoint.getTaskEvents()) {
                totalPoint += graphEvent.getPoint();
            }

            tvPointPlus.setText("(" + totalPoint + " x 2)");
        } else {
            // Both views are hidden so that, on a reused view, a non-country-side task does not
            // keep a previous task's flag or sum.
            tvFlagCountrySide.setVisibility(GONE);
            tvPointPlus.setVisibility(GONE);
        }
        tvMyPoint.setText(String.valueOf(taskPoint.getTaskSummaryPoint()));
    }

}
