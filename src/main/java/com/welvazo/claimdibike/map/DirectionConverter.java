package com.welvazo.claimdibike.map;

import android.app.Activity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class DirectionConverter {

    /**
     * A line through the points, width in dp, in the given colour.
     */
    public static PolylineOptions createPolyline(Activity activity, List<LatLng> points, int width, int color) {
        return new PolylineOptions()
                .addAll(points)
                .width(width * activity.getResources().getDisplayMetrics().density)
                .color(color);
    }
}
