/*
 * Runs an Android map screen that finds a route between two points and draws it as a blue polyline
 * with duration and distance text. The two points come either from tapping the map or from picking
 * autocomplete place suggestions in the from and to fields. Both input paths build a request with
 * getDirectionsUrl. DownloadTask then fetches the JSON off the main thread and hands it to
 * ParserTask, which parses it through DirectionsParser and draws the result. State is shared
 * through fields, many of them static: the GoogleMap set in onMapReady, the device location from
 * updateLocation, the picking flags toggled by the text fields, and the point and marker lists
 * that the reset handlers clear.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;

import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.DirectionsParser;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The activity is the click listener for the two small clear buttons and the receiver of the
 * GoogleApiClient and map-ready callbacks. The three connection callbacks are empty, so apiClient
 * is used only for its connect state and as the argument to fused location updates.
 */
public class GPS_Route_Finder extends AppCompatActivity implements View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

	String currentAddress;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * These are static, so every instance of the activity shares them. originLatLng and
	 * destinationLatLng come from map taps, and the selected pair comes from place suggestions.
	 */
	static LatLng originLatLng;
	static LatLng destinationLatLng;
	static LatLng selectedOriginLatLng;
	static LatLng selectedDestinationLatLng;
	/**
	 * A new marker is built on each map tap and added both to the map and to routeMarkers.
	 */
	public static MarkerOptions tappedMarker;
	public static LatLng myLocationLatLng;

	/**
	 * Each parsed vertex overwrites these, so after a route is drawn they hold the final vertex of
	 * the last path.
	 */
	public static double lastLatitude;
	public static double lastLongitude;

	/**
	 * Both are overwritten from entries 0 and 1 of every parsed path, so with several routes the
	 * last one wins. distanceView then shows them as duration(distance).
	 */
	public static String distanceText = "";
	public static String durationText = "";
	public static String directionsBaseUrl = "https://maps.googleapis.com/maps/api/directions/";

	ImageView mapTypeButton;

	static GoogleMap googleMap;

	private double destinationLat;
	private double destinationLng;
	private double originLat;
	private double originLng;
	private double currentLat;
	private double currentLng;

	private AutoCompleteTextView placeInput;
	private AutoCompleteTextView placeInput2;

	private AutoCompleteTextView fromEditText;
	private AutoCompleteTextView toEditText;

	private double routeDistance;

	/**
	 * Every place chosen from a suggestion is appended here. The reset handlers clear it.
	 */
	private ArrayList<LatLng> tappedPoints = new ArrayList<LatLng>();
	private PlaceAutocompleteAdapter placesAdapter;
	private GeoDataClient geoDataClient;
	protected GoogleApiClient apiClient;
	static Location lastLocation;
	/**
	 * These handles come back from addMarker and are kept so single markers can be removed without
	 * clearing the whole map.
	 */
	private Marker destinationCircle, originCircle, currentLocationCircle;

	private MarkerOptions originMarker;
	private MarkerOptions destinationMarker;

	/**
	 * distanceBetween writes this and then reads it back for its return value, so the value
	 * persists from one call to the next.
	 */
	double centralAngle;

	ProgressDialog progressDialog;
	static LatLng currentLatLng;

	Polyline routePolyline;
	private int defaultMapType;
	NetworkInfo activeNetwork = null;

	RelativeLayout mapLayout;
	TextView distanceView;
	TextView stepsLinkView;
	LinearLayout noRouteLayout;
	ImageView clearButton;

	public static ArrayList<String> routeSteps = new ArrayList<String>();

	/**
	 * markers is the list the camera bounds are built from in placeDetailsListener. routeMarkers
	 * only has entries appended to it.
	 */
	ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	ArrayList<MarkerOptions> routeMarkers = new ArrayList<MarkerOptions>();

	CoordinatorLayout rootLayout;
	LocationRequest locationRequest;
	LinearLayout navigateLayout;
	ImageView clearFromButton, clearToButton;

	/**
	 * This holds the type the map-type button will apply on its next click, not the type on
	 * screen.
	 */
	int mapType = GoogleMap.MAP_TYPE_SATELLITE;

	LocationListener locationListener;

	boolean pickingOrigin, originIsCurrent, isSearching, isNavigating;
	/**
	 * Holds at most two map taps: index 0 is the origin and index 1 the destination.
	 */
	ArrayList<LatLng> selectedPoints;

	/**
	 * Passed to PlaceAutocompleteAdapter as the bounds for its suggestions.
	 */
	private static final LatLngBounds searchBounds = new LatLngBounds(
			// Bounds for searching place
			new LatLng(-34.041458, 150.790100),
			new LatLng(-33.682247, 151.383362));

	LinearLayoutManager layoutManager;
	boolean gpsEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_tools);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Mobile Location Tracker");

		SharedPreferences prefs = getSharedPreferences(TrackerUtils.prefFileName, MODE_PRIVATE);

		// placeInput and fromEditText look up the same view id, and so do placeInput2 and
		// toEditText. The shared adapter and item click listener set here therefore serve the
		// origin and destination fields.
		placeInput = (AutoCompleteTextView) findViewById(R.id.autocomplete_places);
		placeInput2 = (AutoCompleteTextView) findViewById(R.id.autocomplete_places1);
		// initiate the client
		geoDataClient = Places.getGeoDataClient(getApplicationContext());
		// set up the adapter
		placesAdapter = new PlaceAutocompleteAdapter(getApplicationContext(),
				geoDataClient, searchBounds, null);
		placeInput.setAdapter(placesAdapter);
		placeInput2.setAdapter(placesAdapter);

		placeInput.setOnItemClickListener(placeItemClickListener);
		placeInput2.setOnItemClickListener(placeItemClickListener);

		// The map mode comes from the TrackerUtils.prefFileName file through the local prefs, which
		// shadows the field. It is incremented but not written back here. onMapReady passes it to
		// setMapType after mapType, so it decides the starting map type.
		defaultMapType = prefs.getInt(TrackerUtils.mapModeKey, 0);
		defaultMapType++;

		mapTypeButton = (ImageView) findViewById(R.id.map_type);
		// Each click applies the current mapType and then advances it. Starting from satellite,
		// successive clicks show satellite, terrain, hybrid, normal and then satellite again.
		mapTypeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (googleMap != null) {
					try {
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
					} catch (Exception E) {
						E.printStackTrace();
					}
				}

			}
		});

		clearButton = (ImageView) findViewById(R.id.iv_map1);

		navigateLayout = (LinearLayout) findViewById(R.id.ima);

		rootLayout = (CoordinatorLayout) findViewById(R.id.layout);
		noRouteLayout = (LinearLayout) findViewById(R.id.tv_linear);

		mapLayout = (RelativeLayout) findViewById(R.id.llll_map);

		fromEditText = (AutoCompleteTextView) findViewById(R.id.autocomplete_places);
		toEditText = (AutoCompleteTextView) findViewById(R.id.autocomplete_places1);
		// Focus is requested before the focus listener below is attached, so this first focus does
		// not call showKeyboard or set the picking flags.
		toEditText.requestFocus();
		isSearching = true;
		isNavigating = false;
		// gpsEnabled, which onMapReady reads, is set only inside updateLocation. updateLocation
		// runs below only when a network is active, so with no network gpsEnabled stays false.
		initMap();
		buildGoogleApiClient();
		// activeNetwork is read once here. The text watchers later test this same snapshot, not
		// the live connection state.
		final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			activeNetwork = connectivityManager.getActiveNetworkInfo();
		}
		if (activeNetwork != null) {
			updateLocation();

		} else {
			showInternetDialog(this, R.string.internet_title, R.string.internet_message);
		}

		clearFromButton = (ImageView) findViewById(R.id.cross);
		clearToButton = (ImageView) findViewById(R.id.cross1);
		layoutManager = new LinearLayoutManager(this);

		clearFromButton.setOnClickListener(this);
		clearToButton.setOnClickListener(this);

		// Works only once a device location is known. It hands the destination text to an external
		// navigation app and then follows the device on this map.
		navigateLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (lastLocation != null) {
					currentLat = lastLocation.getLatitude();
					currentLng = lastLocation.getLongitude();


					// The raw text of the destination field is the query, so whatever the user
					// typed or picked is passed on unchanged.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("google.navigation:q=" + toEditText.getText().toString()));

					startActivity(intent);

					isNavigating = true;
					// These are high-accuracy fused updates every 1000 ms. They are registered on
					// apiClient, so they rely on the client that onResume connects.
					locationRequest = LocationRequest.create();
					locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
					locationRequest.setInterval(1000L);
					// Without either location permission the navigation app has still been
					// started, but live tracking on this map is skipped.
					if (ActivityCompat.checkSelfPermission(GPS_Route_Finder.this, Manifest.permission.ACCESS_FINE_LOCATION)
							!= PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(GPS_Route_Finder.this,
							Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

						return;
					}

					LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
							locationRequest,
							new com.google.android.gms.location.LocationListener() {
								@Override
								public void onLocationChanged(Location location) {
									// The previous current-location marker and the origin marker
									// are removed on each fix, so only one green marker follows
									// the device.
									if (currentLocationCircle != null) {
										currentLocationCircle.remove();
									}
									if (originCircle != null) {
										originCircle.remove();
									}

									// Create LatLng object from location's
									// latitude and longitude values
									myLocationLatLng = new LatLng(
											location.getLatitude(),
											location.getLongitude());


									currentLocationCircle = googleMap.addMarker(new MarkerOptions()
											.position(myLocationLatLng)
											.icon(BitmapDescriptorFactory.defaultMarker(120)));


								}
							});
				}
			}
		});
		// The text is set before the from-field TextWatcher is attached below, so this setText
		// does not clear the map or the destination field.
		if (lastLocation != null) {
			fromEditText.setText("Your location");
		}

		// The flags are set on both gaining and losing focus, because hasFocus is not checked.
		fromEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				pickingOrigin = true;
				pickingDestination = false;

			}
		});

		toEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				pickingOrigin = false;
				pickingDestination = true;
				if (hasFocus) {
					showKeyboard();
				}

			}
		});
		distanceView = (TextView) findViewById(R.id.tv_map);
		stepsLinkView = (TextView) findViewById(R.id.tv_mapp);
		// Opens StepsActivity. Nothing is passed in the intent.
		stepsLinkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GPS_Route_Finder.this,
						StepsActivity.class);
				startActivity(intent);
			}
		});

		// Created after initMap. onMapClick checks it for null before use.
		selectedPoints = new ArrayList<LatLng>();

		fromEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence text,
									  int arg1, int arg2, int arg3) {
				// Any edit to the origin text, typed or set in code, wipes the map. This includes
				// the setText("") calls in the reset handlers.
				if (activeNetwork != null) {
					if (googleMap != null) {
						googleMap.clear();

					}
					isSearching = false;
					toEditText.setText("");
					// Clearing toEditText fires its own watcher, which sets pickingDestination.
					// These two lines run after that call and restore origin picking, so this
					// order must be kept.
					pickingOrigin = true;
					pickingDestination = false;

				} else {
					showInternetDialog(GPS_Route_Finder.this, R.string.internet_title, R.string.internet_message);
				}

			}
		});

		toEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence text,
									  int arg1, int arg2, int arg3) {
				if (activeNetwork != null) {
					pickingDestination = true;
					isSearching = false;
					pickingOrigin = false;
					// Map-tap points and the map are wiped only when at least one tap is stored.
					// Any drawn route polyline is removed either way.
					if (selectedPoints.size() >= 1) {
						selectedPoints.clear();
						googleMap.clear();
					}
					if (routePolyline != null) {
						routePolyline.remove();
					}

				} else {
					showInternetDialog(GPS_Route_Finder.this, R.string.internet_title, R.string.internet_message);
				}

			}
		});

		if (ActivityCompat.checkSelfPermission(GPS_Route_Finder.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(GPS_Route_Finder.this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
		}

		// permitAll lifts StrictMode penalties on this thread, which covers the Geocoder lookups
		// and other blocking work that the listeners here run on the main thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		MapsInitializer.initialize(getApplicationContext());
		// If the map is not ready, googleMap.clear() throws first and the empty catch leaves every
		// other list and view unchanged.
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					googleMap.clear();
					selectedPoints.clear();
					tappedPoints.clear();
					hideKeyboard();
					fromEditText.setText("");
					toEditText.setText("");
					fromEditText.clearFocus();
					toEditText.clearFocus();
					markers.clear();
					distanceView.setText(getResources().getText(R.string.distance));

				} catch (NullPointerException NPE) {

				}
			}

		});

	}

	/**
	 * GETTING URL FOR DIRECTION
	 *
	 * @return url string
	 */
	private String getDirectionsUrl(LatLng origin, LatLng dest) {
		// For example, an origin of (1.5, 2.5) gives "origin=1.5,2.5". The full URL is
		// directionsBaseUrl followed by "json?" and the origin, destination, key and sensor
		// parameters.
		String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
		String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
		String key = "key=YOUR_API_KEY";
		String parameters = str_origin + "&" + str_dest + "&" + key + "&"
				+ "sensor=false";
		String output = "json";
		String url = directionsBaseUrl + output
				+ "?" + parameters;
		return url;
	}

	/**
	 * DOWNLOADING URL CONTAINING DATA
	 *
	 * @param strUrl url
	 * @return data
	 */
	private String downloadUrl(String strUrl) throws IOException {
		// Joins the response lines with no separators between them. Any failure inside the try is
		// swallowed, and the result is then an empty string.
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();
			iStream = urlConnection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			data = sb.toString();
			br.close();
		} catch (Exception e) {
		} finally {
			if (iStream != null) {
				iStream.close();
			}
			urlConnection.disconnect();
		}
		return data;
	}

	/**
	 * Fetches only the first URL on a background thread and passes the body to a new ParserTask on
	 * the UI thread.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... url) {
			String data = "";
			try {
				if (url != null) {
					data = downloadUrl(url[0]);
				}
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty body still reaches ParserTask. There new JSONObject throws, routes stays
			// null and the progress dialog is dismissed.
			if (result != null) {
				ParserTask parserTask = new ParserTask();
				parserTask.execute(result); // Invokes the thread for parsing
				// the JSON data
			}
		}
	}

	/**
	 * A class to parse the JSON format
	 */
	private class ParserTask extends
			AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
		/**
		 * Runs on a background thread. Any parse exception is printed and null is returned, which
		 * onPostExecute treats as a failed request.
		 */
		@SuppressLint("NewApi")
		// Parsing the data in non-ui thread
		@Override
		protected List<List<HashMap<String, String>>> doInBackground(
				String... jsonData) {
			JSONObject jObject;
			List<List<HashMap<String, String>>> routes = null;
			try {
				jObject = new JSONObject(jsonData[0]);

				DirectionsParser parser = new DirectionsParser();
				routes = parser.parseDirections(jObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return routes;
		}

		/**
		 * Runs on the UI thread after parsing and draws one polyline per route returned by
		 * DirectionsParser.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {
			if (result != null) {
				// DRAWING ROUTE ON THE MAP
				ArrayList<LatLng> points;
				PolylineOptions polyLineOptions = null;
				// An empty route list swaps the map for the no-route message layout.
				if (result.size() < 1) { // IF NO ROUTE FOUND SIMPLY DISPLAY
					// LAYOUT CONTAINING A MESSAGE
					progressDialog.dismiss();
					noRouteLayout.setVisibility(View.VISIBLE);
					mapLayout.setVisibility(View.GONE);

				} else {
					for (int i = 0; i < result.size(); i++) {
						points = new ArrayList<LatLng>();
						polyLineOptions = new PolylineOptions();
						List<HashMap<String, String>> path = result.get(i);
						for (int j = 0; j < path.size(); j++) {
							HashMap<String, String> point = path.get(j);
							// In each path, entry 0 holds the distance and entry 1 the duration.
							// Only entries from index 2 on are lat/lng points, so a path of 5
							// entries yields a polyline of 3 vertices.
							if (j == 0) {
								distanceText = point.get("distance");
								continue;
							} else if (j == 1) {
								durationText = point.get("duration");
								continue;
							}
							lastLatitude = Double.parseDouble(point.get("lat"));
							lastLongitude = Double.parseDouble(point.get("lng"));
							System.out.println("lattt "+lastLatitude+"  lnggg  "+lastLongitude);
							LatLng position = new LatLng(lastLatitude,
									lastLongitude);
							points.add(position);

						}
						polyLineOptions.addAll(points);
						polyLineOptions.width(10f);
						polyLineOptions.color(Color.BLUE);
						// With several routes only the last polyline stays in routePolyline. The
						// clear handlers therefore remove only that one, and the rest go only with
						// googleMap.clear().
						routePolyline = googleMap.addPolyline(polyLineOptions);

						if (mapLayout.getVisibility() == View.GONE) {
							mapLayout.setVisibility(View.VISIBLE);
						}
						noRouteLayout.setVisibility(View.GONE);
						progressDialog.dismiss();
					}

					// When RouteSteps.steps is non-empty, routeSteps ends up referring to the same
					// list as RouteSteps.instructions. When it is empty, routeSteps is left as it
					// was.
					for (int e = 0; e < RouteSteps.steps.size(); e++) {
						routeSteps = RouteSteps.instructions;

					}

					distanceView.setText(durationText + "(" + distanceText + ")");
				}
			} else {
				progressDialog.dismiss(); // CLOSE THE PROGRESS DIALOG IF
				// ENCOUNTERS A NULL RESULT
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (GPS_Route_Finder.this != null) {
				// LAUNCH THE PROGRESS DIALOG BEFORE PARSING THE JSON DATA
				progressDialog = new ProgressDialog(GPS_Route_Finder.this);
				progressDialog.setMessage("Loading...");
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

		}
	}

	/**
	 * Jumps without animation to the point at zoom 15.
	 */
	private void moveCamera(LatLng latlng) {
		CameraPosition CP = new CameraPosition.Builder()
				.target(latlng).zoom(15f).build();
		googleMap.moveCamera(CameraUpdateFactory
				.newCameraPosition(CP));
	}

	/**
	 * Static, so it uses the static googleMap and lastLocation. If either is still null, the
	 * NullPointerException is printed and the camera stays where it is.
	 */
	public static void moveToCurrentLocation() {
		try {
			CameraPosition CP = new CameraPosition.Builder()
					.target(
							new LatLng(lastLocation.getLatitude(),
									lastLocation.getLongitude())).zoom(15f)
					.tilt(0f).build();
			googleMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(CP));

			MarkerOptions m = new MarkerOptions();
			m.position(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));

		} catch (NullPointerException NPE) {
			NPE.printStackTrace();
		}

	}

	/**
	 * Requests the map asynchronously with this activity as the callback, so googleMap stays null
	 * until onMapReady runs.
	 */
	private void initMap() {
		MapFragment mapFrag = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
		mapFrag.getMapAsync(this);
		MapsInitializer.initialize(this);
	}

	/**
	 * Called from onMapReady only when GPS was enabled at the time updateLocation ran. It centres
	 * the camera on the last known location at zoom 15 with no tilt.
	 */
	@SuppressWarnings("deprecation")
	private void addCurrentLocationMarker() {
		// Creating a marker
		try {
			CameraPosition CP = new CameraPosition.Builder()
					.target(
							new LatLng(lastLocation.getLatitude(),
									lastLocation.getLongitude())).zoom(15f)
					.tilt(0f).build();

			googleMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(CP));

			MarkerOptions m = new MarkerOptions();
			LatLng LATLNG = new LatLng(lastLocation.getLatitude(),
					lastLocation.getLongitude());

			Geocoder geocoder = new Geocoder(this);
			List<Address> addressList;
			// If the geocoder returns null, the size check throws. The catch then leaves the
			// camera already moved but no marker added.
			addressList = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);

			m.position(LATLNG);
			if (addressList.size() > 0) {
				// The marker gets a title only when reverse geocoding returns at least one
				// address.
				String currentAddress = addressList.get(0).getAddressLine(0);
				m.title(currentAddress);

			}
			// Hue 120 is the library's green marker, the colour used for origins and the current
			// position throughout this class.
			m.icon(BitmapDescriptorFactory.defaultMarker(120));

			currentLocationCircle = googleMap.addMarker(m);

			// Adding the marker to markers makes the current position part of the camera bounds
			// fitted after a place is chosen.
			markers.add(m);

		} catch (NullPointerException NPE) {
			NPE.printStackTrace();
		} catch (IOException IOE) {
			IOE.printStackTrace();
		}
	}

	/**
	 * CALCULATING DISTANCE BETWEEN ORIGIN AND DESTINATION
	 * 
	 * @param fromPosition
	 *            origin latlng
	 * @param toPosition
	 *            destination latlng
	 * @return distance between origin and destination
	 */
	public double distanceBetween(LatLng fromPosition, LatLng toPosition) {
		// Uses the haversine formula. For two points one degree of latitude apart on the same
		// meridian, dLat is about 0.017453 rad and a is about 7.615e-5. The central angle is then
		// about 0.017453, and times 6371 that gives about 111.19 km.
		try {
			double dLat = Math.toRadians(toPosition.latitude - fromPosition.latitude);
			double dLon = Math.toRadians(toPosition.longitude - fromPosition.longitude);
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.cos(Math.toRadians(fromPosition.latitude))
					* Math.cos(Math.toRadians(toPosition.latitude)) * Math.sin(dLon / 2)
					* Math.sin(dLon / 2);
			this.centralAngle = 2 * Math.asin(Math.sqrt(a));
			/*
			 * Calculate central angle ^
			 * 
			 * The great circle distance or orthodromic distance is the shortest
			 * distance between two points on the surface of a sphere. Multiply
			 * the central angle by the radius of the globe, 6371 km.
			 */
			double kiloMeter = (6371 * this.centralAngle) / 1;
			// The "####" pattern rounds to a whole number, so 111.19 logs as 111, and its
			// remainder modulo 1000 is also 111.
			DecimalFormat df = new DecimalFormat("####");
			Log.i("Radius Value", "" + kiloMeter + "   KM  " + Integer.parseInt(df.format(kiloMeter)) + " Meter   " + Integer.parseInt(df.format(kiloMeter % 1000)));

		} catch (NullPointerException NPE) {
			NPE.printStackTrace();
		}
		// The result is in kilometres. If either argument is null, the catch skips the assignment
		// and this returns 6371 times the angle from the previous call, which is 0 on the first
		// call.
		return (6371 * this.centralAngle) / 1;
	}

	boolean pickingDestination;

	/**
	 * Both fields' window tokens are passed, so the keyboard is hidden whichever field opened it.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(fromEditText.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(toEditText.getWindowToken(), 0);

		}
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	/**
	 * Shows the dialog only when TrackerUtils reports no connection, so calling it while online
	 * does nothing.
	 */
	public void showInternetDialog(final Context context, int message, int message2) {
		if (context == null)
			return;
		final boolean isConnected = TrackerUtils.isNetworkConnected(context);
		if (!isConnected) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.final_dialog_for_all);
			dialog.getWindow().setBackgroundDrawableResource(
					R.drawable.image_view_background);
			final TextView data = (TextView) dialog.findViewById(R.id.txtdataids);
			final TextView title = (TextView) dialog.findViewById(R.id.txttitleids);

			title.setText(message);
			data.setText(message2);
			final TextView okBtn = (TextView) dialog.findViewById(R.id.txtbtnids);
			okBtn.setText("OK");

			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// OK opens the system settings screen. If no activity can handle the intent,
					// the exception is printed and the dialog is still dismissed.
					try {
						Intent i = new Intent(Settings.ACTION_SETTINGS);
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					dialog.dismiss();

				}
			});
			final TextView cancelBtn = (TextView) dialog.findViewById(R.id.txtbtncancelids);
			cancelBtn.setText("Retry");
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Retry checks the connection again before dismissing. While still offline, a
					// fresh dialog replaces this one.
					showInternetDialog(context, R.string.internet_title, R.string.internet_message);
					dialog.dismiss();

				}
			});
			dialog.show();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		isSearching = false;
		// This assigns the static field, so moveToCurrentLocation and the other instances see the
		// same map.
		this.googleMap = googleMap;
		this.googleMap.setMapType(mapType);

		// The second setMapType call wins, so the starting type comes from the stored map mode and
		// not from mapType.
		this.googleMap.setMapType(defaultMapType);
		// Without either location permission, the method returns before the my-location layer and
		// the tap listener are set. Map taps then do nothing.
		if (ActivityCompat.checkSelfPermission(GPS_Route_Finder.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(GPS_Route_Finder.this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		if (gpsEnabled) {
			addCurrentLocationMarker();
		}

		this.googleMap.setMyLocationEnabled(true);
		this.googleMap.setTrafficEnabled(false);
		this.googleMap.setIndoorEnabled(true);
		this.googleMap.setBuildingsEnabled(true);
		this.googleMap.getUiSettings().setZoomControlsEnabled(true);
		this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				try {
					if (navigateLayout.getVisibility() == View.VISIBLE) {
						navigateLayout.setVisibility(View.GONE);
					}
					if (selectedPoints != null) {
						// Already two locations
						if (selectedPoints.size() > 1) {
							selectedPoints.clear();
						}
						selectedPoints.add(point);

						tappedMarker = new MarkerOptions();
						Geocoder geocoder;
						geocoder = new Geocoder(GPS_Route_Finder.this);

						try {
							// If the lookup fails or returns nothing, the exception is printed and
							// the marker is left with neither position nor title.
							List<Address> addressList = geocoder.getFromLocation(
									point.latitude, point.longitude, 1);

							String currentAddress = addressList.get(0)
									.getAddressLine(0);
							tappedMarker.position(point).title(currentAddress);
						} catch (Exception E) {
							E.printStackTrace();
						}

						if (selectedPoints.size() == 1) {
							originLat = selectedPoints.get(0).latitude;
							originLng = selectedPoints.get(0).longitude;

							// The first tap centres the camera and wipes the map, so only the new
							// origin marker added below remains.
							moveCamera(point);

							if (GPS_Route_Finder.googleMap != null) {
								GPS_Route_Finder.googleMap.clear();
							}
							distanceView.setText(getResources().getText(R.string.distance));
							tappedMarker.icon(BitmapDescriptorFactory.defaultMarker(120));


						} else if (selectedPoints.size() == 2) {

							// The second tap completes the pair and starts the directions
							// download.
							destinationLat = selectedPoints.get(1).latitude;
							destinationLng = selectedPoints.get(1).longitude;

							originLatLng = new LatLng(originLat, originLng);
							destinationLatLng = new LatLng(destinationLat,
									destinationLng);

							String url = getDirectionsUrl(originLatLng,
									destinationLatLng);
							DownloadTask downloadTask = new DownloadTask();
							downloadTask.execute(url);
							double distanceKM = distanceBetween(originLatLng,
									destinationLatLng);

							// Using US symbols makes the formatted text use a '.' decimal point,
							// so parseDouble accepts it in any locale. For example, 111.194
							// becomes 111.19.
							DecimalFormat myFormatter = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
							double distanceKM_ = Double.parseDouble(myFormatter.format(distanceKM));

							// Hue 180 is the library's cyan marker, used for destinations.
							tappedMarker.icon(BitmapDescriptorFactory.defaultMarker(180));

						}
						GPS_Route_Finder.googleMap.addMarker(tappedMarker);
						routeMarkers.add(tappedMarker);
					}
				} catch (Exception E) {
					E.printStackTrace();
				}
			}
		});
	}

	/**
	 * Toggles the soft keyboard rather than only showing it, and marks a search as in progress.
	 */
	public void showKeyboard() {
		isSearching = true;
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/**
	 * Builds the client with the location and places APIs. It is connected in onResume and
	 * disconnected in onPause.
	 */
	@SuppressWarnings("deprecation")
	protected synchronized void buildGoogleApiClient() {
		apiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.addApi(com.google.android.gms.location.places.Places.GEO_DATA_API) // For Places use
				// only
				.build();
	}

	void updateLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		// Records whether the GPS provider is on. onMapReady uses this to decide whether to add
		// the current-location marker.
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				lastLocation = location;
				// The listener removes itself after its first fix, so it fills lastLocation only
				// once.
				locationManager.removeUpdates(this);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		// lastLocation is static, so a location from an earlier instance skips the lookups here.
		if (lastLocation == null) {
			if (ActivityCompat.checkSelfPermission(
					this, Manifest.permission.ACCESS_FINE_LOCATION) !=
					PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_COARSE_LOCATION) !=
					PackageManager.PERMISSION_GRANTED) {
				return;
			}
			lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (lastLocation == null) {
			// The network provider is the fallback when GPS has no cached fix. Here a one-shot
			// update is also requested, with zero minimum time and distance.
			lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, locationListener);
		}
	}

	@Override
	public void onBackPressed() {
		// The activity starts finishing before the keyboard is hidden and the back press is
		// logged.
		super.onBackPressed();
		hideKeyboard();
		StartActivity_main.logSelectContent(getApplicationContext(), "GPS Route Finder Page Backpress Click", "GPS Route Finder Page Backpress name click", "Backpress");
	}

	@Override
	public void onClick(View v) {

		try {
			// Clearing the origin resets everything: both fields, the tap lists, the markers and
			// the map.
			if (v == clearFromButton) {
				if (tappedPoints.size() == 2) {
					tappedPoints.clear();
					distanceView.setText(getResources().getText(R.string.distance));
				}

				toEditText.setText("");
				distanceView.setText(getResources().getText(R.string.distance));
				tappedPoints.clear();
				googleMap.clear();
				markers.clear();
				hideKeyboard();
				selectedPoints.clear();
				fromEditText.setText("");
				if (navigateLayout.getVisibility() == View.VISIBLE) {
					navigateLayout.setVisibility(View.GONE);
				}

			}

			// This clears only the destination side. routePolyline and destinationCircle are null
			// until a route has been drawn.
			if (v == clearToButton) {
				if (tappedPoints.size() > 1) {
					tappedPoints.clear();
					distanceView.setText(getResources().getText(R.string.distance));
				}
				hideKeyboard();
				toEditText.setText("");
				if (routePolyline != null) {
					routePolyline.remove();
				}
				if (destinationCircle != null) {
					destinationCircle.remove();
				}
				selectedPoints.clear();

			}
		} catch (NullPointerException npe) {

		}

	}

	/**
	 * Looks up the full place for the tapped suggestion. The result arrives asynchronously in
	 * placeDetailsListener.
	 */
	private AdapterView.OnItemClickListener placeItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Retrieve the place ID of the selected item from the Adapter
			final String placeId = placesAdapter.getPrediction(position).getPlaceId();

			GPS_Route_Finder.this.geoDataClient.getPlaceById(placeId).addOnCompleteListener(placeDetailsListener);
		}
	};

	/**
	 * Turns a chosen place into the origin or the destination, according to the picking flags, and
	 * draws markers for it. When a destination is chosen, it also starts the route download.
	 */
	private OnCompleteListener<PlaceBufferResponse> placeDetailsListener = new OnCompleteListener<PlaceBufferResponse>() {
		@SuppressWarnings({"deprecation", "MissingPermission"})
		@Override
		public void onComplete(Task<PlaceBufferResponse> task) {
			if (task != null) {
				try {
					// getResult throws RuntimeExecutionException when the lookup failed. The catch
					// at the end then skips everything.
					PlaceBufferResponse places = task.getResult();
					if (routePolyline != null) {
						routePolyline.remove();
					}

					if (destinationCircle != null) {
						destinationCircle.remove();
					}

					// Both markers start at the chosen place. Only a destination pick moves the
					// origin marker elsewhere, so after an origin pick both markers sit on the
					// same point.
					originMarker = new MarkerOptions();
					destinationMarker = new MarkerOptions();

					tappedPoints.add(places.get(0).getLatLng());
					originMarker.position(places.get(0).getLatLng());
					destinationMarker.position(places.get(0).getLatLng());

					if (lastLocation != null) {
						currentLat = lastLocation.getLatitude();
						currentLng = lastLocation.getLongitude();
						currentLatLng = new LatLng(currentLat, currentLng);
					}

					Geocoder geoCoder = new Geocoder(GPS_Route_Finder.this);

					try {
						// currentLat and currentLng keep their previous values, starting at 0.0,
						// when there is no last location. A failed or empty lookup leaves
						// currentAddress unchanged.
						List<Address> addressList = geoCoder.getFromLocation(currentLat, currentLng, 1);
						currentAddress = addressList.get(0).getAddressLine(0);

					} catch (IOException | IndexOutOfBoundsException exception) {
						exception.printStackTrace();
					}

					// Picking an origin stores it and moves the form on to destination picking. No
					// route is requested yet.
					if (pickingOrigin) {
						selectedOriginLatLng = places.get(0).getLatLng();
						System.out.println("lat lng " + selectedOriginLatLng);
						originIsCurrent = true;
						pickingOrigin = false;
						pickingDestination = true;
						hideKeyboard();

					} else if (pickingDestination) {
						List<Address> addressList;
						Geocoder geoCoder2 = new Geocoder(GPS_Route_Finder.this);

						selectedDestinationLatLng = places.get(0).getLatLng();
						// originIsCurrent is set only by an origin pick. When it is true, the
						// route runs from the picked origin, otherwise from the device position.
						if (originIsCurrent) {
							try {
								addressList = geoCoder2.getFromLocation(
										selectedOriginLatLng.latitude, selectedOriginLatLng.longitude, 1);
								String currentAddress = addressList.isEmpty() ? null : addressList.get(0).getAddressLine(0);
								originMarker.position(selectedOriginLatLng).title(currentAddress);
								routeDistance = distanceBetween(selectedOriginLatLng, selectedDestinationLatLng);


								String url = getDirectionsUrl(selectedOriginLatLng,
										selectedDestinationLatLng);
								DownloadTask downloadTask = new DownloadTask();
								downloadTask.execute(url);

								if (navigateLayout.getVisibility() == View.VISIBLE) {
									navigateLayout.setVisibility(View.GONE);
								}
							} catch (IOException IOE) {
								IOE.printStackTrace();
							}
						} else {
							try {
								// currentLatLng stays null if lastLocation was never known. The
								// outer catch then handles the NullPointerException.
								addressList = geoCoder2.getFromLocation(currentLatLng.latitude, currentLatLng.longitude, 1);
								String currentAddress = addressList.isEmpty() ? null : addressList.get(0).getAddressLine(0);
								originMarker.position(currentLatLng).title(currentAddress);

								String url = getDirectionsUrl(currentLatLng,
										selectedDestinationLatLng);

								routeDistance = distanceBetween(currentLatLng,
										selectedDestinationLatLng);

								// The navigate button is shown only for routes that start at the
								// device position.
								if (navigateLayout.getVisibility() == View.GONE) {
									navigateLayout.setVisibility(View.VISIBLE);
								}
								DownloadTask downloadTask = new DownloadTask();
								downloadTask.execute(url);
							} catch (IOException IOE) {
								IOE.printStackTrace();
							}

						}

						pickingDestination = false;
						// routeSteps may be the same list as RouteSteps.instructions, and clearing
						// it empties both.
						routeSteps.clear();
						hideKeyboard();

						if (GPS_Route_Finder.this != null) {

							// Choosing a destination while the origin field is empty shows a
							// notice. Its button resets both fields, the tap lists and the map.
							if (fromEditText.getText().toString().isEmpty()) {

								final Dialog dialog1 = new Dialog(GPS_Route_Finder.this);
								dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog1.setContentView(R.layout.dia);
								TextView txt = (TextView) dialog1.findViewById(R.id.tv);
								Button btn = (Button) dialog1.findViewById(R.id.btn);
								txt.setText(R.string.point1);
								dialog1.show();

								btn.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										tappedPoints.clear();
										googleMap.clear();
										selectedPoints.clear();
										fromEditText.setText("");
										toEditText.setText("");
										distanceView.setText(getResources().getText(R.string.distance));
										dialog1.dismiss();
									}

								});

							}
						}


					}
					originMarker.icon(BitmapDescriptorFactory.defaultMarker(120));

					destinationMarker.icon(BitmapDescriptorFactory.defaultMarker(180));

					// These handles let the clear handlers and the next place pick remove the
					// markers.
					originCircle = googleMap.addMarker(originMarker);

					destinationCircle = googleMap.addMarker(destinationMarker);

					// The destination title appears without a tap. Its title comes only from the
					// place picked.
					destinationCircle.showInfoWindow();

					markers.add(originMarker);
					markers.add(destinationMarker);

					routeMarkers.add(originMarker);
					routeMarkers.add(destinationMarker);

					// The bounds cover every marker still in markers, including those from earlier
					// picks, because markers is emptied only by the reset handlers.
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for (MarkerOptions m : markers) {
						builder.include(m.getPosition());
					}

					// Pads the fitted bounds by 12 pixels.
					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 12);

					googleMap.animateCamera(cu, new GoogleMap.CancelableCallback() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onFinish() {
							// After the animation finishes, the camera zooms out one level so the
							// markers sit clear of the edges.
							CameraUpdate updatedCameraCU = CameraUpdateFactory.zoomBy(-1.0F);
							googleMap.moveCamera(updatedCameraCU);
						}
					});
					// Releases the place buffer. If an exception was thrown earlier in the try,
					// this line is skipped.
					places.release();

				} catch (NullPointerException | RuntimeRemoteException | RuntimeExecutionException E) {
					E.printStackTrace();
				}
			}

		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is reported as handled, and only the home item does anything.
		isSearching = true;
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Disconnecting here stops the client while the screen is not visible. onResume reconnects
		// it.
		if (apiClient.isConnected()) {
			Log.v("Google API", "Dis-Connecting");
			apiClient.disconnect();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Connects only when the client is neither connected nor connecting. When it is still
		// connecting, the destination field is cleared instead.
		if (!apiClient.isConnected() && !apiClient.isConnecting()) {
			apiClient.connect();
		} else {
			if (!apiClient.isConnected()) {
				toEditText.setText("");
			}
		}
	}

}
