package com.google.android.gms.maps.model;

// Stands in for Play services' BitmapDescriptor: the drawable resource of a marker icon.
public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
