package com.google.android.gms.location;

import android.location.Location;

// Stands in for Play services' LocationResult: one fix from the LocationManager.
public class LocationResult {

    private final Location location;

    public LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
