/*
 * Pairs a display name with the CarParty it refers to. Both are set in the constructor and can be
 * replaced through the setters.
 */
package com.welvazo.claimdibike.entity;

public class ListInfoAccident {

    private String name;
    private CarParty carParty;

    public ListInfoAccident(String name, CarParty carParty){
        this.name = name;
        this.carParty = carParty;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CarParty getCarParty() {
        return carParty;
    }

    public void setCarParty(CarParty carParty) {
        this.carParty = carParty;
    }
}
