package com.google.android.gms.maps.model;

// Stands in for Play services' BitmapDescriptorFactory.
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
