/*
 * Lists fixed place kinds in a simple ListView. A tap builds a geo: URI around
 * TrackerUtils.currentLocation, which the GPS service keeps updated, and hands it to whichever app
 * handles such URIs.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

/**
 * Kinds of nearby place. Choosing one hands the search for it around the current location to the
 * map app with a geo: intent; without a fix yet, geo:0,0 lets the map app search around the
 * device.
 */
public class NearBy extends AppCompatActivity {

    /**
     * The displayed texts double as the search queries, so renaming an entry changes what gets
     * searched.
     */
    static final String[] placeKinds = {"Restaurants", "Hospitals", "ATMs", "Petrol Pumps",
            "Hotels", "Police Stations", "Bus Stops", "Pharmacies"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_by);
        setTitle("Near By Places");

        ListView kinds = findViewById(R.id.near_by_list);
        kinds.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, placeKinds));
        kinds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a fix at 12.5, 77.6 and Petrol Pumps the URI is
                // geo:12.5,77.6?q=Petrol%20Pumps. The place name is encoded so that its spaces
                // survive.
                String center = TrackerUtils.currentLocation == null ? "0,0"
                        : TrackerUtils.currentLocation.latitude + "," + TrackerUtils.currentLocation.longitude;
                Intent search = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:" + center + "?q=" + Uri.encode(placeKinds[position])));
                try {
                    startActivity(search);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
