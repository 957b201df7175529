/*
 * Variant of the two-row filter menu that records which row was picked as the ISP or CLAIM string
 * and returns that row's label text. It wires no row handlers itself; callers attach them through
 * menuItemClicked. The visibility of this view is the open or closed state, and choosing a row
 * flips it through toggleMenu.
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

public class MenuFilterIncome extends LinearLayout {
    public static final String ISP = "isp";
    public static final String CLAIM = "claim";
    /**
     * Empty until checkedISP or checkedClaim runs, so getSelected returns an empty string before
     * any choice.
     */
    private String selected = "";
    private Context context;
    private LinearLayout rootView;
    ImageView ivISPCheck;
    ImageView ivClaimCheck;
    LinearLayout lnRootFilter;
    TextView tbBadgeISP;
    TextView tbBadgeClaim;

    public MenuFilterIncome(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Get rootView
        LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) linflater.inflate(R.layout.item_menu_income, null);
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
        addView(rootView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void menuItemClicked(OnClickListener claimMe, OnClickListener claimPeAc) {

        if (claimMe != null) {
            rootView.findViewById(R.id.rlISP).setOnClickListener(claimMe);
        }

        if (claimPeAc != null) {
            rootView.findViewById(R.id.rlClaim).setOnClickListener(claimPeAc);
        }
    }

    public void toggleMenu() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

    }

    public String checkedISP() {
        selected=ISP;
        ivISPCheck.setVisibility(VISIBLE);
        ivClaimCheck.setVisibility(GONE);
        // toggleMenu flips visibility rather than hiding, so calling this while the menu is closed
        // opens it.
        toggleMenu();
        // Returns the label of the chosen row so the caller can display the current filter.
        return context.getString(R.string.txt_menu_isp);
    }

    public String checkedClaim() {
        selected=CLAIM;
        ivISPCheck.setVisibility(GONE);
        ivClaimCheck.setVisibility(VISIBLE);
        toggleMenu();
        return context.getString(R.string.txt_menu_claim_live);
    }

    public String getSelected() {
        return selected;
    }

    public void hideMeu() {
        setVisibility(GONE);
    }

    /**
     * Checks only this view's own visibility, so INVISIBLE counts as shown.
     */
    public boolean isShown() {
        if (getVisibility() != GONE) {
            return true;
        }
        return false;
    }
    public void setViewHide(OnClickListener listener) {
        lnRootFilter.setOnClickListener(listener);
    }


}
