/*
 * Custom LinearLayout that inflates a layout holding three search spinners and an address text
 * field, hands the spinners to a SpinnerSearchAddressManager, and exposes the selection as a
 * GraphLocation. Callers prefill through setDefault, read back through get, and check completeness
 * through validate. setDefault and get go through the shared mSpinnerLocation, which the
 * constructor builds before any of them can be called. validate marks the first empty spinner with
 * a red border drawable and stops there.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.controller.SpinnerSearchAddressManager;
import com.welvazo.claimdibike.customview.spinner.search_spinner.SearchSpinner;
import com.telvetro.claimdilibrary.graph.GraphLocation;

public class LocationView extends LinearLayout  {
    /**
     * These hold drawable resource ids, not colour values; validate and clear pass them to
     * setBackgroundResource to mark a required spinner red or restore it to gray.
     */
    int colorRequire = R.drawable.border_red;
    int colorNormal = R.drawable.border_gray;
    public EditText etAccidentAddress;
    private Context context;
    public SearchSpinner spinnerSearchProvince;
    public SearchSpinner spinnerSearchAumphur;
    public SearchSpinner spinnerSearchTumbon;
    SpinnerSearchAddressManager mSpinnerLocation;
    private LinearLayout rootView;

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Get rootView
        LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout's own root layout params are not applied; the
        // explicit MATCH_PARENT by WRAP_CONTENT params given to addView below set its size
        // instead.
        rootView = (LinearLayout) linflater.inflate(R.layout.layout_province_aumphur_tumbon, null);

        spinnerSearchProvince = rootView.findViewById(R.id.spinner_search_province);
        spinnerSearchAumphur = rootView.findViewById(R.id.spinner_search_aumphur);
        spinnerSearchTumbon = rootView.findViewById(R.id.spinner_search_tumbon);
        etAccidentAddress = rootView.findViewById(R.id.etAccidentAddress);

        spinnerSearchProvince.setTitleHint(context.getString(R.string.ph_report_select_province));
        spinnerSearchAumphur.setTitleHint(context.getString(R.string.ph_report_aumphur));
        spinnerSearchTumbon.setTitleHint(context.getString(R.string.ph_report_tumbon));

        // The manager receives the spinners in province, aumphur, tumbon order; get and setDefault
        // read and write the selection only through it.
        mSpinnerLocation = new SpinnerSearchAddressManager(context, spinnerSearchProvince, spinnerSearchAumphur, spinnerSearchTumbon);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }


    /**
     * Replaces the manager with a fresh one bound to the same three spinners, so any state held by
     * the old manager is no longer used by get or setDefault.
     */
    public void resetLocationView() {
        mSpinnerLocation = null;
        mSpinnerLocation = new SpinnerSearchAddressManager(context, spinnerSearchProvince, spinnerSearchAumphur, spinnerSearchTumbon);
    }

    public void setDefault(GraphLocation mGraphLocation) {
        // With a null location the preset values are skipped, but setProvince below still runs.
        if (mGraphLocation != null) {
            mSpinnerLocation.setDefault(mGraphLocation.getProvince(), mGraphLocation.getAumphur(), mGraphLocation.getDistrict());
        }

        mSpinnerLocation.setProvince();
    }

    /**
     * Builds a new GraphLocation on every call from the manager's current province, aumphur and
     * tumbon, with the tumbon value stored as the district. The place is set only when the text
     * field exists and holds non-empty text, so an empty field leaves place at GraphLocation's
     * default.
     */
    public GraphLocation get() {
        GraphLocation graphLocation = new GraphLocation();
        graphLocation.setProvince(mSpinnerLocation.getmProvince());
        graphLocation.setDistrict(mSpinnerLocation.getmTumbon());
        graphLocation.setAumphur(mSpinnerLocation.getmAumphur());

        if (etAccidentAddress != null) {
            if (!etAccidentAddress.getText().toString().isEmpty()) {
                graphLocation.setPlace(etAccidentAddress.getText().toString());
            }
        }
        return graphLocation;
    }

    /**
     * Checks spinners in province, aumphur, tumbon order and returns false at the first with no
     * selected item, giving it the red drawable and focus. Example: province chosen, aumphur empty
     * gives province gray, aumphur red and focused, tumbon left gray by clear, result false.
     */
    public boolean validate() {
        clear();
        if (spinnerSearchProvince.getItemSelected() == null) {
            spinnerSearchProvince.setBackgroundResource(colorRequire);
            spinnerSearchProvince.requestFocus();
            return false;
        } else {
            spinnerSearchProvince.setBackgroundResource(colorNormal);
        }

        if (spinnerSearchAumphur.getItemSelected() == null) {
            spinnerSearchAumphur.setBackgroundResource(colorRequire);
            spinnerSearchAumphur.requestFocus();
            return false;
        } else {
            spinnerSearchAumphur.setBackgroundResource(colorNormal);
        }

        if (spinnerSearchTumbon.getItemSelected() == null) {
            {
                spinnerSearchTumbon.setBackgroundResource(colorRequire);
                spinnerSearchTumbon.requestFocus();
                return false;
            }
        } else {
            spinnerSearchTumbon.setBackgroundResource(colorNormal);
        }

        return true;
    }

    /**
     * Runs first in validate so a spinner marked red by an earlier failed check is not left red
     * once it has been filled.
     */
    private void clear() {
        spinnerSearchProvince.setBackgroundResource(colorNormal);
        spinnerSearchAumphur.setBackgroundResource(colorNormal);
        spinnerSearchTumbon.setBackgroundResource(colorNormal);
    }

    /**
     * The field is made visible even when the place is null; mGraph itself must not be null.
     */
    public void setAccidentAddress(GraphLocation mGraph) {
        etAccidentAddress.setVisibility(VISIBLE);
        if(mGraph.getPlace()!=null){
            etAccidentAddress.setText(mGraph.getPlace());
        }
    }
}
