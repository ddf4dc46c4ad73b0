/*
 * Holds process-wide tracking state, the preference file and key names, and two device checks.
 * currentLocation is a plain static field shared by every reader, so code that reads it must
 * handle null until the first fix arrives. isGpsEnabled asks the location service whether the GPS
 * provider is switched on. isNetworkConnected asks the connectivity service for the active network
 * and reports true only when one exists and is connected.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.maps.model.LatLng;

/**
 * Shared tracking state and settings: the last GPS fix and the names of the settings file and
 * its keys.
 */
public class TrackerUtils {
    /**
     * Set by GpsLocationService on every fix; null until the first fix arrives.
     */
    public static LatLng currentLocation;

    /**
     * Name of the SharedPreferences file that the keys below are read from and written to.
     */
    public static final String prefFileName = "tracker_settings";
    /**
     * Default map type, stored as the type minus one.
     */
    public static final String mapModeKey = "map_mode";
    /**
     * Tracking interval in milliseconds (a long).
     */
    public static final String timeIntervalKey = "time_interval";
    /**
     * Row of the chosen interval in the history page's interval dialog (an int).
     */
    public static final String timeIntervalPositionKey = "time_interval_position";

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, for example in airplane
        // mode, so the null check must come first and short-circuit before isConnected is called.
        return networkInfo != null && networkInfo.isConnected();
    }
}
