/*
 * Stand-in for Google Play services' UiSettings (com.google.android.gms.maps): the real client library
 * needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.maps;

/** The map's own controls; see GoogleMap.getUiSettings. */
public final class UiSettings {
    UiSettings() {
    }

    /** The stand-in map draws no zoom controls. */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
