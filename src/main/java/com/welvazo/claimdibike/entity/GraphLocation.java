package com.welvazo.claimdibike.entity;

/**
 * The location part of RequestLocation; Gson writes the fields as latitude and longitude.
 */
public class GraphLocation {
    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
