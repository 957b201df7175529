/*
 * Shows a GraphTask's insurance policy details (the company's Thai name, the policy person and the
 * policy telephone) taken from its inspection. onCreateView looks up three TextViews, and sync
 * fills them, so sync must be called after the view exists.
 */
package com.welvazo.claimdibike.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvazo.claimdibike.R;
import com.telvetro.claimdilibrary.graph.GraphTask;

public class InfoPolicy extends Fragment {
    TextView tvCompany,tvOwnerPolicy,tvinformationTel;
    GraphTask mTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.info_policy, container, false);
        tvCompany = (TextView) view.findViewById(R.id.tvDetail_infoPolicy_company);
        tvOwnerPolicy = (TextView) view.findViewById(R.id.tvDetail_infoPolicy_owner_policy);
        tvinformationTel = (TextView) view.findViewById(R.id.tvDetail_infoPolicy_informationTel);

        return view;
    }
    /**
     * A null task or a null inspection leaves all three views unchanged, and the company name is
     * set only when an insurance company is present.
     */
    public void sync(GraphTask task){
        mTask = task;
        if(mTask!=null) {
            if(mTask.getInspection()!=null && mTask.getInspection().getInsuranceCompany()!=null)
                tvCompany.setText(mTask.getInspection().getInsuranceCompany().getNameTh());
            if(mTask.getInspection()!=null) {
                tvOwnerPolicy.setText(mTask.getInspection().getPolicyPerson());
                tvinformationTel.setText(mTask.getInspection().getPolicyTel());
            }
        }
    }
}
