/*
 * Stand-in for the Places (compat) library's AutocompletePrediction
 * (com.google.android.libraries.places.compat): the real library needs the Play services host program and
 * the Places server, so this small replacement is used here. Places are found by Android's Geocoder.
 */
package com.google.android.libraries.places.compat;

import android.text.style.CharacterStyle;

/**
 * A place that the typed text may mean. Primary text: the place's name; secondary text: the rest of
 * its address; full text: the address. The texts are given unstyled.
 */
public final class AutocompletePrediction {
    private final Place place;

    AutocompletePrediction(Place place) {
        this.place = place;
    }

    public String getPlaceId() {
        return place.getId();
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return place.getAddress();
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return place.getName();
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        String address = place.getAddress().toString();
        // Skips the name plus two characters: "Cafe, Main St" with name "Cafe" gives "Main St";
        // the real text comes from the Places service.
        return address.substring(Math.min(address.length(), place.getName().length() + 2));
    }
}
