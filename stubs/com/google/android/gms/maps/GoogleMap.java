/*
 * Stand-in for Google Play services' GoogleMap (com.google.android.gms.maps): the real client library needs
 * the Play services host program on the device, so this small replacement is used here.
 *
 * The map keeps what the app sets and draws it with Android's own views, in the FrameLayout that is the
 * view of its SupportMapFragment / MapFragment (Web Mercator, 256-pixel world at zoom 0, the camera target
 * at the centre): each polyline is a child View that draws its line (tag: the Polyline), each marker an
 * ImageView child above them (tag: the Marker, content description: its title), and an open info window one
 * more child. A click on the map's view is a tap at the camera target; a click on a marker's view opens its
 * info window; a click on the info window goes to the info-window listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /** Width of the whole world in pixels at zoom 0. */
    static final double TILE = 256;
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    /** The view the map draws in, given out by its fragment. */
    final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private OnMapClickListener mapClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;
    private Marker infoWindowMarker;

    GoogleMap(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                place();
            }

            @Override
            public void onViewRemoved(View child) {
                super.onViewRemoved(child);
                // A removed marker takes its info window with it.
                if (infoWindowMarker != null && child.getTag() == infoWindowMarker) {
                    closeInfoWindow();
                }
            }
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapClickListener != null) {
                    mapClickListener.onMapClick(camera.target);
                }
            }
        });
    }

    /** Hands this map to the callback on the main thread. */
    void handTo(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(this));
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position");
        }
        ImageView pin = new ImageView(view.getContext());
        final Marker marker = new Marker(pin, options);
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the info window opens and the camera stays put, unlike the real map, whose
                // default marker click also centres the camera on the marker.
                showInfoWindow(marker);
            }
        });
        view.addView(pin, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        View line = new View(view.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                Polyline polyline = (Polyline) getTag();
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(polyline.getColor());
                paint.setStrokeWidth(polyline.getWidth());
                Point from = null;
                for (LatLng point : polyline.getPoints()) {
                    Point to = toScreen(point);
                    if (from != null) {
                        canvas.drawLine(from.x, from.y, to.x, to.y, paint);
                    }
                    from = to;
                }
            }
        };
        Polyline polyline = new Polyline(line, options);
        // Lines go under the markers.
        view.addView(line, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return polyline;
    }

    /** Drops every marker, polyline and info window. */
    public void clear() {
        closeInfoWindow();
        view.removeAllViews();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.move.apply(camera, view.getWidth(), view.getHeight());
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)),
                next.tilt, next.bearing);
        view.requestLayout();
    }

    /** The camera gets there at once, so the callback hears of the end straight away. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** Camera moves are done at once, so there is no animation to stop. */
    public void stopAnimation() {
    }

    /** The stand-in draws no location dot, traffic, indoor maps or buildings: these layers are not kept. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * Shows the adapter's view for the marker (getInfoWindow, else getInfoContents), else the marker's
     * title and snippet; a marker without a title and adapter has no info window.
     */
    private void showInfoWindow(final Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                // The contents are shown as the whole window here, with none of the default frame
                // the real map puts around them.
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            if (marker.getTitle() == null) {
                return;
            }
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle()
                    : marker.getTitle() + "\n" + marker.getSnippet());
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(Color.WHITE);
            window = text;
        }
        closeInfoWindow();
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoWindow = window;
        infoWindowMarker = marker;
        // The view is added live, so later changes to it show; the real map shows an image of it
        // taken when the window opens.
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void closeInfoWindow() {
        View window = infoWindow;
        infoWindow = null;
        infoWindowMarker = null;
        if (window != null) {
            view.removeView(window);
        }
    }

    /** Puts each marker's pin point (its bottom centre) on its position, the info window above its marker. */
    private void place() {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child == infoWindow) {
                View pin = view.findViewWithTag(infoWindowMarker);
                Point point = toScreen(infoWindowMarker.getPosition());
                child.setTranslationX(point.x - child.getWidth() / 2f);
                child.setTranslationY(point.y - pin.getHeight() - child.getHeight());
            } else if (child.getTag() instanceof Marker) {
                Point point = toScreen(((Marker) child.getTag()).getPosition());
                child.setTranslationX(point.x - child.getWidth() / 2f);
                child.setTranslationY(point.y - child.getHeight());
            } else {
                child.invalidate();
            }
        }
    }

    /**
     * Tilt and bearing are kept in the camera but not drawn: positions come out as on a flat,
     * north-up map, unlike the real map.
     */
    private Point toScreen(LatLng point) {
        double scale = TILE * Math.pow(2, camera.zoom);
        return new Point(
                (int) Math.round((worldX(point.longitude) - worldX(camera.target.longitude)) * scale
                        + view.getWidth() / 2.0),
                (int) Math.round((worldY(point.latitude) - worldY(camera.target.latitude)) * scale
                        + view.getHeight() / 2.0));
    }

    /** Where a longitude lies across the world map, from 0 (west edge) to 1. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Where a latitude lies down the world map (Mercator), 0.5 at the equator. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** A map fragment's map, made with its view; callbacks that ask before then wait for it. */
    static final class Holder {
        private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();
        private GoogleMap map;

        View create(Context context) {
            map = new GoogleMap(context);
            for (OnMapReadyCallback callback : waiting) {
                map.handTo(callback);
            }
            waiting.clear();
            return map.view;
        }

        void getMapAsync(OnMapReadyCallback callback) {
            if (map == null) {
                waiting.add(callback);
            } else {
                map.handTo(callback);
            }
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** The whole window, or null for the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
