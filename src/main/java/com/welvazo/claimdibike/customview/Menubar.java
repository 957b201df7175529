/*
 * Bottom tab bar of four tabs (appointment, all tasks, finished, me), each made of a container, an
 * icon and a label that share one click handler. A click first notifies the optional
 * MenuBarListener, then marks the tab selected: clear paints every tab gray and re-enables every
 * label, and the chosen tab gets the dark primary colour and a disabled label. The appointment tab
 * starts selected. Separate badges show a count, an on or off state for the me tab, and a news
 * count that replaces the on or off badge.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvazo.claimdibike.R;

public class Menubar extends FrameLayout {
    private Context context;
    private FrameLayout rootView;
    private TextView tvAppointment;
    private TextView tvTaskAll;
    private TextView tvTaskFinish;
    private ImageView ivAppointment;
    private ImageView ivTaskAll;
    private ImageView ivTaskFinish;

    private LinearLayout lnTaskAll;
    private LinearLayout lnMyTask;
    private LinearLayout lnTaskFinnish;

    private MenuBarListener menuBarListener;
    private TextView tvBadgeadge;
    private TextView tvMeBadgeadge;
    private TextView tvNewsBadge;


    private LinearLayout lnMe;
    private ImageView ivMe;
    private TextView tvMe;

    public Menubar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


        // Get rootView
        LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the explicit MATCH_PARENT params passed to addView
        // decide its size.
        rootView = (FrameLayout) linflater.inflate(R.layout.menu_below, null);
        tvAppointment = (TextView) rootView.findViewById(R.id.tvAppointment);
        tvTaskAll = (TextView) rootView.findViewById(R.id.tvTaskAll);
        tvTaskFinish = (TextView) rootView.findViewById(R.id.tvTaskFinish);

        ivAppointment = (ImageView) rootView.findViewById(R.id.ivAppointment);
        ivTaskAll = (ImageView) rootView.findViewById(R.id.ivTaskAll);
        ivTaskFinish = (ImageView) rootView.findViewById(R.id.ivTaskFinish);

        lnTaskAll = (LinearLayout) rootView.findViewById(R.id.lnTaskAll);
        lnMyTask = (LinearLayout) rootView.findViewById(R.id.lnMyTask);
        lnTaskFinnish = (LinearLayout) rootView.findViewById(R.id.lnTaskFinish);
        tvBadgeadge = (TextView) rootView.findViewById(R.id.tvBadgeadge);
        tvMeBadgeadge = (TextView) rootView.findViewById(R.id.tvMeBadgeadge);
        tvNewsBadge = (TextView) rootView.findViewById(R.id.tvNewsBadge);

        lnMe = (LinearLayout) rootView.findViewById(R.id.lnMe);
        ivMe = (ImageView) rootView.findViewById(R.id.ivMe);
        tvMe = (TextView) rootView.findViewById(R.id.tvMe);

        // Runs before any listener can be set, so the initial selection fires no callback.
        taskAppointmentSelected();

        taskAllClicked();
        taskFinishClicked();
        taskAppointmentClicked();
        meClicked();

        // Add view
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void taskAllClicked() {
        // One handler instance is shared by label, icon and container so a tap on any part of the
        // tab acts the same.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the highlight changes; setMenuBarListener may not have
                // been called yet, hence the null check.
                if (menuBarListener != null) {
                    menuBarListener.onAllTaskClicked();
                }
                taskAllSelected();
            }
        };
        tvTaskAll.setOnClickListener(onClickListener);
        ivTaskAll.setOnClickListener(onClickListener);
        lnTaskAll.setOnClickListener(onClickListener);
    }

    public void taskFinishClicked() {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuBarListener != null) {
                    menuBarListener.onFinishTaskClicked();
                }
                taskFinishSelected();
            }
        };
        tvTaskFinish.setOnClickListener(onClickListener);
        ivTaskFinish.setOnClickListener(onClickListener);
        lnTaskFinnish.setOnClickListener(onClickListener);
    }

    public void taskAppointmentClicked() {

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuBarListener != null) {
                    menuBarListener.onMainTaskClicked();
                }
                taskAppointmentSelected();
            }
        };
        tvAppointment.setOnClickListener(onClickListener);
        ivAppointment.setOnClickListener(onClickListener);
        lnMyTask.setOnClickListener(onClickListener);
    }

    public void meClicked() {

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuBarListener != null) {
                    menuBarListener.onMeClicked();
                }
                meSelected();
            }
        };
        tvMe.setOnClickListener(onClickListener);
        ivMe.setOnClickListener(onClickListener);
        lnMe.setOnClickListener(onClickListener);
    }

    /**
     * A disabled label no longer fires its own click, but the icon and container of the same tab
     * still do.
     */
    public void taskAllSelected() {
        clear();
        tvTaskAll.setEnabled(false);
        lnTaskAll.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    public void taskFinishSelected() {
        clear();
        tvTaskFinish.setEnabled(false);
        lnTaskFinnish.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    public void taskAppointmentSelected() {

        clear();
        tvAppointment.setEnabled(false);
        lnMyTask.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));

    }

    public void meSelected() {
        clear();
        tvMe.setEnabled(false);
        lnMe.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));

    }

    /**
     * Resets all four tabs, so after any of the selected methods exactly one tab is highlighted.
     */
    private void clear() {
        lnTaskAll.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_tab_ready));
        lnMyTask.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_tab_ready));
        lnTaskFinnish.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_tab_ready));
        lnMe.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_tab_ready));
        tvTaskAll.setEnabled(true);
        tvTaskFinish.setEnabled(true);
        tvAppointment.setEnabled(true);
        tvMe.setEnabled(true);
    }

    /**
     * Same rule as the filter badges: "0" or an empty string hides it and keeps the old text;
     * badge must not be null.
     */
    public void setBadge(String badge) {
        if (badge.equals("0") || badge.equals("")) {
            tvBadgeadge.setVisibility(GONE);
        } else {
            tvBadgeadge.setText(badge);
            tvBadgeadge.setVisibility(VISIBLE);
        }

    }

    public String getBadge() {
        return tvBadgeadge.getText().toString();

    }

    /**
     * Hides with INVISIBLE, keeping the badge's space in the layout, whereas setBadge uses GONE.
     */
    public void setBadgeVisible(boolean show) {
        if (show) {
            tvBadgeadge.setVisibility(VISIBLE);
        } else {
            tvBadgeadge.setVisibility(INVISIBLE);
        }

    }

    /**
     * Switches both the background drawable and the text between the on and off strings;
     * visibility is left to setBadgeNews.
     */
    public void setMeBadge(boolean isOn) {
        if (isOn) {
            tvMeBadgeadge.setBackgroundResource(R.drawable.bg_sold_green);
        } else {
            tvMeBadgeadge.setBackgroundResource(R.drawable.bg_sold_red);
        }
        tvMeBadgeadge.setText(isOn ? context.getString(R.string.txt_on) : context.getString(R.string.txt_off));
    }

    /**
     * The me tab shows one of two badges: a zero count shows the on or off badge and hides the
     * news badge, and any other value, negatives included, shows that number instead, so 3 shows
     * "3".
     */
    public void setBadgeNews(int count) {
        if (count == 0) {
            tvMeBadgeadge.setVisibility(VISIBLE);
            tvNewsBadge.setVisibility(GONE);
        } else {
            tvMeBadgeadge.setVisibility(GONE);
            tvNewsBadge.setVisibility(VISIBLE);
            tvNewsBadge.setText(String.valueOf(count));
        }

    }

    public void setMenuBarListener(MenuBarListener listener) {
        this.menuBarListener = listener;
    }

    /**
     * Callbacks fired before the tapped tab is highlighted; onMainTaskClicked belongs to the
     * appointment tab.
     */
    public interface MenuBarListener {
        void onMainTaskClicked();

        void onAllTaskClicked();

        void onFinishTaskClicked();

        void onMeClicked();

    }
}
