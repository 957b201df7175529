/*
 * Shows rejection reasons from ReasonRejectRepo in a Spinner, after a prompt entry. Unlike the
 * other wrappers it keeps no selected position of its own. Callers attach a listener through
 * setOnItemSelectedListener and pass the position they receive to getDataSelected, which returns
 * null for the prompt.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.ReasonRejectRepo;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;

import java.util.ArrayList;
import java.util.List;

public class SpinnerReasonReject {
    private Activity activity;
    private Spinner spinner;
    private BaseLookupGraph model = new BaseLookupGraph();
    private List<BaseLookupGraph> reasons = new ArrayList<>();

    public SpinnerReasonReject(Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
        init();
    }

    public void init() {
        this.reasons = new ReasonRejectRepo(activity).getReasonReject();
        BaseLookupGraph model = new BaseLookupGraph();
        model.setId("");
        model.setName(activity.getString(R.string.ph_select_reject_task));
        // The prompt goes in at index 0, so the repo's reasons start at index 1.
        reasons.add(0,model);
        SpinnerAdapter<BaseLookupGraph> adapter = new SpinnerAdapter<>(activity, R.layout.item_spinner, reasons);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        this.spinner.setAdapter(adapter);
    }

    /**
     * Matches by name rather than by id. A null, empty or unknown name selects the prompt, and
     * duplicate names resolve to the last match.
     */
    public void setDefault(String name) {
        int index = 0;
        if (name != null && !name.equals("")) {
            int position = 0;
            for (int i = 0;i<reasons.size();i++) {
                if(name.equals(reasons.get(i).getName()))
                    position = i;
            }
            index = position;
        }
        spinner.setSelection(index);
    }

    public BaseLookupGraph getDataSelected(int position) {
        // Position 0 is the prompt. Other positions index straight into reasons, so the position
        // must come from this spinner's adapter.
        if (position == 0)
            return null;
        else
            return reasons.get(position);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        // A null listener is ignored, so this method cannot clear a listener that is already
        // attached.
        if (listener != null)
            this.spinner.setOnItemSelectedListener(listener);
    }
}
