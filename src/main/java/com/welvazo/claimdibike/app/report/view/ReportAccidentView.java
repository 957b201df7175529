/*
 * Manages the accident details section of the report screen. It binds its widgets from the
 * activity's layout, starts the section hidden, and checks the required inputs. The date and time
 * strings are set by code outside this class, and validate reads them instead of the buttons'
 * text. validate goes through date, time, two spinners, the location widget and three text inputs
 * in that order. It marks the first gap with a red border, focus and a scroll, then returns false.
 */
package com.welvazo.claimdibike.app.report.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.ViewUtils;
import com.welvazo.claimdibike.customview.LocationView;
import com.welvazo.claimdibike.customview.TaskButton;

public class ReportAccidentView{
    /**
     * Empty until set from outside; validate treats null or empty as not picked.
     */
    public String dateAccident = "";
    public String timeAccident = "";
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;
    @BindView(R.id.rlRoot)
    public RelativeLayout rootLayout;
    @BindView(R.id.btDateAccident)
    public Button btDateAccident;
    @BindView(R.id.btTimeAccident)
    public Button btTimeAccident;
    @BindView(R.id.spResultCase)
    public Spinner spResultCase;
    @BindView(R.id.spAccident)
    public Spinner spAccident;
    @BindView(R.id.spReport)
    public Spinner spReport;
    @BindView(R.id.spSummary)
    public Spinner spSummary;
    @BindView(R.id.etAddress)
    public EditText etAddress;
    @BindView(R.id.etAccidentAddress)
    public EditText etAccidentAddress;
    @BindView(R.id.etClaimRequest)
    public EditText etClaimRequest;
    @BindView(R.id.etClaimRequestAll)
    public EditText etClaimRequestAll;
    @BindView(R.id.cbClaimDialy)
    public CheckBox cbClaimDialy;
    @BindView(R.id.cbEvidenceParty)
    public CheckBox cbEvidenceParty;
    @BindView(R.id.cbDocumentConfess)
    public CheckBox cbDocumentConfess;
    @BindView(R.id.cbContactCard)
    public CheckBox cbContactCard;
    @BindView(R.id.etAccidentDetail)
    public EditText etAccidentDetail;
    @BindView(R.id.etAccidentDetailResult)
    public EditText etAccidentDetailResult;
    @BindView(R.id.taskButton)
    public TaskButton taskButton;
    @BindView(R.id.cb_act)
    public CheckBox cbAct;
    @BindView(R.id.location_view)
    public LocationView locationView;

    /**
     * Drawable resource ids for the failed and the passing input backgrounds.
     */
    int colorRequire = R.drawable.border_red;
    int colorNormal = R.drawable.border_gray;


    Activity activity;

    /**
     * Binding must come first because rootLayout is null until then; the section starts hidden,
     * and rootLayout is public for callers to change its visibility.
     */
    public ReportAccidentView(AppCompatActivity activity) {
        ButterKnife.bind(this, activity);
        this.activity = activity;
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Returns true only if every check passes; the first failure returns at once, so later inputs
     * keep their previous border. Example: date set, time empty: the date button turns gray, the
     * time button turns red, takes focus and is scrolled to, and the spinners are not looked at.
     */
    public boolean validate(){
        if(dateAccident==null || dateAccident.isEmpty()){
            btDateAccident.setBackgroundResource(colorRequire);
            btDateAccident.requestFocus();
            scrollToView(ViewUtils.getViewY(activity,scrollView,btDateAccident));
            return false;
        }
        else {
            btDateAccident.setBackgroundResource(colorNormal);
        }

        if(timeAccident==null || timeAccident.isEmpty()){
            btTimeAccident.setBackgroundResource(colorRequire);
            btTimeAccident.requestFocus();
            scrollToView(ViewUtils.getViewY(activity,scrollView,btTimeAccident));
            return false;
        }
        else {
            btTimeAccident.setBackgroundResource(colorNormal);
        }

        // Position 0 of each spinner counts as nothing chosen.
        if(spResultCase.getSelectedItemPosition()==0){
            spResultCase.setBackgroundResource(colorRequire);
            spResultCase.requestFocus();
            scrollToView(ViewUtils.getViewY(activity,scrollView,spResultCase));
            return false;
        }
        else {
            spResultCase.setBackgroundResource(colorNormal);
        }


        if(spAccident.getSelectedItemPosition()==0){
            spAccident.setBackgroundResource(colorRequire);
            spAccident.requestFocus();
            scrollToView(ViewUtils.getViewY(activity,scrollView,spAccident));
            return false;
        }
        else {
            spAccident.setBackgroundResource(colorNormal);
        }

        // LocationView runs its own check; here only the scroll to it is added, with no border or
        // focus change.
        if(!locationView.validate()){
            scrollToView(ViewUtils.getViewY(activity,scrollView,locationView));
            return false;
        }

        if(etAccidentAddress.getText().toString().isEmpty()){
            etAccidentAddress.setBackgroundResource(colorRequire);
            etAccidentAddress.requestFocus();
            scrollToView(ViewUtils.getViewY(activity,scrollView,etAccidentAddress));
            return false;
        }
        else {
            etAccidentAddress.setBackgroundResource(colorNormal);
        }

        // Trim makes a value of only spaces count as empty.
        if(etAccidentDetail.getText().toString().trim().isEmpty()){
            etAccidentDetail.setBackgroundResource(colorRequire);
            etAccidentDetail.requestFocus();
            scrollToView(ViewUtils.getViewY(activity,scrollView,etAccidentDetail));
            return false;
        }
        else {
            etAccidentDetail.setBackgroundResource(colorNormal);
        }

        if(etAccidentDetailResult.getText().toString().trim().isEmpty()){
            etAccidentDetailResult.setBackgroundResource(colorRequire);
            etAccidentDetailResult.requestFocus();
            scrollToView(ViewUtils.getViewY(activity,scrollView,etAccidentDetailResult));
            return false;
        }
        else {
            etAccidentDetailResult.setBackgroundResource(colorNormal);
        }


        return true;
    }



    /**
     * Posting defers the scroll until the queued work ahead of it on the view's thread has run, so
     * it follows the focus and background changes; x stays 0.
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
