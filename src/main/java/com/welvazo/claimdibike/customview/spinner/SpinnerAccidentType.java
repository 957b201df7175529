/*
 * Fills a spinner with accident types from AccidentTypeRepo, with a hint entry placed first, and
 * keeps track of which row is selected. The selection listener set in init records the position,
 * setDefault selects a row by its id, and getDataSelected maps the recorded position back to an
 * item, giving null for the hint.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.AccidentTypeRepo;
import com.telvetro.claimdilibrary.graph.GraphAccidentType;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAccidentType {

    private Activity activity;
    private Spinner spinner;
    /**
     * Holds the list the adapter shows, so index i here is row i of the spinner; row 0 is always
     * the hint added in init.
     */
    private List<GraphAccidentType> cases = new ArrayList<>();
    private int positionSelected;

    public SpinnerAccidentType(Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;

        init();
    }

    public void init() {

        cases = new AccidentTypeRepo(activity).getAccidentTypes();

        // The hint has an empty id, so setDefault can never select it by id; an empty or null id
        // falls through to position 0 instead.
        GraphAccidentType type = new GraphAccidentType();
        type.setId("");
        type.setName(activity.getString(R.string.report_hint_accident));

        cases.add(0, type);

        SpinnerAdapter adapter = new SpinnerAdapter(activity, R.layout.item_spinner, cases);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // positionSelected changes only through this callback, so getDataSelected reflects
                // a setDefault call only after the spinner has reported the change.
                positionSelected = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    public void setDefault(String accidentTypeID) {
        int position = 0;

        if (accidentTypeID != null && !accidentTypeID.equals("")) {
            // The loop has no break, so if two entries share an id the later one wins; an id that
            // isn't found leaves position at 0, the hint.
            for (int i = 0 ; i < cases.size() ; i++ ) {

                if (accidentTypeID.equals(cases.get(i).getId())) {
                    position = i;
                }

            }
        }

        spinner.setSelection(position);
    }

    public GraphAccidentType getDataSelected() {

        // Position 0 is the hint row, so "nothing chosen" comes back as null rather than as the
        // placeholder item.
        if (positionSelected == 0)
            return null;

        return cases.get(positionSelected);
    }


}
