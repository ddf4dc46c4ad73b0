/*
 * Tests the main menu screen: its drawer items, the help dialog, the share grid, location
 * permission and GPS handling, ad timing on tiles, and the share, rate and settings menu on each
 * inner screen. Many checks read Robolectric's queue of started activities and services, so the
 * helpers clear or pop that queue before a step and peek or pop it afterwards. Tests that change
 * static flags such as adTimeUp and exitAdsLoaded put them back at the end.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.GridView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.Screens;
import bramevia.maps_navigation.friends_mobile_location_tracker.SplashScreenActivity;
import bramevia.maps_navigation.friends_mobile_location_tracker.StartActivity_main;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_service.GpsLocationService;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchpageTest {
    /**
     * Prefix of the store page links the menus open; the package name or app id follows it.
     */
    private static final String MARKET = "market://details?id=";
    /**
     * The menu's request asks for fine location first, and tests grant or answer these two
     * permissions together.
     */
    private static final String[] MENU_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /** The main menu as the start screen opens it, its own permission request answered later. */
    private Launchpage open() {
        // No permission is granted beforehand, so the menu must ask. Idling first lets work posted
        // during start-up run.
        Launchpage menu = Robolectric.buildActivity(Launchpage.class).setup().get();
        Screens.idle(0);
        assertEquals(MENU_PERMISSIONS[0], shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        // Cleared so each test sees only the activities its own taps start.
        shadowOf(menu).clearNextStartedActivities();
        return menu;
    }

    /** Taps a drawer item and lets the drawer's 200 ms close run; answers what it started. */
    private static Intent drawer(Launchpage menu, int item) {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Peeks rather than pops, so the activity stays queued for Screens.next or link to take.
        Screens.idle(200);
        return shadowOf(menu).peekNextStartedActivity();
    }

    private static String link(Launchpage menu, int item) {
        drawer(menu, item);
        // Pops the activity the drawer item started and returns its data URI as a string.
        return shadowOf(menu).getNextStartedActivity().getDataString();
    }

    @Test
    public void drawerItemsAndHelp() {
        Launchpage menu = open();
        DrawerLayout drawerLayout = menu.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(Gravity.START);
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.fav, 0);
        // Halfway through the delay the drawer is already closed but nothing has started yet. The
        // screen opens only after the full 200 ms.
        Screens.idle(100);
        assertFalse(drawerLayout.isDrawerOpen(Gravity.START));
        assertNull(shadowOf(menu).peekNextStartedActivity());
        Screens.idle(100);
        Screens.next(menu, FavoriteLocationActivity.class);
        drawer(menu, R.id.current);
        Screens.next(menu, CurrentLocationActivity.class);

        Intent chooser = drawer(menu, R.id.nav_shareapp);
        // Share wraps a send intent in a chooser, and its text is the two share strings joined
        // together.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(menu.getString(R.string.share_text_prefix) + menu.getString(R.string.share_text_content),
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Mobile Location Tracker. Get it on Google Play: "));
        shadowOf(menu).clearNextStartedActivities();

        // Rate opens this app's store page and more-apps opens a store search. The three app items
        // open other store pages, and fb opens the URL held in Launchpage.facebookUrl.
        assertEquals(MARKET + app.getPackageName(), link(menu, R.id.nav_reteapp));
        assertEquals("market://search?q=pub:BrameVia&hl=en", link(menu, R.id.nav_moreapps));
        assertTrue(link(menu, R.id.nav_app1).startsWith(MARKET));
        assertTrue(link(menu, R.id.nav_app2).startsWith(MARKET));
        assertTrue(link(menu, R.id.nav_app3).startsWith(MARKET));
        assertEquals(Launchpage.facebookUrl, link(menu, R.id.fb));

        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The help dialog closes from its own button.
        help.findViewById(R.id.txtbtnids).performClick();
        assertFalse(help.isShowing());

        // nav_lagout finishes the menu.
        drawer(menu, R.id.nav_lagout);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void shareGridShowsBuiltInEntriesThenTheDownloadedOnes() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A menu closed before the lists arrive stops looking for them.
        ActivityController<Launchpage> closed = Robolectric.buildActivity(Launchpage.class).setup().destroy();
        // Destroying the menu shuts its scheduler down, so no search for the lists runs after the
        // menu is gone.
        assertTrue(closed.get().scheduler.isShutdown());
        Launchpage menu = open();
        GridView grid = menu.findViewById(R.id.gridView);
        // Before any list is downloaded, the grid shows six built-in entries, and position 5 opens
        // a fixed store page.
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 5, 5);
        assertEquals(MARKET + "s.hd_live_wallpaper.cell_phone_location_tracker", shadowOf(menu).getNextStartedActivity().getDataString());

        // The start screen downloads the ad lists; the menu picks up the share-ads file.
        File lists = Files.createTempDirectory("lists").toFile();
        Files.write(new File(lists, "main").toPath(), "{}".getBytes());
        Files.write(new File(lists, "share").toPath(), ("{\"share_ads\":[{\"app_name\":\"Maps\",\"app_icon_link\":\"i\","
                + "\"app_play_store_link\":\"market://details?id=a.maps\",\"version_number\":1}]}").getBytes());
        // StandInServer.start returns the base URL the files are served under. Pointing the start
        // screen's URLs there lets its normal start-up download them.
        String base = StandInServer.start(lists);
        StartActivity_main.allAppsUrl = base + "main";
        StartActivity_main.selectedAppsUrl = base + "share";
        Robolectric.buildActivity(StartActivity_main.class).setup();
        // The menu looks for the downloaded file every 2 s, then reads it 500 ms later.
        for (int waited = 0; grid.getAdapter().getCount() != 1 && waited < 8000; waited += 100) {
            // Polls for up to 8 s, idling 100 ms of scheduler time per step, until the downloaded
            // entry replaces the six built-in ones.
            Thread.sleep(100);
            Screens.idle(100);
        }
        StandInServer.stop();
        assertTrue(StartActivity_main.isExitAdsLoaded());
        assertEquals(1, grid.getAdapter().getCount());
        // The downloaded entry opens the store link given in the share file.
        grid.performItemClick(null, 0, 0);
        assertEquals("market://details?id=a.maps", shadowOf(menu).getNextStartedActivity().getDataString());
        // The flag outlives the test in this process: put it back for the tests that follow.
        Field loaded = StartActivity_main.class.getDeclaredField("exitAdsLoaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
    }

    /**
     * Even with a rationale to show, the menu asks on start and starts no service while the
     * request is unanswered. It starts the tracking service once both permissions come back
     * granted.
     */
    @Test
    public void locationDeniedOnceIsAskedForAgainAndTracksOnlyOnceAllowed() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(MENU_PERMISSIONS[0], true);
        Launchpage menu = open();
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(app).grantPermissions(MENU_PERMISSIONS);
        menu.onRequestPermissionsResult(12, MENU_PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(GpsLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * With permissions already granted, the menu asks for nothing. GPS on starts the service at
     * once; GPS off opens the location settings for a result, and the service starts only when
     * that returns with GPS on.
     */
    @Test
    public void allowedLocationStartsTrackingWithGpsOnElseAsksForLocationSettings() {
        shadowOf(app).grantPermissions(MENU_PERMISSIONS);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        Launchpage menu = Robolectric.buildActivity(Launchpage.class).setup().get();
        assertNull(shadowOf(menu).getLastRequestedPermission());
        assertEquals(GpsLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
        menu = Robolectric.buildActivity(Launchpage.class).setup().get();
        // Idling lets the posted settings request run before the queue is read.
        Screens.idle(0);
        assertNull(shadowOf(app).getNextStartedService());
        ShadowActivity.IntentForResult settings = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        shadowOf(menu).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(GpsLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * With the ad time up but no interstitial to show, the tile must open its screen exactly once.
     * The second read of the queue returning null shows there was no duplicate start.
     */
    @Test
    public void tileOpensItsScreenOnceWhenTheAdTimeIsUpBeforeAnyInterstitial() {
        Launchpage menu = open();
        SplashScreenActivity.interstitialAd = null;
        SplashScreenActivity.interstitialShownCount = 0;
        SplashScreenActivity.adTimeUp = true;
        try {
            menu.findViewById(R.id.main_favloc_id).performClick();
        } finally {
            // Restored because the static flag outlives this test.
            SplashScreenActivity.adTimeUp = false;
        }
        assertEquals(FavoriteLocationActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /**
     * Each tile opens its screen. Each screen's menu shares the same text as the main menu, rates
     * this app and opens MapTypeSettings.
     */
    @Test
    public void innerScreensMenusShareRateAndOpenMapTypeSettings() {
        Launchpage menu = open();
        int[] tiles = {R.id.main_favloc_id, R.id.main_currentloc_id, R.id.main_shareloc_id, R.id.main_myloctrkr_id};
        Class<?>[] screens = {FavoriteLocationActivity.class, CurrentLocationActivity.class, ShareLocationActivity.class,
                LocationHistoryPage.class};
        for (int i = 0; i < tiles.length; i++) {
            menu.findViewById(tiles[i]).performClick();
            Activity inner = Screens.next(menu, screens[i].asSubclass(Activity.class));
            // Cleared so the chooser read next comes from the share item, not from earlier starts.
            shadowOf(inner).clearNextStartedActivities();
            inner.onOptionsItemSelected(new RoboMenuItem(R.id.shareapp));
            Intent share = shadowOf(inner).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(menu.getString(R.string.share_text_prefix) + menu.getString(R.string.share_text_content),
                    share.getStringExtra(Intent.EXTRA_TEXT));
            inner.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
            // The screen's class name is the failure message, so an assertion failure names the
            // screen that failed.
            assertEquals(screens[i].getName(), MARKET + app.getPackageName(), shadowOf(inner).getNextStartedActivity().getDataString());
            inner.onOptionsItemSelected(new RoboMenuItem(R.id.setting));
            Screens.next(inner, MapTypeSettings.class);
        }
    }
}
