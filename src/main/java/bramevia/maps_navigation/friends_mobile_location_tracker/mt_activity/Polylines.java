/*
 * Requests the map asynchronously in onCreate and draws everything in onMapReady. The data is
 * LocationHistoryPage.shownRecords, a static list, read as it stands when the map becomes ready.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.TrackerEntry;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The history page's shown entries on a map: a marker each, joined by one polyline in stored
 * order, with the camera fitted to them.
 */
public class Polylines extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.polylines);
        setTitle("Location History Map");
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The stored choice 0-3 plus 1 gives GoogleMap's MAP_TYPE_NORMAL to MAP_TYPE_HYBRID (1-4).
        // When nothing is stored, 0 is used, which gives the normal map.
        googleMap.setMapType(getSharedPreferences(TrackerUtils.prefFileName, MODE_PRIVATE).getInt(TrackerUtils.mapModeKey, 0) + 1);
        List<LatLng> points = new ArrayList<>();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (TrackerEntry entry : LocationHistoryPage.shownRecords) {
            LatLng point = new LatLng(entry.getLatitude(), entry.getLongitude());
            googleMap.addMarker(new MarkerOptions().position(point)
                    .title(entry.getName() + ", " + entry.getDateCreated() + " " + entry.getTimeCreated()));
            points.add(point);
            bounds.include(point);
        }
        // Points are joined in list order, not sorted, by an 8 px blue line.
        googleMap.addPolyline(new PolylineOptions().addAll(points).width(8f).color(Color.BLUE));
        // The map may not be laid out yet: fit the bounds to the screen's size, which the map fills.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // build() needs at least one included point, so the list is expected to be non-empty. 50
        // is the padding in pixels around the fitted points.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), metrics.widthPixels, metrics.heightPixels, 50));
    }
}
