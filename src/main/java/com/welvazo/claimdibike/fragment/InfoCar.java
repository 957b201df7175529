/*
 * Displays a GraphTask's car details, plus its inspection references and note, in a fixed set of
 * TextViews. onCreateView inflates the layout and looks up the views; sync fills them from a task,
 * so it must be called after onCreateView has run. showNote only makes the note row visible,
 * because sync always sets the note text.
 */
package com.welvazo.claimdibike.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.TaskDetail;
import com.telvetro.claimdilibrary.graph.GraphTask;

public class InfoCar extends Fragment {
    TextView tvlicensePlate, tvProvince, tvYear, tvCarType,tvCarBrand,tvCarModel,
            tvCarColor, tvMileage, tvChassisNum, tvEnginesNum,tvRef1,tvRef2,tvNote;
    TaskDetail taskDetail;
    LinearLayout lnDetail, lnItemNote;
    GraphTask mTask;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_car, container, false);

        lnDetail = (LinearLayout) view.findViewById(R.id.lnDetail);
        tvlicensePlate = (TextView) view.findViewById(R.id.tvDetail_infoCar_license_plate);
        tvProvince = (TextView) view.findViewById(R.id.tvDetail_infoCar_province);
        tvYear = (TextView) view.findViewById(R.id.tvDetail_infoCar_car_year);
        tvCarType = (TextView) view.findViewById(R.id.tvDetail_infoCar_car_type);
        tvCarBrand = (TextView) view.findViewById(R.id.tvDetail_infoCar_car_band);
        tvCarModel = (TextView) view.findViewById(R.id.tvDetail_infoCar_car_model);
        tvCarColor = (TextView) view.findViewById(R.id.tvDetail_infoCar_car_color);
        tvMileage = (TextView) view.findViewById(R.id.tvDetail_infoCar_car_mileage);
        tvChassisNum = (TextView) view.findViewById(R.id.tvDetail_infoCar_car_chassis);
        tvEnginesNum = (TextView) view.findViewById(R.id.tvDetail_infoCar_car_engines);
        tvRef1 = (TextView) view.findViewById(R.id.tvDetail_infoCar_ref1);
        tvRef2 = (TextView) view.findViewById(R.id.tvDetail_infoCar_ref2);

        lnItemNote = (LinearLayout) view.findViewById(R.id.ln_item_note);
        tvNote = (TextView) view.findViewById(R.id.tvNote);

        return view;
    }
    /**
     * Plain string fields are set directly. Each nested object (province, type, brand, model,
     * colour, inspection) is null-checked first, and when it is absent its TextView keeps its
     * previous text. The task itself is not null-checked.
     */
    public void sync(GraphTask task)
    {
        mTask = task;

        tvlicensePlate.setText(mTask.getCarRegis());
        if (null != mTask.getCarRegisProvince())
            tvProvince.setText(mTask.getCarRegisProvince().getName());
        tvYear.setText(mTask.getCarYear());
        if (null != mTask.getCarType())
            tvCarType.setText(mTask.getCarType().getName());
        if (null != mTask.getCarBrand())
            tvCarBrand.setText(mTask.getCarBrand().getName());
        if (null != mTask.getCarModel())
            tvCarModel.setText(mTask.getCarModel().getName());
        if (null != mTask.getCarColor())
            tvCarColor.setText(mTask.getCarColor().getName());
        tvMileage.setText(mTask.getCarMile());
        tvChassisNum.setText(mTask.getCarChassis());
        tvEnginesNum.setText(mTask.getCarEngine());
        // Both references come from the inspection, so neither is touched when the inspection is
        // null.
        if(null!= mTask.getInspection()){
            tvRef1.setText(mTask.getInspection().getReference1());
            tvRef2.setText(mTask.getInspection().getReference2());
        }
        // The note text is set even while lnItemNote is hidden; showNote only reveals it.
        tvNote.setText(mTask.getNote());
    }

    public void showNote(){
        lnItemNote.setVisibility(View.VISIBLE);
    }

}
