/*
 * Gson target for a reply that carries a list of car parties under car_parties and a single
 * car_party_id string. Unlike the single-party reply, it does not implement Parcelable. Both
 * fields stay null when their keys are absent.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphCarParty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarPartiesResponse {
    @SerializedName("car_parties")
    private List<GraphCarParty> carParties;

    @SerializedName("car_party_id")
    private String carPartyId;

    public List<GraphCarParty> getCarParties() {
        return carParties;
    }

    public void setCarParties(List<GraphCarParty> carParties) {
        this.carParties = carParties;
    }

    public String getCarPartyId() {
        return carPartyId;
    }

    public void setCarPartyId(String carPartyId) {
        this.carPartyId = carPartyId;
    }
}
