package com.welvazo.claimdibike.map;

import android.os.AsyncTask;
import android.util.Log;

import com.welvazo.claimdibike.map.model.Direction;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

/**
 * Requests directions on a background thread and delivers the parsed result on the UI thread.
 */
public class RoutingDirection extends AsyncTask<String, Void, Direction> {

    private LatLng start;
    private LatLng end;
    private String mode;
    public static final String MODE_DRIVING = "driving";
    public static final String MODE_WALKING = "walking";
    private AsyncResponeRouting responeRouting;

    public interface AsyncResponeRouting {
        void processFinish(Direction direction);
    }

    public RoutingDirection(LatLng start, LatLng end, String mode, AsyncResponeRouting responeRouting) {
        this.start = start;
        this.end = end;
        this.mode = mode;
        this.responeRouting = responeRouting;
    }


    /**
     * The execute arguments are ignored; all inputs come from the constructor.
     */
    @Override
    protected Direction doInBackground(String... strings) {
        String responseGoogleMapDirection = JsonGet.sendRequest(routingMapURL(start, end, mode));
        // Gson returns null for a null or empty response, so callbacks must accept a null
        // Direction.
        return new Gson().fromJson(responseGoogleMapDirection, Direction.class);
    }

    @Override
    protected void onPostExecute(Direction direction) {
        super.onPostExecute(direction);
        if (responeRouting != null)
            responeRouting.processFinish(direction);

    }

    // The mode argument selects the travel mode, e.g. MODE_DRIVING or MODE_WALKING.
    public String routingMapURL(LatLng start, LatLng end, String mode) {
        // Coordinates use Java's default double formatting. Results are requested in metric units
        // and the Thai language.
        // The system property "claimdi.directions_url" replaces the service address (runs point it at a local server).
        String url = System.getProperty("claimdi.directions_url", "https://maps.googleapis.com/maps/api/directions/json") + "?"
                + "origin=" + start.latitude + "," + start.longitude
                + "&destination=" + end.latitude + "," + end.longitude + "&sensor=false&units=metric&mode="
                + mode + "&language=th";

        Log.d("GoogleMapsDirection", url);

        return url;
    }
}
