/*
 * Fills a spinner with car types from CarTypeRepo, with a hint entry at row 0, and records the
 * chosen row through a selection listener. setDefault selects a row by id; getDataSelected turns
 * the recorded row back into a car type, or null while the hint is shown.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.CarTypeRepo;
import com.telvetro.claimdilibrary.graph.GraphCarType;

import java.util.ArrayList;
import java.util.List;

public class SpinnerCarType {

    /**
     * The adapter and getDataSelected read the same list, so a spinner position is a direct index
     * into it.
     */
    List<GraphCarType> carTypes = new ArrayList<>();

    private Activity activity;
    private Spinner spinner;
    /**
     * 0 means the hint row is selected, which getDataSelected reports as null.
     */
    int positionSelected = 0;

    public SpinnerCarType(Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;

        init();
    }

    public void init() {
        carTypes = new CarTypeRepo(activity).getCarTypes();

        GraphCarType graphCarType = new GraphCarType();
        graphCarType.setId("");
        graphCarType.setName(activity.getString(R.string.report_hine_select_car_type));
        // Inserting at index 0 shifts every loaded type down by one, so a type that was at index 2
        // in the repo list becomes row 3 in the spinner.
        carTypes.add(0, graphCarType);

        SpinnerAdapter adapter = new SpinnerAdapter(activity, R.layout.item_spinner, carTypes);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int positionSelected, long l) {
                // The parameter shadows the field, hence the qualified name on the left side.
                SpinnerCarType.this.positionSelected = positionSelected;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void setDefault(String carTypeID) {
        int position = 0;

        // A null or empty id, or an id with no match, leaves position 0; with duplicate ids the
        // last match is chosen since the loop continues to the end.
        if ( carTypeID != null && !carTypeID.equals("")) {

            for (int i = 0; i < carTypes.size(); i++) {

                if (carTypeID.equals(carTypes.get(i).getId())) {
                    // check correct type
                    position = i;
                }

            }

        }

        // set default select
        spinner.setSelection(position);
    }

    public GraphCarType getDataSelected() {

        // The hint row maps to null, so callers can tell "no type chosen" without checking for an
        // empty id.
        if (positionSelected == 0)
            return null;

        return carTypes.get(positionSelected);

    }

}
