/*
 * Drives a casualty form whose views ButterKnife binds from the activity's layout. The form stays
 * hidden until show() is called. validate() checks the required inputs in a fixed order: casualty
 * type, name info, name, age, gender, location, accident type and amount. It stops at the first
 * input that fails and posts a scroll to it, and each input that passes before that point gets the
 * gray border back. The ID card, phone, hospital, detail and current address fields are bound but
 * never checked here.
 */
package com.welvazo.claimdibike.app.report.view;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.ViewUtils;
import com.welvazo.claimdibike.customview.LocationView;
import com.welvazo.claimdibike.customview.NameInfoView;
import com.welvazo.claimdibike.customview.TaskButton;

public class ReportCasualtyView {
    /**
     * These two ints are drawable resource ids for border backgrounds, not color values, and are
     * passed to setBackgroundResource.
     */
    int colorRequire = R.drawable.border_red;
    int colorNormal = R.drawable.border_gray;
    @BindView(R.id.scrollView) public NestedScrollView scrollView;
    @BindView(R.id.rlRoot) public RelativeLayout rootLayout;
    @BindView(R.id.taskButton) public TaskButton taskButton;
    @BindView(R.id.edt_first_name) public EditText etNameCasualty;
    @BindView(R.id.etIdCard) public EditText etIdCard;
    @BindView(R.id.etAge) public EditText etAge;
    @BindView(R.id.spGender) public Spinner spGender;
    @BindView(R.id.etTel) public EditText etTel;
    @BindView(R.id.etHospital) public EditText etHospital;
    @BindView(R.id.spCasualtyStyle) public Spinner spCasualtyAccidentType;
    @BindView(R.id.etAccidentAmount) public EditText etAccidentAmount;
    @BindView(R.id.etCasualtyDetail) public EditText etCasualtyDetail;
    @BindView(R.id.lnDelete) public LinearLayout lnDelete;
    @BindView(R.id.ln_checkbox_is_driver) public LinearLayout lnCheckBoxIsDriver;
    @BindView(R.id.spCasualtyType) public Spinner spCasualtyType;
    @BindView(R.id.cbDataFormDriver) public CheckBox cbDataFormDriver;
    @BindView(R.id.name_info_view) public NameInfoView nameInfoView;
    @BindView(R.id.location_view) public LocationView ownerLocation;
    @BindView(R.id.etAddressCurrent) public EditText etAddressCurrent;
    private Activity activity;

    public ReportCasualtyView(Activity activity) {
        // Binding must come before hide(), because hide() reads rootLayout. The activity's content
        // view must already contain every bound id, or ButterKnife fails on the first missing one.
        ButterKnife.bind(this, activity);
        this.activity = activity;
        hide();
    }

    /**
     * Returns true only when every check passes. On the first failure it returns false, so inputs
     * further down keep whatever border an earlier call left on them.
     */
    public boolean validate() {
        // Position 0 is taken as "nothing chosen", so each spinner is expected to start with a
        // placeholder entry.
        if (spCasualtyType.getSelectedItemPosition() == 0) {
            spCasualtyType.setBackgroundResource(colorRequire);
            spCasualtyType.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, spCasualtyType));
            return false;
        } else spCasualtyType.setBackgroundResource(colorNormal);

        // The composite view runs its own validation. This method sets no border for it and only
        // scrolls to it when it fails.
        if (!nameInfoView.validate()) {
            scrollToView(ViewUtils.getViewY(activity, scrollView, nameInfoView));
            return false;
        }

        // The text is trimmed first, so an entry of only spaces such as "   " counts as empty.
        if (etNameCasualty.getText().toString().trim().isEmpty()) {
            etNameCasualty.setBackgroundResource(colorRequire);
            etNameCasualty.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, etNameCasualty));
            return false;
        } else etNameCasualty.setBackgroundResource(colorNormal);



        // Age is only checked for being non-blank; text such as "0" or "abc" passes this check.
        if (etAge.getText().toString().trim().isEmpty()) {
            etAge.setBackgroundResource(colorRequire);
            etAge.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, etAge));
            return false;
        } else etAge.setBackgroundResource(colorNormal);

        if (spGender.getSelectedItemPosition() == 0) {
            spGender.setBackgroundResource(colorRequire);
            spGender.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, spGender));
            return false;
        } else spGender.setBackgroundResource(colorNormal);

        // Location validation is left to the location view, in the same way as name info above.
        if(!ownerLocation.validate()){
            scrollToView(ViewUtils.getViewY(activity, scrollView, ownerLocation));
            return false;
        }

        if (spCasualtyAccidentType.getSelectedItemPosition() == 0) {
            spCasualtyAccidentType.setBackgroundResource(colorRequire);
            spCasualtyAccidentType.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, spCasualtyAccidentType));
            return false;
        } else spCasualtyAccidentType.setBackgroundResource(colorNormal);

        // The amount also only has to be non-blank; unlike the expenses form, a zero here is not
        // rejected.
        if (etAccidentAmount.getText().toString().trim().isEmpty()) {
            etAccidentAmount.setBackgroundResource(colorRequire);
            etAccidentAmount.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, etAccidentAmount));
            return false;
        } else etAccidentAmount.setBackgroundResource(colorNormal);

        return true;
    }

    private void hide() {
        rootLayout.setVisibility(View.GONE);
    }

    public void show() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The target y is worked out when this is called, and post() queues the smooth scroll on the
     * view's message queue. The scroll therefore runs after the current focus and background
     * changes have been handled.
     */
    private void scrollToView(final int y) {
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.smoothScrollTo(0, y);
            }
        });
    }
}
