/*
 * Shows car capacities from CarCapacityRepo in a spinner, with a hint entry at row 0, and tracks
 * the selected row. init loads the list, attaches the adapter and the listener that records
 * positions, and starts on the hint; setDefault selects by id and getDataSelected maps the
 * position back to an item.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.CarCapacityRepo;
import com.telvetro.claimdilibrary.graph.GraphCarCapacity;

import java.util.ArrayList;
import java.util.List;

public class SpinnerCarCapacity {
    private Activity activity;
    private Spinner spinner;

    /**
     * Shared by the adapter and getDataSelected, so positionSelected indexes this list directly.
     */
    List<GraphCarCapacity> carCapacities = new ArrayList<>();

    int positionSelected;

    public SpinnerCarCapacity(Activity activity, Spinner spCarCapacity) {
        this.activity = activity;
        this.spinner = spCarCapacity;

        init();
    }

    public void init() {
        carCapacities = new ArrayList<>();
        carCapacities = new CarCapacityRepo(activity).getCarCapacities();


        GraphCarCapacity BaseLookupGraph = new GraphCarCapacity();
        BaseLookupGraph.setId("");
        BaseLookupGraph.setName(activity.getString(R.string.ph_select_car_capacity));
        // The hint goes in at index 0 and moves every loaded capacity down one row, which is why 0
        // means "not chosen" in getDataSelected.
        carCapacities.add(0, BaseLookupGraph);

        SpinnerAdapter adapter = new SpinnerAdapter(activity, R.layout.item_spinner, carCapacities);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int positionSelected, long l) {
                // The parameter hides the field of the same name, so the outer instance is named
                // explicitly; writing only positionSelected would assign to the parameter.
                SpinnerCarCapacity.this.positionSelected = positionSelected;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Starts on the hint row so a fresh form shows no capacity chosen.
        spinner.setSelection(0);
    }

    public void setDefault(String carCapacityID) {
        int position = 0;

        // No break, so the last entry with a matching id is selected; a null or empty id, or one
        // not in the list, selects the hint.
        if (carCapacityID != null && !carCapacityID.equals(""))
            for (int i = 0; i < carCapacities.size(); i++)
                if (carCapacityID.equals(carCapacities.get(i).getId()))
                    // check correct type
                    position = i;

        // set default select
        spinner.setSelection(position);

    }

    /**
     * Returns null while the hint is selected, else the capacity at the recorded position.
     */
    public GraphCarCapacity getDataSelected() {
        if (positionSelected == 0)
            return null;

        return carCapacities.get(positionSelected);
    }
}
