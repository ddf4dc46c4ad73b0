/*
 * Tests the start screen: permission handling on the start button, the app grid filled from
 * downloaded JSON lists, the popup ad, and the exit screen opened by Back. Each test serves files
 * from a fresh temporary folder through a local server whose URLs go into StartActivity_main's
 * static fields. @After stops the server and resets the static ad flags and popup ad so nothing
 * carries over. startScreen builds the activity and cancels the permission request its onCreate
 * starts, so each test begins with only the permissions it granted beforehand.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds.ExitAddsActivity;
import bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds.MyGridView;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivity_mainTest {
    /**
     * All four permissions in the order the screen requests them; they are compared as an array,
     * so the order matters.
     */
    private static final String[] ALL = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
            ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    /**
     * A new empty folder per test; a test that writes no list file gets nothing served, which
     * leaves the grid with its built-in entries.
     */
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serveAdLists() throws Exception {
        String base = StandInServer.start(served.getRoot());
        StartActivity_main.allAppsUrl = base + "allapps.txt";
        StartActivity_main.selectedAppsUrl = base + "selectedapps.txt";
    }

    @After
    public void stopServer() {
        StandInServer.stop();
        // These statics live for the whole process, so they are reset after each test.
        StartActivity_main.exitAdsLoaded = StartActivity_main.exitAdsFailed = false;
        StartActivity_main.popupNativeAd = null;
        StartActivity_main.popupAdLoaded = false;
    }

    /** The popup ad as the ad network would hand it over (the stand-in network hands none). */
    public static void handPopupAd() {
        // Overrides only these methods; the headline 'An ad' is what the popup test looks for, and
        // the other texts return null.
        StartActivity_main.popupNativeAd = new UnifiedNativeAd() {
            public String getHeadline() { return "An ad"; }
            public String getBody() { return null; }
            public String getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return null; }
            public String getPrice() { return null; }
            public String getStore() { return null; }
            public Double getStarRating() { return null; }
            public VideoController getVideoController() { return new VideoController(); }
            public void destroy() {}
        };
        StartActivity_main.popupAdLoaded = true;
    }

    private StartActivity_main startScreen() {
        StartActivity_main start = Robolectric.buildActivity(StartActivity_main.class).setup().get();
        // onCreate asks for the permissions; the user leaves the system's screen without an answer
        Intent request = shadowOf(start).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // A cancelled result with no data, so nothing is granted beyond what the test granted
        // before building the screen.
        shadowOf(start).receiveResult(request, Activity.RESULT_CANCELED, null);
        Screens.idle(0);
        return start;
    }

    private static void clickStart(StartActivity_main start) {
        start.findViewById(R.id.start).performClick();
        // A second of looper time lets the click's posted or delayed work, such as a dialog or a
        // started settings screen, happen before the test looks.
        Screens.idle(1000);
    }

    @Test
    public void missingPermissionWithRationaleShowsDialogThatAsksOrSaysNotNow() {
        // Only coarse location is missing, and it is flagged for a rationale, which is the case
        // that shows the dialog. continue1 requests all four permissions again; notnow shows a
        // toast and starts nothing.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, true);
        StartActivity_main start = startScreen();

        clickStart(start);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.continue1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(start).getNextStartedActivity().getAction());
        assertArrayEquals(ALL, shadowOf(start).getLastRequestedPermission().requestedPermissions);

        clickStart(start);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.notnow).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry..Mobile Location Tracker cannot work"));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void missingPermissionWithoutRationaleOpensAppSettings() {
        // Read storage is missing and no rationale is flagged, so the click opens this app's
        // details page in Settings instead of a dialog.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        StartActivity_main start = startScreen();
        clickStart(start);
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals("Click on Permissions and Allow Permissions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appGridShowsBuiltInEntriesThenTheDownloadedListAndOpensStoreLinks() throws Exception {
        // With no list files served, the grid shows six built-in entries; a new start screen built
        // after the files exist shows the three downloaded main_ads entries instead.
        MyGridView grid = startScreen().findViewById(R.id.gridView);
        assertEquals(6, grid.getChildCount());
        assertEquals("Birthday Video Maker", name(grid, 0));

        Files.writeString(new File(served.getRoot(), "allapps.txt").toPath(), "{\"main_ads\":["
                + entry("Maps", "market://details?id=a.maps") + "," + entry("Web", "https://play.google.com/store/apps/details?id=a.web")
                + "," + entry("Mail", "mailto:someone@example.com") + "]}");
        Files.writeString(new File(served.getRoot(), "selectedapps.txt").toPath(), "{\"share_ads\":["
                + entry("Share", "market://details?id=a.share") + "]}");
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        StartActivity_main start = startScreen();
        grid = start.findViewById(R.id.gridView);
        // Counted sleep is capped at 10000 ms (200 rounds), with the looper moved on 100 ms each
        // round, until the download replaces six cells with three.
        for (int waited = 0; grid.getChildCount() != 3 && waited < 10000; waited += 50) {
            Thread.sleep(50);
            Screens.idle(100);
        }
        assertEquals(3, grid.getChildCount());
        assertEquals("Web", name(grid, 1));

        // The market and https links each open a VIEW intent carrying the link as data; the mailto
        // entry starts nothing.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=a.maps", store.getDataString());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("https://play.google.com/store/apps/details?id=a.web", shadowOf(start).getNextStartedActivity().getDataString());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertNull(shadowOf(start).getNextStartedActivity());
        // The share-ads download follows: let it end here, or its flag would reach the next test.
        for (int waited = 0; !StartActivity_main.isExitAdsLoaded() && waited < 10000; waited += 50)
            Thread.sleep(50);
    }

    /**
     * Builds one list entry as JSON text, for example
     * {"app_name":"Web","app_icon_link":"icon.png","app_play_store_link":"<link>","version_number":1}.
     * Name and link are inserted without escaping, so they must not contain quotes or backslashes.
     */
    private static String entry(String name, String link) {
        return "{\"app_name\":\"" + name + "\",\"app_icon_link\":\"icon.png\",\"app_play_store_link\":\""
                + link + "\",\"version_number\":1}";
    }

    /**
     * Reads the name label of one grid cell, found by child index.
     */
    private static String name(MyGridView grid, int cell) {
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.ad_item_name)).getText().toString();
    }

    @Test
    public void popupButtonShowsTheLoadedAdUntilItIsClosed() {
        // The ad is handed over before the screen is built, so it is already in place when the
        // popup button is pressed.
        handPopupAd();
        StartActivity_main start = startScreen();
        start.findViewById(R.id.popupButton).performClick();
        View popup = start.findViewById(R.id.layoutContainer);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("An ad", ((TextView) popup.findViewById(R.id.ad_headline)).getText().toString());
        popup.findViewById(R.id.close_ad_popup).performClick();
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void backOpensExitScreenWithTheDownloadedAppsWhoseExitClosesStartAndCancelKeepsIt() throws Exception {
        // The exit screen's grid is filled from selectedapps.txt's share_ads entries, and
        // isExitAdsLoaded tells when that download has ended.
        Files.writeString(new File(served.getRoot(), "allapps.txt").toPath(), "{\"main_ads\":["
                + entry("Maps", "market://details?id=a.maps") + "]}");
        Files.writeString(new File(served.getRoot(), "selectedapps.txt").toPath(), "{\"share_ads\":["
                + entry("Share", "market://details?id=a.share") + "]}");
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        StartActivity_main start = startScreen();
        for (int waited = 0; !StartActivity_main.isExitAdsLoaded() && waited < 10000; waited += 50)
            Thread.sleep(50);
        assertEquals("Share", name(exitScreen(start).findViewById(R.id.exit_grid), 0));
        // No is answered first, because Yes finishes the start screen and no further Back could
        // follow it.
        assertFalse(answerExitScreen(start, R.id.exit_no));
        assertTrue(answerExitScreen(start, R.id.exit_yes));
    }

    /** Presses Back on the start screen: the exit screen it opens. */
    private static ExitAddsActivity exitScreen(StartActivity_main start) {
        // Down and up are both sent, as a real key press does; Back must start the exit screen,
        // which Screens.next checks.
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return Screens.next(start, ExitAddsActivity.class);
    }

    /** Answers the exit screen that Back opens, hands its result back; true when the start screen finishes. */
    private static boolean answerExitScreen(StartActivity_main start, int answer) {
        // Each answer opens a fresh exit screen. Its result code is fed back to the start screen
        // as the system would return it: No must keep the start screen, and Yes must finish it.
        ExitAddsActivity exit = exitScreen(start);
        exit.findViewById(answer).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(start).receiveResult(exit.getIntent(), shadowOf(exit).getResultCode(), null);
        return start.isFinishing();
    }
}
