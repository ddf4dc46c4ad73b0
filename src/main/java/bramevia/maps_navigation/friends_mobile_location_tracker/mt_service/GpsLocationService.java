/*
 * Runs as a foreground service, so tracking continues with a visible notification. Fixes arrive on
 * the main thread for every GPS update, with no minimum time or distance, and onLocationChanged
 * does the throttling. It always publishes the fix, then stores at most one entry per interval.
 * Storing goes through SaveEntryTask, which reverse-geocodes and inserts off the main thread.
 * Destroying the service removes its listener.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.TrackerEntry;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Foreground service that listens to the GPS provider. Every fix becomes
 * TrackerUtils.currentLocation; the first fix, and then one fix each time the interval stored
 * under TrackerUtils.timeIntervalKey has passed, is stored as a tracker entry.
 */
public class GpsLocationService extends Service implements LocationListener {
    private static final String CHANNEL_ID = "tracking";
    private static final int NOTIFICATION_ID = 1;

    /**
     * The history page matches entries by this date text exactly.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 12-hour clock with an AM/PM marker. Both formats run only on the main thread, in
     * onLocationChanged, so they are never shared between threads.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");

    private LocationManager locationManager;
    /**
     * SystemClock.elapsedRealtime() of the last stored fix; 0 until the first one is stored.
     */
    private long lastStoredTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O on, a notification needs a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.tracking_channel), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // startForeground runs in onCreate before any fix is requested, so the service is in the
        // foreground from the start.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.cell)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.tracking_text))
                .build());

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Zero time and zero distance ask for every fix. The throttle lives in
            // onLocationChanged so that currentLocation stays fresh. Updates arrive on the looper
            // of this thread, the main one.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        } catch (SecurityException e) {
            // Location permission not granted: the service runs without fixes.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches this listener so the manager stops delivering fixes to a destroyed service.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        TrackerUtils.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());

        // Read on every fix, so a new interval from the settings applies without a restart. The
        // default is 600000 ms, ten minutes, when nothing is stored.
        long interval = getSharedPreferences(TrackerUtils.prefFileName, Context.MODE_PRIVATE)
                .getLong(TrackerUtils.timeIntervalKey, 600000L);
        long now = SystemClock.elapsedRealtime();
        // Example with the default: after a store at 1,000,000 ms, a fix at 1,400,000 is 400,000
        // ms later and is skipped. One at 1,700,000 is 700,000 ms later and is stored.
        // lastStoredTime belongs to this instance, so a restarted service stores its first fix at
        // once.
        if (lastStoredTime != 0 && now - lastStoredTime < interval) {
            return;
        }
        // Set before the save runs, so the interval counts from this fix even while the save is
        // still in progress.
        lastStoredTime = now;

        Date date = new Date();
        // The coordinates text, such as "12.5, 77.6", stays the name unless the geocoder finds an
        // address.
        TrackerEntry entry = new TrackerEntry(location.getLatitude() + ", " + location.getLongitude(),
                location.getLatitude(), location.getLongitude(), dateFormat.format(date), timeFormat.format(date));
        new SaveEntryTask().execute(entry);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Names the entry by the first address line the Geocoder finds (the coordinates stay as the
     * name when it finds none) and stores it, off the main thread.
     */
    private class SaveEntryTask extends AsyncTask<TrackerEntry, Void, Void> {
        @Override
        protected Void doInBackground(TrackerEntry... entries) {
            TrackerEntry entry = entries[0];
            List<Address> addresses = null;
            try {
                addresses = new Geocoder(GpsLocationService.this)
                        .getFromLocation(entry.getLatitude(), entry.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A geocoder IOException is logged and the coordinates name is kept. Only the first
            // line of the first address is used.
            if (addresses != null && addresses.size() > 0) {
                entry.setName(addresses.get(0).getAddressLine(0));
            }
            // Runs on the AsyncTask's background thread, after naming, so the stored entry already
            // carries its final name.
            new DatabaseHelper(getApplicationContext()).insertTrackerEntry(entry);
            return null;
        }
    }
}
