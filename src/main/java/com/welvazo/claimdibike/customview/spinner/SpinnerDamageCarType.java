/*
 * Offers a fixed choice between two damage categories, car and bike, taken from
 * DamagePartsRepo.PartType, with no hint row. init builds the two entries and starts on car,
 * getDataSelected returns the id of the row at the tracked position, and callers may replace the
 * internal listener and then update the position themselves with setPositionSelected.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.DamagePartsRepo;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;

import java.util.ArrayList;
import java.util.List;

public class SpinnerDamageCarType {

    List<BaseLookupGraph> damageCarTypes = new ArrayList<>();

    /**
     * Activity
     */
    private Activity activity;
    /**
     * Spinner
     */
    private Spinner spinner;
    /**
     * Position selected
     */
    int positionSelected = 0;

    public SpinnerDamageCarType(Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;

        init();
    }

    /**
     * Only builds a lookup entry with the given id and name; adding it to the list is left to
     * init.
     */
    private BaseLookupGraph addDamageCarType(String id, String name) {
        BaseLookupGraph graph = new BaseLookupGraph();
        graph.setId(id);
        graph.setName(name);

        return graph;
    }

    public void init() {
        // A new list on each call, so running init again gives the same two entries rather than
        // four.
        damageCarTypes = new ArrayList<>();

        // The id is the enum constant's toString value and the name comes from its getName, so
        // getDataSelected gives back a string that matches PartType.car.toString() or
        // PartType.bike.toString().
        damageCarTypes.add(addDamageCarType(DamagePartsRepo.PartType.car.toString(),
                DamagePartsRepo.PartType.car.getName()));

        damageCarTypes.add(addDamageCarType(DamagePartsRepo.PartType.bike.toString(),
                DamagePartsRepo.PartType.bike.getName()));

        SpinnerAdapter adapter = new SpinnerAdapter(activity, R.layout.item_spinner, damageCarTypes);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int positionSelected, long l) {
                SpinnerDamageCarType.this.positionSelected = positionSelected;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Row 0 is car, and because there is no hint row this is a real choice, not an empty one.
        spinner.setSelection(0);
    }

    public String getDataSelected() {
        // Never returns null: position 0 is car, so with the default state this gives the car id.
        return damageCarTypes.get(positionSelected).getId();
    }

    /**
     * Once the internal listener is replaced via setOnItemSelectedListener, positionSelected no
     * longer updates by itself, so a caller's listener must pass the position here to keep
     * getDataSelected correct.
     */
    public void setPositionSelected(int position) {
        positionSelected = position;
    }

    /**
     * Replaces the listener set in init instead of adding a second one.
     */
    public void setOnItemSelectedListener(android.widget.AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }
}
