/*
 * Custom LinearLayout showing a filter menu with two rows, ISP and claim, each with a check icon
 * and a count badge. The constructor wires default row clicks that move the check mark, hide the
 * whole view and notify a MenuFilterListener, and a tap on the lnRootFilter area also hides it.
 * The visibility of this view itself is the menu's open or closed state, flipped by toggleMenu and
 * cleared by hideMeu.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.model.TaskModel;

public class MenuFilter extends LinearLayout  {
    public Context context;
    public LinearLayout rootView;
    ImageView ivISPCheck;
    ImageView ivClaimCheck;
    TextView tbBadgeISP;
    TextView tbBadgeClaim;
    LinearLayout lnRootFilter;

    MenuFilterListener listener;


    public MenuFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Get rootView
        LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) linflater.inflate(R.layout.item_menu, null);
        ivISPCheck = rootView.findViewById(R.id.ivISPCheck);
        ivClaimCheck = rootView.findViewById(R.id.ivClaimCheck);
        tbBadgeISP = rootView.findViewById(R.id.tvBadgeadgeISP);
        tbBadgeClaim = rootView.findViewById(R.id.tvBadgeadgeClaim);
        lnRootFilter = rootView.findViewById(R.id.lnRootFilter);

        setViewHide(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        // Add view
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Installs the default row handlers; a later call to menuItemClicked with arguments
        // replaces them for each non-null argument, dropping the check-mark update and listener
        // callback for that row.
        menuItemClicked();
    }


    /**
     * Any task type other than CLAIM, including null, selects the ISP row.
     */
    public void setDefault(TaskModel.TaskType taskType) {
        if (taskType == TaskModel.TaskType.CLAIM) {
            checkedClaim();
        } else {
            checkedISP();
        }
    }

    public void setListener(MenuFilterListener listener) {
        this.listener = listener;
    }

    public void toggleMenu() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

    }

    public void hideMeu() {
        setVisibility(GONE);
    }

    /**
     * Looks only at this view's own visibility: INVISIBLE counts as shown here, and the visibility
     * of ancestors is not considered.
     */
    public boolean isShown() {
        if (getVisibility() != GONE) {
            return true;
        }
        return false;
    }

    public void checkedISP() {
        ivISPCheck.setVisibility(VISIBLE);
        ivClaimCheck.setVisibility(GONE);
    }

    public void checkedClaim() {
        ivISPCheck.setVisibility(GONE);
        ivClaimCheck.setVisibility(VISIBLE);
    }

    /**
     * A null argument leaves that row's current handler in place.
     */
    public void menuItemClicked(OnClickListener claimMe, OnClickListener claimPeAc) {

        if (claimMe != null) {
            rootView.findViewById(R.id.rlISP).setOnClickListener(claimMe);
        }

        if (claimPeAc != null) {
            rootView.findViewById(R.id.rlClaim).setOnClickListener(claimPeAc);
        }
    }

    public void menuItemClicked() {
        rootView.findViewById(R.id.rlISP).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedISP();
               hideMeu();
                // The listener may still be null when a row is tapped, since setListener is
                // separate from construction.
                if (listener != null) {
                    listener.inspection();
                }
            }
        });

        rootView.findViewById(R.id.rlClaim).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedClaim();
                hideMeu();
                if (listener != null) {
                    listener.claim();
                }
            }
        });
    }

    /**
     * Both "0" and an empty string hide the badge without changing its text, so getBadgeISP can
     * still return the last non-zero count; badge must not be null.
     */
    public void setBadgeISP(String badge) {
        if (badge.equals("0") || badge.equals("")) {
            tbBadgeISP.setVisibility(GONE);
        } else {
            tbBadgeISP.setText(badge);
            tbBadgeISP.setVisibility(VISIBLE);
        }
    }

    public void setBadgeClaim(String badge) {
        if (badge.equals("0") || badge.equals("")) {
            tbBadgeClaim.setVisibility(GONE);
        } else {
            tbBadgeClaim.setText(badge);
            tbBadgeClaim.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the TextView's current text, which is the last value that was displayed, not
     * necessarily the last one passed to setBadgeClaim.
     */
    public String getBadgeClaim() {
        return tbBadgeClaim.getText().toString();
    }

    public String getBadgeISP() {
        return tbBadgeISP.getText().toString();
    }

    /**
     * The constructor uses this to hide the menu on a tap on lnRootFilter; calling it again
     * replaces that behaviour.
     */
    public void setViewHide(OnClickListener listener) {
        lnRootFilter.setOnClickListener(listener);
    }

    /**
     * Callbacks fired by the default row handlers after they update the check mark and hide the
     * menu.
     */
    public interface MenuFilterListener {
        void inspection();

        void claim();
    }

}
