/*
 * Helper that saves insured-car or car-party report data through ReportModel for the Activity
 * passed in, then ends that Activity with RESULT_OK. The context must be an Activity, because
 * every result path casts it. The save methods show a progress dialog and call the model. On
 * success they show a saved dialog whose OK button sets the result and finishes. On failure a
 * confirm dialog either stays on the screen or returns the unsaved data to the caller through the
 * update methods.
 */
package com.welvazo.claimdibike.app.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.model.ReportModel;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;
import com.telvetro.claimdilibrary.response.CarPartyResponse;

public class UpdateCar {
    public static String CAR_PARTY_ID = "car_party_id";
    public static String DATA_CAR_PARTY_DAMAGE = "data_car_party_damage";
    private Context context;
    private String carPartyId = "";
    /**
     * Created on the first save and reused for later saves.
     */
    private ReportModel reportModel;
    public UpdateCar(Context context) {
        this.context = context;
    }
    /**
     * Returns the given data to the calling screen under "report_data" with RESULT_OK and closes
     * the Activity, with no server call.
     */
    public void updateCarInsurance(CarInsurerResponse carInsurerResponse){
        Intent i = new Intent();
        i.putExtra("report_data", carInsurerResponse);
        ((Activity) context).setResult(Activity.RESULT_OK, i);
        ((Activity) context).finish();
    }

    /**
     * Works like updateCarInsurance but also puts carPartyId under CAR_PARTY_ID. carPartyId is an
     * empty string until a saveCarParty success dialog has been confirmed.
     */
    public void updateCarParty(CarPartyResponse carPartyResponse){
        setCarPartyId(carPartyId);
        Intent i = new Intent();
        i.putExtra(CAR_PARTY_ID, carPartyId);
        i.putExtra("report_data", carPartyResponse);
        ((Activity) context).setResult(Activity.RESULT_OK, i);
        ((Activity) context).finish();
    }

    public void saveCarInsurance(final CarInsurerResponse carInsurerResponse) {
        if (reportModel == null) {
            reportModel = new ReportModel(context);
        }
        CustomProgressDialog.show(context);
        reportModel.updateCarInsurer(carInsurerResponse, new Callback() {
            @Override
            public void onSuccess(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                // The Activity stays open until the user taps OK on the saved dialog.
                final DialogCustom dialogCustom = new DialogCustom(context);
                dialogCustom.setTitle(context.getString(R.string.report_saved));
                dialogCustom.show();
                dialogCustom.setOKClicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCustom.dismiss();
                        ((Activity) context).setResult(Activity.RESULT_OK);
                        ((Activity) context).finish();
                    }
                });
            }

            @Override
            public void onFailure(TelveTroMessage error) {
                CustomProgressDialog.dismiss();
                final DialogConfirmCustom dialogCustom = new DialogConfirmCustom(context);
                // The first listener only dismisses, leaving the user on the screen. The second
                // returns the data to the caller through updateCarInsurance.
                dialogCustom.setMessage(error.getTitleMessage(), error.getBodyMessage(), context.getString(R.string.cancel), context.getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCustom.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCustom.dismiss();
                        updateCarInsurance(carInsurerResponse);
                    }
                });
                dialogCustom.show();
            }
        });
    }

    public void saveCarParty(final CarPartyResponse carPartyResponse){
        if (reportModel == null) {
            reportModel = new ReportModel(context);
        }
        CustomProgressDialog.show(context);
        reportModel.updateCarParty(carPartyResponse, new ReportModel.CarPartyUpdateCallback() {
            @Override
            public void onSuccess(final String carPartyId) {
                CustomProgressDialog.dismiss();
                final DialogCustom dialogCustom = new DialogCustom(context);
                dialogCustom.setTitle(context.getString(R.string.report_saved));
                dialogCustom.show();
                dialogCustom.setOKClicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCarPartyId(carPartyId);
                        dialogCustom.dismiss();
                        // This result carries no extras; the saved id can be read only through
                        // getCarPartyId on this helper.
                        Intent resultData = new Intent();
                        ((Activity) context).setResult(Activity.RESULT_OK, resultData);
                        ((Activity) context).finish();
                    }
                });
            }

            @Override
            public void onFailure(TelveTroMessage error) {
                CustomProgressDialog.dismiss();
                final DialogConfirmCustom dialogCustom = new DialogConfirmCustom(context);
                // As with the insurer save: the first listener only dismisses, and the second
                // returns the data through updateCarParty.
                dialogCustom.setMessage(error.getTitleMessage(), error.getBodyMessage(), context.getString(R.string.cancel), context.getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCustom.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCustom.dismiss();
                        updateCarParty(carPartyResponse);
                    }
                });
                dialogCustom.show();
            }
        });
    }

    public String getCarPartyId() {
        return carPartyId;
    }

    public void setCarPartyId(String carPartyId) {
        this.carPartyId = carPartyId;
    }
}
