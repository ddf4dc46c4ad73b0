/*
 * Tests the favourites list reached from the main menu: the empty and filled states, newest-first
 * order, editing and deleting rows, the '+' button, and an ad row placed among the favourites. The
 * list reads the store when the screen opens, so favourites added afterwards show only after the
 * list is reopened from the menu. Row checks read child views, which match adapter positions only
 * while every row is laid out on screen.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.Screens;
import bramevia.maps_navigation.friends_mobile_location_tracker.StartActivity_mainTest;
import bramevia.maps_navigation.friends_mobile_location_tracker.StartActivity_main;
import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

@RunWith(RobolectricTestRunner.class)
public class FavoriteLocationActivityTest {

    /**
     * The child index equals the adapter position only while the list has not scrolled and all its
     * rows are laid out.
     */
    static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.fav_loc_name)).getText().toString();
    }

    @Test
    public void listShowsTheStoreNewestFirstRowsEditAndDeleteAndPlusOpensAddFavourite() {
        Launchpage menu = CurrentLocationActivityTest.mainMenu();
        menu.findViewById(R.id.main_favloc_id).performClick();
        FavoriteLocationActivity screen = Screens.next(menu, FavoriteLocationActivity.class);
        // An empty store shows the no-locations text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nolocationstxt_id).getVisibility());

        DatabaseHelper db = new DatabaseHelper(screen);
        db.insertFavoriteLocation(new FavoriteLocation("1", "Home", "1 Main St", 51.5, -0.12));
        db.insertFavoriteLocation(new FavoriteLocation("2", "Work", "2 High St", 48.85, 2.35));
        // Reopens the list so that it reads the two new favourites.
        menu.findViewById(R.id.main_favloc_id).performClick();
        screen = Screens.next(menu, FavoriteLocationActivity.class);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.nolocationstxt_id).getVisibility());
        RecyclerView list = screen.findViewById(R.id.fav_loc_card_recycler_view);
        assertEquals(2, list.getChildCount());
        // Home was inserted before Work, yet Work is shown first: newest first.
        assertEquals("Work", name(list, 0));
        assertEquals("Home", name(list, 1));

        list.getChildAt(0).findViewById(R.id.fav_loc_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.fav_dlg_etId);
        name.setText("");
        // An empty name keeps the edit dialog open. A real name closes it, and idling lets the row
        // redraw.
        dialog.findViewById(R.id.fav_dlg_saveBtnId).performClick();
        assertTrue(dialog.isShowing());
        name.setText("Office");
        dialog.findViewById(R.id.fav_dlg_saveBtnId).performClick();
        assertFalse(dialog.isShowing());
        Screens.idle(0);
        assertEquals("Office", name(list, 0));
        // Row 1 is Home (id 1), so only Work, renamed Office, stays stored.
        list.getChildAt(1).findViewById(R.id.fav_loc_delete).performClick();
        List<FavoriteLocation> stored = db.getFavoriteLocations();
        assertEquals(1, stored.size());
        assertEquals("2", stored.get(0).getId());
        assertEquals("Office", stored.get(0).getName());

        // Because mainMenu already supplied a fix, '+' opens the add screen directly.
        screen.findViewById(R.id.launchTwitterAnimation).performClick();
        assertEquals(AddFavoriteLocation.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A 3000 dp tall screen lets all 13 rows be laid out as children at once, so child indexes
     * equal adapter positions.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void theStartScreensAdSitsAfterEveryElevenFavouritesAndDeletesKeepEachRowsFavourite() {
        // handPopupAd prepares the start screen's ad. The finally block clears the static ad
        // fields so that later tests see no ad.
        StartActivity_mainTest.handPopupAd();
        try {
            Launchpage menu = CurrentLocationActivityTest.mainMenu();
            DatabaseHelper db = new DatabaseHelper(menu);
            for (int id = 1; id <= 12; id++)
                db.insertFavoriteLocation(new FavoriteLocation("" + id, "Place " + id, id + " Main St", 51.5, -0.12));
            menu.findViewById(R.id.main_favloc_id).performClick();
            RecyclerView list = Screens.next(menu, FavoriteLocationActivity.class).findViewById(R.id.fav_loc_card_recycler_view);
            // Without an item animator, deleted rows leave the child list at once instead of
            // lingering while they animate out.
            list.setItemAnimator(null);
            // Newest first: Place 12 .. Place 3, the ad, Place 2, Place 1.
            assertEquals(13, list.getAdapter().getItemCount());
            assertEquals("An ad", ((TextView) list.getChildAt(10).findViewById(R.id.ad_headline)).getText().toString());
            assertEquals("Place 2", name(list, 11));

            // Deleting Place 12 shifts every row up by one: Place 11 to Place 3 fill rows 0 to 8,
            // the ad takes row 9 and Place 2 takes row 10.
            list.getChildAt(0).findViewById(R.id.fav_loc_delete).performClick();
            Screens.idle(0);
            assertEquals("Place 2", name(list, 10));
            // Deleting row 10 must remove Place 2, not a favourite one further along, so the ad
            // row is skipped when rows are mapped to favourites. Place 1 then moves into row 10.
            list.getChildAt(10).findViewById(R.id.fav_loc_delete).performClick();
            Screens.idle(0);
            assertEquals("Place 1", name(list, 10));
            List<String> stored = new ArrayList<String>();
            for (FavoriteLocation favourite : db.getFavoriteLocations())
                stored.add(favourite.getId());
            // The store keeps insertion order, with ids 12 and 2 gone.
            assertEquals(Arrays.asList("1", "3", "4", "5", "6", "7", "8", "9", "10", "11"), stored);
        } finally {
            StartActivity_main.popupNativeAd = null;
            StartActivity_main.popupAdLoaded = false;
        }
    }

    @Test
    public void plusAsksToTurnLocationOnWithoutAFixAndShowsTheNetworkErrorOffline() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is off from the start, so no fix can arrive before '+' is tapped.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        TrackerUtils.currentLocation = null; // a fresh start: no fix yet
        Launchpage menu = Robolectric.buildActivity(Launchpage.class).setup().get();
        menu.findViewById(R.id.main_favloc_id).performClick();
        FavoriteLocationActivity screen = Screens.next(menu, FavoriteLocationActivity.class);
        View plus = screen.findViewById(R.id.launchTwitterAnimation);
        plus.performClick();
        Screens.idle(0);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // The user comes back with GPS still off and taps '+' again: asked again.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        plus.performClick();
        Screens.idle(0);
        settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // The user turns GPS on there and comes back: the tracking service is started and gets a fix.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        CurrentLocationActivityTest.runService();

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clears the queue so the check below sees only what this tap starts.
        shadowOf(app).clearNextStartedActivities();
        plus.performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(app.getString(R.string.internet_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txttitleids)).getText().toString());
    }
}
