/*
 * Drives the app's launch under Robolectric and makes no assertions. Order matters here: the
 * static URL fields are set before the first activity is built, so they already point at the local
 * server when any activity uses them. The splash hands over asynchronously. start therefore polls
 * the paused main looper until the application records a started activity, builds that activity
 * from the recorded intent, and walks its view tree.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The start (README): does the host's part and no more. It runs the local stand-in server, points
 * the app's server settings at it, launches the manifest's LAUNCHER activity, lets the splash run
 * until it hands over, and prints the start screen's visible texts.
 * Run it with: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The adlists system property picks the folder the server serves, defaulting to
        // target/ad-lists; start returns the base URL that the file names are appended to.
        String base = StandInServer.start(new File(System.getProperty("adlists", "target/ad-lists")));
        StartActivity_main.allAppsUrl = base + "allapps.txt";
        StartActivity_main.selectedAppsUrl = base + "selectedapps.txt";
        GPS_Route_Finder.directionsBaseUrl = base + "maps/api/directions/";

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch);
        Intent next = null;
        // Each round sleeps 50 ms of real time for background threads and moves the looper clock
        // on by 50 ms; the 30000 cap allows 600 rounds, about 30 s.
        for (int waited = 0; next == null && waited < 30000; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(app).getNextStartedActivity();
        }
        Activity startScreen = launch(next);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + startScreen.getClass().getSimpleName());
        printTexts(startScreen.getWindow().getDecorView());
        StandInServer.stop();
    }

    /**
     * Resolves the class named by the intent's component and builds it with that intent, so extras
     * reach it; setup drives it to the resumed, visible state.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Walks the tree depth-first; a view that is not shown ends the walk for its whole subtree,
     * since nothing under it is visible either.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
