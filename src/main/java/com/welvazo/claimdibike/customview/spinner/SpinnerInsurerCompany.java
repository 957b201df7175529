/*
 * Fills an Android Spinner with insurer companies loaded from InsurerRepo, shows a prompt entry
 * first, and tracks what the user picks. The constructor builds the list and the adapter straight
 * away. A listener copies each selected position into positionSelected. setDefault moves the
 * spinner to a company by id, and getDataSelected turns the stored position back into a company.
 * Index 0 is always the prompt, which reads as no choice.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.InsurerRepo;
import com.telvetro.claimdilibrary.graph.GraphCarBrand;
import com.telvetro.claimdilibrary.graph.GraphInsuranceCompany;

import java.util.ArrayList;
import java.util.List;

public class SpinnerInsurerCompany {
    private Activity activity;
    private Spinner spinner;
    List<GraphCarBrand> brandList = new ArrayList<>();
    List<GraphInsuranceCompany> insuranceCompanies = new ArrayList<>();
    int positionSelected ;

    public SpinnerInsurerCompany(Activity activity, Spinner spinner, boolean status) {
        this.activity = activity;
        this.spinner = spinner;
        initInsurerCompany(status);
    }

    private void initInsurerCompany(boolean status) {
        // The status flag goes straight to the repo, which decides which companies come back.
        insuranceCompanies = new InsurerRepo(activity).getInsuredComps(status);
        GraphInsuranceCompany graphInsuranceCompany = new GraphInsuranceCompany();
        graphInsuranceCompany.setId("");
        graphInsuranceCompany.setNameTh(activity.getString(R.string.report_hine_select_insured_company));
        // The prompt goes in with an empty id at index 0, which shifts every company up by one, so
        // position 0 means nothing chosen.
        insuranceCompanies.add(0,graphInsuranceCompany);
        SpinnerAdapter<GraphInsuranceCompany> adapter = new SpinnerAdapter<>(activity, R.layout.item_spinner, insuranceCompanies);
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
        if (id != null && !id.equals("")) {
            int position = 0;
            for (int i = 0;i<insuranceCompanies.size();i++) {
                // The loop has no early exit, so with duplicate ids the last match wins. With no
                // match, position stays 0 and the prompt is shown.
                if(id.equals(insuranceCompanies.get(i).getId()))
                    position = i;
            }
            index = position;
        }
        spinner.setSelection(index);
    }

    public GraphInsuranceCompany getDataSelected() {
        // positionSelected starts at 0 and changes only through the listener, so this returns null
        // before any selection as well as for the prompt.
        if (positionSelected == 0)
            return null;
        else
            return insuranceCompanies.get(positionSelected);
    }
}
