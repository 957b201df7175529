/*
 * Gson body that carries car details for an account, with @SerializedName mapping each Java field
 * to its snake_case JSON key.
 */
package com.telvetro.claimdilibrary.request;

import com.telvetro.claimdilibrary.response.CarInsurerResponse;
import com.telvetro.claimdilibrary.response.CarPartyResponse;
import com.google.gson.annotations.SerializedName;

public class CarRequest {
    @SerializedName("acc_id")
    private String accountId;
    @SerializedName("car_insurer")
    private CarInsurerResponse carInsurer;
    /**
     * carDamageId is a primitive int, so it is always serialized and is 0 when never set. The
     * String and object fields can be null, and Gson's default settings leave null fields out of
     * the JSON.
     */
    @SerializedName("car_damage_id")
    private int carDamageId;
    /**
     * Gson writes this nested object as a JSON object under car_party, next to the separate
     * car_party_id string.
     */
    @SerializedName("car_party")
    private CarPartyResponse carParty;
    @SerializedName("car_party_id")
    private String carPartyId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public CarInsurerResponse getCarInsurer() {
        return carInsurer;
    }

    public void setCarInsurer(CarInsurerResponse carInsurer) {
        this.carInsurer = carInsurer;
    }

    public int getCarDamageId() {
        return carDamageId;
    }

    public void setCarDamageId(int carDamageId) {
        this.carDamageId = carDamageId;
    }

    public CarPartyResponse getCarParty() {
        return carParty;
    }

    public void setCarParty(CarPartyResponse carParty) {
        this.carParty = carParty;
    }

    public String getCarPartyId() {
        return carPartyId;
    }

    public void setCarPartyId(String carPartyId) {
        this.carPartyId = carPartyId;
    }
}
