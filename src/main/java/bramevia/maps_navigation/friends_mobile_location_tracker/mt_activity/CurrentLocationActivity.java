/*
 * Shows the device location held in TrackerUtils.currentLocation on a Google map with a marker,
 * looks up its street address, and lets the user save it as a named favorite in the database or
 * share it as text with a maps link. Work starts in the map-ready callback: with a known location
 * it draws and geocodes at once, and otherwise it restarts GpsLocationService, opens the
 * location-settings prompt or asks for the fine location permission. The answers to those prompts
 * come back through onActivityResult and onRequestPermissionsResult, which resume the same steps.
 * The address field is shared: GeocodeTask writes it on the main thread, and the save and share
 * handlers read whatever the latest finished lookup left there, which is the empty string before
 * any lookup finishes.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.StartActivity_main;
import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_service.GpsLocationService;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class CurrentLocationActivity extends AppCompatActivity {
	ImageView mapTypeImage;
	ImageView resultImage, shareImage;
	/**
	 * Null until onMapReady runs, so the map-type button does nothing before the map is ready.
	 */
	private GoogleMap googleMap;
	/**
	 * Created only in enableLocationServices, set back to null when the user cancels the settings
	 * prompt, and disconnected in onDestroy.
	 */
	private GoogleApiClient apiClient;

	TextView addressText;
	/**
	 * Starts empty. GeocodeTask.storeAddress sets it, and the save and share handlers read it, so
	 * before the first lookup finishes they use an empty address.
	 */
	private String address = "";
	/**
	 * Holds the map type the toggle applies on the next tap. It starts at satellite, so taps go
	 * satellite, terrain, hybrid, normal and wrap around.
	 */
	int mapType = GoogleMap.MAP_TYPE_SATELLITE;
	/**
	 * The default map type chosen in MapTypeSettings: the stored setting plus one. This activity
	 * never writes it back.
	 */
	private int defaultMapType;
	private DatabaseHelper dbHelper;
	/**
	 * Request code passed to startResolutionForResult in enableLocationServices and matched again
	 * in onActivityResult.
	 */
	private final int REQUEST_CHECK_STATUS = 30;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	
		// The event is logged after the default back handling. The action bar's home item also
		// calls this method, so both ways back are logged the same way.
		StartActivity_main.logSelectContent(getApplicationContext(), "Current Location Page Backpress Click", "Current Location Page Backpress name click",  "Backpress");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currentlocationlayout);		
        
		// The home button enabled here is handled by the android.R.id.home branch of
		// onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Current Location");
		
		resultImage = (ImageView) findViewById(R.id.getresult);
	    shareImage = (ImageView) findViewById(R.id.getshare);
		addressText = (TextView) findViewById(R.id.fav_Det_AddressId);
		
		SharedPreferences mapModePreferences = getSharedPreferences(TrackerUtils.prefFileName, MODE_PRIVATE);
		// With no stored value the default 0 applies, so defaultMapType becomes 1. The preference
		// is read only here, so a change made in MapTypeSettings takes effect the next time this
		// activity is created.
		defaultMapType = mapModePreferences.getInt(TrackerUtils.mapModeKey, 0);
		defaultMapType++;

		mapTypeImage = (ImageView) findViewById(R.id.map_type);
		// Each tap applies the pending type and advances it. The first tap shows satellite,
		// whatever default the map opened with.
		mapTypeImage.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(googleMap != null){
					try {
						// applies the current map type, then advances to the next one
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
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// With TrackerUtils.currentLocation null, addressText keeps its layout text. Otherwise
		// GeocodeTask looks the address up off the main thread and shows it, an empty string if
		// geocoding fails or finds nothing.
		if (TrackerUtils.currentLocation != null) {
			new GeocodeTask(CurrentLocationActivity.this).execute(new LatLng[]{TrackerUtils.currentLocation});
		}

		// Built on the application context. The save dialog calls insertFavoriteLocation on this
		// single helper.
		dbHelper = new DatabaseHelper(CurrentLocationActivity.this.getApplicationContext());
		((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback(){
			@Override
			public void onMapReady(GoogleMap gMap) {
				googleMap = gMap;
				
				googleMap.setMapType(mapType);
				// This call runs after setMapType(mapType), so defaultMapType decides the map type
				// shown first. For example, a stored value of 0 gives defaultMapType 1 and map type
				// 1, and a stored 3 gives type 4.
				googleMap.setMapType(defaultMapType);
				googleMap.getUiSettings();				
				// With neither location permission granted, the callback stops here and draws
				// nothing. So the fine-permission request further down is reached only when coarse
				// is granted but fine is not.
				if ((ActivityCompat.checkSelfPermission(CurrentLocationActivity.this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
						|| (ActivityCompat.checkSelfPermission(CurrentLocationActivity.this,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) 
				{
					googleMap.setMyLocationEnabled(true);
				} else {
					return;
				}
				
				if(hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
				{
					
					// A known location gets a marker and a camera move to zoom 16. The address is
					// looked up only when a network is available.
					if(TrackerUtils.currentLocation != null)
					{	//added marker on map					
						googleMap.addMarker(new MarkerOptions().position(TrackerUtils.currentLocation).title("My Location"));
						googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(TrackerUtils.currentLocation, 16.0f));
		
						if(TrackerUtils.isNetworkConnected(CurrentLocationActivity.this)){
							//convert latitude & longitudes to current address from the location coordinates 
							new GeocodeTask(CurrentLocationActivity.this).execute(new LatLng[]{TrackerUtils.currentLocation});
						}else{
							// showErrorDialog checks the network again itself and shows nothing if
							// the device is back online.
							showErrorDialog(CurrentLocationActivity.this,R.string.internet_title,R.string.internet_message);
							return;
						}
					}else{
						
						// No location is known yet. With GPS on, the tracking service is
						// restarted. Otherwise the Play services settings check may prompt the
						// user to turn location on.
						if(TrackerUtils.isGpsEnabled(CurrentLocationActivity.this)){
							restartLocationService(GpsLocationService.class);
							
							if(TrackerUtils.isNetworkConnected(CurrentLocationActivity.this)){
								if(TrackerUtils.currentLocation != null)
								{
									//convert latitude & longitudes to current address from the location coordinates 
									new GeocodeTask(CurrentLocationActivity.this).execute(new LatLng[]{TrackerUtils.currentLocation});
								}
							}else{
								showErrorDialog(CurrentLocationActivity.this,R.string.internet_title,R.string.internet_message);
								return;
							}
						}else{
							enableLocationServices();
						}
					}
				}else{
					requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,REQUEST_LOCATION_PERMISSION_FRD);
				}				
			}
		});

		// Opens a dialog asking for a name, then saves the current location under that name. The
		// dialog's buttons get their listeners after show, which works because clicks only arrive
		// later.
		resultImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				StartActivity_main.logSelectContent(getApplicationContext(), "Current Location Page in Save Button Click", "Current Location Page in Save Button name click",  "Button");
				
				LayoutInflater dialogLayout = LayoutInflater.from(CurrentLocationActivity.this);
				View layoutView = dialogLayout.inflate(R.layout.favorite_location_dialog, null);
				final EditText locNameEdtTxt = (EditText) layoutView.findViewById(R.id.fav_dlg_etId);
				TextView saveButton = (TextView) layoutView.findViewById(R.id.fav_dlg_saveBtnId);
				TextView cancelButton = (TextView) layoutView.findViewById(R.id.fav_dlg_cancelBtnId);

				AlertDialog.Builder favoriteLocationDialog = new AlertDialog.Builder(CurrentLocationActivity.this);
				favoriteLocationDialog.setView(layoutView);
				final AlertDialog dialog = favoriteLocationDialog.create();
				dialog.show();

				saveButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Without a known location, Save tries to obtain one by the same steps as
						// the map-ready callback. Nothing is stored and the dialog stays open.
						if(TrackerUtils.currentLocation != null)
						{
							// Only an exactly empty name is refused. A name made only of spaces is
							// not equal to "" and is saved.
							if(!(locNameEdtTxt.getText().toString()).equals("")){
								try {
									// The address that GeocodeTask found and shows.
									String addrtxt=address;
									
									DateFormat df1 = DateFormat.getDateTimeInstance();
									// Timestamp text in the device's default locale and medium
									// date-time style, stored as the first field of the favorite.
									String date_time = df1.format(new Date());
									// Arguments in order are time, name, address, latitude and
									// longitude. The address is empty if geocoding has not
									// finished or found nothing.
									FavoriteLocation favoriteLocation = new FavoriteLocation(date_time,
											(locNameEdtTxt.getText()).toString(), addrtxt,
											TrackerUtils.currentLocation.latitude, TrackerUtils.currentLocation.longitude);
									
									dbHelper.insertFavoriteLocation(favoriteLocation);
									dbHelper.close();// Closing database connection							
									// Only a completed insert is reported as saved.
									Toast.makeText(CurrentLocationActivity.this,"Location Saved Successfully", Toast.LENGTH_SHORT).show();
									dialog.dismiss();
								} catch (Exception e) {
									// If the insert or anything before it throws, no toast is
									// shown and the dialog stays open.
									e.printStackTrace();
								}
							}else{
								// Reached when the name field is empty: the dialog stays open.
								Toast.makeText(CurrentLocationActivity.this,"Please Enter Title", Toast.LENGTH_SHORT).show();
							}
						}else{
							if(hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
							{
								if(TrackerUtils.isGpsEnabled(CurrentLocationActivity.this)){
									restartLocationService(GpsLocationService.class);
									
									if(TrackerUtils.isNetworkConnected(CurrentLocationActivity.this)){
										if(TrackerUtils.currentLocation != null)
										{
											//convert latitude & longitudes to current address from the location coordinates 
											new GeocodeTask(CurrentLocationActivity.this).execute(new LatLng[]{TrackerUtils.currentLocation});
										}
									}else{
										showErrorDialog(CurrentLocationActivity.this,R.string.internet_title,R.string.internet_message);
										return;
									}
								}else{
									enableLocationServices();
								}
							}else{
								requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,REQUEST_LOCATION_PERMISSION_FRD);
							}
						}
					}
				});

				cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel only closes the dialog, and nothing is written.
						dialog.dismiss();
					}
				});
			}
		});

		shareImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Sends plain text through a chooser: the address, a newline, then a maps query
				// URL with the coordinates. For latitude 12.5 and longitude 77.25 the link ends in
				// "q=12.5,77.25&iwloc=".
				StartActivity_main.logSelectContent(getApplicationContext(), "Current Location Page in Share Button Click", "Current Location Page in Share Button name click",  "Button");
				
				try {
					// The address that GeocodeTask found and shows.
					String addrtxt=address;
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT,"My address : ");
					intent.putExtra(Intent.EXTRA_TEXT,addrtxt+"\n http://maps.google.com/maps?q="+TrackerUtils.currentLocation.latitude +","+TrackerUtils.currentLocation.longitude+"&iwloc=");
					startActivity(Intent.createChooser(intent, "Share Location via"));
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		});
	}

	 
	/**
	 * Reverse-geocodes off the main thread. The result lands in the activity's address field and
	 * in addressText.
	 */
	private class GeocodeTask extends AsyncTask 
	{
		/**
		 * Holds the activity passed in. geocode and storeAddress return early when it is null.
		 */
		Context context;

		public GeocodeTask(Context context)
		{
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			// The callers pass a LatLng[] to the raw execute(Object...), and that array is itself
			// the varargs array, so this cast holds.
			LatLng[] latLng = (LatLng[]) params;
			return this.geocode(latLng);
		}

		@Override
		protected void onPostExecute(Object result) 
		{
			String address = (String)result;
			// geocode never returns null, so storeAddress always gets a string, empty if nothing
			// was found.
			storeAddress(address);
		}

		/**
		 * Asks for at most one result and keeps only its first address line. An IOException from
		 * the geocoder is printed and leaves the empty string.
		 */
		protected String geocode(LatLng[] latLng) {
			String addrtxt = "";
			if (context == null) {
				return "";
			}
			Geocoder geocoder = new Geocoder(context);
			Double latitude = latLng[0].latitude;
			Double longitude = latLng[0].longitude;
			List<Address> addresses = null;
			Address fetchedAddress;
			try {
				// A blocking lookup, which is why it runs in doInBackground rather than on the
				// main thread.
				addresses = geocoder.getFromLocation(latitude, longitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (addresses != null && addresses.size() > 0) {
				fetchedAddress = addresses.get(0);
				addrtxt = (fetchedAddress.getAddressLine(0));
			}
			return addrtxt;
		}
		/**
		 * Called from onPostExecute on the main thread, so updating addressText here is allowed.
		 */
		protected void storeAddress(String storedAddress) 
		{
			if (context == null) {
				return;
			}
			// Here address is the activity's field, because this parameter has a different name.
			address = storedAddress;
			addressText.setText(storedAddress);
		}
	}
	
	private void enableLocationServices(){
		// The client is built while apiClient is null. Later calls do nothing until a cancelled
		// prompt drops the client in onActivityResult, so the next call checks the settings again.
		if (apiClient == null) {
			apiClient = new  GoogleApiClient.Builder(getApplicationContext())
					.addApi(LocationServices.API) 
					.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

						@Override
						public void onConnectionSuspended(int cause) {
							// After a suspension the client reconnects at once.
							apiClient.connect();							
						}

						@Override
						public void onConnected(Bundle connectionHint) {
						}
					})
					.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

						@Override
						public void onConnectionFailed(ConnectionResult connectionResult) {
						}
                    }).build();
			// The settings check below is made with this client as soon as the connect call is
			// issued.
			apiClient.connect();  

			// High accuracy is asked for when the location settings are checked.
			LocationRequest request=LocationRequest.create();
			request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			// The 30-second interval and 5-second fastest interval only describe the request being
			// checked. No location updates are asked for here.
			request.setInterval(30 * 1000L);
			request.setFastestInterval(5 * 1000L);


			LocationSettingsRequest.Builder lsbuilder = new  LocationSettingsRequest.Builder()
				    .addLocationRequest(request);

			lsbuilder.setAlwaysShow(true);    		

			LocationServices.SettingsApi.checkLocationSettings(apiClient, lsbuilder.build())
					.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(LocationSettingsResult settingsResult) {
					final Status status = settingsResult.getStatus();
					// Only RESOLUTION_REQUIRED leads to a prompt. Any other status, and a failed
					// send of the resolution intent, leaves the screen unchanged.
					if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
						try {
							// Open the google settings dialog
							status.startResolutionForResult(CurrentLocationActivity.this, REQUEST_CHECK_STATUS);
						} catch (IntentSender.SendIntentException e1) {

						}
					}
				}
			});
			}
	}

	/**
	 * Stops the service if it is running and then starts it again. The class argument is used only
	 * to match the running service; the intents always name GpsLocationService. Since API 26,
	 * getRunningServices still lists the caller's own services, which is enough for this match.
	 */
	private void restartLocationService(Class<?> gpsDetector){
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE))
		{
			if (gpsDetector.getName().equals(runningServiceInfo.service.getClassName()))
			{
				stopService(new Intent(getApplicationContext(), GpsLocationService.class));
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API 26 a background start must go through startForegroundService, and the
			// platform then expects the service to call startForeground shortly.
			startForegroundService(new Intent(getApplicationContext(), GpsLocationService.class));
		} else {
			startService(new Intent(getApplicationContext(), GpsLocationService.class));
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		// Home and the other items all fall through to super.onOptionsItemSelected. Its return
		// value is what the method returns.
		if(id == android.R.id.home)
		{
			onBackPressed();
		}
		if(id == R.id.shareapp){
			//Append title to share intent to show on list of sharing application
			String titlePrefixText = getString(R.string.share_title);
			// The shared text is the prefix string followed directly by the content string, with
			// nothing between them.
			String prefixText = getString(R.string.share_text_prefix); 
			// Append content to share intent to show on list of sharing application
			String contentText = getString(R.string.share_text_content);
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, titlePrefixText);
			sendIntent.putExtra(Intent.EXTRA_TEXT, prefixText+contentText);
			// The chooser is titled with this activity's title.
			sendIntent = Intent.createChooser(sendIntent, getTitle());
			startActivity(sendIntent);
		}else if(id == R.id.rate){
			// The market scheme opens the store listing for this package.
			String url = "market://details?id=bramevia.maps_navigation.friends_mobile_location_tracker";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent = intent.setData(Uri.parse(url));
			startActivity(intent);
		}else if(id == R.id.setting){
			Intent intent=new Intent(CurrentLocationActivity.this,MapTypeSettings.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)	
	{
		// Only the location settings resolution is handled. RESULT_OK restarts the service and
		// geocodes if a location is already known, RESULT_CANCELED drops the settings client, and
		// any other result leaves the screen as it is.
		switch (requestCode) {	
		// when gps/location service check alert is displayed 
		case REQUEST_CHECK_STATUS:
			switch (resultCode) {
			case Activity.RESULT_OK:
				restartLocationService(GpsLocationService.class);
				
				if(TrackerUtils.isNetworkConnected(CurrentLocationActivity.this)){
					if(TrackerUtils.currentLocation != null)
					{
						//convert latitude & longitudes to current address from the location coordinates 
						new GeocodeTask(CurrentLocationActivity.this).execute(new LatLng[]{TrackerUtils.currentLocation});
					}
				}
				break;
			case Activity.RESULT_CANCELED:
				apiClient.disconnect();
				apiClient = null;
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client exists only if enableLocationServices built it and no cancelled prompt
		// dropped it.
		if (apiClient != null) {
			apiClient.disconnect();
		}
	}
	/**
	 * The request code passed to requestPermission, which onRequestPermissionsResult checks.
	 */
	private static final int REQUEST_LOCATION_PERMISSION_FRD = 12;

	/**
	 * If the platform says a rationale should be shown, the user is sent to the app settings
	 * dialog. Otherwise the system permission prompt is shown, and its answer arrives in
	 * onRequestPermissionsResult with the same request code.
	 */
	private void requestPermission(String permission, int requestCode) {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
		{
			String message= "Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend";
			showSettingsDialog(message);
		}else
		{
			ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
		}
	}
	private boolean hasPermission(String permission)
	{
		// Checks only the single permission named. The map-ready callback also accepts coarse
		// location for the my-location layer.
		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Results for any other request code are ignored.
		if(requestCode == REQUEST_LOCATION_PERMISSION_FRD)
		{
			// On a grant this repeats the map-ready steps for a known or unknown location, but it
			// shows no offline dialog. It uses googleMap, which onMapReady has set when the
			// request came from there.
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED){
				if(TrackerUtils.currentLocation != null){
					googleMap.addMarker(new MarkerOptions().position(TrackerUtils.currentLocation).title("My Location"));
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(TrackerUtils.currentLocation, 16.0f));
					if(TrackerUtils.isNetworkConnected(CurrentLocationActivity.this)){
						//convert latitude & longitudes to current address from the location coordinates 
						new GeocodeTask(CurrentLocationActivity.this).execute(new LatLng[]{TrackerUtils.currentLocation});
					}else{
						return;
					}
				}else{
					if(TrackerUtils.isGpsEnabled(CurrentLocationActivity.this)){
						restartLocationService(GpsLocationService.class);
						if(TrackerUtils.isNetworkConnected(CurrentLocationActivity.this)){
							if(TrackerUtils.currentLocation != null)
							{
								//convert latitude & longitudes to current address from the location coordinates 
								new GeocodeTask(CurrentLocationActivity.this).execute(new LatLng[]{TrackerUtils.currentLocation});
							}
						}else{
							return;
						}
					}else{
						enableLocationServices();
					}
				}
			}
			else {
				// A denial that may still be explained gets an explanation dialog whose OK asks
				// again. Any other denial points the user to the app's settings page.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
					String message= "To Get location From Your Device,"
							+ "Allow Mobile Location Tracker to Access Location.";
					showLocationPermissionDialog(message);

				}else{
					String message= "Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend";
					showSettingsDialog(message);
				}
			}
		}
	}

	/**
	 * Not cancelable, so the only way out is OK. OK dismisses it and requests fine location again
	 * with REQUEST_LOCATION_PERMISSION_FRD, which brings the answer back to
	 * onRequestPermissionsResult.
	 */
	private void showLocationPermissionDialog(String message){

		final Dialog myDialog = new Dialog(CurrentLocationActivity.this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setCancelable(false);
		myDialog.setContentView(R.layout.error_dialog);

		TextView dialogMessage = (TextView) myDialog.findViewById(R.id.text_dialog);
		dialogMessage.setText(message);

		Button okButton = (Button) myDialog.findViewById(R.id.btn_dialog);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				ActivityCompat.requestPermissions(CurrentLocationActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_LOCATION_PERMISSION_FRD);
			}
		});
		myDialog.show();
	}


	/**
	 * Not cancelable. OK opens the system details page for this app, addressed by a "package" URI
	 * built from getPackageName.
	 */
	private void showSettingsDialog(String message) {
		final Dialog myDialog = new Dialog(CurrentLocationActivity.this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setCancelable(false);
		myDialog.setContentView(R.layout.error_dialog);

		TextView dialogMessage = (TextView) myDialog.findViewById(R.id.text_dialog);
		dialogMessage.setText(message);

		Button okButton = (Button) myDialog.findViewById(R.id.btn_dialog);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			}
		});
		myDialog.show();
	}

	/**
	 * Does nothing when a network is available, so callers may call it without checking first.
	 * Otherwise it shows a cancelable dialog whose OK button opens the system settings screen.
	 */
	public void showErrorDialog(Context context,int msgTitle, int msg){
		if(TrackerUtils.isNetworkConnected(context)){
			return;
		}else{

			final Dialog myDialog = new Dialog(context);
			myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			myDialog.setCancelable(true);
			myDialog.setContentView(R.layout.final_dialog_for_all);
			myDialog.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);

			TextView dataTextView = (TextView) myDialog.findViewById(R.id.txtdataids);
			TextView titleTextView = (TextView) myDialog.findViewById(R.id.txttitleids);

			// msgTitle and msg are string resource IDs, so the int overload of setText looks them
			// up.
			titleTextView.setText(msgTitle);
			dataTextView.setText(msg);

			// A final copy of the context for the Retry listener to capture.
			final Context errorContext = context;

			TextView setTextView = (TextView)myDialog.findViewById(R.id.txtbtnids);
			//setting button
			setTextView.setText("OK");
			setTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent viewIntent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(viewIntent);
					myDialog.dismiss();
				}
			});
			TextView retryTextView = (TextView)myDialog.findViewById(R.id.txtbtncancelids);
			//re-try button
			retryTextView.setText("Retry");
			retryTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					// Retry checks again. When still offline a fresh dialog opens before this one
					// is dismissed, and when online no dialog remains.
					showErrorDialog(errorContext,R.string.internet_title,R.string.internet_message);
					myDialog.dismiss();
				}
			});
			myDialog.show();
		}
	}
}
