/*
 * Provides helpers the other screen tests share: reaching the main menu with location granted and
 * a fix, running the tracking service the app last started, getting a map fragment's GoogleMap,
 * finding the single marker on a map view, and reading shared text. runService consumes the
 * service intent that was queued, so it works only after something has started the service. The
 * one test here covers the current-location screen end to end.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.Screens;
import bramevia.maps_navigation.friends_mobile_location_tracker.TestGeocoder;
import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_service.GpsLocationService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class CurrentLocationActivityTest {
    /**
     * The point every simulated GPS fix reports; tests register a place here when they want a
     * street address for it.
     */
    static final LatLng FIX = new LatLng(-33.86, 151.21);

    /**
     * The main menu as a user reaches it with location allowed and GPS on: the menu asks for the
     * permission and is granted it, and the tracking service it starts runs and gets a fix.
     */
    static Launchpage mainMenu() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the GPS provider are set before the menu is built, because the menu
        // checks them while it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(GPS_PROVIDER, true);
        Launchpage menu = Robolectric.buildActivity(Launchpage.class).setup().get();
        // Answers the menu's own permission request with the permission names it asked for. The
        // two grant results assume it asked for two permissions.
        menu.onRequestPermissionsResult(12, shadowOf(menu).getLastRequestedPermission().requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        runService();
        return menu;
    }

    /** Runs the tracking service the app started last, as the system would, and GPS gives it FIX. */
    static void runService() {
        Application app = RuntimeEnvironment.getApplication();
        // Pops the next started service and fails if it is anything but GpsLocationService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GpsLocationService.class.getName(), service.getComponent().getClassName());
        // Makes AsyncTask work run inline on the calling thread, so any background step the
        // service starts finishes before the fix is sent.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildService(GpsLocationService.class, service).create().startCommand(0, 1);
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(FIX.latitude);
        fix.setLongitude(FIX.longitude);
        // Delivers FIX to the location listeners the service registered. Idling then lets the
        // posted results reach the screens.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Screens.idle(0);
    }

    static GoogleMap map(FragmentActivity screen, int id) {
        // A one-slot array is used because the callback cannot assign a local variable. Idling
        // runs the callback, and the result stays null if it never ran.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        Screens.idle(0);
        return map[0];
    }

    /** The one marker drawn on the map's view. */
    static Marker marker(View mapView) {
        ViewGroup map = (ViewGroup) mapView;
        Marker found = null;
        for (int i = 0; i < map.getChildCount(); i++) {
            // Markers appear as child views tagged with their Marker. A second such child fails
            // the assertion, and finding none returns null.
            if (map.getChildAt(i).getTag() instanceof Marker) {
                assertEquals(null, found);
                found = (Marker) map.getChildAt(i).getTag();
            }
        }
        return found;
    }

    static String sharedText(FragmentActivity screen) {
        // Pops the next started activity, which must be a chooser, and returns the text of the
        // intent it wraps.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void fixIsMarkedSavedByNameAndSharedAndTheMapTypeCycles() {
        // The only place sits exactly at FIX, so the point lookup gives its address to the label,
        // to the saved favourite and to the shared text.
        TestGeocoder.reset();
        TestGeocoder.place("1 George St, Sydney", FIX.latitude, FIX.longitude);
        Launchpage menu = mainMenu();
        menu.findViewById(R.id.main_currentloc_id).performClick();
        CurrentLocationActivity screen = Screens.next(menu, CurrentLocationActivity.class);
        GoogleMap map = map(screen, R.id.map);
        Marker marker = marker(screen.findViewById(R.id.map));
        assertEquals("My Location", marker.getTitle());
        assertEquals(FIX, marker.getPosition());
        assertEquals(FIX, map.getCameraPosition().target);
        assertEquals("1 George St, Sydney", ((TextView) screen.findViewById(R.id.fav_Det_AddressId)).getText().toString());

        DatabaseHelper db = new DatabaseHelper(screen);
        screen.findViewById(R.id.getresult).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without a name, the save stores nothing.
        dialog.findViewById(R.id.fav_dlg_saveBtnId).performClick();
        assertTrue(db.getFavoriteLocations().isEmpty());
        ((EditText) dialog.findViewById(R.id.fav_dlg_etId)).setText("Office");
        dialog.findViewById(R.id.fav_dlg_saveBtnId).performClick();
        List<FavoriteLocation> stored = db.getFavoriteLocations();
        assertEquals(1, stored.size());
        assertEquals("Office", stored.get(0).getName());
        assertEquals("1 George St, Sydney", stored.get(0).getAddress());
        assertEquals(FIX, new LatLng(stored.get(0).getLatitude(), stored.get(0).getLongitude()));

        screen.findViewById(R.id.getshare).performClick();
        String text = sharedText(screen);
        // The shared text starts with the address on its own line and carries a map query with
        // FIX's coordinates.
        assertTrue(text, text.startsWith("1 George St, Sydney\n"));
        assertTrue(text, text.contains("http://maps.google.com/maps?q=-33.86,151.21"));

        // Each tap on map_type advances the type from normal to satellite, terrain, hybrid and
        // back to normal, so four taps end where they began.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        for (int type : new int[] {GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_HYBRID,
                GoogleMap.MAP_TYPE_NORMAL}) {
            screen.findViewById(R.id.map_type).performClick();
            assertEquals(type, map.getMapType());
        }
    }
}
