/*
 * Drives a property damage form with the same show, hide and first-failure validation flow. The
 * property type check reads the choice from spinnerWoundedType but paints its border on the bound
 * spPropertyType spinner. Checks run in order: type, asset name, name info, location, damage rate.
 * Phone, current address and damage detail are bound but not checked.
 */
package com.welvazo.claimdibike.app.report.view;

import android.app.Activity;
import android.view.View;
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
import com.welvazo.claimdibike.customview.spinner.SpinnerWoundedType;

public class ReportPropertyView {
    int colorRequire = R.drawable.border_red;
    int colorNormal = R.drawable.border_gray;

    @BindView(R.id.scrollView) public NestedScrollView scrollView;
    @BindView(R.id.rlRoot) public RelativeLayout rootLayout;
    @BindView(R.id.taskButton) public TaskButton taskButton;
    @BindView(R.id.spPropertyType) public Spinner spPropertyType;
    @BindView(R.id.etNameAsset) public EditText etNameAsset;
    @BindView(R.id.name_info_view) public NameInfoView nameInfoView;
    @BindView(R.id.location_view) public LocationView ownerLocation;
    @BindView(R.id.etTel) public EditText etTel;
    @BindView(R.id.etAddressCurrent) public EditText etAddressCurrent;
    @BindView(R.id.etAssetDamgeDetail) public EditText etAssetDamgeDetail;
    @BindView(R.id.etRateAssetDamage) public EditText etRateAssetDamage;
    @BindView(R.id.lnDelete) public LinearLayout lnDelete;
    private Activity activity;

    public SpinnerWoundedType spinnerWoundedType;

    public ReportPropertyView(Activity activity) {
        ButterKnife.bind(this, activity);
        this.activity = activity;
        hide();
    }

    public boolean validate() {
        // Selection is judged by getDataSelected() returning null, not by spinner position as in
        // the other forms.
        if (spinnerWoundedType.getDataSelected() == null) {
            spPropertyType.setBackgroundResource(colorRequire);
            spPropertyType.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, spPropertyType));
            return false;
        } else spPropertyType.setBackgroundResource(colorNormal);


        // Trimming means an asset name of only spaces counts as empty.
        if (etNameAsset.getText().toString().trim().isEmpty()) {
            etNameAsset.setBackgroundResource(colorRequire);
            etNameAsset.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, etNameAsset));
            return false;
        } else etNameAsset.setBackgroundResource(colorNormal);

        // Name info and location validate themselves; this method only scrolls to them when they
        // fail.
        if(!nameInfoView.validate()){
            scrollToView(ViewUtils.getViewY(activity, scrollView, nameInfoView));
            return false;
        }

        if(!ownerLocation.validate()){
            scrollToView(ViewUtils.getViewY(activity, scrollView, ownerLocation));
            return false;
        }

        // The damage rate only has to be non-blank; zero or text that is not a number is not
        // rejected here.
        if (etRateAssetDamage.getText().toString().trim().isEmpty()) {
            etRateAssetDamage.setBackgroundResource(colorRequire);
            etRateAssetDamage.requestFocus();
            scrollToView(ViewUtils.getViewY(activity, scrollView, etRateAssetDamage));
            return false;
        } else etRateAssetDamage.setBackgroundResource(colorNormal);

        return true;
    }

    private void hide() {
        rootLayout.setVisibility(View.GONE);
    }

    public void show() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * post() queues the smooth scroll to run after the current border and focus changes, using the
     * y value worked out before the call.
     */
    private void scrollToView(final int y) {
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.smoothScrollTo(0, y);
            }
        });
    }
}
