/*
 * Shows four radio choices and checks the one stored under TrackerUtils.mapModeKey, or 0 when
 * nothing is stored. The index of each new choice is written straight back.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

/**
 * The default map type of the map screens. The choice is stored at once as 0-3 (normal,
 * satellite, terrain, hybrid); the map screens add 1 to get the GoogleMap type.
 */
public class MapTypeSettings extends AppCompatActivity {

    /**
     * The order must match the stored values 0-3 and the +1 mapping to GoogleMap's types 1-4. A
     * stored value outside 0-3 would index past this array.
     */
    private static final int[] choiceIds = {R.id.map_type_normal, R.id.map_type_satellite,
            R.id.map_type_terrain, R.id.map_type_hybrid};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_type_settings);
        setTitle("Map Type");

        final SharedPreferences prefs = getSharedPreferences(TrackerUtils.prefFileName, MODE_PRIVATE);
        RadioGroup choices = findViewById(R.id.map_type_choices);
        // Checked before the listener is attached, so showing the saved value does not write it
        // again.
        choices.check(choiceIds[prefs.getInt(TrackerUtils.mapModeKey, 0)]);
        choices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < choiceIds.length; i++) {
                    // A cleared group reports -1, which matches no id, so nothing is stored.
                    if (choiceIds[i] == checkedId) {
                        prefs.edit().putInt(TrackerUtils.mapModeKey, i).apply();
                    }
                }
            }
        });
    }
}
