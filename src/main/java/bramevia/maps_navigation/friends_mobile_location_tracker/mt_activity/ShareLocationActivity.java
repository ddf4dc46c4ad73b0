/*
 * Shows the device's stored position as a street address and lets the user copy it or send it with
 * a map link. On creation it checks fine-location permission. If TrackerUtils.currentLocation
 * already holds a position, it starts AddressLoaderTask at once; otherwise it either asks for
 * location settings through connectLocationClient or restarts GpsLocationService. The task
 * geocodes off the main thread and writes its result into the address field, which the copy button
 * and share read later. A native ad fills the lower area, either one already loaded in
 * SplashScreenActivity.adSlots at index 1 or a fresh one from loadNativeAd, and onDestroy releases
 * the client and the loaded ad.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bramevia.maps_navigation.friends_mobile_location_tracker.AdSlot;
import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.SplashScreenActivity;
import bramevia.maps_navigation.friends_mobile_location_tracker.StartActivity_main;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_service.GpsLocationService;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils.TrackerUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class ShareLocationActivity extends AppCompatActivity {
   /**
    * Geocoded address line, written only by AddressLoaderTask.displayAddress. It stays null until
    * the first task finishes, and the copy button and share read it as it stands at that moment.
    */
   String address;
    AdSlot adData;
    TextView adAttribution;
    TextView adLoadingText;
    Animation bounceAnimation;
    RelativeLayout addLayout;
    private GoogleApiClient googleApiClient;
    /**
     * Pairs the location-settings prompt started in connectLocationClient with the check in
     * onActivityResult; both must use this same value.
     */
    private final int locationRequestCode = 199;
    private TextView addressText;
    CardView shareButton;
    private boolean resumeLocation = false;
    private TextView statusText;
    /**
     * The ad that loadNativeAd loaded, kept here so a later load can destroy the older one and
     * onDestroy can release it.
     */
    private UnifiedNativeAd nativeAd;
    private FrameLayout adContainer;

    @SuppressLint("StaticFieldLeak")
    public class AddressLoaderTask extends AsyncTask<LatLng, Void, String> {
        Context context;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(LatLng... latLngArr) {
            return geocodeAddress(latLngArr);
        }

        /**
         * The spinner is shown as soon as the task is built, before execute, so the task must be
         * created on the UI thread. Only displayAddress dismisses the dialog, and only while the
         * activity is alive.
         */
        public AddressLoaderTask(Context ctx) {
            this.context = ctx;
            this.progressDialog = new ProgressDialog(ctx);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setMessage("Loading Address Please Wait");
            this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            displayAddress(result);
        }

        protected String geocodeAddress(LatLng... latLngs) {
            if (context == null) {
                return "";
            }
            Geocoder geocoder = new Geocoder(this.context);
            double latitude = latLngs[0].latitude;
            double longitude = latLngs[0].longitude;
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses == null || addresses.size() <= 0) {
                return "";
            }
            return addresses.get(0).getAddressLine(0);
        }

        protected void displayAddress(String address) {
            // A destroyed page, left or rotated meanwhile, has no window for its dialog.
            if (context != null && !isDestroyed()) {
                this.progressDialog.dismiss();
                // Stored on the activity so the copy button and share can use it after this task
                // is gone.
                ShareLocationActivity.this.address = address;
                addressText.setText(ShareLocationActivity.this.address);
            }
        }
    }

    /**
     * Builds the client only once, guarded by the null check, and then checks whether the device
     * location settings suit the request. Only RESOLUTION_REQUIRED leads to a prompt, and its
     * outcome comes back to onActivityResult under locationRequestCode. Any other status is ignored.
     */
    private void connectLocationClient() {
        if (googleApiClient == null) {
            this.googleApiClient = new GoogleApiClient.Builder(getApplicationContext()).addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnectionSuspended(int cause) {
                    // After a suspension the client reconnects at once; no retry limit or delay is
                    // applied.
                    googleApiClient.connect();
                }

                @Override
                public void onConnected(Bundle connectionHint) {
                }
            }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                }
            }).build();
            googleApiClient.connect();
            // The request only states what the app needs, so the settings check can compare it
            // with the device. It asks for high accuracy every 30000 ms (30 s), and no faster than
            // every 5000 ms (5 s). No location updates are requested with it here.
            LocationRequest request = LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            request.setInterval(30000L);
            request.setFastestInterval(5000L);
            LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder().addLocationRequest(request);
            settingsBuilder.setAlwaysShow(true);
            // The check is asynchronous: onResult runs later on the callback, after this method
            // has returned.
            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsBuilder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    Status status = result.getStatus();
                    // Resolution required: ask the user to turn location on
                    if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // If the intent cannot be sent, the exception is swallowed and no
                            // prompt appears.
                            status.startResolutionForResult(ShareLocationActivity.this, locationRequestCode);
                        } catch (IntentSender.SendIntentException ignored) {
                        }
                    }
                }
            });
        }
    }
    /**
     * Builds an ad loader for the unit id held in resources. On success it destroys any earlier
     * ad, inflates ad_unified as the ad view itself, fills it, and replaces the container's
     * content. A failed load does nothing, so the loading text stays visible.
     */
    private void loadNativeAd(final FrameLayout adContainer) {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
       builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                // Here the layout's root is cast straight to UnifiedNativeAdView, unlike
                // displayNativeAd, which looks up R.id.ad inside the inflated layout.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                populateAdView(ad, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adLoadingText.setVisibility(View.GONE);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the ad view, copies the ad's assets into them, and hides a
     * view when its asset is null. A missing view or a failed cast throws; the catch only logs it,
     * which leaves the ad partly filled.
     */
    private void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        try {
            MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            // The SDK adds the media image as a child at run time, so adjustViewBounds is set as
            // children arrive to keep the image's aspect ratio.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }

                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ((ImageView) child).setAdjustViewBounds(true);
                    }
                }
            });
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            // INVISIBLE keeps the empty asset's space, so the layout keeps its shape.
            if (ad.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(ad.getBody());
            }
            if (ad.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
            }
            // The icon uses GONE, not INVISIBLE, so its space collapses when the ad has no icon.
            if (ad.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (ad.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(ad.getPrice());
            }
            if (ad.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(ad.getStore());
            }
            if (ad.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            // Called after every asset view is registered and filled, so the ad is bound to a
            // complete view.
            adView.setNativeAd(ad);
            adLoadingText.setVisibility(View.GONE);
            // The video callback only defers to the default end handling and adds no behaviour.
            VideoController vc = ad.getVideoController();
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every running service, with Integer.MAX_VALUE as the limit, and stops
     * GpsLocationService if a name matches serviceClass. It then starts GpsLocationService again.
     * On Android O (API 26) and later it uses startForegroundService, since plain background
     * starts are restricted there.
     */
    private void restartLocationService(Class<?> serviceClass) {
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                stopService(new Intent(getApplicationContext(), GpsLocationService.class));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(getApplicationContext(), GpsLocationService.class));
        } else {
            startService(new Intent(getApplicationContext(), GpsLocationService.class));
        }
    }

    /**
     * If the system would show a rationale, which means the user has denied the permission before,
     * this skips the system prompt and opens the settings dialog instead. Otherwise the system
     * prompt is shown, and its answer arrives in onRequestPermissionsResult, which acts only on
     * code 12.
     */
    private void requestLocationPermission(String locationPermission, int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, locationPermission)) {
            showSettingsDialog("Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{locationPermission}, requestCode);
        }
    }

    private boolean hasLocationPermission(String locationPermission) {
        if (ContextCompat.checkSelfPermission(this, locationPermission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Logs the click, then offers a plain-text share of the address followed by a map link. For
     * example, a location of 51.5, -0.12 gives "...maps?q=51.5,-0.12&iwloc=". If currentLocation
     * is null, reading latitude throws; the catch logs it and no chooser opens.
     */
    public void share(View v) {
        StartActivity_main.logSelectContent(getApplicationContext(), "Share Location Page in Share Location Button Click", "Share Location Page in Share Location Button name click", "Button");

        try {
            Intent sintent = new Intent(Intent.ACTION_SEND);
            sintent.setType("text/plain");
            sintent.putExtra(Intent.EXTRA_SUBJECT,"My address : ");
            sintent.putExtra(Intent.EXTRA_TEXT, address+"\n http://maps.google.com/maps?q="+ TrackerUtils.currentLocation.latitude+","+ TrackerUtils.currentLocation.longitude +"&iwloc=");

            startActivity(Intent.createChooser(sintent, "Share Location via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A dialog that cannot be cancelled, whose button asks for ACCESS_FINE_LOCATION again under
     * code 12. A second denial returns to onRequestPermissionsResult, which can show this dialog
     * again.
     */
    private void showPermissionRationaleDialog(String message) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_dialog);
        ((TextView) dialog.findViewById(R.id.text_dialog)).setText(message);
        Button btnDialog = (Button) dialog.findViewById(R.id.btn_dialog);
        btnDialog.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Dismissed before the request, so the system permission prompt is not shown over
                // this dialog.
                dialog.dismiss();
                ActivityCompat.requestPermissions(ShareLocationActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
            }
        });
        dialog.show();
    }

    /**
     * A dialog that cannot be cancelled, whose button opens this app's page in the system
     * settings. No result is requested back, so the activity gets no callback when the user
     * returns.
     */
    private void showSettingsDialog(String message) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_dialog);
        ((TextView) dialog.findViewById(R.id.text_dialog)).setText(message);
        Button btnDialog = (Button) dialog.findViewById(R.id.btn_dialog);
        btnDialog.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme with getPackageName() points the settings screen at this
                // app's own details page.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        // The activity is already finishing when the log call runs, so the log uses the
        // application context.
        super.onBackPressed();
        StartActivity_main.logSelectContent(getApplicationContext(), "Share Location Page Backpress Click", "Share Location Page Backpress name click", "Backpress");

    }

    /**
     * Order matters: the views are looked up before any AddressLoaderTask can reach
     * displayAddress, and before the click listener uses them.
     */
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharelocationlayout);

        this.addressText = (TextView) findViewById(R.id.address);
        this.statusText = (TextView) findViewById(R.id.text);
        this.shareButton = (CardView) findViewById(R.id.btn);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.btn_bounce);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Share Location");

        this.shareButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                StartActivity_main.logSelectContent(getApplicationContext(), "Share Location Page in Copy Button Click", "Share Location Page in Copy Button name click", "Button");

                // startAnimation only schedules the animation, so the listener set below is in
                // place before onAnimationEnd fires. Each click replaces the listener on the
                // shared Animation.
                shareButton.startAnimation(bounceAnimation);
                // "Copied" appears at once, while the clipboard is written only when the bounce
                // ends.
                statusText.setText("Copied");
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("label", address));
                    }
                });
            }
        });

        // With permission there are three cases: a stored position is geocoded at once; GPS off
        // opens the settings prompt; GPS on with no position yet restarts the service.
        if (hasLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (TrackerUtils.currentLocation != null) {
                new AddressLoaderTask(this).execute(new LatLng[]{TrackerUtils.currentLocation});
            } else if (!TrackerUtils.isGpsEnabled(this)) {
                // In this case the address is loaded later, from onActivityResult, if the user
                // accepts the prompt.
                connectLocationClient();
            } else {
                restartLocationService(GpsLocationService.class);
                // The service start returns before the service runs, so this check sees only a
                // position that is already stored at this moment.
                if (TrackerUtils.currentLocation != null) {
                    new AddressLoaderTask(this).execute(new LatLng[]{TrackerUtils.currentLocation});
                }
            }
        } else {
            // Without permission nothing is loaded here; onRequestPermissionsResult runs the same
            // three cases once permission is granted.
            requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, 12);
        }
        addLayout = findViewById(R.id.add_layout);
        adAttribution= findViewById(R.id.adattrid);
        adLoadingText= findViewById(R.id.adload);
        adContainer = findViewById(R.id.fl_adplaceholder);

        if (isNetworkAvailable(this)) {
            // The slot list needs at least two entries to read index 1. A slot that is already
            // loaded is shown at once; any other case loads a fresh ad.
            if (SplashScreenActivity.adSlots != null && SplashScreenActivity.adSlots.size() > 1) {
                adData = SplashScreenActivity.adSlots.get(1);
                if (adData.isLoaded()) {
                    adLoadingText.setVisibility(View.GONE);
                    displayNativeAd(adContainer,adData.getAd());
                } else if (isNetworkAvailable(this)) {
                    loadNativeAd(adContainer);
                }
            } else if (isNetworkAvailable(this)) {
                loadNativeAd(adContainer);
            }
        }
        else
        {
            // Offline, the whole ad area is hidden rather than left showing the loading text.
            addLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field, so an ad shown this way is not stored in nativeAd, and
     * onDestroy does not destroy it. Any failure while inflating or filling the view is logged,
     * and the container keeps its earlier content.
     */
    public void displayNativeAd(final FrameLayout adContainer, UnifiedNativeAd nativeAd) {
        try {
            View adView = getLayoutInflater().inflate(R.layout.ad_unified, null);
            populateAdView(nativeAd, (UnifiedNativeAdView) adView.findViewById(R.id.ad));
            adContainer.removeAllViews();
            adContainer.addView(adView);
            // Asks the container to redraw so the swapped-in ad view shows.
            adContainer.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True only when an active network exists and reports itself connected. It is static, so any
     * context can call it.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the location-settings prompt from connectLocationClient is handled, and a declined
        // prompt does nothing.
        if (requestCode == locationRequestCode) {
            switch (resultCode) {
                case RESULT_OK:
                    // The user accepted the settings prompt, so the service is restarted. As in
                    // onCreate, the address loads here only if a position is already stored.
                    restartLocationService(GpsLocationService.class);
                    if (TrackerUtils.currentLocation != null) {
                        new AddressLoaderTask(this).execute(new LatLng[]{TrackerUtils.currentLocation});
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.main; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The ids are tested with separate ifs, not else-if, so each matching branch runs, and the
     * item always falls through to the superclass. Home goes through onBackPressed, so it logs the
     * same event as the back key.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        Intent configIntent;
        if (id == R.id.shareapp) {
            configIntent = new Intent(Intent.ACTION_SEND);
            String subject = getString(R.string.share_title);
            String body1 = getString(R.string.share_text_prefix);
            String body2 = getString(R.string.share_text_content);
            configIntent.setType("text/plain");
            configIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            configIntent.putExtra(Intent.EXTRA_TEXT, body1 + body2);
            startActivity(Intent.createChooser(configIntent, getTitle()));
        }
        if (id == R.id.rate) {
            // Opens this app's store page through the market: scheme.
            Intent r = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevia.maps_navigation.friends_mobile_location_tracker"));
            startActivity(r);
        }
        if (id == R.id.setting) {
            // Opens MapTypeSettings as a new screen on top of this one.
            configIntent = new Intent(this, MapTypeSettings.class);
            startActivity(configIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts only on request code 12. An empty grantResults array, which comes from an interrupted
     * request, is handled as a denial.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 12) {
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // A rationale is offered only when the user may still be asked. Otherwise the system
            // prompt will not appear again, so the user is sent to app settings.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showPermissionRationaleDialog("To Get location From Your Device,Allow Mobile Location Tracker to Access Location.");
            } else {
                showSettingsDialog("Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend");
            }
        } else if (TrackerUtils.currentLocation != null) {
            new AddressLoaderTask(this).execute(new LatLng[]{TrackerUtils.currentLocation});
        } else if (!TrackerUtils.isGpsEnabled(this)) {
            connectLocationClient();
        } else {
            restartLocationService(GpsLocationService.class);
            if (TrackerUtils.currentLocation != null) {
                new AddressLoaderTask(this).execute(new LatLng[]{TrackerUtils.currentLocation});
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A running AddressLoaderTask may outlive the activity; displayAddress checks isDestroyed
        // before it touches any view.
        super.onDestroy();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * When resumeLocation is set, the address is reloaded 1000 ms after resuming.
     */
    protected void onResume() {
        super.onResume();
        if (this.resumeLocation) {
            // The Handler binds to the main looper, since onResume runs there, so the task and its
            // dialog are created on the UI thread.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {

                public void run() {
                    new AddressLoaderTask(ShareLocationActivity.this).execute(new LatLng[]{TrackerUtils.currentLocation});
                }
            }, 1000);
        }
    }
    /**
     * Builds the same chooser as the shareapp menu item, with subject and text taken from string
     * resources.
     */
    public void sharethisapp(View view) {
        Intent configIntent = new Intent(Intent.ACTION_SEND);
        String subject = getString(R.string.share_title);
        String body1 = getString(R.string.share_text_prefix);
        String body2 = getString(R.string.share_text_content);
        configIntent.setType("text/plain");
        configIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        configIntent.putExtra(Intent.EXTRA_TEXT, body1 + body2);
        startActivity(Intent.createChooser(configIntent, getTitle()));
    }
}
