/*
 * Wraps the car-damage panel of an activity. ButterKnife fills the public view fields from the
 * activity's layout, the panel starts hidden, and show() reveals it. validate() checks three
 * things in order: the damage part, the free-text other field while it is visible, and the damage
 * level. It stops at the first gap, marks that view with a red border, focuses it and shows a
 * message dialog whose OK button dismisses it. Fields that pass get the gray border back, and the
 * other bound views are left for the caller to read.
 */
package com.welvazo.claimdibike.app.report.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.customview.spinner.search_spinner.SearchSpinner;

public class CarDamageView {
    @BindView(R.id.rlRoot)
    public RelativeLayout rootLayout;
    @BindView(R.id.taskButton)
    public TaskButton taskButton;
    @BindView(R.id.etSummaryDamage)
    public EditText etSummaryDamage;
    @BindView(R.id.spDamageLevel)
    public Spinner spDamageLevel;
    @BindView(R.id.spDamagePart)
    public SearchSpinner spDamagePart;
    @BindView(R.id.rlDamage)
    public RecyclerView rlDamage;
    @BindView(R.id.lnAddMore)
    public LinearLayout lnAddMore;
    @BindView(R.id.etOther)
    public EditText etOther;
    @BindView(R.id.spDamageCarType)
    public Spinner spDamageCarType;
    @BindView(R.id.ln_choose_damage)
    public LinearLayout lnChooseDamage;

    /**
     * Both values are drawable resource ids for border backgrounds, not colors. They go to
     * setBackgroundResource to mark a view as missing (red) or fine (gray).
     */
    int colorRequire = R.drawable.border_red;
    int colorNormal = R.drawable.border_gray;

    private Activity activity;

    /**
     * Binding has to come before hide(), because hide() reads rootLayout, which stays null until
     * ButterKnife fills it from the activity's window.
     */
    public CarDamageView(Activity activity) {
        ButterKnife.bind(this, activity);
        this.activity = activity;
        hide();
    }

    /**
     * Returns true only if all three checks pass. The first failure returns false at once, so
     * views checked later keep whatever border an earlier call left on them.
     */
    public boolean validate () {

        // One dialog is built per call, even when nothing fails, and whichever check fails first
        // uses it.
        DialogCustom dialogCustom = new DialogCustom(activity);


        // A null selection from the search spinner means no damage part has been chosen.
        if (spDamagePart.getItemSelected() == null) {

            spDamagePart.setBackgroundResource(colorRequire);
            spDamagePart.requestFocus();

            dialogCustom.setMessage(activity.getString(R.string.report_alert_please_select_damage));
            dialogCustom.show();

            dialogCustom.setOKClicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialogCustom.dismiss();
                }
            });

            return false;
        } else {
            spDamagePart.setBackgroundResource(colorNormal);
        }

       // The other field is checked only while it is visible. When it is hidden it is reset to
       // gray so a red border from an earlier failure does not linger.
       if (etOther.getVisibility() == View.VISIBLE) {
           etOther.setBackgroundResource(colorNormal);
           // Only exactly empty text fails: the text is not trimmed, so a single space passes.
           if (etOther.getText().toString().equalsIgnoreCase("")) {
               etOther.setBackgroundResource(colorRequire);
               etOther.requestFocus();

               dialogCustom.setMessage(activity.getString(R.string.report_alert_please_fill_other));
               dialogCustom.show();

               dialogCustom.setOKClicked(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {

                       dialogCustom.dismiss();
                   }
               });
               return false;
           }
        } else {
           etOther.setBackgroundResource(colorNormal);
        }


        // Position 0 counts as no level chosen; any index from 1 up passes.
        if (spDamageLevel.getSelectedItemPosition() == 0) {

            spDamageLevel.setBackgroundResource(colorRequire);
            spDamageLevel.requestFocus();

            dialogCustom.setMessage(activity.getString(R.string.report_alert_please_select_damage_level));
            dialogCustom.show();

            dialogCustom.setOKClicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialogCustom.dismiss();
                }
            });

            return false;
        } else {
            spDamageLevel.setBackgroundResource(colorNormal);
        }



        return true;
    }

    private void hide () {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Callers must call this to make the panel visible, since the constructor leaves it GONE.
     */
    public void show () {
        rootLayout.setVisibility(View.VISIBLE);
    }
}
