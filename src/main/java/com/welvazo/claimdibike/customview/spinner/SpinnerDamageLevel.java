/*
 * Shows damage levels from DamageLevelRepo in a spinner, led by a hint entry with an empty id, and
 * records the chosen row through its listener. init builds the list and starts on the hint,
 * setDefault picks a row by id and getDataSelected maps the recorded row back to a level, giving
 * null for the hint.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.DamageLevelRepo;
import com.telvetro.claimdilibrary.graph.GraphDamageLevel;

import java.util.ArrayList;
import java.util.List;

public class SpinnerDamageLevel {

    private Activity activity;
    private Spinner spinner;

    /**
     * The adapter shows this list, so positionSelected indexes it directly, with row 0 for the
     * hint.
     */
    List<GraphDamageLevel> damageLevels = new ArrayList<>();

    int positionSelected;

    public SpinnerDamageLevel(Activity activity, Spinner spDamageLevel) {
        this.activity = activity;
        this.spinner = spDamageLevel;

        init();
    }

    public void init() {
        damageLevels = new ArrayList<>();
        damageLevels = new DamageLevelRepo(activity).getDamageLevels();


        GraphDamageLevel BaseLookupGraph = new GraphDamageLevel();
        BaseLookupGraph.setId("");
        BaseLookupGraph.setName(activity.getString(R.string.txt_damage_level));
        // Because the hint sits at index 0, a level that the repo returned at index 0 appears as
        // row 1.
        damageLevels.add(0, BaseLookupGraph);

        SpinnerAdapter adapter = new SpinnerAdapter(activity, R.layout.item_spinner, damageLevels);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int positionSelected, long l) {
                // Qualified with the outer class because the parameter has the same name as the
                // field.
                SpinnerDamageLevel.this.positionSelected = positionSelected;
              }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Starts on the hint, so no damage level counts as chosen until the user or setDefault
        // changes the row.
        spinner.setSelection(0);
    }

    /**
     * Despite the parameter name, the id is compared against damage level ids. A null or empty id,
     * or one with no match, selects the hint; with duplicate ids the last match wins.
     */
    public void setDefault(String carTypeId) {
        int position = 0;

        if (carTypeId != null && !carTypeId.equals("")) {
            for (int i = 0; i < damageLevels.size(); i++)
                if (carTypeId.equals(damageLevels.get(i).getId()))
                    // check correct type
                    position = i;
        }

        // set default select
        spinner.setSelection(position);
    }

    /**
     * Returns null while the hint is selected.
     */
    public GraphDamageLevel getDataSelected() {
        if (positionSelected == 0)
            return null;

        return damageLevels.get(positionSelected);
    }

}
