/*
 * Tests the route-finder screen through its UI under Robolectric. Places come from TestGeocoder
 * and directions from a local server. The @Before method grants location, enables GPS with a last
 * fix at HOME, registers three named places and sets the server URL, then opens the screen from
 * the main menu, so every test starts from that state. The helpers read the map as child views
 * whose tags hold Marker or Polyline objects. assertRoute checks the drawn polyline, the time and
 * distance text and both end markers together.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.libraries.places.compat.AutocompletePrediction;

import bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity.Launchpage;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestGeocoder.class, GPS_Route_FinderTest.PostedFilter.class})
public class GPS_Route_FinderTest {

    // Fixed points that @Before registers with TestGeocoder under names, so a tap or pick at one
    // resolves to that name.
    private static final LatLng HOME = new LatLng(51.49, -0.13);
    private static final LatLng TOWER = new LatLng(51.5, -0.12);
    private static final LatLng BRIDGE = new LatLng(51.52, -0.1);

    // Replaced by open(), which a test may call again after changing settings so the screen starts
    // with them.
    private GPS_Route_Finder screen;
    // The map view of the current screen; marked() and line() scan its children.
    private ViewGroup map;

    /**
     * Filters as on a device: on the filter's thread, results posted to the main thread. (Robolectric's
     * filter publishes at once, so the empty destination's filter would empty the shared list in mid-pick.)
     */
    @Implements(Filter.class)
    public static class PostedFilter {
        @RealObject Filter real;

        /**
         * Replaces Robolectric's shadow of Filter.filter for every Filter in these tests.
         */
        @Implementation
        protected void filter(CharSequence text, Filter.FilterListener listener) {
            // Calls the framework's own filter body rather than the shadow's, so filtering runs on
            // the filter's worker thread and results arrive through the main looper, which
            // Screens.idle then runs.
            Reflector.reflector(Real.class, real).filter(text, listener);
        }

        @ForType(Filter.class)
        interface Real {
            @Direct
            void filter(CharSequence text, Filter.FilterListener listener);
        }
    }

    @Before
    public void openFromMainMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permission, enabled provider and last fix are all in place before open() at the end, so
        // the screen already shows 'Your location' at HOME when a test first looks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        Location here = new Location(GPS_PROVIDER);
        here.setLatitude(HOME.latitude);
        here.setLongitude(HOME.longitude);
        shadowOf(lm).setLastKnownLocation(GPS_PROVIDER, here);
        // Static: an earlier test's fix would be kept.
        GPS_Route_Finder.lastLocation = null;
        // Each test starts the server here and stopServer stops it, so the URL is set again every
        // time.
        GPS_Route_Finder.directionsBaseUrl = StandInServer.start(new File("target")) + "maps/api/directions/";
        // Runs AsyncTask work inline on the calling thread, so background work is done before the
        // next Screens.idle runs its posted results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // TestGeocoder's data is reached through static methods and outlives a test, so it is
        // reset before the three places are added.
        TestGeocoder.reset();
        TestGeocoder.place("Home Street", HOME.latitude, HOME.longitude);
        TestGeocoder.place("Tower Hill", TOWER.latitude, TOWER.longitude);
        TestGeocoder.place("Bridge Road", BRIDGE.latitude, BRIDGE.longitude);
        open();
    }

    // Reaches the screen the way a user does: the main menu's map tools button starts it, and
    // Screens.next builds it from the intent that click recorded.
    private void open() {
        Launchpage menu = Robolectric.buildActivity(Launchpage.class).setup().get();
        menu.findViewById(R.id.map_tools).performClick();
        screen = Screens.next(menu, GPS_Route_Finder.class);
        map = screen.findViewById(R.id.map);
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** The user moves the map to the point, then taps it. */
    private void tap(LatLng point) {
        GPS_Route_Finder.googleMap.moveCamera(CameraUpdateFactory.newLatLng(point));
        map.performClick();
        // Runs the work the click posted so the marker and any route exist before the next tap or
        // assertion.
        Screens.idle(0);
    }

    /** Types into the field and taps the first prediction. */
    private void pick(int field, String typed) throws Exception {
        AutoCompleteTextView text = screen.findViewById(field);
        text.requestFocus();
        text.setText(typed);
        // Both fields share one adapter, which may still hold the other field's rows: wait for this text's.
        for (int i = 0; i < 500 && (text.getAdapter().getCount() == 0 || !((AutocompletePrediction) text.getAdapter()
                .getItem(0)).getFullText(null).toString().toLowerCase().contains(typed)); i++) {
            // Up to 500 rounds of 10 ms, about 5 s. The typed text is matched against the
            // lower-cased first row, so callers pass lower-case text, for example 'bridge' for
            // 'Bridge Road'.
            Thread.sleep(10);
            Screens.idle(0);
        }
        // Robolectric's windows count as not visible, so the list does not open by itself.
        text.showDropDown();
        Screens.idle(0);
        // The popup that showDropDown just opened is the latest one; clicking its first row is the
        // user's choice of the top prediction.
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Screens.idle(0);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // Positions come back in the map's child order, which the tests compare as an ordered list.
    private List<LatLng> marked() {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).getTag() instanceof Marker) {
                points.add(((Marker) map.getChildAt(i).getTag()).getPosition());
            }
        }
        return points;
    }

    // Returns the only polyline, or null. assertNull fails the test when a second polyline is
    // found, so a stale route left on the map is caught.
    private Polyline line() {
        Polyline line = null;
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).getTag() instanceof Polyline) {
                assertNull(line);
                line = (Polyline) map.getChildAt(i).getTag();
            }
        }
        return line;
    }

    /** One polyline through the route's points (north, then east), its time and length, both ends marked. */
    private void assertRoute(LatLng from, LatLng to, String texts) {
        // Example: from TOWER (51.5, -0.12) to BRIDGE (51.52, -0.1) the corner is (51.52, -0.12).
        // The expected points are TOWER, corner, corner, BRIDGE, with the corner appearing twice.
        LatLng corner = new LatLng(to.latitude, from.longitude);
        assertEquals(List.of(from, corner, corner, to), line().getPoints());
        assertEquals(texts, text(R.id.tv_map));
        assertTrue(marked().contains(from) && marked().contains(to));
    }

    // The first tap sets the origin and the second the destination; the title check shows that the
    // tapped origin's marker carries TestGeocoder's name for it.
    @Test
    public void twoMapTapsDrawTheRoute() {
        tap(TOWER);
        tap(BRIDGE);
        assertRoute(TOWER, BRIDGE, "4 mins(3.6 km)");
        assertEquals(List.of(TOWER, BRIDGE), marked());
        assertEquals("Tower Hill", ((Marker) map.getChildAt(1).getTag()).getTitle());
    }

    @Test
    public void twoPickedPlacesDrawTheRoute() throws Exception {
        // Each pick fills its field with the chosen place's name, and the route is drawn once both
        // fields are set. The navigate button stays hidden because the origin is a picked place
        // rather than 'Your location'.
        pick(R.id.autocomplete_places, "tower");
        assertEquals("Tower Hill", text(R.id.autocomplete_places));
        pick(R.id.autocomplete_places1, "bridge");
        assertEquals("Bridge Road", text(R.id.autocomplete_places1));
        assertRoute(TOWER, BRIDGE, "4 mins(3.6 km)");
        assertEquals(View.GONE, screen.findViewById(R.id.ima).getVisibility());
    }

    @Test
    public void stepsListInstructionsWithIconsThenSummaryAndCloseRecentres() {
        tap(TOWER);
        tap(BRIDGE);
        screen.findViewById(R.id.tv_mapp).performClick();
        StepsActivity steps = Screens.next(screen, StepsActivity.class);
        assertEquals("4 mins(3.6 km)", ((TextView) steps.findViewById(R.id.tv)).getText().toString());
        ListView list = steps.findViewById(R.id.text);
        String[] rows = {"Head north", "Turn right to head east", "Straight north then east"};
        int[] icons = {R.drawable.ic_noun_1422189_cc, R.drawable.ic_turn_right, R.drawable.ic_place_black_24dp};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.item)).getText().toString());
            ImageView icon = row.findViewById(R.id.imag);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        steps.findViewById(R.id.card1).performClick();
        assertEquals(HOME, GPS_Route_Finder.googleMap.getCameraPosition().target);
        assertTrue(steps.isFinishing());
    }

    @Test
    public void routeFromYourLocationNavigatesThenClearButtonsEmptyFieldsAndMap() throws Exception {
        // The origin defaults to 'Your location' at HOME. Routing from it shows the navigate
        // button, whose intent asks for the destination by its place name.
        assertEquals("Your location", text(R.id.autocomplete_places));
        pick(R.id.autocomplete_places1, "bridge");
        assertRoute(HOME, BRIDGE, "7 mins(5.4 km)");
        View navigate = screen.findViewById(R.id.ima);
        assertEquals(View.VISIBLE, navigate.getVisibility());
        navigate.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("google.navigation:q=Bridge Road", started.getDataString());

        // cross1 clears only the destination, which removes the route and the destination marker
        // while HOME stays marked; cross then clears the origin and leaves the map with no
        // children.
        screen.findViewById(R.id.cross1).performClick();
        assertEquals("", text(R.id.autocomplete_places1));
        assertNull(line());
        assertTrue(marked().contains(HOME) && !marked().contains(BRIDGE));
        screen.findViewById(R.id.cross).performClick();
        assertEquals("", text(R.id.autocomplete_places));
        assertEquals(0, map.getChildCount());
        assertEquals(View.GONE, navigate.getVisibility());
    }

    @Test
    public void mapTypeButtonCyclesTypesAndClearMapEmptiesAll() {
        // The type is read before each of five clicks, so the fifth reading shows the cycle back
        // at normal after four presses.
        int[] types = new int[5];
        for (int i = 0; i < types.length; i++) {
            types[i] = GPS_Route_Finder.googleMap.getMapType();
            screen.findViewById(R.id.map_type).performClick();
        }
        // Opens with the default type (normal), then satellite, terrain, hybrid, normal.
        assertArrayEquals(new int[] {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN,
                GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_NORMAL}, types);

        tap(TOWER);
        tap(BRIDGE);
        // iv_map1 removes markers and route, empties both fields and puts the summary back to its
        // 'Distance' label.
        screen.findViewById(R.id.iv_map1).performClick();
        assertEquals(0, map.getChildCount());
        assertEquals("", text(R.id.autocomplete_places));
        assertEquals("", text(R.id.autocomplete_places1));
        assertEquals("Distance", text(R.id.tv_map));
    }

    @Test
    public void sameOriginAndDestinationShowsNoRoute() {
        // With the origin equal to the destination, only the visibility of the two summary layouts
        // is checked: tv_linear is shown and llll_map is hidden.
        tap(TOWER);
        tap(TOWER);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_linear).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llll_map).getVisibility());
    }

    @Test
    public void noAddressAtYourLocationStillMarksItAndRoutesFromIt() throws Exception {
        // The flag is read when the screen opens, so the screen is reopened after changing it; the
        // fix without an address must still be marked and used as the origin.
        TestGeocoder.pointsHaveAddresses = false;
        open();
        assertEquals(List.of(HOME), marked());
        pick(R.id.autocomplete_places1, "bridge");
        assertRoute(HOME, BRIDGE, "7 mins(5.4 km)");
    }

    @Test
    public void withNoLastFixTheFirstFixIsYourLocation() throws Exception {
        // Both the provider's last known location and the static lastLocation would otherwise
        // supply HOME, so both are cleared before reopening. The first simulated fix, from the
        // network provider, then becomes the origin.
        LocationManager lm = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(GPS_PROVIDER, null);
        GPS_Route_Finder.lastLocation = null;
        open();
        Location fix = new Location(NETWORK_PROVIDER);
        fix.setLatitude(HOME.latitude);
        fix.setLongitude(HOME.longitude);
        shadowOf(lm).simulateLocation(fix);
        Screens.idle(0);
        pick(R.id.autocomplete_places1, "bridge");
        assertRoute(HOME, BRIDGE, "7 mins(5.4 km)");
    }

    @Test
    public void secondTapIsMarkedWhereTheDecimalSeparatorIsAComma() {
        // Under German formatting 51.52 is written 51,52. The taps run with that default, the old
        // locale is restored in finally so later tests keep it, and both markers must still land
        // on the exact points.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            tap(TOWER);
            tap(BRIDGE);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(List.of(TOWER, BRIDGE), marked());
    }
}
