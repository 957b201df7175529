package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphExpenses;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The list call fills expenses; the save call fills the id of the saved charge.
 */
public class ExpensesResponse {
    @SerializedName("surveyor_charges")
    private List<GraphExpenses> expenses;
    @SerializedName("surveyor_charge_id")
    private String id;

    public List<GraphExpenses> getExpenses() {
        return expenses;
    }

    public void setExpenses(List<GraphExpenses> expenses) {
        this.expenses = expenses;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
