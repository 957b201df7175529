/*
 * Fills a Spinner with wounded types for one category from WoundedTypeRepo, puts a
 * category-specific prompt entry ahead of them, and records which row the user picks. The
 * constructor passes the category to init, which builds the list and attaches the adapter and a
 * listener that stores the chosen position. setDefault preselects a row by id, and getDataSelected
 * returns the stored row, or null while the prompt is chosen.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.WoundedTypeRepo;
import com.telvetro.claimdilibrary.graph.GraphWoundedType;

import java.util.ArrayList;
import java.util.List;

public class SpinnerWoundedType {

    private Activity activity;
    private Spinner spinner;
    private List<GraphWoundedType> woundedTypes = new ArrayList<>();
    /**
     * Changed only by the selection listener; it starts at 0, the prompt row.
     */
    private int positionSelected;

    public SpinnerWoundedType(Activity activity, Spinner spinner, int woundedCategory) {
        this.activity = activity;
        this.spinner = spinner;
        init(woundedCategory);
    }

    public void init(int woundedCategory) {
        // The category both filters the repository query and picks the prompt text below.
        woundedTypes = new WoundedTypeRepo(activity).getWoundedTypes(woundedCategory);

        GraphWoundedType all = new GraphWoundedType();
        all.setId("");
        // Category 2 gets the property-type hint and 1 the casualty-type hint; for any other value
        // the prompt row keeps no name.
        if (woundedCategory == 2) all.setName(activity.getString(R.string.report_hint_property_type));
        else if (woundedCategory == 1) all.setName(activity.getString(R.string.report_hint_casualty_type));
        // The prompt is at index 0, so real types start at index 1 and setDefault's fallback of 0
        // means no choice.
        woundedTypes.add(0, all);

        SpinnerAdapter<GraphWoundedType> itemAdapter = new SpinnerAdapter<>(activity, R.layout.item_spinner, woundedTypes);
        itemAdapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spinner.setAdapter(itemAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                positionSelected = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    public void setDefault(String defaultValue) {
        int selected = 0;
        // Null, empty or unmatched ids select the prompt row; with duplicate ids the last match is
        // selected.
        if (defaultValue != null && !defaultValue.equals("")) {
            for (int i = 0; i < woundedTypes.size(); i++) {
                if (defaultValue.equals(woundedTypes.get(i).getId())) {
                    selected = i;
                }
            }
        }
        spinner.setSelection(selected);
    }

    public GraphWoundedType getDataSelected() {
        // Position 0 is the prompt row, reported as null rather than as a real type.
        if (positionSelected == 0) {
            return null;
        } else {
            return woundedTypes.get(positionSelected);
        }
    }
}
