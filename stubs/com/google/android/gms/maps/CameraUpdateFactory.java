/*
 * Stand-in for Google Play services' CameraUpdateFactory (com.google.android.gms.maps): the real client
 * library needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((camera, width, height) -> position);
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((camera, width, height) ->
                new CameraPosition(latLng, camera.zoom, camera.tilt, camera.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((camera, width, height) ->
                new CameraPosition(latLng, zoom, camera.tilt, camera.bearing));
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate((camera, width, height) ->
                new CameraPosition(camera.target, camera.zoom + amount, camera.tilt, camera.bearing));
    }

    /** Centres the bounds at the largest zoom that shows them whole, padding pixels inside each edge. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((camera, width, height) -> {
            if (width == 0 || height == 0) {
                throw new IllegalStateException("The map has no size yet: move to bounds after its layout");
            }
            return fit(bounds, width, height, padding);
        });
    }

    /** As newLatLngBounds(bounds, padding), for a map of the given size in pixels (usable before layout). */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
            final int padding) {
        return new CameraUpdate((camera, mapWidth, mapHeight) -> fit(bounds, width, height, padding));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        double spanX = GoogleMap.worldX(bounds.northeast.longitude) - GoogleMap.worldX(bounds.southwest.longitude);
        double spanY = GoogleMap.worldY(bounds.southwest.latitude) - GoogleMap.worldY(bounds.northeast.latitude);
        double zoom = Math.min(Math.log((width - 2 * padding) / (GoogleMap.TILE * spanX)),
                Math.log((height - 2 * padding) / (GoogleMap.TILE * spanY))) / Math.log(2);
        return new CameraPosition(bounds.getCenter(), (float) zoom, 0, 0);
    }
}
