package com.welvazo.claimdibike.app.point.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.MenuFilterIncome;

/**
 * The views of activity_main_point: the ISP/Claim filter, the month's point, level and bonus, the
 * progress circle and the links to the summary, history and ranking. The activity's layout must
 * already be set.
 */
public class PointMainView {
    public TextView tvFilter;
    public MenuFilterIncome menuFilterIncome;
    public TextView tvMyPoint;
    public TextView tvMyBonus;
    public TextView tvMyLevel;
    public TextView tvBonusOfLevel;
    public CircleProgressView progressCircle;
    Activity activity;

    public PointMainView(Activity activity) {
        this.activity = activity;
        tvFilter = activity.findViewById(R.id.tv_filter);
        menuFilterIncome = activity.findViewById(R.id.menu_filter);
        tvMyPoint = activity.findViewById(R.id.tv_my_point);
        tvMyBonus = activity.findViewById(R.id.tv_my_bonus);
        tvMyLevel = activity.findViewById(R.id.tv_my_level);
        tvBonusOfLevel = activity.findViewById(R.id.tv_bonus_of_level);
        progressCircle = activity.findViewById(R.id.progress_circle);
        // The filter row opens and closes the ISP/Claim menu, as on the income screen.
        activity.findViewById(R.id.ln_filter).setOnClickListener(view -> menuFilterIncome.toggleMenu());
    }

    public void navigateToCurrentDetail(View.OnClickListener listener) {
        progressCircle.setOnClickListener(listener);
    }

    public void navigateToHistoryPoint(View.OnClickListener listener) {
        activity.findViewById(R.id.btn_history_point).setOnClickListener(listener);
    }

    public void navigateToRaking(View.OnClickListener listener) {
        activity.findViewById(R.id.btn_raking).setOnClickListener(listener);
    }

    public void menuFilterItemClicked(View.OnClickListener isp, View.OnClickListener claim) {
        menuFilterIncome.menuItemClicked(isp, claim);
    }
}
