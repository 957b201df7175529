/*
 * Lists sub-service price entries from SubServiceTypeRepo in a Spinner, behind a prompt entry, and
 * skips entries already used by given expenses. init picks the source from pricelistId and a
 * boolean. An id of 0 loads every entry; otherwise the flag chooses between getServiceTypes and
 * getServiceTypesContract. A listener stores the chosen position, setDefault selects an entry by
 * price list id, and getDataSelected maps the position back to an entry. getSubservice reads a
 * single entry from the repo without touching the spinner.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.NewSpinnerAdapter;
import com.welvazo.claimdibike.repository.SubServiceTypeRepo;
import com.telvetro.claimdilibrary.graph.GraphExpenses;
import com.telvetro.claimdilibrary.graph.GraphSubServiceType;

import java.util.ArrayList;
import java.util.List;

public class SpinnerServiceTypeCopies {
    private Activity activity;
    private Spinner spinner;
    private List<GraphSubServiceType> cases = new ArrayList<>();
    SubServiceTypeRepo serviceTypeRepo;
    private int positionSelected;

    /**
     * crashmode is unboxed when it is passed to init, so a null value throws a
     * NullPointerException.
     */
    public SpinnerServiceTypeCopies(Activity activity, Spinner spinner, int pricelist_typeid, Boolean crashmode) {
        this.activity = activity;
        this.spinner = spinner;
        serviceTypeRepo = new SubServiceTypeRepo(activity);
        init(new ArrayList<GraphExpenses>(),pricelist_typeid,crashmode);
    }
    /**
     * Builds a new repo and returns the first entry for the given id. It uses getServiceTypes when
     * status is true and getServiceTypesContract otherwise. The returned list needs at least one
     * entry for get(0) to succeed.
     */
    public GraphSubServiceType getSubservice(int Id, boolean status){
        serviceTypeRepo = new SubServiceTypeRepo(activity);
        if(status)
            return serviceTypeRepo.getServiceTypes(Id,true).get(0);
        else
            return serviceTypeRepo.getServiceTypesContract(Id,true).get(0);
    }

    public void init(List<GraphExpenses> list, int pricelistId, boolean status) {
        // A pricelistId of 0 ignores status and loads every entry. Any other id loads the entries
        // for that id from the regular source or the contract source, depending on status.
        if(pricelistId==0){
            cases = serviceTypeRepo.getServiceTypesAll();
        }else if(status){
            cases = serviceTypeRepo.getServiceTypes(pricelistId,true);
        }else{
            cases = serviceTypeRepo.getServiceTypesContract(pricelistId,true);
        }
        // Each expense that has a copies entry removes at most one entry whose price list id
        // equals that entry's id, ignoring case. The break stops the scan right after the remove,
        // so the shifted indices are never walked.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < cases.size(); j++) {
                if (list.get(i).getServiceTypeCopies() != null) {
                    if (cases.get(j).getPriceListId().equalsIgnoreCase(list.get(i).getServiceTypeCopies().getId())) {
                        cases.remove(j);
                        break;
                    }
                }
            }
        }

        GraphSubServiceType graphServiceType = new GraphSubServiceType();
        graphServiceType.setPriceListId("");
        // The prompt text depends on pricelistId. Daily_fee parses to 7 and gets the copies hint;
        // Exploration_fee parses to 1 and gets the exploration hint. Any other id, including 0,
        // leaves the prompt's description unset.
        if(pricelistId == Integer.parseInt(SpinnerServiceType.Daily_fee))
            graphServiceType.setPriceListDescription(activity.getString(R.string.report_hint_service_copies_type));
        else
        if(pricelistId == Integer.parseInt(SpinnerServiceType.Exploration_fee))
            graphServiceType.setPriceListDescription(activity.getString(R.string.report_hint_service_Exploration_fee_type));
        // The prompt has an empty price list id. Because setDefault skips empty ids, it is reached
        // only through the fallback to index 0.
        cases.add(0,graphServiceType);
        NewSpinnerAdapter<GraphSubServiceType> adapter = new NewSpinnerAdapter<>(activity, R.layout.item_spinner, cases);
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

    public void setSelection(int position) {
        spinner.setSelection(position);
    }

    public void setPositionSelected(int positionSelected) {
        this.positionSelected = positionSelected;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

    /**
     * Matches on getPriceListId rather than on an id field. Null, empty or unknown ids select the
     * prompt, and duplicates resolve to the last match.
     */
    public void setDefault(String id) {
        int index = 0;
        if (id != null && !id.equals("")) {
            int position = 0;
            for (int i = 0;i<cases.size();i++) {
                if(id.equals(cases.get(i).getPriceListId()))
                    position = i;
            }
            index = position;
        }
        spinner.setSelection(index);
    }

    public GraphSubServiceType getDataSelected() {
        // Returns null for the prompt at 0. Other positions map to the filtered entries in the
        // order the repo returned them.
        if (positionSelected == 0)
            return null;
        else
            return cases.get(positionSelected);
    }
}
