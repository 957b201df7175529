/*
 * Holds the car and policy form of the report screen. It binds its widgets from the activity's
 * layout, keeps the section hidden until show is called, and checks its required inputs. validate
 * walks the inputs in a fixed order and gives each passing one the normal border. At the first gap
 * it gives that input the red border, focuses it and scrolls the shared scroll view to it before
 * returning false. The TitleWithRequiredView headers decide whether insurer, chassis, province and
 * brand are checked, while registration number and capacity are always checked.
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
import com.welvazo.claimdibike.common.ViewUtils;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.customview.TitleWithRequiredView;

public class CarInfoView {
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;

    @BindView(R.id.rlRoot)
    public RelativeLayout rootLayout;
    @BindView(R.id.taskButton)
    public TaskButton taskButton;
    @BindView(R.id.etPolicyNumber)
    public EditText etPolicyNumber;
    @BindView(R.id.spBrand)
    public Spinner spBrand;
    @BindView(R.id.spModel)
    public Spinner spModel;
    @BindView(R.id.spCompany)
    public Spinner spInsurerCompany;
    @BindView(R.id.btStartDatePolicy)
    public Button btStartDatePolicy;
    @BindView(R.id.btExpiretDatePolicy)
    public Button btExpiretDatePolicy;
    @BindView(R.id.etNameInsured)
    public EditText etNameInsured;
    @BindView(R.id.etChassis)
    public EditText etChassis;
    @BindView(R.id.etRegistrationNo)
    public EditText etRegistrationNo;
    @BindView(R.id.spProvince)
    public Spinner spProvince;
    @BindView(R.id.spCarType)
    public Spinner spCarType;
    @BindView(R.id.spColor)
    public Spinner spColor;
    @BindView(R.id.etPolicyType)
    public EditText etPolicyType;
    @BindView(R.id.etDriverPolicy1)
    public EditText etDriverPolicy1;
    @BindView(R.id.etDriverPolicy2)
    public EditText etDriverPolicy2;
    @BindView(R.id.title_with_required_chassis)
    public TitleWithRequiredView titleWithRequiredChassis;
    @BindView(R.id.title_with_required_car_brand)
    public TitleWithRequiredView titleWithRequiredBrand;
    @BindView(R.id.title_with_required_insured_company)
    public TitleWithRequiredView titleWithRequiredInsuredCompany;
    @BindView(R.id.title_with_required_car_province)
    public TitleWithRequiredView titleWithRequiredCarProvince;
    @BindView(R.id.spCarCapacity)
    public Spinner spCarCapacity;



    /**
     * Drawable resource ids swapped in as an input's background: the red border marks the input
     * that failed validation, the gray one restores an input that passed.
     */
    int colorRequire = R.drawable.border_red;
    int colorNormal = R.drawable.border_gray;

    /**
     * Policy start and expiry values, kept as strings that start empty; nothing in this class
     * reads or sets them, so other code fills them.
     */
    public String dateStart = "";
    public String dateExpire = "";
    Activity activity;

    /**
     * ButterKnife.bind must run before hide, since rootLayout stays null until binding fills the
     * fields; binding looks views up in the activity's window, so its content view must already be
     * set.
     */
    public CarInfoView(Activity activity) {

        ButterKnife.bind(this, activity);
        this.activity = activity;
        hide();
    }

    /**
     * Returns true only when every active check passes, and stops at the first failure, so inputs
     * after it keep whatever border they had. Example: insurer required and at position 2, chassis
     * required but blank: insurer turns gray, chassis turns red and takes focus, and a province
     * left red from an earlier run stays red.
     */
    public boolean validate(){
        if(titleWithRequiredInsuredCompany.isRequired()){
            // Position 0 counts as no selection, so the spinner's first entry acts as a
            // placeholder rather than a valid choice.
            if(spInsurerCompany.getSelectedItemPosition()==0){
                spInsurerCompany.setBackgroundResource(colorRequire);
                spInsurerCompany.requestFocus();
                scrollToView(ViewUtils.getViewY(activity,scrollView,spInsurerCompany));
                return false;
            }
            else {
                spInsurerCompany.setBackgroundResource(colorNormal);
            }

        }

        if(titleWithRequiredChassis.isRequired()){
            // Trimming makes a value of only spaces count as blank.
            if(etChassis.getText().toString().trim().isEmpty()){
                etChassis.setBackgroundResource(colorRequire);
                etChassis.requestFocus();
                scrollToView(ViewUtils.getViewY(activity,scrollView,etChassis));
                return false;
            }
            else {
                etChassis.setBackgroundResource(colorNormal);
            }
        }


        // Unlike the checks around it, registration number has no required-header gate.
        if(etRegistrationNo.getText().toString().trim().isEmpty()){
            etRegistrationNo.setBackgroundResource(colorRequire);
            etRegistrationNo.requestFocus();
            scrollToView(ViewUtils.getViewY(activity,scrollView,etRegistrationNo));
            return false;
        }
        else {
            etRegistrationNo.setBackgroundResource(colorNormal);
        }

        if(titleWithRequiredCarProvince.isRequired()){
            if(spProvince.getSelectedItemPosition()==0){
                spProvince.setBackgroundResource(colorRequire);
                spProvince.requestFocus();
                scrollToView(ViewUtils.getViewY(activity,scrollView,spProvince));
                return false;
            }
            else {
                spProvince.setBackgroundResource(colorNormal);
            }
        }


        if(titleWithRequiredBrand.isRequired()){
            if(spBrand.getSelectedItemPosition()==0){
                spBrand.setBackgroundResource(colorRequire);
                spBrand.requestFocus();
                scrollToView(ViewUtils.getViewY(activity,scrollView,spBrand));
                return false;
            }
            else {
                spBrand.setBackgroundResource(colorNormal);
            }

        }



        if(spCarCapacity.getSelectedItemPosition()==0){
            spCarCapacity.setBackgroundResource(colorRequire);
            spCarCapacity.requestFocus();
            scrollToView(ViewUtils.getViewY(activity,scrollView,spCarCapacity));
            return false;
        }
        else {
            spCarCapacity.setBackgroundResource(colorNormal);
        }



        return true;
    }



    private void hide(){
        rootLayout.setVisibility(View.GONE);
    }

    public void show(){
        rootLayout.setVisibility(View.VISIBLE);
    }



    /**
     * Posting defers the scroll to the view's message queue, so it runs after the focus and
     * background changes already made; the horizontal position stays 0.
     */
    private void scrollToView(int y){

        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0,y);
            }
        });


    }


}
