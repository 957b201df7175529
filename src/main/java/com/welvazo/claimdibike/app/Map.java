/*
 * Shows a route on a Google map between two points passed in the launching intent. getExtra reads
 * a polyline, a destination and a start point from the intent extras into fields, and also sets
 * the task id and the title. onMapReady runs once the map fragment has loaded asynchronously. It
 * places a marker at each point, draws the polyline and animates the camera to the destination.
 */
package com.welvazo.claimdibike.app;

import android.os.Bundle;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.controller.Claim;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class Map extends BaseActivity implements OnMapReadyCallback {
    /**
     * Map handle, assigned only in onMapReady, so it stays null until the asynchronous load has
     * finished.
     */
    GoogleMap mMap;

    LatLng latLngSchedule;
    LatLng latLngCurrent;
    Claim mClaim;
    PolylineOptions polylineOptions;
    String taskId;
    String carRegis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The layout from getLayoutId must contain a SupportMapFragment with id map. getMapAsync
        // registers this activity, and onMapReady is called later with the loaded map.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        // Intent.getExtras returns null when the intent carries no extras, so this activity must
        // be started with a bundle holding these keys.
        polylineOptions = getIntent().getExtras().getParcelable("MAP_DATA");
        latLngSchedule = getIntent().getExtras().getParcelable("MAP_TO_LCOATION");
        latLngCurrent = getIntent().getExtras().getParcelable("MAP_FORM_LOCATION");
        taskId = getIntent().getExtras().getString("task_id");
        // The screen title is the CarRegis extra, or an empty string when that key is absent.
        String carRegis = getIntent().getExtras().getString("CarRegis", "");
        setTaskId(taskId);
        setTitle(carRegis);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Mark the current and scheduled locations, draw the route between them and move the
        // camera to the scheduled one
        if (mMap != null && latLngCurrent != null && latLngSchedule != null) {
            // Centres the camera on the destination at zoom level 13, tilted 40 degrees.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLngSchedule).zoom(13).tilt(40).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            // The bike marker goes on the start point and the client marker on the destination.
            mMap.addMarker(new MarkerOptions().position(latLngCurrent).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_bike)));
            mMap.addMarker(new MarkerOptions().position(latLngSchedule).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_client)));
            // The route is optional: without it both markers and the camera move are still shown.
            if (polylineOptions != null) mMap.addPolyline(polylineOptions);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_map;
    }

}
