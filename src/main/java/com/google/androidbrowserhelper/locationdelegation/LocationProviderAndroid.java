/*
 * Reads the device location from the Android LocationManager and passes each fix to the base class
 * through onNewLocationAvailable. start drops any earlier registration, stores the callback, then
 * registers. If the passive provider is the only enabled one, a single cached location is
 * delivered instead. Otherwise the class listens for continuous updates on the main looper. The
 * mIsRunning flag controls both whether updates are forwarded and whether unregistering does
 * anything, and stop clears it.
 */
package com.google.androidbrowserhelper.locationdelegation;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * Handles retrieving the location from Android's location services.
 *
 */
public class LocationProviderAndroid extends LocationProvider implements LocationListener {
    private static final String TAG = "TWA_LocationAndroid";

    /**
     * Set to true just before requesting updates and cleared on unregister; it stays false on the
     * passive one-shot path.
     */
    private boolean mIsRunning;
    private Context mContext;
    /**
     * Looked up on first registration and reused after that; if the lookup returns null, the next
     * registration tries again.
     */
    private LocationManager mLocationManager;

    LocationProviderAndroid(Context context) {
        mContext = context;
    }

    @Override
    void start(TrustedWebActivityLocationCallback callback, boolean highAccuracy) {
        // Removes the previous registration before the callback is replaced, so a second start
        // call does not add a second listener.
        unregisterFromLocationUpdates();

        // Assigned before registering because the passive path can deliver a location, or an
        // error, synchronously inside registerForLocationUpdates.
        mCallback = callback;
        registerForLocationUpdates(highAccuracy);
    }

    @Override
    void stop() {
        unregisterFromLocationUpdates();
    }

    @Override
    boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Implementation of {@link LocationListener} callback.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Only forward locations while updates are running.
        if (mIsRunning) {
            onNewLocationAvailable(location);
        }
    }

    /**
     * Implementation of {@link LocationListener} callback.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Intentionally do nothing.
    }

    /**
     * Implementation of {@link LocationListener} callback.
     */
    @Override
    public void onProviderEnabled(String provider) {
        // Intentionally do nothing.
    }

    /**
     * Implementation of {@link LocationListener} callback.
     */
    @Override
    public void onProviderDisabled(String provider) {
        // Intentionally do nothing.
    }

    private void createLocationManagerIfNeeded() {
        if (mLocationManager != null) {
            return;
        }

        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null) {
            Log.e(TAG, "Could not get location manager.");
        }
    }

    @SuppressLint("MissingPermission")
    private void registerForLocationUpdates(boolean highAccuracy) {
        createLocationManagerIfNeeded();

        // Returns true whenever only the passive provider is enabled, even if no cached location
        // was found; no listener is registered in that case.
        if (usePassiveOneShotLocation()) {
            return;
        }

        // Set before the request so that unregisterFromLocationUpdates in the catch blocks goes on
        // to removeUpdates instead of returning early.
        mIsRunning = true;
        try {
            // An empty Criteria leaves accuracy unset, so the system chooses. For example,
            // highAccuracy true without ACCESS_FINE_LOCATION granted still registers, just without
            // the fine accuracy request.
            Criteria criteria = new Criteria();
            if (highAccuracy && mContext.checkCallingOrSelfPermission(
                    ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
            }
            // Zero minimum time and distance ask for every update the provider produces; the main
            // looper means onLocationChanged runs on the main thread.
            mLocationManager.requestLocationUpdates(
                    /* minTimeMs= */ 0,
                    /* minDistanceM= */ 0,
                    criteria,
                    this,
                    Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.e(TAG, "Caught security exception while registering for location updates from the"
                    + " system. The application does not have sufficient geolocation permissions.");
            // Clears the running state before the error reaches the callback, so a later start
            // begins from a clean state.
            unregisterFromLocationUpdates();

            notifyLocationErrorWithMessage("Application does not have sufficient geolocation"
                    + " permissions.");
        } catch (IllegalArgumentException e) {
            // Only logged: unlike the permission case, the callback is not told about this
            // failure.
            Log.e(TAG, "Caught IllegalArgumentException registering for location updates.");
            unregisterFromLocationUpdates();
        }
    }

    private void unregisterFromLocationUpdates() {
        // Makes stop and repeated unregister calls no-ops when nothing is registered.
        if (!mIsRunning) {
            return;
        }

        mIsRunning = false;
        mLocationManager.removeUpdates(this);
    }

    private boolean usePassiveOneShotLocation() {
        if (!isOnlyPassiveLocationProviderEnabled()) {
            return false;
        }

        // If the passive provider is the only one enabled, use its last known location once
        // instead of registering for regular location updates.
        Location lastKnownLocation = null;
        try {
            lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            // The method still returns true after this error, so the caller skips normal
            // registration.
            notifyLocationErrorWithMessage("Failed to request location updates: " + e.toString());
        }
        if (lastKnownLocation != null) {
            onNewLocationAvailable(lastKnownLocation);
        }
        return true;
    }

    private boolean isOnlyPassiveLocationProviderEnabled() {
        // getProviders(true) lists only enabled providers: ["passive"] gives true, ["gps",
        // "passive"] or an empty list gives false.
        List<String> providers = mLocationManager.getProviders(true);
        return providers != null && providers.size() == 1 && providers.get(0).equals(
                LocationManager.PASSIVE_PROVIDER);
    }
}
