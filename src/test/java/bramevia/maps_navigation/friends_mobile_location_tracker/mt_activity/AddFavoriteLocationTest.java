/*
 * Drives the add-favourite screen from the main menu the way a user reaches it, with TestGeocoder
 * answering lookups from three registered places. The tests cover picking a point by centring the
 * map and tapping it, and saving that point through the marker's info window and its name dialog.
 * They also cover what a tap does once the device is offline, and choosing a place from the search
 * box's predictions. The menu, map and marker helpers come from CurrentLocationActivityTest, and
 * row names come from FavoriteLocationActivityTest.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.Screens;
import bramevia.maps_navigation.friends_mobile_location_tracker.TestGeocoder;
import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class AddFavoriteLocationTest {
    /**
     * Has the same coordinates as the third registered place, so a point lookup here lands on it
     * at distance zero.
     */
    static final LatLng HARBOUR = new LatLng(-33.851, 151.219);

    /** The add screen as reached from the main menu through the favourites list's "+". */
    static AddFavoriteLocation addScreen() {
        // The place list is static and outlives earlier tests, so it is emptied before these three
        // places are registered.
        TestGeocoder.reset();
        TestGeocoder.place("1 George St, Sydney", -33.86, 151.21);
        TestGeocoder.place("5 Opera Ln, Sydney", -33.857, 151.215);
        TestGeocoder.place("9 Harbour Rd, Sydney", HARBOUR.latitude, HARBOUR.longitude);
        // mainMenu grants location access and runs the tracking service up to a fix, as a normal
        // start would.
        Launchpage menu = CurrentLocationActivityTest.mainMenu();
        menu.findViewById(R.id.main_favloc_id).performClick();
        FavoriteLocationActivity list = Screens.next(menu, FavoriteLocationActivity.class);
        list.findViewById(R.id.launchTwitterAnimation).performClick();
        return Screens.next(list, AddFavoriteLocation.class);
    }

    @Test
    public void tappedPointIsLookedUpMarkedAndItsInfoWindowSavesItFirstInTheList() {
        // The favourite already stored shows where the new one lands. It is stored after the old
        // one (index 1), yet shown first in the list, so the list orders newest first.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertFavoriteLocation(new FavoriteLocation("1", "Home", "1 Main St", 51.5, -0.12));
        AddFavoriteLocation screen = addScreen();
        View mapView = screen.findViewById(R.id.map_fav_loc_id);
        // The user drags the map until the point is under the centre, then taps there.
        CurrentLocationActivityTest.map(screen, R.id.map_fav_loc_id).moveCamera(CameraUpdateFactory.newLatLng(HARBOUR));
        // The tap starts a point lookup for the camera centre. Idling lets its result reach the
        // address label and the marker.
        mapView.performClick();
        Screens.idle(0);
        assertEquals("9 Harbour Rd, Sydney", ((TextView) screen.findViewById(R.id.fav_Det_AddressId)).getText().toString());
        Marker marker = CurrentLocationActivityTest.marker(mapView);
        assertEquals(HARBOUR, marker.getPosition());
        assertEquals("9 Harbour Rd, Sydney", marker.getTitle());

        ((View) mapView.findViewById(R.id.address_snippet_id).getParent()).performClick();
        // Clicking the parent of the snippet view acts as a tap on the info window, which opens
        // the naming dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saving with an empty title shows a toast and stores nothing, so the count stays at the
        // one favourite inserted beforehand.
        dialog.findViewById(R.id.fav_dlg_saveBtnId).performClick();
        assertEquals("Please Enter Title",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_1)).getText().toString());
        assertEquals(1, db.getFavoriteLocations().size());
        ((EditText) dialog.findViewById(R.id.fav_dlg_etId)).setText("Harbour");
        dialog.findViewById(R.id.fav_dlg_saveBtnId).performClick();
        // A named save stores the point and finishes the screen, and the list screen is started
        // again.
        assertTrue(screen.isFinishing());
        List<FavoriteLocation> stored = db.getFavoriteLocations();
        assertEquals(2, stored.size());
        assertEquals("9 Harbour Rd, Sydney", stored.get(1).getAddress());
        assertEquals(HARBOUR, new LatLng(stored.get(1).getLatitude(), stored.get(1).getLongitude()));
        RecyclerView list = Screens.next(screen, FavoriteLocationActivity.class).findViewById(R.id.fav_loc_card_recycler_view);
        assertEquals("Harbour", FavoriteLocationActivityTest.name(list, 0));
        assertEquals("Home", FavoriteLocationActivityTest.name(list, 1));
    }

    @Test
    public void aPointTappedOfflineIsNotSavedWithTheAddressOfTheOneBefore() {
        AddFavoriteLocation screen = addScreen();
        View mapView = screen.findViewById(R.id.map_fav_loc_id);
        GoogleMap map = CurrentLocationActivityTest.map(screen, R.id.map_fav_loc_id);
        map.moveCamera(CameraUpdateFactory.newLatLng(HARBOUR));
        mapView.performClick();
        Screens.idle(0);
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-33.86, 151.21)));
        mapView.performClick();
        // This is whichever dialog is latest before the info-window tap. Finding the same object
        // afterwards shows that the tap opened nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        ((View) mapView.findViewById(R.id.address_snippet_id).getParent()).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Types into the search and takes the first prediction from the keyboard's suggestion strip. */
    private static AutoCompleteTextView pick(AddFavoriteLocation screen, String typed) throws Exception {
        // The search button reveals the autocomplete field, which on this screen uses the
        // fav_dlg_etId id.
        screen.findViewById(R.id.search_loc_fab_id).performClick();
        AutoCompleteTextView search = screen.findViewById(R.id.fav_dlg_etId);
        search.requestFocus();
        search.setText(typed);
        // The places stand-in and the filter answer on threads of their own.
        for (int i = 0; i < 500 && search.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            Screens.idle(0);
        }
        // Exactly one prediction must have arrived within the loop's 5 s allowance (500 waits of
        // 10 ms).
        assertEquals(1, search.getAdapter().getCount());
        // Android shows the drop-down once filtered, but only in a visible window, which Robolectric's is not.
        search.showDropDown();
        Screens.idle(20);
        // The keyboard's suggestion strip picks the first prediction.
        search.onCommitCompletion(new CompletionInfo(0, 0, null));
        // Idling lets the pick's lookup move the map and set the marker before the caller checks
        // them.
        Screens.idle(0);
        return search;
    }

    @Test
    public void typedPlaceIsOfferedAndPickingItMovesTheMapThere() throws Exception {
        AddFavoriteLocation screen = addScreen();
        assertEquals("5 Opera Ln, Sydney", pick(screen, "opera").getText().toString());
        LatLng opera = new LatLng(-33.857, 151.215);
        assertEquals(opera, CurrentLocationActivityTest.map(screen, R.id.map_fav_loc_id).getCameraPosition().target);
        assertEquals(opera, CurrentLocationActivityTest.marker(screen.findViewById(R.id.map_fav_loc_id)).getPosition());
        assertEquals("5 Opera Ln, Sydney", ((TextView) screen.findViewById(R.id.fav_Det_AddressId)).getText().toString());
    }

    @Test
    public void pickedPlaceWithNoAddressAtItsPointStillMovesTheMapThere() throws Exception {
        AddFavoriteLocation screen = addScreen();
        // Point lookups now return nothing while name lookups still work. The map must still move,
        // so the move cannot depend on a point lookup's address.
        TestGeocoder.pointsHaveAddresses = false;
        pick(screen, "opera");
        LatLng opera = new LatLng(-33.857, 151.215);
        assertEquals(opera, CurrentLocationActivityTest.map(screen, R.id.map_fav_loc_id).getCameraPosition().target);
        assertEquals(opera, CurrentLocationActivityTest.marker(screen.findViewById(R.id.map_fav_loc_id)).getPosition());
    }
}
