/*
 * Stand-in for the Places (compat) library's AutocompleteFilter
 * (com.google.android.libraries.places.compat): the real library needs the Play services host program and
 * the Places server, so this small replacement is used here. Places are found by Android's Geocoder.
 */
package com.google.android.libraries.places.compat;

/** Kinds of places wanted; the app passes null (all), and Geocoder has no such filter. */
public final class AutocompleteFilter {
    private AutocompleteFilter() {
    }
}
