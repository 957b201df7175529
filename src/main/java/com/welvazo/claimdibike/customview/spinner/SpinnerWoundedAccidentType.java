/*
 * Fills a Spinner with wounded accident types loaded from WoundedAccidentTypeRepo, puts a prompt
 * entry ahead of them, and records which row the user picks. The constructor runs init, which
 * builds the list and attaches the adapter and a selection listener that stores the chosen
 * position. setDefault then preselects a row by id, and getDataSelected reads the stored position
 * back, returning null while the prompt row is chosen.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.WoundedAccidentTypeRepo;
import com.telvetro.claimdilibrary.graph.GraphWoundedAccidentType;

import java.util.ArrayList;
import java.util.List;

public class SpinnerWoundedAccidentType {

    private Activity activity;
    private Spinner spinner;
    private List<GraphWoundedAccidentType> woundedAccidentTypes = new ArrayList<>();
    /**
     * Changed only by the selection listener; it starts at 0, the prompt row.
     */
    private int positionSelected;

    public SpinnerWoundedAccidentType(Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
        init();
    }

    public void init() {
        woundedAccidentTypes = new WoundedAccidentTypeRepo(activity).getWoundedAccidentTypes();

        // The prompt row has an empty id and sits at index 0, so every real type moves up by one
        // and setDefault can fall back to 0.
        GraphWoundedAccidentType all = new GraphWoundedAccidentType();
        all.setId("");
        all.setName(activity.getString(R.string.report_choose_casualty_style));
        woundedAccidentTypes.add(0, all);

        SpinnerAdapter<GraphWoundedAccidentType> itemAdapter = new SpinnerAdapter<>(activity, R.layout.item_spinner, woundedAccidentTypes);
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
        // Null or empty input keeps the prompt row, and so does an id that matches nothing. If
        // several entries share the id, the last match wins.
        if (defaultValue != null && !defaultValue.equals("")) {
            for (int i = 0; i < woundedAccidentTypes.size(); i++) {
                if (defaultValue.equals(woundedAccidentTypes.get(i).getId())) {
                    selected = i;
                }
            }
        }
        spinner.setSelection(selected);
    }

    public GraphWoundedAccidentType getDataSelected() {
        // Index 0 is the prompt, not a real type, so callers get null to mean nothing was chosen.
        if (positionSelected == 0) {
            return null;
        } else {
            return woundedAccidentTypes.get(positionSelected);
        }
    }
}
