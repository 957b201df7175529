/*
 * Requests a driving route between two points through RoutingDirection and shows the first leg's
 * distance text in a TextView. The marker variant also places start and end markers, draws that
 * leg as a blue polyline and passes the polyline options to an optional callback. Both methods
 * return at once; their results arrive later in processFinish, after the background request
 * finishes.
 */
package com.welvazo.claimdibike.map;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.map.model.Direction;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class MapAddRouting {

    private Activity activity;

    public MapAddRouting(Activity activity) {
        this.activity = activity;
    }

    public void directionBetween(final TextView tvDistance, final LatLng start, final LatLng end) {
        new RoutingDirection(start, end, RoutingDirection.MODE_DRIVING, new RoutingDirection.AsyncResponeRouting() {
            @Override
            public void processFinish(Direction direction) {
                if (direction != null && direction.isOK()) {
                    // Only the first route's first leg is read. A null or non-OK direction leaves
                    // the TextView's text unchanged.
                    String distance = direction.getRouteList().get(0).getLegList().get(0).getDistance().getText();
                    tvDistance.setText(distance);
                }
            }
        }).execute();

    }

    public void directionBetweenMarker(final GoogleMap mMap, final TextView tvDistance, final LatLng start, final LatLng end, final CallBackPolylineOptions callBack) {
        // Clearing first removes markers and lines from earlier calls. The two new markers appear
        // at once, before the route arrives, and stay on the map even if the request fails.
        mMap.clear();
        mMap.addMarker(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_bike)));
        mMap.addMarker(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_client)));
        new RoutingDirection(start, end, RoutingDirection.MODE_DRIVING, new RoutingDirection.AsyncResponeRouting() {
            @Override
            public void processFinish(Direction direction) {
                if (direction != null && direction.isOK()) {

                    String distance = direction.getRouteList().get(0).getLegList().get(0).getDistance().getText();
                    tvDistance.setText(distance);

                    ArrayList<LatLng> directionPoint = direction.getRouteList().get(0).getLegList().get(0).getDirectionPoint();

                    // The leg's points are drawn as a blue line of width 5, and this same options
                    // object is handed to the callback.
                    PolylineOptions rectLine = DirectionConverter.createPolyline(activity, directionPoint, 5, Color.BLUE);
                    mMap.addPolyline(rectLine);

                    if (callBack != null) callBack.callback(rectLine);

                }
            }
        }).execute();
    }


    public interface CallBackPolylineOptions {
        void callback(PolylineOptions polylineOptions);
    }
}
