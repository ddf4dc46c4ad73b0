/*
 * Stand-in for the Places (compat) library's Place (com.google.android.libraries.places.compat): the real
 * library needs the Play services host program and the Places server, so this small replacement is used
 * here. Places are found by Android's Geocoder.
 */
package com.google.android.libraries.places.compat;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place that Geocoder found. Its id is "latitude,longitude,address", so the id alone leads back to
 * the place. The name is the address up to its first ", ".
 */
public final class Place {
    private final String id;
    private final LatLng latLng;
    private final String address;

    /**
     * The library's place ids are opaque server ids. Here the id carries the place itself, and
     * this constructor rebuilds the place by splitting the id.
     */
    Place(String id) {
        String[] parts = id.split(",", 3);
        this.id = id;
        latLng = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        address = parts[2];
    }

    Place(Address found) {
        this(found.getLatitude() + "," + found.getLongitude() + "," + found.getAddressLine(0));
    }

    public String getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public CharSequence getName() {
        int comma = address.indexOf(", ");
        return comma < 0 ? address : address.substring(0, comma);
    }

    public CharSequence getAddress() {
        return address;
    }
}
