/*
 * Gson model of one leg; getDirectionPoint decodes each step's encoded string in list order and
 * appends the points to one list, so the result traces the whole leg.
 */
package com.welvazo.claimdibike.map.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One leg of a route: its distance and the steps whose encoded polylines make up its path.
 */
public class Leg {
    @SerializedName("distance")
    private Distance distance;
    @SerializedName("steps")
    private List<Step> stepList;

    public Distance getDistance() {
        return distance;
    }

    /**
     * The points of all steps in order, decoded from Google's encoded polyline format.
     */
    public ArrayList<LatLng> getDirectionPoint() {
        ArrayList<LatLng> points = new ArrayList<>();
        for (Step step : stepList) {
            String encoded = step.polyline.points;
            // lat and lng restart at zero for each step because each step's string begins with
            // absolute values; later pairs are deltas added on.
            int index = 0, lat = 0, lng = 0;
            while (index < encoded.length()) {
                int[] value = new int[2];
                for (int i = 0; i < 2; i++) {
                    int b, shift = 0, result = 0;
                    do {
                        // Each character minus 63 gives six bits: the low five carry data, least
                        // significant chunk first, and 0x20 means another chunk follows.
                        b = encoded.charAt(index++) - 63;
                        result |= (b & 0x1f) << shift;
                        shift += 5;
                    } while (b >= 0x20);
                    // The low bit holds the sign: result 3 gives ~1 = -2, and result 4 gives 2.
                    value[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
                }
                lat += value[0];
                lng += value[1];
                // Values are in hundred-thousandths of a degree, so 1350000 becomes 13.5.
                points.add(new LatLng(lat / 1E5, lng / 1E5));
            }
        }
        return points;
    }

    public static class Distance {
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }

    static class Step {
        @SerializedName("polyline")
        Polyline polyline;
    }

    static class Polyline {
        @SerializedName("points")
        String points;
    }
}
