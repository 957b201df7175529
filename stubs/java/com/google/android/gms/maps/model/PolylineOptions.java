package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

// Stands in for Play services' PolylineOptions: the points, width and colour of a route line
// (parcelled as an intent extra by the app).
public final class PolylineOptions implements Parcelable {

    private final List<LatLng> points = new ArrayList<>();
    private float width;
    private int color;

    public PolylineOptions() {
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels only points, width and colour, in the order createFromParcel reads them back; Play
     * services' options also carry fields such as geodesic and z-index.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(points);
        dest.writeFloat(width);
        dest.writeInt(color);
    }

    public static final Creator<PolylineOptions> CREATOR = new Creator<PolylineOptions>() {
        @Override
        public PolylineOptions createFromParcel(Parcel in) {
            PolylineOptions options = new PolylineOptions();
            in.readTypedList(options.points, LatLng.CREATOR);
            return options.width(in.readFloat()).color(in.readInt());
        }

        @Override
        public PolylineOptions[] newArray(int size) {
            return new PolylineOptions[size];
        }
    };
}
