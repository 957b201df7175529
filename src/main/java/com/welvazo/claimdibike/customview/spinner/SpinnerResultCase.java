/*
 * Shows result cases in a Spinner behind a prompt entry and records the user's choice. init loads
 * the cases, prepends the prompt, binds the adapter and installs a listener that stores each
 * selected position. setDefault preselects a case by id, and getDataSelected returns the matching
 * case, or null while the prompt or nothing has been chosen.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.ResultCaseRepo;
import com.telvetro.claimdilibrary.graph.GraphResultCase;

import java.util.ArrayList;
import java.util.List;

public class SpinnerResultCase {
    private Activity activity;
    private Spinner spinner;
    private List<GraphResultCase> mResultCases = new ArrayList<>();
    private int positionSelected;

    public SpinnerResultCase(Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
        init();
    }

    public void init() {
        // Gets the repo through ResultCaseRepo.getInstance(activity) rather than building a new
        // repo object.
        this.mResultCases = ResultCaseRepo.getInstance(activity).getResultCases();
        GraphResultCase mResultCase = new GraphResultCase();
        mResultCase.setId("");
        mResultCase.setName(activity.getString(R.string.txt_select_result_case));
        // The prompt has an empty id and sits at index 0, so every case from the repo shifts up by
        // one.
        mResultCases.add(0,mResultCase);
        SpinnerAdapter<GraphResultCase> adapter = new SpinnerAdapter<>(activity, R.layout.item_spinner, mResultCases);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        this.spinner.setAdapter(adapter);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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
        // A null or empty id selects the prompt. Otherwise the last case whose id matches wins,
        // and no match also falls back to 0.
        if (id != null && !id.equals("")) {
            int position = 0;
            for (int i = 0;i<mResultCases.size();i++) {
                if(id.equals(mResultCases.get(i).getId()))
                    position = i;
            }
            index = position;
        }
        spinner.setSelection(index);
    }

    public GraphResultCase getDataSelected() {
        // positionSelected is 0 until the listener fires, so this returns null both before any
        // selection and for the prompt.
        if (positionSelected == 0)
            return null;
        else
            return mResultCases.get(positionSelected);
    }
}
