/*
 * Runs the GPS service against simulated fixes and a shifted system clock. Every fix must become
 * TrackerUtils.currentLocation at once, but a fix is stored only when the saved interval has
 * passed since the last stored one. fix() advances the clock before each fix, so the durations add
 * up across calls. Changing the saved interval partway through shows that the service picks up the
 * new value without a restart.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_service;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.TrackerEntry;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

@RunWith(RobolectricTestRunner.class)
public class GpsLocationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    private void fix(double lat, double lng, Duration after) {
        ShadowSystemClock.advanceBy(after);
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(lm).simulateLocation(location);
        // Idling the main looper lets the location listener run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lat, TrackerUtils.currentLocation.latitude, 1e-9);
        assertEquals(lng, TrackerUtils.currentLocation.longitude, 1e-9);
    }

    @Test
    public void everyFixIsCurrentAndOneIsStoredPerInterval() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        // AsyncTask work runs on the calling thread, so anything the service hands to one is
        // finished before the entry count is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DatabaseHelper db = new DatabaseHelper(app);
        ServiceController<GpsLocationService> service =
                Robolectric.buildService(GpsLocationService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        fix(10.5, 20.25, Duration.ZERO);
        List<TrackerEntry> entries = db.getTrackerEntries();
        assertEquals(1, entries.size());
        // Each entry is named "lat, lng" from the fix's doubles, so 10.5 and 20.25 give "10.5,
        // 20.25".
        assertEquals("10.5, 20.25", entries.get(0).getName());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), entries.get(0).getDateCreated());

        // No interval saved: 10 minutes.
        fix(11, 21, Duration.ofMinutes(9));
        assertEquals(1, db.getTrackerEntries().size());
        // 9 + 1 = 10 minutes after the first stored fix, so this third fix is stored.
        fix(12, 22, Duration.ofMinutes(1));
        assertEquals(2, db.getTrackerEntries().size());

        // The interval the history page saves (5 minutes) is read on the next fix.
        app.getSharedPreferences(TrackerUtils.prefFileName, Context.MODE_PRIVATE).edit()
                .putLong(TrackerUtils.timeIntervalKey, 300000L).commit();
        fix(13, 23, Duration.ofMinutes(4));
        assertEquals(2, db.getTrackerEntries().size());
        // 4 + 1 = 5 minutes after the fix stored at 12, 22, which meets the new 300000 ms
        // interval. Entries come back in insertion order, so index 2 is this fix.
        fix(14, 24, Duration.ofMinutes(1));
        entries = db.getTrackerEntries();
        assertEquals(3, entries.size());
        assertEquals(14.0, entries.get(2).getLatitude(), 1e-9);

        service.destroy();
        // Destroying the service must leave no location listener registered.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
