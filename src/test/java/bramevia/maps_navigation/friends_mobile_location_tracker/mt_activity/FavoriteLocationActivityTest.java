package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import static org.junit.Assert.assertEquals;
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

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.Screens;
import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

@RunWith(RobolectricTestRunner.class)
public class FavoriteLocationActivityTest {

    static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.fav_loc_name)).getText().toString();
    }

    @Test
    public void listShowsTheStoreNewestFirstRowsEditAndDeleteAndPlusOpensAddFavourite() {
        Launchpage menu = CurrentLocationActivityTest.mainMenu();
        menu.findViewById(R.id.main_favloc_id).performClick();
        FavoriteLocationActivity screen = Screens.next(menu, FavoriteLocationActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nolocationstxt_id).getVisibility());

        DatabaseHelper db = new DatabaseHelper(screen);
        db.insertFavoriteLocation(new FavoriteLocation("1", "Home", "1 Main St", 51.5, -0.12));
        db.insertFavoriteLocation(new FavoriteLocation("2", "Work", "2 High St", 48.85, 2.35));
        menu.findViewById(R.id.main_favloc_id).performClick();
        screen = Screens.next(menu, FavoriteLocationActivity.class);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.nolocationstxt_id).getVisibility());
        RecyclerView list = screen.findViewById(R.id.fav_loc_card_recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals("Work", name(list, 0));
        assertEquals("Home", name(list, 1));

        list.getChildAt(0).findViewById(R.id.fav_loc_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fav_dlg_etId)).setText("Office");
        dialog.findViewById(R.id.fav_dlg_saveBtnId).performClick();
        list.getChildAt(1).findViewById(R.id.fav_loc_delete).performClick();
        List<FavoriteLocation> stored = db.getFavoriteLocations();
        assertEquals(1, stored.size());
        assertEquals("2", stored.get(0).getId());
        assertEquals("Office", stored.get(0).getName());

        screen.findViewById(R.id.launchTwitterAnimation).performClick();
        assertEquals(AddFavoriteLocation.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plusAsksToTurnLocationOnWithoutAFixAndShowsTheNetworkErrorOffline() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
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
        // The user turns GPS on there and comes back: the tracking service is started and gets a fix.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        CurrentLocationActivityTest.runService();

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).clearNextStartedActivities();
        plus.performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(app.getString(R.string.internet_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txttitleids)).getText().toString());
    }
}
