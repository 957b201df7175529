/*
 * Gson model of one route; the app reads only its list of legs.
 */
package com.welvazo.claimdibike.map.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Route {
    @SerializedName("legs")
    private List<Leg> legList;

    public List<Leg> getLegList() {
        return legList;
    }
}
