/*
 * Wraps the driver-information panel of a claim report. ButterKnife binds the form views from the
 * activity's layout, the panel starts hidden, and show() reveals it. validate() walks the form top
 * to bottom: it delegates name and location to those views' own validate(), and checks each other
 * field only when its TitleWithRequiredView reports it as required. At the first failure it marks
 * the field with the red border, focuses it, scrolls the NestedScrollView to it and returns false.
 * Fields that pass get the gray border back, and no dialog is shown.
 */
package com.welvazo.claimdibike.app.report.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.common.ViewUtils;
import com.welvazo.claimdibike.customview.LocationView;
import com.welvazo.claimdibike.customview.NameInfoView;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.customview.TitleWithRequiredView;
import com.welvazo.claimdibike.customview.spinner.search_spinner.SearchSpinner;

public class CarDriverInfo {

    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;
    @BindView(R.id.rlRoot)
    public RelativeLayout rootLayout;
    @BindView(R.id.taskButton)
    public TaskButton taskButton;
    @BindView(R.id.spGender)
    public Spinner spGender;
    @BindView(R.id.etInfoName)
    public EditText etInfoName;
    @BindView(R.id.etTel)
    public EditText etTel;
    @BindView(R.id.etAddress)
    public EditText etAddress;
    @BindView(R.id.etDriverLicenseNo)
    public EditText etDriverLicenseNo;
    @BindView(R.id.etIdCard)
    public EditText etIdCard;
    @BindView(R.id.btDriverLicenseStartDate)
    public Button btDriverLicenseStartDate;
    @BindView(R.id.btDriverLicenseExpire)
    public Button btDriverLicenseExpire;
    @BindView(R.id.btBrithday)
    public Button btBrithday;
    @BindView(R.id.etRelation)
    public EditText etRelation;
    @BindView(R.id.etAge)
    public EditText etAge;

    /**
     * Each title view's isRequired() decides whether validate() enforces the field beside it.
     * Gender, name and location have no such title and are checked whenever validate() reaches
     * them.
     */
    @BindView(R.id.title_with_required_id_card)
    public TitleWithRequiredView titleWithRequiredIdCard;
    @BindView(R.id.title_with_required_tel)
    public TitleWithRequiredView titleWithRequiredTel;
    @BindView(R.id.title_with_required_driver_license_no)
    public TitleWithRequiredView titleWithRequiredDriverLicense;
    @BindView(R.id.title_with_required_license_start_date)
    public TitleWithRequiredView titleWithRequiredLicenseStartDate;

    @BindView(R.id.title_with_required_license_address)
    public TitleWithRequiredView titleWithRequiredAddress;
    @BindView(R.id.title_with_required_relation)
    public TitleWithRequiredView titleWithRequiredRelation;
    @BindView(R.id.title_with_required_type_driver_license)
    public TitleWithRequiredView titleWithRequiredTypeDriverLicense;

    @BindView(R.id.spTypeDriverLicense)
    public Spinner spTypeDriverLicense;
    @BindView(R.id.name_info_view)
    public NameInfoView nameInfoView;

    @BindView(R.id.location_view)
    public LocationView locationView;

    @BindView(R.id.spinner_search_relation)
    public SearchSpinner spinnerSearchRelation;

    /**
     * Drawable resource ids for border backgrounds, despite the color names: red marks a missing
     * field, gray a filled one.
     */
    int colorRequire = R.drawable.border_red;
    int colorNormal = R.drawable.border_gray;

    private Activity activity;

    /**
     * hide() depends on rootLayout, so binding must happen first. Any id missing from the
     * activity's layout makes binding fail here.
     */
    public CarDriverInfo(Activity activity) {
        ButterKnife.bind(this, activity);
        this.activity = activity;
        hide();
    }

    /**
     * The order of the checks decides which missing field the user is sent to first: name, gender,
     * ID card, telephone, license number, license start date, location, address, relation, license
     * type. The first failure returns false, so fields below it are not re-marked until a later
     * call. etInfoName, btDriverLicenseExpire, btBrithday, etRelation and etAge are not read here.
     */
    public boolean validate () {

        // NameInfoView does its own highlighting; this method only scrolls to it, using the offset
        // ViewUtils.getViewY works out within scrollView.
        if (!nameInfoView.validate()) {
            scrollToView(ViewUtils.getViewY(activity, scrollView, nameInfoView));
            return false;
        }

        // Gender is always required, and position 0 is taken as no choice.
        if (spGender.getSelectedItemPosition() == 0) {
            spGender.setBackgroundResource(colorRequire);
            spGender.requestFocus();

            scrollToView(ViewUtils.getViewY(activity, scrollView, spGender));
            return false;
        } else {
            spGender.setBackgroundResource(colorNormal);
        }

        if (titleWithRequiredIdCard.isRequired()) { // ID card
            // The text is trimmed before Utils.isNotNull sees it, so an entry of "  " is tested as
            // "".
            if (!Utils.isNotNull(etIdCard.getText().toString().trim())) {
                etIdCard.setBackgroundResource(colorRequire);
                etIdCard.requestFocus();
                scrollToView(ViewUtils.getViewY(activity, scrollView, etIdCard));
                return false;
            } else {
                etIdCard.setBackgroundResource(colorNormal);
            }
        }

        if (titleWithRequiredTel.isRequired()) { // telephone
            if (!Utils.isNotNull(etTel.getText().toString().trim())) {
                etTel.setBackgroundResource(colorRequire);
                etTel.requestFocus();
                scrollToView(ViewUtils.getViewY(activity, scrollView, etTel));
                return false;
            } else {
                etTel.setBackgroundResource(colorNormal);
            }
        }

        if (titleWithRequiredDriverLicense.isRequired()) { // Driver License No
            if (!Utils.isNotNull(etDriverLicenseNo.getText().toString().trim())) {
                etDriverLicenseNo.setBackgroundResource(colorRequire);
                etDriverLicenseNo.requestFocus();
                scrollToView(ViewUtils.getViewY(activity, scrollView, etDriverLicenseNo));
                return false;
            } else {
                etDriverLicenseNo.setBackgroundResource(colorNormal);
            }
        }





        if (titleWithRequiredLicenseStartDate.isRequired()) { // Date of driver license
            // The start date is judged by the label the button currently shows, not by a stored
            // date value.
            if (!Utils.isNotNull(btDriverLicenseStartDate.getText().toString().trim())) {
                btDriverLicenseStartDate.setBackgroundResource(colorRequire);
                btDriverLicenseStartDate.requestFocus();
                scrollToView(ViewUtils.getViewY(activity, scrollView, btDriverLicenseStartDate));
                return false;
            } else {
                btDriverLicenseStartDate.setBackgroundResource(colorNormal);
            }
        }


        // LocationView marks its own fields; only the scroll happens here.
        if (!locationView.validate()) {
            scrollToView(ViewUtils.getViewY(activity, scrollView, locationView));
            return false;
        }

        if (titleWithRequiredAddress.isRequired()) { // Driver License Address
            if (!Utils.isNotNull(etAddress.getText().toString().trim())) {
                etAddress.setBackgroundResource(colorRequire);
                etAddress.requestFocus();
                scrollToView(ViewUtils.getViewY(activity, scrollView, etAddress));
                return false;
            } else {
                etAddress.setBackgroundResource(colorNormal);
            }
        }

        if (titleWithRequiredRelation.isRequired()) { // relation
           // Relation is taken from the search spinner, not from etRelation. A null selection
           // means nothing was chosen.
           if (spinnerSearchRelation.getItemSelected() == null) {
                spinnerSearchRelation.setBackgroundResource(colorRequire);
                spinnerSearchRelation.requestFocus();
                scrollToView(ViewUtils.getViewY(activity, scrollView, spinnerSearchRelation));
                return false;
            } else {
                spinnerSearchRelation.setBackgroundResource(colorNormal);
            }
        }




        if (titleWithRequiredTypeDriverLicense.isRequired()) {
            // As with gender, position 0 of the license-type spinner counts as unselected.
            if (spTypeDriverLicense.getSelectedItemPosition() == 0) {
                spTypeDriverLicense.setBackgroundResource(colorRequire);
                spTypeDriverLicense.requestFocus();
                scrollToView(ViewUtils.getViewY(activity, scrollView, spTypeDriverLicense));
                return false;
            } else {
                spTypeDriverLicense.setBackgroundResource(colorNormal);
            }
        }

        return true;
    }

    private void hide () {
        rootLayout.setVisibility(View.GONE);
    }

    public void show () {
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posting runs the scroll after work already queued on the UI thread, such as the layout and
     * focus changes the failed check just triggered. x stays 0, so only the vertical position
     * moves.
     */
    private void scrollToView(final int y) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, y);
            }
        });
    }
}
