/*
 * Lists car colors from CarColorRepo in a spinner, led by a hint entry, and keeps the selected row
 * in step through a listener. The constructor runs the loading method once; setDefault picks a
 * color by id and getDataSelected returns the chosen color or null for the hint.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.CarColorRepo;
import com.telvetro.claimdilibrary.graph.GraphCarColor;

import java.util.ArrayList;
import java.util.List;

public class SpinnerCarColor {

    /**
     * The same list object is given to the adapter, so each index here matches a spinner row, with
     * the hint at 0.
     */
    List<GraphCarColor> carColors = new ArrayList<>();
    private Activity activity;
    private Spinner spinner;
    /**
     * Starts at 0, the hint row, so getDataSelected returns null until a selection is reported.
     */
    private int positionSelected = 0;

    public SpinnerCarColor(Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;

        initInsurerCompany();
    }

    public void initInsurerCompany() {

        // The hint is inserted into the list that the repo returned.
        carColors = new CarColorRepo(activity).getCarColors();

        GraphCarColor graphCarColor = new GraphCarColor();
        graphCarColor.setId("");
        graphCarColor.setName(activity.getString(R.string.report_hine_select_color));
        carColors.add(0, graphCarColor);

        SpinnerAdapter adapter = new SpinnerAdapter(activity, R.layout.item_spinner, carColors);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The only place positionSelected changes, so a requested selection shows up in
                // getDataSelected only after the spinner calls back.
                positionSelected = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    public void setDefault(String carColorID) {
        int position = 0;

        // Null or empty ids skip the search and fall back to the hint row; with duplicate ids the
        // later match wins because the loop doesn't stop early.
        if (carColorID != null && !carColorID.equals("")) {

            for (int i = 0; i < carColors.size(); i++) {

                if (carColorID.equals(carColors.get(i).getId())) {
                    // check correct type
                    position = i;
                }
            }

        }

        // set default select
        spinner.setSelection(position);
    }

    /**
     * Row 0 is the hint, so it maps to null instead of an item with an empty id.
     */
    public GraphCarColor getDataSelected() {
        if (positionSelected == 0)
            return null;

        return carColors.get(positionSelected);
    }

}
