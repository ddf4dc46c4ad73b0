/*
 * Checks the share location screen reached from the main menu. It shows the address that the
 * TestGeocoder shadow gives for the placed coordinates, copies that address to the clipboard from
 * the copy button, and shares it with a maps link from the share button.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.Screens;
import bramevia.maps_navigation.friends_mobile_location_tracker.TestGeocoder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class ShareLocationActivityTest {

    @Test
    public void addressShowsIsCopiedAndShared() {
        TestGeocoder.reset();
        // The placed address is tied to -33.86, 151.21, the coordinates the shared link must
        // carry.
        TestGeocoder.place("1 George St, Sydney", -33.86, 151.21);
        Launchpage menu = CurrentLocationActivityTest.mainMenu();
        menu.findViewById(R.id.main_shareloc_id).performClick();
        ShareLocationActivity screen = Screens.next(menu, ShareLocationActivity.class);
        assertEquals("1 George St, Sydney", ((TextView) screen.findViewById(R.id.address)).getText().toString());

        screen.findViewById(R.id.btn).performClick();
        // The address goes to the clipboard when the card's bounce ends.
        Screens.idle(400);
        assertEquals("Copied", ((TextView) screen.findViewById(R.id.text)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1 George St, Sydney", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ArrayList<View> found = new ArrayList<>();
        // The text search can match views other than the button, so only Button matches are
        // clicked.
        screen.getWindow().getDecorView().findViewsWithText(found, "Share Location", View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
        String text = CurrentLocationActivityTest.sharedText(screen);
        // The shared text is passed as each assertion's message, so it is printed whenever a check
        // fails.
        assertTrue(text, text.startsWith("1 George St, Sydney\n"));
        // The link's coordinates are the ones placed on the geocoder.
        assertTrue(text, text.contains("http://maps.google.com/maps?q=-33.86,151.21"));
    }
}
