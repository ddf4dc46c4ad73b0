/*
 * Home screen of the location tracker. onCreate wires the feature tiles, the navigation drawer and
 * the toolbar. It shows a native ad, reusing the one preloaded by SplashScreenActivity when that
 * is ready and otherwise fetching a new one. It then asks for location and storage permission and
 * either restarts GpsLocationService or prompts the user to turn on location. Each tile opens its
 * screen either directly or after the shared interstitial held in SplashScreenActivity's static
 * state, gated by adTimeUp and interstitialShownCount. A grid of promoted apps is filled from a
 * JSON file in external storage or from a built-in list, and a scheduled task polls every two
 * seconds until exit ads are loaded, then re-reads the file once and stops. Permission results
 * (code 12) and location-settings results (code 10) both lead back to restartLocationService or
 * startLocationUpdates, and onDestroy releases the poller, the location client and the natively
 * loaded ad.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import bramevia.maps_navigation.friends_mobile_location_tracker.AdSlot;
import bramevia.maps_navigation.friends_mobile_location_tracker.GPS_Route_Finder;
import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.SplashScreenActivity;
import bramevia.maps_navigation.friends_mobile_location_tracker.StartActivity_main;
import bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds.AdItem;
import bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds.AdItemAdapter;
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
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the drawer's item listener, so onNavigationItemSelected is called by the
 * NavigationView registered in onCreate. Most fields are views looked up in onCreate, so every
 * handler below assumes onCreate has already run.
 */
public class Launchpage extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Web address of the page, used as is when the Facebook app is absent and embedded in the app
     * deep link for newer app builds. Being public static, any class can read or reassign it, and
     * every path through getFacebookPageUrl follows the change.
     */
    public static String facebookUrl="https://www.facebook.com/ExamplePage";
    /**
     * Direct app deep link, returned by getFacebookPageUrl only when an older build of the
     * Facebook app is installed.
     */
    public static String facebookPageUri="fb://page/1000000000000000";
    /**
     * Header text views that get typefaces loaded from the assets folder in onCreate.
     */
    TextView t1, t2, t3;
    /**
     * Assigned in onCreate and used by onNavigationItemSelected and onBackPressed to close the
     * drawer from the START edge.
     */
    private DrawerLayout drawerLayout;
    //Location request
    private GoogleApiClient locationClient;
    /**
     * Code passed to startResolutionForResult and matched in onActivityResult. It is kept distinct
     * from 12, the permission request code, so the two callbacks never confuse each other's
     * results.
     */
    private final int requestCode = 10;
    /**
     * List backing the promoted-apps grid. It is replaced whole rather than mutated when the file
     * is re-read, and the grid's click listener reads this field at click time, so a position
     * always indexes the list that was bound last.
     */
    private ArrayList<AdItem> shareAds;
    /**
     * JSON keys read from each record of the "share_ads" array by parseShareAds. The local icon
     * path key is optional, while the others are required and a missing one stops parsing.
     */
    static String appNameKey="app_name";
    static String playStoreLinkKey="app_play_store_link";
    static String iconLinkKey="app_icon_link";
    static String versionKey="version_number";
    static String localIconPathKey="local_path_for_app_icon";
    /**
     * Created in onCreate to poll for loaded exit ads. It is shut down by the poll task itself
     * after one successful re-read, or by onDestroy.
     */
    ScheduledExecutorService scheduler;
    /**
     * Computed once when the activity object is built, from the external storage root plus a
     * hidden directory. readShareAdsFile reads it and treats a missing file as empty content.
     */
    String shareAdsFilePath=Environment.getExternalStorageDirectory() +"/.BrameVia/shareAds.txt";

    /**
     * Set only when a storage permission is held at creation. Otherwise it stays null and onCreate
     * falls back to the built-in app list.
     */
    String shareAdsJson;
    final Context activityContext = this;
    /**
     * Container of the native ad area. It is hidden entirely when there is no network at creation.
     */
    RelativeLayout adLayout;
    /**
     * Frame that receives the inflated native ad view, from either loadNativeAd or showNativeAd.
     */
    private FrameLayout adPlaceholder;
    /**
     * Only ads fetched by loadNativeAd are stored here, so they can be destroyed when replaced or
     * in onDestroy. The splash-preloaded ad shown by showNativeAd is never stored here.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * adLoadingView is a placeholder text that is hidden as soon as an ad view is populated.
     */
    TextView adAttributionView, adLoadingView;
    LinearLayout totalLayout;
    /**
     * Fallback text block. It is hidden whenever an ad is shown or being fetched and made visible
     * when offline.
     */
    LinearLayout textsLayout;
    CardView cardView;
    /**
     * First slot taken from SplashScreenActivity.adSlots in onCreate. Its ad is shown directly
     * when already loaded.
     */
    AdSlot splashAd;
    /**
     * Fetches one unified native ad using the unit id in the string resources and places it into
     * the given frame on load. Failures are ignored, so the frame keeps whatever it held before,
     * normally the loading text. onCreate calls this only when a network was available and the
     * splash slot had no loaded ad.
     */
    private void loadNativeAd(final FrameLayout frameLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                      @Override
                      public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                          // Show the ad.

                          if (nativeAd != null) {
                              // The previous ad is destroyed before the field is overwritten, so
                              // at most one fetched ad is held by this activity at a time.
                              nativeAd.destroy();
                          }
                          nativeAd = unifiedNativeAd;
                          // The layout is inflated without a parent and its root is cast directly,
                          // so ad_unified's root must be a UnifiedNativeAdView. showNativeAd
                          // instead looks the same view up by R.id.ad inside the inflated layout.
                          UnifiedNativeAdView adView = (UnifiedNativeAdView) Launchpage.this.getLayoutInflater()
                                  .inflate(R.layout.ad_unified, null);
                          populateNativeAdView(unifiedNativeAd, adView);
                          // Clearing first keeps a second load from stacking a new ad view on top
                          // of an older one.
                          frameLayout.removeAllViews();
                          frameLayout.addView(adView);
                          // The loading text and fallback text are hidden again here because this
                          // runs asynchronously, after onCreate has finished.
                          adLoadingView.setVisibility(View.GONE);
                          textsLayout.setVisibility(View.GONE);
                      }

                  })
        ;


            // Default video options, attached so any video assets are played with standard
            // behaviour.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);

        // Load errors only reach this empty callback, so a failed request leaves the placeholder
        // unchanged and nothing retries.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Load failures are ignored.
            }
        }).build();
        // Plain request with no test device, unlike the interstitial reloads in the tile handlers.
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Binds a fresh AdItemAdapter over the given list, passing 2 as its third argument. Calling it
     * again with a new list fully replaces the grid contents, which is how the poll task refreshes
     * the grid.
     */
    private void bindShareAdsGrid(GridView gridView, ArrayList<AdItem> arr){
        AdItemAdapter adapter = new AdItemAdapter(getApplicationContext(), arr, 2);
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);

    }
    /**
     * Registers each asset view on the ad view, fills it from the ad and hides assets the ad
     * lacks. setNativeAd then hands the populated view to the SDK. Any exception, such as a
     * missing view id in the layout, is printed and swallowed, so callers still add the view to
     * the screen.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        try {
            // Set the media view.
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            // The media view is registered first so the SDK can render the main image or video
            // into it.
            adView.setMediaView(mediaView);

            // MediaView adds its own child views. This listener makes every ImageView it inserts
            // keep its aspect ratio by adjusting its bounds.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

                @Override
                public void onChildViewRemoved(View parent, View view) {

                }

                @Override
                public void onChildViewAdded(View parent, View view) {

                    if (view instanceof ImageView) ((ImageView) view).setAdjustViewBounds(true);
                }
            });

            // Asset views must be registered before setNativeAd is called so the SDK can attach
            // click handling to each of them.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));

            // The headline is guaranteed to be in every UnifiedNativeAd.

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            // These assets are not guaranteed to be in every UnifiedNativeAd, so it's important to
            // check before trying to display them.
            if (nativeAd.getBody() == null) {
                // INVISIBLE rather than GONE keeps the missing body's space, so the rest of the ad
                // layout does not shift.
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                // The call-to-action view is cast to Button when shown, so the layout must use a
                // Button for ad_call_to_action.
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                // The icon alone uses GONE, so an ad without an icon collapses that slot instead
                // of leaving a blank gap.
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                // Price, store and rating follow the same rule as the body: they are hidden but
                // keep their space.
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            // Called last, after every asset is filled, so the SDK registers a fully populated
            // view.
            adView.setNativeAd(nativeAd);
            // Also hides the loading text on the splash path, where loadNativeAd's own hide step
            // never runs.
            adLoadingView.setVisibility(View.GONE);
            // Get the video controller for the ad. One will always be provided, even if the ad doesn't
            // have a video asset.
            VideoController vc = nativeAd.getVideoController();

            // Lifecycle callbacks are attached only when the ad carries video. The end callback
            // does nothing beyond the default.
            if (vc.hasVideoContent()) {

                // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
                // VideoController
                // will call methods on this object when events occur in the video lifecycle.
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();

                    }
                });
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * To stop the service ( GPS ) and restart again to start fetch latitude and longitude..
     */
    private void restartLocationService(Class<?> serviceClass) {

        // Stop the service if it is already running
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Stops GpsLocationService if a running service's class name equals serviceClass, then
        // always starts it again. Callers pass GpsLocationService.class, so the name check and the
        // stop target refer to the same service.
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {

            if (serviceClass.getName()
                    .equals(service.service.getClassName())) {

                Intent i = new Intent(getApplicationContext(),
                        GpsLocationService.class);
                stopService(i);

            }
        }

        // On Android 8.0 (API 26) and later the service is started with startForegroundService,
        // which requires it to call startForeground shortly after starting. Earlier releases use a
        // plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent i = new Intent(getApplicationContext(),
                    GpsLocationService.class);
            startForegroundService(i);
        } else {
            Intent i = new Intent(getApplicationContext(),
                    GpsLocationService.class);
            startService(i);
        }
    }

    /**
     * Non-cancelable dialog whose only button re-requests both permissions with code 12. The
     * answer therefore returns to onRequestPermissionsResult, which can show this dialog again,
     * repeating until the user grants or permanently denies.
     */
    private void showPermissionDialog(String msg){
        final Dialog b = new Dialog(Launchpage.this);
        b.requestWindowFeature(Window.FEATURE_NO_TITLE);
        b.setCancelable(false);
        b.setContentView(R.layout.error_dialog);

        // The error_dialog layout must contain text_dialog and btn_dialog, because both are used
        // without a null check.
        TextView dialogTitle = (TextView)b.findViewById(R.id.text_dialog);
        dialogTitle.setText(msg);

        Button b1 = (Button) b.findViewById(R.id.btn_dialog);
        b1.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                b.dismiss();

                ActivityCompat.requestPermissions(Launchpage.this,
                        new String[] {
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 12);
            }
        });
        b.show();

    }


    /**
     * Returns true only when there is an active network and it reports connected. For example,
     * Wi-Fi that is associated but still connecting gives false, and airplane mode gives a null
     * active network and therefore false.
     */
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }


    private void startLocationUpdates() {
        // The whole body runs only while locationClient is null. After the first call, later calls
        // are no-ops even if the user dismissed the settings prompt.
        if (locationClient == null) {
            locationClient = new GoogleApiClient.Builder(getApplicationContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnectionSuspended(int i) {
                            // On suspension the client reconnects at once, with no limit or delay.
                            locationClient.connect();
                        }

                        @Override
                        public void onConnected(Bundle bundle) {

                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                        }
                    }).build();
            // connect() returns immediately, and the settings check below is issued on the same
            // client right away.
            locationClient.connect();
            // This request only describes what the settings check needs: high accuracy, a 30 000
            // ms interval and a 5 000 ms fastest interval. No location listener is registered in
            // this method.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30000);
            locationRequest.setFastestInterval(5000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            // setAlwaysShow(true) asks the platform to show the enable-location prompt without the
            // option to never ask again.
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                    .checkLocationSettings(locationClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                    final Status status = locationSettingsResult.getStatus();
                    // Only RESOLUTION_REQUIRED is handled. Success and unresolvable statuses fall
                    // through the switch and nothing further happens here.
                    switch (status.getStatusCode()) {
                        // The prompt's outcome returns to onActivityResult with requestCode 10.
                        // There, RESULT_OK with GPS enabled restarts the service.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(Launchpage.this, requestCode);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });



        }
    }

    /**
     * Shown when location permission was permanently denied. The button opens this app's details
     * screen in system settings, where the user can grant permissions by hand. That screen is
     * started with startActivity, so no result comes back to this activity.
     */
    private void showSettingsDialog(String msg){
        final Dialog b = new Dialog(Launchpage.this);
        b.requestWindowFeature(Window.FEATURE_NO_TITLE);
        b.setCancelable(false);
        b.setContentView(R.layout.error_dialog);

        TextView dialogTitle = b.findViewById(R.id.text_dialog);
        dialogTitle.setText(msg);

        Button b1 = (Button) b.findViewById(R.id.btn_dialog);
        b1.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                b.dismiss();

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme with this app's package name selects the app details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        b.show();

    }

    /**
     * Builds AdItems from a JSON object whose "share_ads" array holds one record per app. Because
     * one catch wraps the whole loop, a failure keeps the items parsed before it. For example,
     * with three records where the second lacks app_name, getString throws and only the first item
     * is returned. A missing "share_ads" key yields an empty list.
     */
    public static ArrayList<AdItem> parseShareAds(final String shareAdsJsonValue){
        ArrayList<AdItem> shareAds = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(shareAdsJsonValue);
            if(jsonObject!=JSONObject.NULL) {
                // getJSONArray throws JSONException when the key is missing or not an array, which
                // ends parsing with the list still empty.
                JSONArray jArr=jsonObject.getJSONArray("share_ads");
                if(jArr!=null) {
                    if (jArr.length() > 0) {
                        for (int i = 0; i < jArr.length(); ++i) {
                            // Each element must be a JSON object. Any other element type throws
                            // and stops the loop at that position.
                            JSONObject record = jArr.getJSONObject(i);
                            AdItem item = new AdItem();
                            if (record != JSONObject.NULL) {
                                item.setName(record.getString(appNameKey));
                                item.setIconLink(record.getString(iconLinkKey));
                                // The optional local icon path is read inside its own try, so a
                                // record without it is still added without that field.
                                try {
                                    String localIconFilePath = record.getString(localIconPathKey);
                                    if(localIconFilePath!=null){
                                        item.setLocalIconPath(localIconFilePath);
                                    }

                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }

                                item.setPlayStoreLink(record.getString(playStoreLinkKey));
                                // version_number must be numeric. getInt also accepts a numeric
                                // string such as "7", but a non-numeric value throws and drops
                                // this record and all later ones.
                                item.setVersion(record.getInt(versionKey));
                                shareAds.add(item);
                            }
                        }

                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareAds;
    }

    /**
     * Returns the file's lines joined with their line breaks removed, which is harmless for JSON
     * text. A missing file gives an empty string. The result is never null.
     */
    public String readShareAdsFile(){
        StringBuilder builder=new StringBuilder();
        File file=new File(shareAdsFilePath);
        if(file.exists()){
            BufferedReader br=null;
            try {
                br=new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Content read before an I/O error is discarded, so the caller gets either the
                // whole file or an empty string and never a truncated JSON text.
                if(builder.length()>0){
                    builder.delete(0,builder.length());
                }
            }
            finally {
                // The reader is closed in finally on both the success and error paths. A failure
                // to close is only printed.
                if(br!=null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
        return builder.toString();
    }

    /**
     * Used for the ad preloaded on the splash screen. It inflates ad_unified, finds the
     * UnifiedNativeAdView by R.id.ad, populates it and replaces the frame's contents with the
     * whole inflated layout. The ad is not stored in the nativeAd field, so onDestroy leaves it
     * alone.
     */
    public void showNativeAd(FrameLayout adPlaceholder,UnifiedNativeAd nativeAd) {

        try {
            View viewForNativeAds = getLayoutInflater().inflate(R.layout.ad_unified, null);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) viewForNativeAds.findViewById(R.id.ad);
            populateNativeAdView(nativeAd, adView);
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(viewForNativeAds);
            // Forces a redraw so the swapped-in view appears at once.
            adPlaceholder.invalidate();


        }catch (Exception ex){
            ex.printStackTrace();
        }

    }


    /**
     * Most items close the drawer first and run their action 200 ms later on the main thread,
     * letting the close animation start before another screen opens. The Facebook item acts at
     * once, without closing the drawer. Returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Home is this screen, so its only action is closing the drawer, repeated after the delay.
        if (id == R.id.home) {
            drawerLayout.closeDrawer(Gravity.START);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    drawerLayout.closeDrawer(Gravity.START);
                }
            }, 200);


        }

        else
        if (id == R.id.fav) {
            drawerLayout.closeDrawer(Gravity.START);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Launchpage.this, FavoriteLocationActivity.class);
                    startActivity(intent);

                }
            }, 200);
        } else if (id == R.id.current) {
            drawerLayout.closeDrawer(Gravity.START);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Launchpage.this, CurrentLocationActivity.class);
                    startActivity(intent);

                }
            }, 200);
        }else if(id == R.id.fb){
            // Opens the address chosen by getFacebookPageUrl. Any failure, such as no app able to
            // handle the address, shows a short toast instead.
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getFacebookPageUrl(Launchpage.this)));
                startActivity(intent);
            }catch(Exception e){
                Toast.makeText(this.getApplicationContext(),
                        "Browser Not Found", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (id == R.id.nav_shareapp) {

            drawerLayout.closeDrawer(Gravity.START);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The shared text is the prefix string followed by the content string. The
                    // title string is sent as the subject.
                    String app_name_head = getString(R.string.share_text_prefix);
                    String app_name = getString(R.string.share_title);
                    String app_share = app_name_head + getString(R.string.share_text_content);
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                            app_name);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, app_share);
                    // A chooser is shown every time, so the user picks the sharing app.
                    startActivity(Intent.createChooser(sharingIntent, "Share App via"));

                }
            }, 200);
        } else if (id == R.id.nav_reteapp) {
            drawerLayout.closeDrawer(Gravity.START);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The market: scheme needs the store app. If nothing handles it, the
                        // exception is only printed and the user sees nothing.
                        Uri uri = Uri
                                .parse("market://details?id=bramevia.maps_navigation.friends_mobile_location_tracker");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                        goToMarket.setData(uri);
                        startActivity(goToMarket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);

        } else if (id == R.id.nav_moreapps) {
            drawerLayout.closeDrawer(Gravity.START);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Uri uri = Uri
                                .parse("market://search?q=pub:BrameVia&hl=en");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                        goToMarket.setData(uri);
                        startActivity(goToMarket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);

        } else if (id == R.id.nav_app1) {
            drawerLayout.closeDrawer(Gravity.START);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This item and the two below each open one fixed store listing by package
                        // id, in the same delayed and exception-guarded way.
                        Uri uri = Uri
                                .parse("market://details?id=com.bramevia.name.photo.art.creation.photos.editor");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                        goToMarket.setData(uri);
                        startActivity(goToMarket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);

        } else if (id == R.id.nav_app2) {
            drawerLayout.closeDrawer(Gravity.START);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Uri uri = Uri
                                .parse("market://details?id=com.bramevia.photovideomakerwithmusic.photo.video.maker.music.slideshow.editor");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                        goToMarket.setData(uri);
                        startActivity(goToMarket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);

        } else if (id == R.id.nav_app3) {
            drawerLayout.closeDrawer(Gravity.START);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Uri uri = Uri
                                .parse("market://details?id=s.hd_live_wallpaper.birthday_greeting_cards_maker");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                        goToMarket.setData(uri);
                        startActivity(goToMarket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);

        } else if (id == R.id.nav_lagout) {
            drawerLayout.closeDrawer(Gravity.START);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Closes only this activity, after the drawer has started closing.
                    finish();
                }
            }, 200);

            // Unchecking and making the item non-checkable keeps the exit entry from staying
            // highlighted if the drawer is seen again.
            menuItem.setChecked(false);
            menuItem.setCheckable(false);

        }
        return true;
    }

    /**
     * Chooses how to open the page. If the app with package com.facebook.katana is installed with
     * versionCode at least 3002850, the result is the facewebmodal deep link wrapping the web
     * address. A lower versionCode returns facebookPageUri. If the package is not installed,
     * NameNotFoundException leads to the plain web address.
     */
    public String getFacebookPageUrl(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        try
        {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + facebookUrl;
            } else { //older versions of fb app
                return facebookPageUri;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return facebookUrl; //normal web url
        }
    }




    /**
     * Handles only the result of the location-settings prompt started in startLocationUpdates.
     * Other request codes are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The parameter shadows the field of the same name, so the field is reached through this.
        if (requestCode == this.requestCode) {
                switch (resultCode) {
                    // The user accepted the prompt. The service is restarted only if GPS now
                    // reports enabled, which TrackerUtils.isGpsEnabled checks.
                    case Activity.RESULT_OK:
                        if(TrackerUtils.isGpsEnabled(Launchpage.this)){
                            //calling restartLocationService
                            restartLocationService(GpsLocationService.class);
                        }


                        try {
                            finalize();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        break;
                    // The user declined the prompt, so no location service is started from here.
                    case Activity.RESULT_CANCELED:
                        try {
                            finalize();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
        }
    }

    /**
     * The first back press closes an open drawer. Otherwise StartActivity_main becomes the root of
     * a fresh task: NEW_TASK with CLEAR_TASK removes every activity below it, so pressing back
     * again there leaves the app rather than returning here.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            Intent intent = new Intent(Launchpage.this, StartActivity_main.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            // The fade transition is set right after startActivity and finish so it applies to
            // this switch.
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    /**
     * Order matters. Views are looked up first, then the ad area, the drawer and the permissions
     * are set up, then the tile listeners are attached, then the grid is filled and the exit-ad
     * poller starts. All tile listeners read static ad state from SplashScreenActivity at click
     * time, not at creation.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mt_activity_main must contain every id looked up below. A missing one returns null and
        // fails on first use.
        setContentView(R.layout.mt_activity_main);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Mobile Location Tracker");
        setSupportActionBar(toolbar);

        LinearLayout llMainMyLocTrckr = (LinearLayout) findViewById(R.id.main_myloctrkr_id);
        LinearLayout mapTools = (LinearLayout) findViewById(R.id.map_tools);
        LinearLayout llMainNearLocns  = (LinearLayout) findViewById(R.id.main_nearloctns_id);
        LinearLayout llMainCurrentLoc = (LinearLayout) findViewById(R.id.main_currentloc_id);
        LinearLayout llMainFavLoc     = (LinearLayout) findViewById(R.id.main_favloc_id);
        LinearLayout llMainShareLoc   = (LinearLayout) findViewById(R.id.main_shareloc_id);
        LinearLayout llMainMapTypes   = (LinearLayout) findViewById(R.id.main_maptype_id);
        LinearLayout llMMore   = (LinearLayout) findViewById(R.id.mmore);

        t1=(TextView)findViewById(R.id.t1);
        t2=(TextView) findViewById(R.id.t2);
        t3=(TextView) findViewById(R.id.t3);
        // createFromAsset throws at startup if a font file is missing from the assets folder.
        t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fnn3.ttf"));
        t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ss.ttf"));
        t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ss.ttf"));
        adAttributionView = findViewById(R.id.adattrid);
        adLoadingView = findViewById(R.id.adload);
        totalLayout=findViewById(R.id.total);
        textsLayout=findViewById(R.id.texts);
        cardView=findViewById(R.id.textss);
        adLayout=findViewById(R.id.add_layout);
        adAttributionView = findViewById(R.id.adattrid);
        adLoadingView = findViewById(R.id.adload);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        // Choosing the ad source. When offline, the ad area is hidden and the text is shown. When
        // online, slot 0 from the splash screen is shown directly if it is loaded. In every other
        // case, whether no slot list, an empty list or an unloaded slot, a fresh ad is fetched
        // into the placeholder.
        if(isNetworkAvailable(this)) {
            if (SplashScreenActivity.adSlots != null)

            {
                if (SplashScreenActivity.adSlots.size() > 0) {
                  // Only the first slot is ever used, even if more were prepared.
                  splashAd = SplashScreenActivity.adSlots.get(0);
                    if (splashAd.isLoaded()) {
                        adLoadingView.setVisibility(View.GONE);
                        textsLayout.setVisibility(View.GONE);
                        // The loading and fallback texts are hidden before showing, since a loaded
                        // ad is available immediately.
                        showNativeAd(adPlaceholder, splashAd.getAd());
                    }
                    else{
                        if(isNetworkAvailable(this)) {
                            textsLayout.setVisibility(View.GONE);
                            // Fallback texts are hidden while the request runs. The loading text
                            // stays until the ad arrives.
                            loadNativeAd(adPlaceholder);
                        }
                    }
                } else {
                    if(isNetworkAvailable(this)) {
                        textsLayout.setVisibility(View.GONE);
                        loadNativeAd(adPlaceholder);
                    }
                }

            }
            else{

                if(isNetworkAvailable(this)) {
                    textsLayout.setVisibility(View.GONE);
                    loadNativeAd(adPlaceholder);
                }

            }
        }else{
            // With no network, no ad request is made and the whole ad container is removed from
            // layout.
            adLayout.setVisibility(View.GONE);
            textsLayout.setVisibility(View.VISIBLE);

        }

        getSharedPreferences(TrackerUtils.prefFileName, Context.MODE_PRIVATE);

        drawerLayout = (DrawerLayout)
                findViewById(R.id.drawer_layout);

        // syncState must follow registering the toggle as the drawer listener so the toolbar icon
        // matches the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navView = (NavigationView) findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colours instead of tinting them all alike.
        navView.setItemIconTintList(null);

        // Both permissions are requested together with code 12 if either is missing, and the
        // answer arrives in onRequestPermissionsResult. With both granted, GPS on restarts the
        // service directly, and GPS off starts the settings check that can prompt the user.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 12);
        } else {
            if (TrackerUtils.isGpsEnabled(this)) {
                restartLocationService(GpsLocationService.class);

            } else {
                startLocationUpdates();
            }

        }


        // Location history tile, with the flow shared by all six feature tiles. It logs the click,
        // then either opens the screen at once or shows the shared interstitial and opens the
        // screen when the ad closes. The destination for the ad-close case is set on every click,
        // so the last tile clicked decides where closing the ad leads.
        llMainMyLocTrckr.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                StartActivity_main.logSelectContent(getApplicationContext(),
                        "My Location Tracker Button Click", "My Location Tracker  Button name click", "Button");
                // The listener is replaced on each click because
                // SplashScreenActivity.interstitialAd is static and shared by all tiles.
                if(SplashScreenActivity.interstitialAd!=null){
                    SplashScreenActivity.interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            StartActivity_main.logSelectContent(getApplicationContext(),
                                    "My Location Tracker Button Ad", "My Location Tracker Button Ad Close", "Interstitial");
                            Intent nextScreen = new Intent(Launchpage.this, LocationHistoryPage.class);
                            startActivity(nextScreen);
                            // After an ad closes, the shown count grows by one, the countdown
                            // restarts and a new ad is requested with the test device from
                            // resources, so the next eligible click has an ad to show.
                            SplashScreenActivity.interstitialShownCount++;
                            SplashScreenActivity.adCountdown.start();

                            AdRequest adRequest = new AdRequest.
                                    Builder().
                                    addTestDevice(getString(R.string.test_device)).
                                    build();
                            SplashScreenActivity.interstitialAd.loadAd(adRequest);

                        }
                    });

                }
                else{
                    // Without an interstitial object, the screen opens directly and no ad
                    // bookkeeping happens.
                    Intent nextScreen = new Intent(Launchpage.this, LocationHistoryPage.class);
                    startActivity(nextScreen);
                    return;
                }


                Intent nextScreen;
                // The ad shows only in two states: nothing shown yet while adTimeUp is false, or
                // at least one shown and adTimeUp true. For example, a first click with count 0
                // and a loaded ad shows it, and closing it opens the screen with count 1. A second
                // click while adTimeUp is still false opens the screen directly. Once adTimeUp is
                // true with count 1, the ad shows again.
                if (!SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount == 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        // Returning here means the screen opens only through onAdClosed set above,
                        // so a show without a later close opens nothing.
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        // The ad has not finished loading, so the user is not kept waiting and the
                        // screen opens now.
                        nextScreen = new Intent(Launchpage.this, LocationHistoryPage.class);
                    }
                } else if (SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount > 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        nextScreen = new Intent(Launchpage.this, LocationHistoryPage.class);
                    }
                } else {
                    nextScreen = new Intent(Launchpage.this, LocationHistoryPage.class);
                }
                // Reached whenever no ad was shown, so every non-ad path ends with exactly one
                // startActivity.
                startActivity(nextScreen);
            }
        });

        // Route finder tile, with the same ad-gated flow as the location history tile, opening
        // GPS_Route_Finder and logging under its own labels.
        mapTools.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                StartActivity_main.logSelectContent(getApplicationContext(),
                        "GPS Route Finder Button Click", "GPS Route Finder Button name click", "Button");
                if(SplashScreenActivity.interstitialAd!=null){
                    SplashScreenActivity.interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            StartActivity_main.logSelectContent(getApplicationContext(),
                                    "GPS Route Finder Button Ad", "GPS Route Finder Button Ad Close", "Interstitial");
                            Intent nextScreen = new Intent(Launchpage.this, GPS_Route_Finder.class);
                            startActivity(nextScreen);
                            SplashScreenActivity.interstitialShownCount++;
                            SplashScreenActivity.adCountdown.start();

                            AdRequest adRequest = new AdRequest.
                                    Builder().
                                    addTestDevice(getString(R.string.test_device)).
                                    build();
                            SplashScreenActivity.interstitialAd.loadAd(adRequest);

                        }
                    });

                }
                else{
                    Intent nextScreen = new Intent(Launchpage.this, GPS_Route_Finder.class);
                    startActivity(nextScreen);
                    return;
                }


                Intent nextScreen;
                // Same gate as the history tile. With adTimeUp true and count 0, neither branch
                // matches and the route finder opens at once.
                if (!SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount == 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        nextScreen = new Intent(Launchpage.this, GPS_Route_Finder.class);
                    }
                } else if (SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount > 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        nextScreen = new Intent(Launchpage.this, GPS_Route_Finder.class);
                    }
                } else {
                    nextScreen = new Intent(Launchpage.this, GPS_Route_Finder.class);
                }
                startActivity(nextScreen);
            }
        });

        // Nearby places tile, with the same ad-gated flow, opening NearBy.
        llMainNearLocns.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                StartActivity_main.logSelectContent(getApplicationContext(),
                        "Near By Places Button Click", "Near By Places Button name click", "Button");
                if(SplashScreenActivity.interstitialAd!=null){
                    SplashScreenActivity.interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            StartActivity_main.logSelectContent(getApplicationContext(),
                                    "Near By Places Button Ad", "Near By Places Button Ad Close", "Interstitial");

                            Intent nextScreen = new Intent(Launchpage.this, NearBy.class);
                            startActivity(nextScreen);
                            SplashScreenActivity.interstitialShownCount++;
                            SplashScreenActivity.adCountdown.start();

                            AdRequest adRequest = new AdRequest.
                                    Builder().
                                    addTestDevice(getString(R.string.test_device)).
                                    build();
                            SplashScreenActivity.interstitialAd.loadAd(adRequest);

                        }
                    });

                }
                else{
                    Intent nextScreen = new Intent(Launchpage.this, NearBy.class);
                    startActivity(nextScreen);
                    return;
                }


                Intent nextScreen;
                // Same gate. The ad shows only when the count and adTimeUp agree: zero with false,
                // or above zero with true.
                if (!SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount == 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        nextScreen = new Intent(Launchpage.this, NearBy.class);
                    }
                } else if (SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount > 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        nextScreen = new Intent(Launchpage.this, NearBy.class);
                    }
                } else {
                    nextScreen = new Intent(Launchpage.this, NearBy.class);
                }
                startActivity(nextScreen);
            }
        });

        // Current location tile, with the same ad-gated flow, opening CurrentLocationActivity. The
        // drawer's current-location item opens the same screen with no ad.
        llMainCurrentLoc.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                StartActivity_main.logSelectContent(getApplicationContext(),
                        "Current Location Button Click", "Current Location Button name click", "Button");

                if(SplashScreenActivity.interstitialAd!=null){
                    SplashScreenActivity.interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            StartActivity_main.logSelectContent(getApplicationContext(),
                                    "Current Location Button Ad", "Current Location Button Ad Close", "Interstitial");
                            Intent nextScreen = new Intent(Launchpage.this, CurrentLocationActivity.class);
                            startActivity(nextScreen);
                            SplashScreenActivity.interstitialShownCount++;
                            SplashScreenActivity.adCountdown.start();

                            AdRequest adRequest = new AdRequest.
                                    Builder().
                                    addTestDevice(getString(R.string.test_device)).
                                    build();
                            SplashScreenActivity.interstitialAd.loadAd(adRequest);

                        }
                    });

                }
                else{
                    Intent nextScreen = new Intent(Launchpage.this, CurrentLocationActivity.class);
                    startActivity(nextScreen);
                    return;
                }


                Intent nextScreen;
                // Same gate as the other tiles. An unloaded ad in an eligible state still opens
                // the screen directly.
                if (!SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount == 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        nextScreen = new Intent(Launchpage.this, CurrentLocationActivity.class);
                    }
                } else if (SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount > 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        nextScreen = new Intent(Launchpage.this, CurrentLocationActivity.class);
                    }
                } else {
                    nextScreen = new Intent(Launchpage.this, CurrentLocationActivity.class);
                }
                startActivity(nextScreen);
            }
        });

        // Favourite locations tile, with the same ad-gated flow, opening FavoriteLocationActivity.
        // The drawer's favourites item reaches it with no ad.
        llMainFavLoc.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                StartActivity_main.logSelectContent(getApplicationContext(),
                        "Favourite Location Button Click", "Favourite Location Button name click", "Button");
                if(SplashScreenActivity.interstitialAd!=null){
                    SplashScreenActivity.interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            StartActivity_main.logSelectContent(getApplicationContext(),
                                    "Favourite Location Button Ad", "Favourite Location Button Ad Close", "Interstitial");
                            Intent nextScreen = new Intent(Launchpage.this, FavoriteLocationActivity.class);
                            startActivity(nextScreen);
                            SplashScreenActivity.interstitialShownCount++;
                            SplashScreenActivity.adCountdown.start();

                            AdRequest adRequest = new AdRequest.
                                    Builder().
                                    addTestDevice(getString(R.string.test_device)).
                                    build();
                            SplashScreenActivity.interstitialAd.loadAd(adRequest);

                        }
                    });

                }
                else{
                    Intent nextScreen = new Intent(Launchpage.this, FavoriteLocationActivity.class);
                    startActivity(nextScreen);
                    return;
                }


                Intent nextScreen;
                // Same gate, so at most one interstitial is shown before adTimeUp becomes true.
                if (!SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount == 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        nextScreen = new Intent(Launchpage.this, FavoriteLocationActivity.class);
                    }
                } else if (SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount > 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        nextScreen = new Intent(Launchpage.this, FavoriteLocationActivity.class);
                    }
                } else {
                    nextScreen = new Intent(Launchpage.this, FavoriteLocationActivity.class);
                }
                startActivity(nextScreen);

            }
        });

        // Share location tile, with the same ad-gated flow, opening ShareLocationActivity.
        llMainShareLoc.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                StartActivity_main.logSelectContent(getApplicationContext(),
                        "Share Location Button Click", "Share Location Button name click", "Button");
                if(SplashScreenActivity.interstitialAd!=null){
                    SplashScreenActivity.interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            StartActivity_main.logSelectContent(getApplicationContext(),
                                    "Share Location Button Ad", "Share Location Button Ad Close", "Interstitial");

                            Intent nextScreen = new Intent(Launchpage.this, ShareLocationActivity.class);
                            startActivity(nextScreen);
                            SplashScreenActivity.interstitialShownCount++;
                            SplashScreenActivity.adCountdown.start();

                            AdRequest adRequest = new AdRequest.
                                    Builder().
                                    addTestDevice(getString(R.string.test_device)).
                                    build();
                            SplashScreenActivity.interstitialAd.loadAd(adRequest);

                        }
                    });

                }
                else{
                    Intent nextScreen = new Intent(Launchpage.this, ShareLocationActivity.class);
                    startActivity(nextScreen);
                    return;
                }


                Intent nextScreen;
                // Same gate as the other tiles, sharing the one static shown count across all of
                // them.
                if (!SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount == 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        nextScreen = new Intent(Launchpage.this, ShareLocationActivity.class);
                    }
                } else if (SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount > 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        nextScreen = new Intent(Launchpage.this, ShareLocationActivity.class);
                    }
                } else {
                    nextScreen = new Intent(Launchpage.this, ShareLocationActivity.class);
                }
                startActivity(nextScreen);
            }
        });

        // Map type tile, with the same ad-gated flow, opening MapTypeSettings.
        llMainMapTypes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                StartActivity_main.logSelectContent(getApplicationContext(),
                        "Map Type Button Click", "Map Type Button name click", "Button");
                if(SplashScreenActivity.interstitialAd!=null){
                    SplashScreenActivity.interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            StartActivity_main.logSelectContent(getApplicationContext(),
                                    "Map Type Button Ad", "Map Type Button Ad Close", "Interstitial");
                            Intent nextScreen = new Intent(Launchpage.this, MapTypeSettings.class);
                            startActivity(nextScreen);
                            SplashScreenActivity.interstitialShownCount++;
                            SplashScreenActivity.adCountdown.start();

                            AdRequest adRequest = new AdRequest.
                                    Builder().
                                    addTestDevice(getString(R.string.test_device)).
                                    build();
                            SplashScreenActivity.interstitialAd.loadAd(adRequest);

                        }
                    });

                }
                else{
                    Intent nextScreen = new Intent(Launchpage.this, MapTypeSettings.class);
                    startActivity(nextScreen);
                    return;
                }


                Intent nextScreen;
                // Same gate. Clicks on any tile move toward the same counts and timer, since the
                // state is shared.
                if (!SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount == 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        nextScreen = new Intent(Launchpage.this, MapTypeSettings.class);
                    }
                } else if (SplashScreenActivity.adTimeUp && SplashScreenActivity.interstitialShownCount > 0) {
                    if(SplashScreenActivity.interstitialAd==null) {
                        return;
                    }
                    else if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        nextScreen = new Intent(Launchpage.this, MapTypeSettings.class);
                    }
                } else {
                    nextScreen = new Intent(Launchpage.this, MapTypeSettings.class);
                }
                startActivity(nextScreen);
            }
        });
        // The "more" tile opens the publisher's store search at once, with no interstitial and no
        // analytics event.
        llMMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri
                            .parse("market://search?q=pub:BrameVia&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(uri);
                    startActivity(goToMarket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        GridView gridView = (GridView)findViewById(R.id.gridView);
        shareAds=new ArrayList<>();

        // The file is read when either storage permission is held, since holding write access also
        // allows reading. With neither, shareAdsJson stays null and the built-in list is used.
        if(
        (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)||
        (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            shareAdsJson=readShareAdsFile();
        }
        // Only non-empty content is parsed. A missing or unreadable file gives an empty string and
        // so falls through to the built-in list.
        if((shareAdsJson!=null)&&(shareAdsJson.length()>0)){
            shareAds=parseShareAds(shareAdsJson);
        }
        else {
            // Fallback of six fixed entries: the loop runs i from 12 to 17, indexes 12 to 16 pick
            // specific apps and 17 falls into the last branch. Changing the bounds changes which
            // entries appear.
            for (int i = 12; i < 18; ++i) {
                AdItem temp = new AdItem();
                String name = "";
                if (i == 12) {
                    name = "Wedding Video Maker";
                    try {
                        String link = "market://details?id=com.bramevia.weddingvideomaker.wedding.video.maker.music.slideshow.editor";
                        temp.setPlayStoreLink(link);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        String link = "https://play.google.com/store/apps/details?id=com.bramevia.weddingvideomaker.wedding.video.maker.music.slideshow.editor";
                        temp.setPlayStoreLink(link);
                    }
                } else if (i == 13) {
                    name = "Birthday Wishes Maker";
                    try {
                        String link = "market://details?id=com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor";
                        temp.setPlayStoreLink(link);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        String link = "https://play.google.com/store/apps/details?id=com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor";
                        temp.setPlayStoreLink(link);
                    }
                } else if (i == 14) {
                    name = "Mobile, SIM and Location Info";
                    try {
                        String link = "market://details?id=bramevia.mobile_sim_and_location_info";
                        temp.setPlayStoreLink(link);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        String link = "https://play.google.com/store/apps/details?id=bramevia.mobile_sim_and_location_info";
                        temp.setPlayStoreLink(link);
                    }
                } else if (i == 15) {
                    name = "Wild Animal Photo Editor";
                    try {
                        String link = "market://details?id=com.bramevia.wild.life.background.changer.wild.animal.photo.editor";
                        temp.setPlayStoreLink(link);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        String link = "https://play.google.com/store/apps/details?id=com.bramevia.wild.life.background.changer.wild.animal.photo.editor";
                        temp.setPlayStoreLink(link);
                    }
                } else if (i == 16) {
                    name = "Pic collage";
                    try {
                        String link = "market://details?id=com.bramevia.pic_collage.photo_frames.photo_collage.pip.mirror.maker.editor";
                        temp.setPlayStoreLink(link);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        String link = "https://play.google.com/store/apps/details?id=com.bramevia.pic_collage.photo_frames.photo_collage.pip.mirror.maker.editor";
                        temp.setPlayStoreLink(link);
                    }

                } else {
                    name = "Cell Phone Location Tracker";
                    try {
                        String link = "market://details?id=s.hd_live_wallpaper.cell_phone_location_tracker";
                        temp.setPlayStoreLink(link);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        String link = "https://play.google.com/store/apps/details?id=s.hd_live_wallpaper.cell_phone_location_tracker";
                        temp.setPlayStoreLink(link);
                    }
                }

                // Built-in items carry only a name and a store link. No icon link, local icon path
                // or version is set.
                temp.setName(name);

                shareAds.add(temp);


            }
        }
        // The grid shows either the parsed list or the fallback immediately, and the poll task
        // below may replace it later.
        bindShareAdsGrid(gridView,shareAds);
        // Five threads serve one periodic task, which runs at once and then every 2 seconds.
        scheduler = Executors.newScheduledThreadPool(5);
        scheduler.scheduleAtFixedRate(

                // Runnable
                new Runnable() {
                    public void run() {
                       try{
                           // Once StartActivity_main reports exit ads loaded, the task switches to
                           // the UI thread, waits 500 ms, re-reads and rebinds, then shuts the
                           // scheduler down. Detection at second 4 rebinds at 4.5 s, so the tick
                           // at 6 s never runs.
                           if(StartActivity_main.isExitAdsLoaded()){
                               System.out.println("AAAA loaded share");
                               runOnUiThread(new Runnable(){
                                   public void run() {
                                       new Handler().postDelayed(new Runnable() {

                                           @Override
                                           public void run() {
                                               // The file is read on the main thread inside the
                                               // delayed runnable.
                                               String shareAdsJsonValue=readShareAdsFile();
                                               System.out.println("AAAA  length="+shareAdsJsonValue.length());
                                               // The grid is only rebound when the file has
                                               // content. Either way the scheduler is stopped, so
                                               // there is exactly one refresh attempt after the ads
                                               // load.
                                               if((shareAdsJsonValue!=null)&&(shareAdsJsonValue.length()>0)){
                                                   System.out.println("AAAA  length>0");
                                                   shareAds=parseShareAds(shareAdsJsonValue);
                                                   bindShareAdsGrid(gridView,shareAds);

                                               }
                                               // Stops further ticks. Calling shutdownNow again in
                                               // onDestroy on an already stopped executor does
                                               // nothing.
                                               scheduler.shutdownNow();
                                           }
                                       }, 500);

                                   }
                               });

                           }
                           else{
                               System.out.println("AAAA run share");
                           }


                       }catch (Exception ex){
                           // Catching everything keeps the periodic task alive, because
                           // scheduleAtFixedRate cancels later runs once a run throws.
                           ex.printStackTrace();
                       }
                    }
                },
                // run first occurrence immediately
                0,
                // Sets the time interval for repeating the occurrence
                2, TimeUnit.SECONDS);


        // Opens the store link of the tapped position from the current shareAds list. Any failure,
        // such as no app able to open the link, is printed and the tap does nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try{
                    String pkLink="";

                        pkLink=shareAds.get(i).getPlayStoreLink();

                    Uri uri = Uri
                            .parse(pkLink);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(uri);
                    startActivity(goToMarket);

                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }
        });




    }



    /**
     * Returning true makes the inflated toolbar menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        return true;
    }

    /**
     * The help item opens a cancelable dialog, closed by its OK button or by tapping outside.
     * Other items go to the default handling.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_help) {
            final Dialog d1 = new Dialog(Launchpage.this);
            d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d1.setCancelable(true);
            d1.setContentView(R.layout.help_dialog_home);

            // getWindow is used after setContentView to set a custom background and open or close
            // animations for this dialog only.
            d1.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);
            d1.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            final Button b = (Button) d1.findViewById(R.id.txtbtnids);
            b.setText("OK");//button text

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d1.dismiss();

                }
            });
            d1.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Releases what this activity created: the poller always, the location client only if
     * startLocationUpdates built it, and only the ad fetched by loadNativeAd. scheduler is set in
     * onCreate, so it is non-null here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        scheduler.shutdownNow();
        if (locationClient != null) {
            locationClient.disconnect();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Handles the combined request with code 12 from onCreate or showPermissionDialog. Only
     * grantResults[0], fine location, decides success, so denied storage with granted location
     * still proceeds. On success, GPS on restarts the service, and GPS off runs the settings
     * check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if(TrackerUtils.isGpsEnabled(Launchpage.this)){
                    //calling restartLocationService
                    restartLocationService(GpsLocationService.class);

                }
                else{
                    startLocationUpdates();
                }

            } else
                {
                // When the system will not show a rationale for either permission, the request is
                // treated as permanently denied and the user is sent to app settings. Otherwise
                // the explain-and-retry dialog is shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // permission cannot be asked again: send the user to the app settings
                    showSettingsDialog("Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend");
                } else {
                    // permission denied: explain and ask again
                    showPermissionDialog("To Get location From Your Device,Allow Mobile Location Tracker to Access Location.");


                }
            }
        }
    }


}
