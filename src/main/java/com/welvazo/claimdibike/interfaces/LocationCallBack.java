/*
 * Receives Location updates and Google Play services connection failures through two callbacks.
 */
package com.welvazo.claimdibike.interfaces;

import android.location.Location;

import com.google.android.gms.common.ConnectionResult;

public interface LocationCallBack {
    void onLocationChanged(Location location);

    void onConnectionFailed(ConnectionResult connectionResult);
}
