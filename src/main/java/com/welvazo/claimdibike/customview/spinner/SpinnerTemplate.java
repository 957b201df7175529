/*
 * Shows a caller-supplied list of templates in a Spinner behind a prompt entry and preselects one
 * by id. The constructor keeps the given list itself, and init inserts the prompt at its index 0,
 * so the caller's list gains that entry too. A listener records each selected position, and
 * getDataSelected maps it back to a template, or to null for the prompt. setPositionSelected and
 * setOnItemSelectedListener let callers drive that tracking or replace it.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.telvetro.claimdilibrary.graph.GraphTemplateNaResults;

import java.util.ArrayList;
import java.util.List;

public class SpinnerTemplate {
    private Activity activity;
    private Spinner spinner;
    List<GraphTemplateNaResults> templates = new ArrayList<>();
    int positionSelected ;

    public SpinnerTemplate(Activity activity, Spinner spinner, List<GraphTemplateNaResults> list,String value) {
        this.activity = activity;
        this.spinner = spinner;
        // Stores the caller's list reference, so the list must not be null and must accept add at
        // index 0.
        this.templates = list;
        init(value);
    }

    public void init(String defaultValue) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                positionSelected = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The prompt is given only a name and no id, so it can only be selected by the fallback to
        // index 0.
        GraphTemplateNaResults models = new GraphTemplateNaResults();
        models.setName(activity.getString(R.string.ph_template));
        templates.add(0,models);

        SpinnerAdapter<GraphTemplateNaResults> adapter = new SpinnerAdapter<>(activity, R.layout.item_spinner, templates);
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

        // Starts on the item matching defaultValue, or on the prompt when there is none.
        setDefault(defaultValue);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        // Replacing the listener means positionSelected no longer follows the spinner, and
        // setPositionSelected must keep it up to date.
        spinner.setOnItemSelectedListener(listener);
    }

    public void setDefault(String id) {
        int index = 0;
        // A null or empty id selects the prompt. Otherwise the last template whose id matches
        // wins, and an unknown id falls back to 0.
        if (id != null && !id.equals("")) {
            int position = 0;
            for (int i = 0;i<templates.size();i++) {
                if(id.equals(templates.get(i).getId()))
                    position = i;
            }
            index = position;
        }
        spinner.setSelection(index);
    }

    public GraphTemplateNaResults getDataSelected() {
        // Position 0 is the prompt and yields null. Since the prompt now heads the caller's list
        // too, positions line up with that list.
        if (positionSelected == 0)
            return null;
        else
            return templates.get(positionSelected);
    }

    /**
     * Overrides the stored position directly. This lets a caller that replaced the listener keep
     * getDataSelected in step with the spinner.
     */
    public void setPositionSelected(int positionSelected) {
        this.positionSelected = positionSelected;
    }
}
