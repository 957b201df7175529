package com.google.android.gms.location;

import android.content.Context;

// Stands in for Play services' LocationServices.
public class LocationServices {

    /**
     * A plain Object here, unlike Play services' Api type.
     */
    public static final Object API = new Object();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
