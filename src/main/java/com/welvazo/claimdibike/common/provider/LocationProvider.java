/*
 * Wraps Play services location in a lazily created singleton. The constructor builds a
 * GoogleApiClient and a fused location client, startLocationUpdates connects the client with
 * 5-second retries, and onConnected registers a high-accuracy request every 10 seconds. Each
 * result is filtered by accuracy, kept in the static mLocation and passed to the one registered
 * LocationUpdateListener. stopLocationUpdates removes the callback and disconnects, and connection
 * failures go out on GoogleConnectionFailedlBus. The location calls need fine or coarse permission
 * and otherwise return early.
 */
package com.welvazo.claimdibike.common.provider;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.welvazo.claimdibike.app.AppStart;
import com.welvazo.claimdibike.common.eventbus.GoogleConnectionFailedlBus;
import com.welvazo.claimdibike.common.log.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationProvider implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    static LocationProvider instance;
    /**
     * Holds one listener at a time: addLocationUpdate replaces it and removeLocationUpdate clears
     * it, while updates keep running in both cases.
     */
    LocationUpdateListener listener;
    /**
     * Holds the last accepted fix and is shared across instances. It is set to null when a result
     * is missing or too inaccurate.
     */
    private static Location mLocation;
    private GoogleApiClient googleApiClient;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    // Callback registered with the fused client, kept so it can be removed again
    private LocationCallback mLocationCallback;
    public static final long UPDATE_INTERVAL = 1000 * 10; // 10 seconds
    /**
     * Equals UPDATE_INTERVAL, so fixes reach the callback at most once every 10,000 ms.
     */
    private final long FASTEST_INTERVAL = 1000 * 10; // 10 seconds

    public LocationProvider() {
        buildGoogleApiClient();
    }

    public static LocationProvider getInstance() {
        if (instance == null) {
            instance = new LocationProvider();
        }
        return instance;
    }

    /**
     * Builds the client without connecting it, leaving connect to startLocationUpdates. This
     * object receives both the connection and the failure callbacks.
     */
    private synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(AppStart.getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        configRequestLocationUpdate();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(AppStart.getContext());
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.logInfo("GoogleApi Service connected.");
        // Updates are requested before the listener is told, so its onConnected runs with the
        // callback already registered when permission is held.
        requestLocationUpdates();

        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Without either permission, the listener is never called and the client is dropped, so the
     * next startLocationUpdates rebuilds it instead of connecting. With permission, the fused
     * client's cached fix, which can be null, goes to the listener.
     */
    public void getLastLocation(OnSuccessListener<? super Location> listener) {
        if (ActivityCompat.checkSelfPermission(AppStart.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(AppStart.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            googleApiClient = null;
            return;
        }
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(listener);
    }


    private void configRequestLocationUpdate() {
        mLocationRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL);
    }

    public void startLocationUpdates1() {
        // connect is asynchronous, so isConnected is true here only if the client was already
        // connected. Otherwise updates start from onConnected.
        googleApiClient.connect();
        if (googleApiClient.isConnected()) {
            requestLocationUpdates();
        }
    }

    /**
     * A null client is rebuilt and the method returns without connecting, so it must be called
     * again. An idle client is connected and a retry is scheduled. A connected client re-registers
     * updates. While the client is connecting, nothing happens, since onConnected will register
     * updates.
     */
    public void startLocationUpdates() {
        if (googleApiClient == null) {
            Logger.logError("GoogleApiClient is not initialized. Cannot start location updates.");
            buildGoogleApiClient(); // Rebuild the client if it's null
            return;
        }
        if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
            Logger.logInfo("Attempting to connect GoogleApiClient...");

            // Schedule a retry connection after a delay (e.g., 5 seconds)
            retryConnectionWithDelay();
        } else if (googleApiClient.isConnected()) {
            Logger.logInfo("GoogleApiClient already connected. Requesting location updates...");
            requestLocationUpdates();
        }
    }

    private void retryConnectionWithDelay() {
        final Handler handler = new Handler(Looper.getMainLooper());

        // The lambda reads googleApiClient when it runs, 5000 ms later on the main thread, so it
        // sees any rebuilt or dropped client. A client that is still connecting reschedules the
        // check every 5 seconds.
        handler.postDelayed(() -> {
            if (googleApiClient == null) {
                Logger.logError("GoogleApiClient is null. Cannot retry connection.");
            } else if (googleApiClient.isConnected()) {
                Logger.logInfo("GoogleApiClient is already connected. No need to retry.");
            } else if (googleApiClient.isConnecting()) {
                Logger.logInfo("GoogleApiClient is already connecting. Retrying connection in 5 seconds...");
                retryConnectionWithDelay(); // Retry again after 5 seconds
            } else {
                Logger.logInfo("Attempting to connect GoogleApiClient...");
                googleApiClient.connect();
            }

            // Retry the connection again after the delay
            if (googleApiClient != null && !googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
                Logger.logInfo("Retrying GoogleApiClient connection...");
                googleApiClient.connect();
            }
        }, 5000); // 5 seconds delay (5000 milliseconds)
    }

    private void requestLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(AppStart.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(AppStart.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Each call removes the previous callback before storing a new one, so only the latest
        // stays registered.
        if (mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // locationResult encapsulates the most recent location
                Location location = locationResult.getLastLocation();
                // getAccuracy is a radius in metres. A 25 m fix is stored, while a 1500 m or
                // missing fix clears mLocation and the listener gets null.
                if (location != null && location.getAccuracy() < 1000) {
                    mLocation = location;
                    Logger.logInfo("Location updated.");
                } else {
                    Logger.logInfo("Location accuracy too low.");
                    mLocation = null;
                }

                if (listener != null) {
                    listener.onLocationUpdate(mLocation);
                }
            }
        };
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
    }

    public void addLocationUpdate(LocationUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only on a connected client; if the client is connecting or null, nothing is removed. A
     * later startLocationUpdates reconnects, and onConnected registers a new callback.
     */
    public void stopLocationUpdates() {
        // It is a good practice to remove location requests when they are no longer needed
        if (googleApiClient != null && googleApiClient.isConnected()) {
            if (mLocationCallback != null) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                mLocationCallback = null;
            }

            // Disconnect the GoogleApiClient after stopping updates
            googleApiClient.disconnect();
            Logger.logInfo("Location updates stopped and GoogleApiClient disconnected.");
        }
    }

    public void removeLocationUpdate() {
        listener = null;
        Logger.logInfo("Location listener removed.");
    }


    /**
     * onConnected fires after updates are requested. onLocationUpdate can receive null when a
     * result fails the accuracy filter.
     */
    public interface LocationUpdateListener {
        void onConnected();

        void onLocationUpdate(Location location);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only bus subscribers learn of the failure, and the PublishSubject drops it if nobody has
        // subscribed yet.
        GoogleConnectionFailedlBus.getInstance().send(connectionResult);
    }

}
