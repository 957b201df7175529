/*
 * Holds the views of one screen and provides setters that attach click listeners to its rows and
 * switch its status indicators and count badges. ButterKnife binds every annotated field in the
 * constructor, so the fields are set before setVersionName runs, and the stored context is used
 * for string lookups. The internet and location status methods toggle only the selected state of a
 * text and an icon together, leaving the look of each state to how the views are defined. Each
 * badge setter chooses between a count and an arrow icon for its row.
 */
package com.welvazo.claimdibike.fragment.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;

public class MeView {

    @BindView(R.id.tvStatusLocation)
    public TextView tvStatusLocation;

    @BindView(R.id.ivStatusGPS)
    public ImageView ivStatusGPS;

    @BindView(R.id.tvBikeName)
    public TextView tvBikeName;

    @BindView(R.id.tv_rank_account)
    public TextView tvRankAccount;

    @BindView(R.id.tv_total_time_of_work)
    public TextView tvSumWork;

    @BindView(R.id.switch_or_ready_for_work)
    public Switch tgAvailable;

    @BindView(R.id.versionName)
    TextView tvVersionName;

    @BindView(R.id.ln_income)
    LinearLayout lnIncome;

    @BindView(R.id.ln_logout)
    LinearLayout lnLogout;

    @BindView(R.id.tvStatusInternet)
    TextView tvStatusInternet;

    @BindView(R.id.ivStatusInternet)
    ImageView ivStatusInternet;

    @BindView(R.id.ln_news)
    LinearLayout lnNews;

    @BindView(R.id.tv_badge_new)
    TextView tvBadgeNews;

    @BindView(R.id.iv_next_news)
    ImageView ivNextNews;

    @BindView(R.id.ln_point)
    LinearLayout lnPoint;

    @BindView(R.id.ln_me)
    LinearLayout lnMe;

    @BindView(R.id.ln_notify)
    LinearLayout lnNotify;

    @BindView(R.id.ln_device_info)
    LinearLayout lnDeviceInfo;

    @BindView(R.id.iv_next_notify)
    ImageView ivNextNotify;

    @BindView(R.id.tv_badge_notify)
    TextView tvBadgeNotify;

    @BindView(R.id.tvUserActive)
    public TextView tvUserActive;

    /**
     * Used only to read string resources.
     */
    private Context context;

    /**
     * Binding must come first and the context must be stored before setVersionName, because that
     * call reads tvVersionName and a string resource.
     */
    public MeView(Context context, View view) {
        ButterKnife.bind(this, view);
        this.context = context;

        setVersionName();
    }

    private void setVersionName() {
        String version = "2.19.6";
        // The format string from resources is expected to take the version text as its one
        // argument.
        String strVersion = String.format(context.getString(R.string.txt_version_app), version);
        tvVersionName.setText(strVersion);
    }

    public void setNavigateToNews(View.OnClickListener onClick_navigateToNews) {
        lnNews.setOnClickListener(onClick_navigateToNews);
    }

    public void setNavigateToIncome(View.OnClickListener onClick_navigateToIncome) {
        lnIncome.setOnClickListener(onClick_navigateToIncome);
    }

    public void setNavigateToLogout(View.OnClickListener onClick_navigateToLogout) {
        lnLogout.setOnClickListener(onClick_navigateToLogout);
    }

    public void setNavigateToPoint(View.OnClickListener onClick_navigateToPoint) {
        lnPoint.setOnClickListener(onClick_navigateToPoint);
    }

    public void setNavigateToNotify(View.OnClickListener onClick_navigateToNotify) {
        lnNotify.setOnClickListener(onClick_navigateToNotify);
    }

    public void setNavigateToDeviceInfo(View.OnClickListener onClick_navigateToDeviceInfo) {
        lnDeviceInfo.setOnClickListener(onClick_navigateToDeviceInfo);
    }

    /**
     * The text and the icon are always switched together so they show the same state.
     */
    public void setNotHaveInternet() {
        tvStatusInternet.setSelected(false);
        ivStatusInternet.setSelected(false);
    }

    public void setHaveInternet() {
        tvStatusInternet.setSelected(true);
        ivStatusInternet.setSelected(true);
    }

    public void setNavigateToEmployeeCard(View.OnClickListener onClickListener) {
        lnMe.setOnClickListener(onClickListener);
    }

    /**
     * Zero hides the count and shows the arrow; any other value, including a negative one, shows
     * the number in its place.
     */
    public void setBadgeNews(int countNews) {
        if (countNews == 0) {
            tvBadgeNews.setVisibility(View.GONE);
            ivNextNews.setVisibility(View.VISIBLE);
        } else {
            ivNextNews.setVisibility(View.GONE);
            tvBadgeNews.setVisibility(View.VISIBLE);
            tvBadgeNews.setText(String.valueOf(countNews));
        }
    }

    /**
     * Works the same way as setBadgeNews for the notify row: zero shows the arrow, and any other
     * value shows the number.
     */
    public void setBadgeNotify(int countNotify) {
        if (countNotify == 0) {
            tvBadgeNotify.setVisibility(View.GONE);
            ivNextNotify.setVisibility(View.VISIBLE);
        } else {
            ivNextNotify.setVisibility(View.GONE);
            tvBadgeNotify.setVisibility(View.VISIBLE);
            tvBadgeNotify.setText(String.valueOf(countNotify));
        }
    }

    /**
     * The location text and GPS icon take the same selected state as the flag.
     */
    public void setHaveLocation(boolean haveLocation) {
        if (haveLocation) {
            tvStatusLocation.setSelected(true);
            ivStatusGPS.setSelected(true);
        } else {
            tvStatusLocation.setSelected(false);
            ivStatusGPS.setSelected(false);
        }
    }
}
