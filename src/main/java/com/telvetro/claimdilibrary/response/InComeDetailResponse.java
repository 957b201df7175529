/*
 * Gson target for the income_current_details array. Gson finds the capitalised field through its
 * @SerializedName key, so the field's own name does not affect parsing. The list is null when the
 * key is absent.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphInComeDetail;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InComeDetailResponse {

    @SerializedName("income_current_details")
    private List<GraphInComeDetail> InComeDetailList;

    public List<GraphInComeDetail> getInComeDetailList() {
        return InComeDetailList;
    }

    public void setInComeDetailList(List<GraphInComeDetail> inComeDetailList) {
        InComeDetailList = inComeDetailList;
    }


}
