/*
 * Lists service types from ServiceTypeRepo in a Spinner, behind a prompt entry, and leaves out any
 * type already used by a given list of expenses. The constructor calls init with an empty list, so
 * the first fill shows every type. Callers can call init again with existing expenses to narrow
 * the choices. A listener stores the chosen position, setDefault and setSelection move the
 * spinner, and getDataSelected maps the position back to a type, or to null for the prompt.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.ServiceTypeRepo;
import com.telvetro.claimdilibrary.graph.GraphExpenses;
import com.telvetro.claimdilibrary.graph.GraphServiceType;

import java.util.ArrayList;
import java.util.List;

public class SpinnerServiceType {
    private Activity activity;
    private Spinner spinner;
    private List<GraphServiceType> cases = new ArrayList<>();
    ServiceTypeRepo serviceTypeRepo;
    private int positionSelected;

    /**
     * These ids are strings and are compared with GraphServiceType ids. SpinnerServiceTypeCopies
     * parses Daily_fee and Exploration_fee to int and compares them with its price list id.
     */
    public static final String Exploration_fee = "1";
    public static final String PROVINCIAL_TRANSPORTATION_FEES = "2";
    public static final String Daily_fee = "7";
    public static final String BONUS_ID = "9"; //'เงินพิเศษ'
    public static final String DEDUCT_SERVICE_ID = "10"; //'หักเงิน'
    public static final String DEDUCT_SERVICE_SEND_FULL_REPORT_LATE_ID = "12";
    public static final String NOT_PAID_ID = "11"; //'ไม่จ่าย'
    public static final String NOT_PAID_SEND_FULL_REPORT_LATE_ID = "13";

    public SpinnerServiceType(Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
        serviceTypeRepo = new ServiceTypeRepo(activity);
        init(new ArrayList<GraphExpenses>());
    }

    public void init(List<GraphExpenses> list) {
        this.cases = serviceTypeRepo.getServiceTypes();
        // Each expense that has a service type removes at most one matching entry, comparing ids
        // without regard to case. Expenses with no service type are skipped. The break also stops
        // j from stepping past the item that slides into slot j after the remove. Example: types
        // 1, 2 and 7, with expenses of types 2 and 7, leave only 1.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < cases.size(); j++) {
                if (list.get(i).getServiceType() != null) {
                    if (cases.get(j).getId().equalsIgnoreCase(list.get(i).getServiceType().getId())) {
                        cases.remove(j);
                        break;
                    }
                }
            }
        }

        GraphServiceType graphServiceType = new GraphServiceType();
        graphServiceType.setId("");
        graphServiceType.setName(activity.getString(R.string.report_hint_expenses_type));
        // The prompt goes in after the filtering, so it is never removed and always stays at index
        // 0.
        cases.add(0,graphServiceType);
        SpinnerAdapter<GraphServiceType> adapter = new SpinnerAdapter<>(activity, R.layout.item_spinner, cases);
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

    /**
     * Sets the stored position without moving the spinner, so getDataSelected can be driven
     * directly. The next listener callback overwrites it.
     */
    public void setPositionSelected(int positionSelected) {
        this.positionSelected = positionSelected;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        // This replaces the internal listener, so after this call positionSelected changes only
        // through setPositionSelected.
        spinner.setOnItemSelectedListener(listener);
    }

    public void setDefault(String id) {
        int index = 0;
        // A null or empty id selects the prompt. Otherwise the last type whose id matches is
        // selected, and an unknown id falls back to 0.
        if (id != null && !id.equals("")) {
            int position = 0;
            for (int i = 0;i<cases.size();i++) {
                if(id.equals(cases.get(i).getId()))
                    position = i;
            }
            index = position;
        }
        spinner.setSelection(index);
    }

    public GraphServiceType getDataSelected() {
        // Returns null for position 0, the prompt. Any other position indexes into the filtered
        // list, not the repo's full list.
        if (positionSelected == 0)
            return null;
        else
            return cases.get(positionSelected);
    }
}
