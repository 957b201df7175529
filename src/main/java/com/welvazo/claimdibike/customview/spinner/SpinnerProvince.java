/*
 * Fills a Spinner with provinces behind a "select province" prompt and keeps the user's choice. A
 * boolean given to the constructor picks which repo list is loaded. A listener stores each
 * selected position, and getDataSelected maps it back to a province, or to null for the prompt. A
 * province can be preselected either by id or by display name. The wrapped spinner is exposed for
 * callers that need it directly.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.ProvinceRepo;
import com.telvetro.claimdilibrary.graph.GraphProvince;

import java.util.ArrayList;
import java.util.List;

public class SpinnerProvince {
    private Activity activity;
    private Spinner spinner;
    List<GraphProvince> provinces = new ArrayList<>();
    int positionSelected ;

    public SpinnerProvince(Activity activity, Spinner spinner, boolean status) {
        this.activity = activity;
        this.spinner = spinner;
        init(status);
    }

    public void init(boolean status) {
        // When status is true the list comes from getProvincesCarRegis; when it is false it comes
        // from getProvincesAddress.
        if(status)
            provinces = new ProvinceRepo(activity).getProvincesCarRegis();
        else
            provinces = new ProvinceRepo(activity).getProvincesAddress();

        GraphProvince graphProvince = new GraphProvince();
        graphProvince.setId("");
        graphProvince.setName(activity.getString(R.string.txt_select_province));
        // The prompt sits at index 0 with an empty id, so real provinces start at index 1.
        provinces.add(0,graphProvince);
        SpinnerAdapter<GraphProvince> adapter = new SpinnerAdapter<>(activity, R.layout.item_spinner, provinces);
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

    /**
     * A null, empty or unknown id selects the prompt. With duplicate ids the last match is used.
     */
    public void setDefault(String id) {
        int index = 0;
        if (id != null && !id.equals("")) {
            int position = 0;
            for (int i = 0;i<provinces.size();i++) {
                if(id.equals(provinces.get(i).getId()))
                    position = i;
            }
            index = position;
        }
        spinner.setSelection(index);
    }

    /**
     * Works the same way as setDefault but compares display names, for callers that hold only a
     * name. The prompt's own name is the select-province text, so passing that text also lands on
     * index 0.
     */
    public void setDefaultByName(String name) {
        int index = 0;
        if (name != null && !name.equals("")) {
            int position = 0;
            for (int i = 0;i<provinces.size();i++) {
                if(name.equals(provinces.get(i).getName()))
                    position = i;
            }
            index = position;
        }
        spinner.setSelection(index);
    }

    public GraphProvince getDataSelected() {
        // Returns null while the prompt is selected or before the listener has reported any
        // selection.
        if (positionSelected == 0)
            return null;
        else
            return provinces.get(positionSelected);
    }

    /**
     * Setting a different OnItemSelectedListener on the returned spinner replaces the internal
     * one, and after that positionSelected stops updating.
     */
    public Spinner getSpinner() {
        return spinner;
    }
}
