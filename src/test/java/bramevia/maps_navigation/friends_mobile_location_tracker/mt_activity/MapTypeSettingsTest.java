/*
 * Checks that a map type picked on the settings screen outlives that screen. The choice is applied
 * when the current location map next opens from the same menu, and it is shown checked again when
 * the settings screen is reopened.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import static org.junit.Assert.assertEquals;

import android.widget.RadioGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.Screens;

@RunWith(RobolectricTestRunner.class)
public class MapTypeSettingsTest {

    @Test
    public void satelliteIsStoredAndTheNextMapOpensWithIt() {
        Launchpage menu = Robolectric.buildActivity(Launchpage.class).setup().get();
        menu.findViewById(R.id.main_maptype_id).performClick();
        MapTypeSettings settings = Screens.next(menu, MapTypeSettings.class);
        // Normal is checked while nothing has been picked.
        assertEquals(R.id.map_type_normal, ((RadioGroup) settings.findViewById(R.id.map_type_choices)).getCheckedRadioButtonId());
        settings.findViewById(R.id.map_type_satellite).performClick();

        menu.findViewById(R.id.main_currentloc_id).performClick();
        CurrentLocationActivity map = Screens.next(menu, CurrentLocationActivity.class);
        // A one-element array lets the lambda hand back the map type. The callback can run after
        // getMapAsync returns, so idle runs before the value is read.
        final int[] type = new int[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> type[0] = m.getMapType());
        Screens.idle(0);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, type[0]);

        menu.findViewById(R.id.main_maptype_id).performClick();
        settings = Screens.next(menu, MapTypeSettings.class);
        assertEquals(R.id.map_type_satellite, ((RadioGroup) settings.findViewById(R.id.map_type_choices)).getCheckedRadioButtonId());
    }
}
