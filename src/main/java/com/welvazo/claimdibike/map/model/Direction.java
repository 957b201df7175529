package com.welvazo.claimdibike.map.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of the Google Directions API, as much of it as the app reads.
 */
public class Direction {
    @SerializedName("status")
    private String status;
    @SerializedName("routes")
    private List<Route> routeList;

    public boolean isOK() {
        return "OK".equals(status);
    }

    public List<Route> getRouteList() {
        return routeList;
    }
}
