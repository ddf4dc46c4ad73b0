/*
 * Checks that tapping a kind on the nearby screen launches a view intent with a geo URI. The URI
 * is centred on TrackerUtils.currentLocation when set, or on 0,0 while it is null, with the kind's
 * label as the query.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.Screens;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

@RunWith(RobolectricTestRunner.class)
public class NearByTest {

    @Test
    public void aKindIsSearchedAroundTheCurrentLocationOrTheDeviceBeforeAFix() {
        Launchpage menu = Robolectric.buildActivity(Launchpage.class).setup().get();
        menu.findViewById(R.id.main_nearloctns_id).performClick();
        NearBy nearBy = Screens.next(menu, NearBy.class);
        ListView kinds = nearBy.findViewById(R.id.near_by_list);

        TrackerUtils.currentLocation = null; // no fix yet
        // Position 1 is Hospitals. The static location is read at click time, so setting it just
        // before each click is enough.
        kinds.performItemClick(null, 1, 1);
        assertEquals("geo:0,0?q=Hospitals", shadowOf(nearBy).getNextStartedActivity().getDataString());

        TrackerUtils.currentLocation = new LatLng(12.5, 77.25);
        kinds.performItemClick(null, 3, 3);
        Intent search = shadowOf(nearBy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // Position 3 is Petrol Pumps: the space in the label goes out as %20, and the coordinates
        // as plain decimals.
        assertEquals("geo:12.5,77.25?q=Petrol%20Pumps", search.getDataString());
    }
}
