/*
 * Eagerly created singleton holding the last location handed to it; setLocation stores any value,
 * including null, and getLocation filters on read.
 */
package com.welvazo.claimdibike.controller;

import android.location.Location;

public class LocationCache {

    private static final LocationCache instance = new LocationCache();

    public static LocationCache getInstance() {
        return instance;
    }

    public Location getLocation() {


        if (locationIsAvailable(location)) {
            return location;
        } else {
            return null;
        }
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    private Location location;

    /**
     * A fix with latitude or longitude exactly 0.0 counts as unavailable, e.g. (0.0, 100.5) yields
     * null, as does a null location.
     */
    private boolean locationIsAvailable(Location selected) {
        return  (selected != null && selected.getLatitude() != 0.0d && selected.getLongitude() != 0.0d);
    }
}
