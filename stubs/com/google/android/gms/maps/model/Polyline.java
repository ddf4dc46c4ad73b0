/*
 * Stand-in for Google Play services' Polyline (com.google.android.gms.maps.model): the real client library
 * needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.maps.model;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A line on a map, drawn by a View of the map's view (see GoogleMap). */
public final class Polyline {
    private final View view;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    /** Made by GoogleMap.addPolyline: the view draws the line and carries this polyline as its tag. */
    public Polyline(View view, PolylineOptions options) {
        this.view = view;
        points = new ArrayList<LatLng>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        view.setTag(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        ViewGroup map = (ViewGroup) view.getParent();
        if (map != null) {
            map.removeView(view);
        }
    }
}
