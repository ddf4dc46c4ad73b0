/*
 * Lets the user choose a point on a map and save it, with its address and a typed title, as a
 * favorite location. A point comes from TrackerUtils.currentLocation when the map opens, from a
 * tap on the map, or from a place suggestion picked in the search box, and it is held in
 * currentLatLng. LocationAddressTask reverse-geocodes that point in the background, clears the
 * map, adds one marker with an open info window, and stores the text in currentAddress. Tapping
 * the info window opens the save dialog only once currentAddress is non-empty. Saving writes the
 * entry through DatabaseHelper, puts it at the front of FavoriteLocationActivity's static list and
 * opens that activity.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import bramevia.maps_navigation.friends_mobile_location_tracker.PlaceAutocompleteAdapter;
import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.StartActivity_main;
import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class AddFavoriteLocation extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Corner points of the rectangle passed to PlaceAutocompleteAdapter as its search bounds;
     * nothing else in this class reads it.
     */
    private static final LatLngBounds searchBounds = new LatLngBounds(new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));
    /**
     * Static, so it holds the last place resolved by placeDetailsListener in any instance; it is
     * copied into currentLatLng straight away.
     */
    public static LatLng placeLatLng;
    RelativeLayout searchLayout;
    /**
     * Holds the stored map mode plus one; onMapReady applies it after mapType, so it decides the
     * type the map opens with.
     */
    int defaultMapType;
    ImageView clearButton;
    ImageView mapTypeButton;
    /**
     * Next type the cycle button applies: each press applies the current value, then advances it.
     * So the first press applies satellite and sets mapType to terrain.
     */
    int mapType = GoogleMap.MAP_TYPE_SATELLITE;
    /**
     * Address of currentLatLng as last returned by LocationAddressTask. It is reset to empty
     * whenever a new point is chosen, so the info-window click cannot save the old address for the
     * new position.
     */
    private String currentAddress = "";
    private GoogleMap googleMap;
    /**
     * Point that the save dialog stores; showAddress places the marker here when the task
     * finishes, not at the point passed to execute.
     */
    private LatLng currentLatLng;
    private SupportMapFragment mapFragment;
    private TextView addressView;
    private ImageView searchButton;
    /**
     * Used here only for insertFavoriteLocation in the save dialog.
     */
    private DatabaseHelper favoriteStore;
    /**
     * Marker added by the latest showAddress; the googleMap.clear() call before it removes earlier
     * markers.
     */
    private Marker marker;
    private AutoCompleteTextView searchInput;
    private GeoDataClient geoDataClient;
    private PlaceAutocompleteAdapter placeAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fav_location);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Add Favourite Location");

        clearButton = (ImageView) findViewById(R.id.cross);
        searchLayout = (RelativeLayout) findViewById(R.id.rel);
        searchInput = (AutoCompleteTextView) findViewById(R.id.fav_dlg_etId);
        geoDataClient = Places.getGeoDataClient(getApplicationContext());
        // Suggestions come from this adapter, built on geoDataClient and searchBounds; picking one
        // runs suggestionClickListener.
        placeAdapter = new PlaceAutocompleteAdapter(getApplicationContext(), geoDataClient, searchBounds, null);
        searchInput.setAdapter(placeAdapter);
        searchInput.setOnItemClickListener(suggestionClickListener);

        SharedPreferences preferences = getSharedPreferences(TrackerUtils.prefFileName, Context.MODE_PRIVATE);
        // The stored map mode is read once per creation and incremented by one before it is used
        // as the map type in onMapReady.
        defaultMapType = preferences.getInt(TrackerUtils.mapModeKey, 0);

        defaultMapType++;
        mapTypeButton = (ImageView) findViewById(R.id.map_type);
        mapTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before onMapReady sets googleMap do nothing, and mapType does not
                // advance.
                if (googleMap != null) {
                    // Cycles the map type normal -> satellite -> terrain -> hybrid -> normal
                    if (mapType == GoogleMap.MAP_TYPE_NORMAL) {

                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapType = GoogleMap.MAP_TYPE_SATELLITE;

                    } else if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {

                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        mapType = GoogleMap.MAP_TYPE_TERRAIN;

                    } else if (mapType == GoogleMap.MAP_TYPE_TERRAIN) {

                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        mapType = GoogleMap.MAP_TYPE_HYBRID;

                    } else if (mapType == GoogleMap.MAP_TYPE_HYBRID) {

                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        mapType = GoogleMap.MAP_TYPE_NORMAL;

                    }
                }
            }
        });
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fav_loc_id);
        addressView = (TextView) findViewById(R.id.fav_Det_AddressId);
        searchButton = (ImageView) findViewById(R.id.search_loc_fab_id);
        favoriteStore = new DatabaseHelper(getApplicationContext());

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visibility of INVISIBLE matches neither branch, so the click leaves the panel
                // unchanged.
                if (searchLayout.getVisibility() == View.GONE) {
                    searchLayout.setVisibility(View.VISIBLE);
                } else if (searchLayout.getVisibility() == View.VISIBLE) {
                    searchLayout.setVisibility(View.GONE);
                }

            }
        });

        // Sent to this activity's own onClick, which clears the search text.
        clearButton.setOnClickListener(this);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();
            }
        });

        // All three callbacks are empty, so typing does nothing here beyond what the
        // AutoCompleteTextView and its adapter do.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Map setup, the listeners included, waits until the map is ready; until then googleMap is
        // null.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                googleMap.setMapType(mapType);
                // The second call overrides the first, so the map opens with the type from
                // defaultMapType, not mapType. For example, a stored value of 0 becomes 1 after the
                // increment above, and type 1 is applied.
                googleMap.setMapType(defaultMapType);

                // Without either location permission the callback ends here, so the my-location
                // layer, the first marker and the tap, info-window and adapter listeners below are
                // never installed.
                if (ActivityCompat.checkSelfPermission(AddFavoriteLocation.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AddFavoriteLocation.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                googleMap.setMyLocationEnabled(true);
                googleMap.stopAnimation();
                // With no stored location the camera stays where the map starts, and a point must
                // come from a tap or a search.
                if (TrackerUtils.currentLocation != null) {
                    currentLatLng = TrackerUtils.currentLocation;
                    googleMap.addMarker(new MarkerOptions().position(currentLatLng).title("My Location").snippet("click to save Location"));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16.0F));

                    // When offline, the marker keeps the "My Location" title and currentAddress
                    // stays empty, so tapping its info window opens nothing.
                    if (TrackerUtils.isNetworkConnected(AddFavoriteLocation.this)) {
                        new LocationAddressTask(AddFavoriteLocation.this).execute(new LatLng[]{currentLatLng});
                    }
                }

                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {

                        // The marker does not move until the address task finishes; when offline
                        // only the fields change, and nothing visible happens.
                        currentLatLng = latLng;
                        currentAddress = "";
                        if (TrackerUtils.isNetworkConnected(AddFavoriteLocation.this)) {
                            new LocationAddressTask(AddFavoriteLocation.this).execute(new LatLng[]{currentLatLng});
                        }
                    }
                });

                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {

                        // Needs both a point and a resolved address. For example, after a tap
                        // while offline currentAddress is "", so no dialog opens.
                        if (currentLatLng != null && !currentAddress.equals("")) {
                            showSaveDialog(currentAddress, currentLatLng.latitude, currentLatLng.longitude);
                        }
                    }
                });

                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        // Returning null here keeps the default window frame, and the Maps API
                        // then uses getInfoContents for the body.
                        return null;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        // Inflated on each call; the body shows only the marker's snippet, not its
                        // title.
                        View v = getLayoutInflater().inflate(R.layout.marker_add_fac_loc, null);

                        TextView addressSnippet = (TextView) v.findViewById(R.id.address_snippet_id);
                        addressSnippet.setText(marker.getSnippet());

                        return v;
                    }
                });
            }
        });
    }

    private AdapterView.OnItemClickListener suggestionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The row position picks the prediction; the place lookup is asynchronous and its
            // result goes to placeDetailsListener.
            final String placeId = placeAdapter.getPrediction(i).getPlaceId();
            Task<PlaceBufferResponse> placeResponse = geoDataClient.getPlaceById(placeId);
            placeResponse.addOnCompleteListener(placeDetailsListener);

        }
    };

    /**
     * Resolves a picked suggestion into a position. A failed request, a NullPointerException or a
     * RuntimeRemoteException is only logged, and the map and currentLatLng stay as they were.
     */
    private OnCompleteListener<PlaceBufferResponse> placeDetailsListener = new OnCompleteListener<PlaceBufferResponse>() {
        @Override
        public void onComplete(Task<PlaceBufferResponse> task) {
            try {
                // getResult throws RuntimeExecutionException when the task failed; the outer catch
                // logs it.
                PlaceBufferResponse places = task.getResult();

                // Needs exactly one place. Any other count goes to showErrorDialog, which returns
                // at once while the network is connected, so then nothing visible happens.
                if (places.getCount() == 1) {
                    placeLatLng = places.get(0).getLatLng();
                    currentLatLng = placeLatLng;
                    currentAddress = "";
                    Geocoder geocoder = new Geocoder(AddFavoriteLocation.this);
                    try {
                        List<Address> addresses = geocoder.getFromLocation(placeLatLng.latitude, placeLatLng.longitude, 1);
                        // An empty result list gives empty text.
                        String address = addresses.isEmpty() ? "" : addresses.get(0).getAddressLine(0);
                        addressView.setText(address);

                        // This marker is only temporary: showAddress later clears the map and adds
                        // one titled with the address. An IOException above skips the marker and
                        // the camera move, though currentLatLng has already changed.
                        googleMap.addMarker(new MarkerOptions().position(currentLatLng).title("My Location").snippet("click to save Location"));
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16.0F));
                        if (TrackerUtils.isNetworkConnected(AddFavoriteLocation.this)) {
                            new LocationAddressTask(AddFavoriteLocation.this).execute(new LatLng[]{placeLatLng});
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    showErrorDialog(getApplicationContext(), R.string.internet_title, R.string.internet_message);
                }

                // Releases the Places buffer once the single result has been read.
                places.release();
            } catch (NullPointerException | RuntimeRemoteException | RuntimeExecutionException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Raw AsyncTask. It takes a LatLng array and produces an address String: onPreExecute shows
     * the spinner, doInBackground geocodes, and onPostExecute updates the map and fields.
     */
    private class LocationAddressTask extends AsyncTask {

        ProgressDialog progress;
        Context ctx;

        public LocationAddressTask(Context context) {
            ctx = context;
            progress = new ProgressDialog(context);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setTitle("Loading...");
        }

        /**
         * Uses only params[0]. It returns "" when ctx is null, when the Geocoder throws
         * IOException, or when no address is found.
         */
        protected String getAddress(LatLng... params) {

            String addressText = "";
            if (ctx != null) {
                List<Address> addressList = null;

                Geocoder geocoder = new Geocoder(ctx);
                double lat = params[0].latitude;
                double lng = params[0].longitude;

                try {
                    // Return 1 address.
                    addressList = geocoder.getFromLocation(lat, lng, 1);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (addressList != null && addressList.size() > 0) {
                    Address address = addressList.get(0);

                    // Keeps only the first address line of the first result.
                    addressText = address.getAddressLine(0);


                }

            }

            return addressText;
        }

        protected void showAddress(String result) {

            // Each construction in this class passes the activity, so ctx is set here and the UI
            // update runs.
            if (ctx != null) {
                progress.dismiss();

                // Clearing removes every marker, including the first "My Location" one, so one
                // marker is left. An empty result still adds a marker with an empty title and
                // leaves currentAddress empty, and saving stays blocked.
                googleMap.clear();
                currentAddress = result;
                marker = googleMap.addMarker(new MarkerOptions().position(currentLatLng).title(currentAddress).snippet("click to save Location"));

                // Opening the info window at once shows the "click to save Location" prompt
                // without a marker tap.
                marker.showInfoWindow();

                addressView.setText("" + currentAddress);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because each execute call in this class passes a LatLng[].
            return getAddress((LatLng[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            showAddress((String) result);

        }

        @Override
        protected void onPreExecute() {

            progress.show();

        }
    }

    /**
     * Shows only when offline and returns at once when connected. OK opens the system Settings
     * screen. Retry calls this method again, which opens a new dialog only if still offline, then
     * closes the current one.
     */
    public void showErrorDialog(final Context context, int title, int message) {

        if (TrackerUtils.isNetworkConnected(context)) {
            return;
        }

        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(true);


        d.setContentView(R.layout.final_dialog_for_all);

        d.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);


        TextView txtData = (TextView) d.findViewById(R.id.txtdataids);
        TextView txtTitle = (TextView) d.findViewById(R.id.txttitleids);
        txtTitle.setText(title);

        txtData.setText(message);

        TextView txtbtn = (TextView) d.findViewById(R.id.txtbtnids);
        txtbtn.setText("OK");

        txtbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(settingsIntent);
                d.dismiss();

            }
        });

        TextView txtbtn2 = (TextView) d.findViewById(R.id.txtbtncancelids);
        txtbtn2.setText("Retry");
        txtbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showErrorDialog(context, R.string.internet_title, R.string.internet_message);
                d.dismiss();
            }
        });

        d.show();
    }


    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Shows the same offline dialog that a failed place lookup uses.
        showErrorDialog(getApplicationContext(), R.string.internet_title, R.string.internet_message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home runs onBackPressed, which may only close the search panel. The superclass result is
        // returned either way.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        // Only clearButton is registered with this listener, so other views fall through.
        if (view == clearButton) {
            searchInput.setText("");
            hideKeyboard();
        }
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard's state, so a click while it is showing hides it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the search field's window token, so the keyboard hides no matter which view has
            // focus.
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    /**
     * title is the resolved address; the user types a separate name in the dialog. The stored
     * entry takes the current date-time text, the typed name, this address, lat and lng, in that
     * order.
     */
    private void showSaveDialog(final String title, final double lat, final double lng) {

        LayoutInflater inflater = LayoutInflater.from(AddFavoriteLocation.this);
        View view = inflater.inflate(R.layout.favorite_location_dialog, null);

        final EditText dialog_et = (EditText) view.findViewById(R.id.fav_dlg_etId);
        TextView saveBtn = (TextView) view.findViewById(R.id.fav_dlg_saveBtnId);
        TextView cancelBtn = (TextView) view.findViewById(R.id.fav_dlg_cancelBtnId);

        AlertDialog.Builder builder = new AlertDialog.Builder(AddFavoriteLocation.this);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.show();


        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a completely empty field is refused, with a toast and an open dialog;
                // whitespace-only text is accepted.
                if (dialog_et.getText().toString().equals("")) {

                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_layout));

                    TextView text = (TextView) layout.findViewById(R.id.toast_text_1);
                    text.setText("Please Enter Title");
                    if (AddFavoriteLocation.this != null) {
                        Toast toast = new Toast(AddFavoriteLocation.this);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }

                    return;
                }

                if (AddFavoriteLocation.this != null) {
                    dialog.dismiss();
                }

                // The stored copy and the in-memory copy each format the time on their own, so
                // their timestamps can differ if the clock ticks between the two lines.
                favoriteStore.insertFavoriteLocation(new FavoriteLocation(DateFormat.getDateTimeInstance().format(new Date()), dialog_et.getText().toString(), title, lat, lng));

                // Index 0 keeps the newest entry first in the shared list.
                FavoriteLocationActivity.favoriteLocations.add(0, new FavoriteLocation(DateFormat.getDateTimeInstance().format(new Date()), dialog_et.getText().toString(), title, lat, lng));

                Intent i = new Intent(getApplicationContext(), FavoriteLocationActivity.class);
                startActivity(i);
                // Finishing keeps this screen out of the back stack after a save.
                AddFavoriteLocation.this.finish();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        // Every back press is logged first, whether it closes the panel or leaves.
        StartActivity_main.logSelectContent(getApplicationContext(), "Add Favourite Location Page Backpress Click", "Add Favourite Location Page Backpress name click", "Backpress");
        // Back first closes an open search panel; only when the panel is not visible does it leave
        // the screen.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
