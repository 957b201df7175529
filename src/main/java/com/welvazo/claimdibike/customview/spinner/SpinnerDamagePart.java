/*
 * Shows damage parts in a spinner, narrowed to one part type at a time. init loads every part once
 * into damagePartsAll; filter rebuilds damagePartsFilter in place as a hint entry followed by the
 * parts of the given type, then refreshes the adapter. setDefault and getDataSelected work on the
 * filtered list, so filter must be called for the wanted type before a default can be found.
 * Callers can replace the listener and set the position themselves.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.DamagePartsRepo;
import com.telvetro.claimdilibrary.graph.GraphDamageParts;

import java.util.ArrayList;
import java.util.List;

public class SpinnerDamagePart {

    /**
     * The adapter is built on this exact list object, so it must be cleared and refilled, never
     * reassigned, or the spinner would keep showing the old list.
     */
    List<GraphDamageParts> damagePartsFilter = new ArrayList<>();
    List<GraphDamageParts> damagePartsAll = new ArrayList<>();

    /**
     * Activity
     */
    private Activity activity;
    /**
     * Spinner
     */
    private Spinner spinner;
    /**
     * Adapter damege parts
     */
    private SpinnerAdapter<GraphDamageParts> adapter;
    /**
     * Position selected
     */
    int positionSelected = 0;

    public SpinnerDamagePart(Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;

        init();
    }

    public void init() {
        // The full list is loaded once here; each later filter call narrows it without asking the
        // repo again.
        damagePartsAll = new DamagePartsRepo(activity).getDamageParts();

        adapter = new SpinnerAdapter(activity, R.layout.item_spinner, damagePartsFilter);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spinner.setAdapter(adapter);

        // Runs after the adapter exists because filter calls adapter.notifyDataSetChanged; the
        // spinner starts on car parts.
        filter(DamagePartsRepo.PartType.car.toString());

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int positionSelected, long l) {
                SpinnerDamagePart.this.positionSelected = positionSelected;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner.setSelection(0);
    }

    public GraphDamageParts addPlaceHolder() {
        GraphDamageParts part = new GraphDamageParts();
        part.setId("");
        part.setName(activity.getString(R.string.txt_part_damage));

        return part;
    }

    public void filter(String type) {
        // Clearing and then adding the hint first keeps the placeholder at row 0 for every type.
        damagePartsFilter.clear();

        damagePartsFilter.add(addPlaceHolder());

        // If the repo gave null, the list holds only the hint and the adapter is not told about
        // the change.
        if (damagePartsAll != null) {

            for (int i = 0 ; i < damagePartsAll.size() ; i++) {

                // Compared as type.equals, so a null type argument would throw; parts whose type
                // is null never match.
                if (type.equals(damagePartsAll.get(i).getType())) {
                    damagePartsFilter.add(damagePartsAll.get(i));
                }

            }

            adapter.notifyDataSetChanged();

            // Goes back to the hint because old positions refer to the previous filtered list.
            spinner.setSelection(0);
        }
    }

    public void setDefault(String id) {
        int position = 0;

        if (id != null && !id.equals("")) {

            // Only the current filtered list is searched, so an id of another part type falls back
            // to the hint; with duplicate ids the last match wins.
            for (int i = 0 ; i < damagePartsFilter.size() ; i++) {

                if (id.equals(damagePartsFilter.get(i).getId())) {
                    position = i;
                }

            }

        }

        spinner.setSelection(position);
    }

    public GraphDamageParts getDataSelected() {

        // Row 0 is always the hint after filter, so it returns null.
        if (positionSelected == 0)
            return null;

        return damagePartsFilter.get(positionSelected);

    }

    /**
     * Needed when a caller's listener has replaced the internal one, which otherwise keeps this
     * value in step.
     */
    public void setPositionSelected(int position) {
        positionSelected = position;
    }

    public void setOnItemSelectedListener(android.widget.AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

}
