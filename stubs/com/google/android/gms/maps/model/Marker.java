/*
 * Stand-in for Google Play services' Marker (com.google.android.gms.maps.model): the real client library
 * needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.maps.model;

import android.view.ViewGroup;
import android.widget.ImageView;

/** A marker on a map, drawn by an ImageView of the map's view (see GoogleMap). */
public final class Marker {
    private final ImageView view;
    private final LatLng position;
    private final String title;
    private final String snippet;

    /** Made by GoogleMap.addMarker: the view shows the icon and carries this marker as its tag. */
    public Marker(ImageView view, MarkerOptions options) {
        this.view = view;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        BitmapDescriptor icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
        view.setImageDrawable(icon.toDrawable(view.getContext()));
        view.setTag(this);
        view.setContentDescription(title);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** As a tap on the marker does: the map opens the marker's info window on a click of its view. */
    public void showInfoWindow() {
        view.performClick();
    }

    public void remove() {
        ViewGroup map = (ViewGroup) view.getParent();
        if (map != null) {
            map.removeView(view);
        }
    }
}
