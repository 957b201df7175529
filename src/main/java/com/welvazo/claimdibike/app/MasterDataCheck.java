/*
 * Fills six spinners with master data read through repository classes: insurers, provinces, car
 * types, brands, car models and causes of loss. Each list gets a placeholder entry with an empty
 * id at index 0, so spinner position n matches list index n. The model spinner depends on the
 * brand spinner. Every brand selection calls initModel, which replaces the model list and adapter
 * with the models for that brand id. The brand id and name of the current selection are kept in
 * fields.
 */
package com.welvazo.claimdibike.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.CarBrandRepo;
import com.welvazo.claimdibike.repository.CarModelRepo;
import com.welvazo.claimdibike.repository.CarTypeRepo;
import com.welvazo.claimdibike.repository.CauseOfLossRepo;
import com.welvazo.claimdibike.repository.InsurerRepo;
import com.welvazo.claimdibike.repository.ProvinceRepo;
import com.telvetro.claimdilibrary.graph.GraphCarBrand;
import com.telvetro.claimdilibrary.graph.GraphCarModel;
import com.telvetro.claimdilibrary.graph.GraphCarType;
import com.telvetro.claimdilibrary.graph.GraphCause;
import com.telvetro.claimdilibrary.graph.GraphInsuranceCompany;
import com.telvetro.claimdilibrary.graph.GraphProvince;

import java.util.ArrayList;
import java.util.List;

public class MasterDataCheck extends BaseActivity {
    Spinner spinnerBrand;
    Spinner spinnerModel;
    Spinner spinnerCompany;
    Spinner spinnerProvince;
    Spinner spinnerType;
    Spinner spinnerCauseOfLosses;
    /**
     * These initial empty lists are replaced by the repository results in onCreate. Each list
     * object is then handed to its adapter, so the lists and the spinners stay index-aligned.
     */
    List<GraphInsuranceCompany> companies = new ArrayList<>();
    List<GraphProvince> provinces = new ArrayList<>();
    List<GraphCarType> types = new ArrayList<>();
    List<GraphCarBrand> brands = new ArrayList<>();
    List<GraphCarModel> models = new ArrayList<>();
    List<GraphCause> causes = new ArrayList<>();
    /**
     * brandId and brandName track the brand spinner's selection. An empty brandId means the
     * placeholder at position 0 is selected, and brandName is then also empty.
     */
    String brandId = "";
    String brandName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        spinnerCompany = findViewById(R.id.spinnerCompany);
        spinnerProvince = findViewById(R.id.spinnerProvince);
        spinnerType = findViewById(R.id.spinnerType);
        spinnerBrand = findViewById(R.id.spinnerBrand);
        spinnerModel = findViewById(R.id.spinnerModel);
        spinnerCauseOfLosses = findViewById(R.id.spinnerCauseOfLosses);

        InsurerRepo repo = new InsurerRepo(this);
        // Each list returned by a repository must be mutable, because a placeholder is inserted at
        // index 0. An unmodifiable list would throw UnsupportedOperationException there.
        companies = repo.getInsuredComps();

        ProvinceRepo repo2 = new ProvinceRepo(this);
        provinces = repo2.getProvinces();

        CarTypeRepo repo3 = new CarTypeRepo(this);
        types = repo3.getCarTypes();

        CarBrandRepo repo4 = new CarBrandRepo(this);
        brands = repo4.getCarBrands();

        CauseOfLossRepo repo6 = new CauseOfLossRepo(this);
        causes = repo6.getCauseOfLosses();

        // The placeholder has an empty id and a prompt as its name. Inserting it at index 0 shifts
        // the repository items by one, so the spinner opens on the prompt.
        GraphInsuranceCompany company = new GraphInsuranceCompany();
        company.setId("");
        company.setNameTh(getString(R.string.select_current_company));
        companies.add(0, company);
        SpinnerAdapter<GraphInsuranceCompany> adapter = new SpinnerAdapter<>(this, android.R.layout.simple_spinner_item, companies);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCompany.setAdapter(adapter);

        //Province
        GraphProvince p = new GraphProvince();
        p.setId("");
        p.setName(getString(R.string.select_province));
        provinces.add(0, p);
        SpinnerAdapter<GraphProvince> adapter2 = new SpinnerAdapter<>(this, android.R.layout.simple_spinner_item, provinces);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProvince.setAdapter(adapter2);

        //Car type
        GraphCarType type = new GraphCarType();
        type.setId("");
        type.setName(getString(R.string.select_car_type));
        types.add(0, type);
        SpinnerAdapter<GraphCarType> adapter3 = new SpinnerAdapter<>(this, android.R.layout.simple_spinner_item, types);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(adapter3);

        //Car brand
        GraphCarBrand brand = new GraphCarBrand();
        brand.setId("");
        brand.setName(getString(R.string.select_car_brand));
        brands.add(0, brand);
        SpinnerAdapter<GraphCarBrand> adapter4 = new SpinnerAdapter<>(this, android.R.layout.simple_spinner_item, brands);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBrand.setAdapter(adapter4);

        // A Spinner also reports its initial selection once its adapter is set and laid out. So
        // the model spinner is first filled through initModel("") with no user action.
        spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes brands directly because the placeholder is part of the list.
                // For example, position 0 yields id "" and takes the placeholder branch, and
                // position 3 is the third repository brand.
                brandId = brands.get(position).getId();
                if (brandId.equals("")) {
                    brandName = "";
                    // With the placeholder selected, models are still loaded, using an empty brand
                    // id, so the model spinner always gets an adapter.
                    initModel("");
                } else {
                    brandName = brands.get(position).getName();
                    initModel(brandId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Unlike the other placeholders, the cause placeholder's label comes from cause_of_loss
        // rather than a select_ string.
        GraphCause cause = new GraphCause();
        cause.setId("");
        cause.setName(getString(R.string.cause_of_loss));
        causes.add(0, cause);
        SpinnerAdapter<GraphCause> adapter6 = new SpinnerAdapter<>(this, android.R.layout.simple_spinner_item, causes);
        adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCauseOfLosses.setAdapter(adapter6);
    }

    /**
     * Each call builds a new model list and adapter and replaces the models field. setAdapter
     * resets the model spinner to position 0, so a previous model choice is lost whenever the
     * brand changes.
     */
    public void initModel(String brandId) {
        CarModelRepo repo5 = new CarModelRepo(MasterDataCheck.this);
        // As with the other repositories, the returned list must accept the placeholder insert at
        // index 0.
        models = repo5.getCarModels(brandId);
        GraphCarModel model = new GraphCarModel();
        model.setId("");
        model.setName(getString(R.string.select_car_model));
        models.add(0, model);
        SpinnerAdapter<GraphCarModel> adapter5 = new SpinnerAdapter<>(MasterDataCheck.this, android.R.layout.simple_spinner_item, models);
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerModel.setAdapter(adapter5);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_master_data_check;
    }
}
