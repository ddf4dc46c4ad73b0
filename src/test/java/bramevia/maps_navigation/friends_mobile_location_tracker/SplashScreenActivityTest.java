/*
 * Follows the splash to the start screen and on to the main menu. The hand-over is awaited by
 * sleeping 20 ms of real time per round while moving the looper 50 ms, so both background threads
 * and posted work advance. After the hand-over, destroying the splash must leave no receiver for
 * the close-system-dialogs broadcast. The start screen is then built from the very intent the
 * splash sent, with all four permissions granted, so tapping start leads to Launchpage.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity.Launchpage;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void splashReachesHundredThenStartOpensMainMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();
        Intent next = null;
        // Counted sleep is capped at 30000 ms, which is 1500 rounds of 20 ms.
        for (int waited = 0; next == null && waited < 30000; waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("100 %", ((TextView) splash.findViewById(R.id.progress_status)).getText().toString());
        assertEquals(StartActivity_main.class.getName(), next.getComponent().getClassName());
        // Gone with the splash: its Home-key watcher.
        controller.destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).isEmpty());

        // The static URL is set before the start screen is built so it already points at the local
        // server.
        StartActivity_main.allAppsUrl = StandInServer.start(new File("target/ad-lists")) + "allapps.txt";
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StartActivity_main start = Robolectric.buildActivity(StartActivity_main.class, next).setup().get();
        start.findViewById(R.id.start).performClick();
        // Two seconds of looper time let any delayed step after the click run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Launchpage.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        StandInServer.stop();
    }
}
