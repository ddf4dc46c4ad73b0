/*
 * Static helpers shared by the tests. next turns the intent an activity recorded last into a
 * running activity of the expected class, failing if the class differs. idle advances the paused
 * main looper. next calls idle so that work the new screen posted during setup has run before the
 * caller touches it.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Test helper: follows the app's own navigation from one screen to the next. */
public final class Screens {

    /** Checks that {@code from} started {@code screen} last, and sets that screen up as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        idle(0);
        return started;
    }

    /** Runs the main thread's queue, with the clock moved on by {@code millis}. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
