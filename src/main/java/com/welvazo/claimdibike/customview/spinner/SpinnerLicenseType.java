/*
 * Fills a Spinner with licence card types from LicenseTypeRepo, behind a prompt row, and remembers
 * the user's choice. init loads the list, inserts the prompt at index 0, binds the adapter and
 * installs a listener that stores each selected position. setDefault selects a type by id, and
 * getDataSelected maps the stored position back to a type, or to null for the prompt.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.LicenseTypeRepo;
import com.telvetro.claimdilibrary.graph.GraphLicenseCardType;

import java.util.ArrayList;
import java.util.List;

public class SpinnerLicenseType {
    private Activity activity;
    private Spinner spinner;
    List<GraphLicenseCardType> licenseTypes = new ArrayList<>();
    int positionSelected ;

    public SpinnerLicenseType(Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
        init();
    }

    /**
     * init is public, and each call reloads the list from the repo, adds one new prompt, and
     * installs a new adapter and listener.
     */
    public void init() {
        licenseTypes = new LicenseTypeRepo(activity).getLicenseTypes();
        GraphLicenseCardType graphLicenseCardType = new GraphLicenseCardType();
        graphLicenseCardType.setId("");
        graphLicenseCardType.setName(activity.getString(R.string.report_hine_select_license_type));
        licenseTypes.add(0,graphLicenseCardType);
        SpinnerAdapter<GraphLicenseCardType> adapter = new SpinnerAdapter<>(activity, R.layout.item_spinner, licenseTypes);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spinner.setAdapter(adapter);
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

    public void setDefault(String id) {
        int index = 0;
        // A null or empty id selects the prompt. Otherwise the last item whose id matches is
        // selected, and an id with no match also falls back to index 0.
        if (id != null && !id.equals("")) {
            int position = 0;
            for (int i = 0;i<licenseTypes.size();i++) {
                if(id.equals(licenseTypes.get(i).getId()))
                    position = i;
            }
            index = position;
        }
        spinner.setSelection(index);
    }

    public GraphLicenseCardType getDataSelected() {
        // Example: with the prompt at 0 and two types, positions 1 and 2 return the repo's first
        // and second items.
        if (positionSelected == 0)
            return null;
        else
            return licenseTypes.get(positionSelected);
    }
}
