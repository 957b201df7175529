/*
 * Wraps one Location as a bus event; the location may be null and has no setter.
 */
package com.welvazo.claimdibike.entity;

import android.location.Location;

/**
 * A location fix sent on LocationBus.
 */
public class CurrentLocationEntity {
    private Location location;

    public CurrentLocationEntity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
