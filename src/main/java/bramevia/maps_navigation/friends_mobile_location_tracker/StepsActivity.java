/*
 * Lists the turn-by-turn steps held in GPS_Route_Finder.routeSteps, with RouteData.summary as a
 * final row, under a heading of duration and distance. Tapping the card calls
 * GPS_Route_Finder.moveToCurrentLocation and then closes the screen. The screen also finishes
 * whenever it is paused.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;

public class StepsActivity extends AppCompatActivity {
    ListView stepsList;
    StepsAdapter adapter;
    TextView summaryText;
    CardView closeCard;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    ArrayList<String> stepLabels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);
        stepsList = (ListView) findViewById(R.id.text);
        closeCard = (CardView) findViewById(R.id.card1);
        summaryText = (TextView)findViewById(R.id.tv);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor  = preferences.edit();
        // The heading shows duration followed by distance in parentheses, for example 12 mins(5
        // km).
        summaryText.setText(GPS_Route_Finder.durationText+"("+GPS_Route_Finder.distanceText+")");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Direction Steps");
        // The adapter keeps this same stepLabels list, so the rows appended below appear once
        // notifyDataSetChanged runs.
        adapter = new StepsAdapter(StepsActivity.this, stepLabels);
        System.out.println("sssssssssssssssssss"+ RouteData.summary);
        System.out.println("steps"+RouteData.maneuvers);
        stepsList.setAdapter(adapter);
        for (String entry: GPS_Route_Finder.routeSteps){
            stepLabels.add(entry);
        }
        // The summary is always the last row, and StepsAdapter gives the last row the place icon
        // instead of a maneuver icon. A null summary shows as the text "null".
        stepLabels.add(RouteData.summary+"");
        adapter.notifyDataSetChanged();
        closeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPS_Route_Finder.moveToCurrentLocation();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, so items other than home are consumed as well.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the screen finishes in onPause, leaving it by any means closes it, and coming
        // back shows the previous screen instead.
        finish();
    }
}
