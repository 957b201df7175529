/*
 * Links a brand spinner to a model spinner: choosing a brand reloads the model spinner from
 * CarModelRepo with only that brand's models, each list headed by a hint entry with an empty id.
 * setDefault selects a brand right away and stores a model id; the brand listener then rebuilds
 * the models and uses that stored id once. The two getters turn the tracked positions into items,
 * returning null when a hint row is chosen.
 */
package com.welvazo.claimdibike.customview.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.repository.CarBrandRepo;
import com.welvazo.claimdibike.repository.CarModelRepo;
import com.telvetro.claimdilibrary.graph.GraphCarBrand;
import com.telvetro.claimdilibrary.graph.GraphCarModel;

import java.util.ArrayList;
import java.util.List;

public class SpinnerCarBrandAndModel {
    private Activity activity;
    private Spinner spBrand, spModel;

    List<GraphCarBrand> brandList = new ArrayList<>();
    List<GraphCarModel> modelsList = new ArrayList<>();
    /**
     * The id of the brand last reported by the brand listener; it is empty while the hint row is
     * selected.
     */
    String carBrandId = "";

    private int positionSelectedCarBrand, positionSelectedCarModel;
    /**
     * A model id waiting to be applied. setDefault stores it, the brand listener applies it after
     * the model list is rebuilt, and setDefaultModel clears it so later brand changes don't
     * reapply it.
     */
    private String modelIdDefault = "";

    public SpinnerCarBrandAndModel(Activity activity, Spinner spBrand, Spinner spModel) {
        this.activity = activity;
        this.spBrand = spBrand;
        this.spModel = spModel;

        initBrand();
    }

    private void initBrand() {

        brandList = new CarBrandRepo(activity).getCarBrands();

        GraphCarBrand graphCarBrand = new GraphCarBrand();
        graphCarBrand.setId("");
        graphCarBrand.setName(activity.getString(R.string.txt_infomation_car_brand));
        brandList.add(0, graphCarBrand);
        SpinnerAdapter adapter = new SpinnerAdapter(activity, R.layout.item_spinner, brandList);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spBrand.setAdapter(adapter);

        spBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes brandList directly, since that list was handed to the
                // adapter and row 0 is the hint.
                carBrandId = brandList.get(position).getId();

                positionSelectedCarBrand = position;
                // The model list is about to be replaced, so an old model index would point into
                // the wrong list; resetting to 0 means "no model" until the user or
                // setDefaultModel picks one.
                positionSelectedCarModel = 0;

                // With the hint brand selected the model spinner is still rebuilt, passing an
                // empty brand id to CarModelRepo, so it never keeps models from an earlier brand.
                if (carBrandId.equals("")) {
                    initModel("");
                } else {

                    initModel(carBrandId);

                    // This check runs only here, after initModel, because the stored model id can
                    // only be found in the list of the newly chosen brand.
                    if (!modelIdDefault.isEmpty()) {
                        setDefaultModel(modelIdDefault);
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void initModel(String carBrand) {

        // Each call builds a new adapter and a new listener for the model spinner instead of
        // updating the old ones.
        modelsList = new CarModelRepo(activity).getCarModels(carBrand);

        GraphCarModel graphCarModel = new GraphCarModel();
        graphCarModel.setId("");
        graphCarModel.setName(activity.getString(R.string.txt_infomation_model));
        modelsList.add(0, graphCarModel);

        SpinnerAdapter adapter = new SpinnerAdapter(activity, R.layout.item_spinner, modelsList);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spModel.setAdapter(adapter);

        spModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                positionSelectedCarModel = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Brand matching stops at the first id that matches; a null, empty or unknown brand id selects
     * row 0, the hint.
     */
    public void setDefault(String carBrandId, String carModelId) {
        int position = 0;

        if (carBrandId != null && !carBrandId.equals("")) {

            for (int i = 0; i < brandList.size(); i++) {

                if (brandList.get(i).getId().equals(carBrandId)) {
                    position = i;
                    break;
                }
            }

        }

        // set default select
        spBrand.setSelection(position);

        // The model id is stored after the brand selection is requested; it is read only when the
        // brand listener runs for that brand.
        modelIdDefault = carModelId;
    }

    private void setDefaultModel(String carModelId) {

        int position = 0;

        if (carModelId != null && !carModelId.equals("")){

            for (int i = 0; i < modelsList.size(); i++) {

                if (modelsList.get(i).getId().equals(carModelId)) {
                    position = i;
                    break;
                }

            }

        }

        // Cleared before the selection so the pending default is used once, even when no model
        // matches and position stays 0.
        modelIdDefault = "";
        spModel.setSelection(position);
    }

    public GraphCarBrand getDataSelectedCarBrand() {
        if (positionSelectedCarBrand == 0)
            return null;

        return brandList.get(positionSelectedCarBrand);
    }

    /**
     * Returns null for the hint row; otherwise the item at the position last reported by the model
     * spinner's current listener.
     */
    public GraphCarModel getDataSelectedCarMedel() {
        if (positionSelectedCarModel == 0)
            return null;

        return modelsList.get(positionSelectedCarModel);
    }

}
