/*
 * Offers a gender choice in a spinner: a hint entry, then female and male, all built from string
 * resources and all with empty ids. The selected row is tracked through a listener; setDefault and
 * getDataSelected work on the displayed names, not ids, because the ids cannot tell the rows
 * apart.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;

import java.util.ArrayList;
import java.util.List;

public class SpinnerGender {

    List<BaseLookupGraph> genders = new ArrayList<>();
    /**
     * A working variable reused to build each entry; after init it refers to the last entry added.
     */
    BaseLookupGraph model = new BaseLookupGraph();

    private Activity activity;
    private Spinner spinner;

    private int positionSelected;

    public SpinnerGender(Activity activity, Spinner spGender) {
        this.activity = activity;
        this.spinner = spGender;

        init();
    }

    public void init() {

        // The first entry is the hint, so female is row 1 and male is row 2.
        model.setId("");
        model.setName(activity.getString(R.string.report_hine_select_gender));
        genders.add(model);

        // A new object is needed for each entry; setting fields on the same object again would
        // change the entry already added.
        model = new BaseLookupGraph();
        model.setId("");
        model.setName(activity.getString(R.string.female));
        genders.add(model);

        model = new BaseLookupGraph();
        model.setId("");
        model.setName(activity.getString(R.string.male));
        genders.add(model);

        SpinnerAdapter adapter = new SpinnerAdapter(activity, R.layout.item_spinner, genders);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                positionSelected = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Matches by displayed name, so the caller must pass the same localized text as the female or
     * male resource; the hint text would match row 0, which is the fallback anyway.
     */
    public void setDefault(String defaultName) {

        int position = 0;

        if (defaultName != null && !defaultName.equals("")) {
            for (int i = 0; i < genders.size(); i++) {

                if (defaultName.equals(genders.get(i).getName())) {
                    position = i;
                }

            }

        }

        spinner.setSelection(position);
    }

    /**
     * Returns the localized name of the chosen row, for example the female string for row 1, or
     * null while the hint is selected.
     */
    public String getDataSelected() {
        if (positionSelected == 0)
            return null;

        return genders.get(positionSelected).getName();
    }

}
