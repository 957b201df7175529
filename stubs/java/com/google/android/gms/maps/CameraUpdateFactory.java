package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

// Stands in for Play services' CameraUpdateFactory; the update is the target position itself.
public class CameraUpdateFactory {
    public static CameraPosition newCameraPosition(CameraPosition position) {
        return position;
    }
}
