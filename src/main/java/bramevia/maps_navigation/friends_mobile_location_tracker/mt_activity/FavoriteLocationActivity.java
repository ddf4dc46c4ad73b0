/*
 * Shows the saved favorite locations in a list, sometimes mixed with native ads, and guards the
 * way to AddFavoriteLocation behind location permission, GPS settings, a running
 * GpsLocationService and a network check. onCreate loads the rows from DatabaseHelper into the
 * shared static favoriteLocations list, fills the top ad placeholder, and picks an adapter through
 * setupRecyclerView. The add button, onRequestPermissionsResult and onActivityResult all run the
 * same chain: get permission, prompt for location settings through requestLocationUpdates, restart
 * the service, then open AddFavoriteLocation once TrackerUtils.currentLocation is set and a
 * network is up. showErrorDialog serves as the no-network dialog and also as a second gate before
 * that screen.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;
import bramevia.maps_navigation.friends_mobile_location_tracker.SplashScreenActivity;
import bramevia.maps_navigation.friends_mobile_location_tracker.StartActivity_main;
import bramevia.maps_navigation.friends_mobile_location_tracker.AdSlot;
import bramevia.maps_navigation.friends_mobile_location_tracker.FavoriteLocationWithAdsAdapter;
import bramevia.maps_navigation.friends_mobile_location_tracker.FavoriteLocationAdapter;
import bramevia.maps_navigation.friends_mobile_location_tracker.database.DatabaseHelper;
import bramevia.maps_navigation.friends_mobile_location_tracker.model.FavoriteLocation;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public  class FavoriteLocationActivity
  extends AppCompatActivity
{
  /**
   * Static, and replaced on every onCreate. Both adapters receive it, and onResume reads its size
   * to toggle the empty message.
   */
  public static List<FavoriteLocation> favoriteLocations;
  /**
   * Spacing of ad rows in the list: addAdItems and addStaticAdItems insert an ad at every list
   * index divisible by this value.
   */
  public static int adInterval = 11;
  /**
   * Number of preloaded ads in SplashScreenActivity.nativeAds, set by setupRecyclerView.
   * addAdItems draws random indexes below it, so it has to be set before that call.
   */
  public static int sourceCount;
  /**
   * Slot taken from SplashScreenActivity.adSlots in onCreate. If it already holds a loaded ad,
   * that ad is shown instead of starting a new load.
   */
  AdSlot adSlot;
  LinearLayout addLayout;
  /**
   * Ad received by loadAd. It is destroyed when a newer one arrives and in onDestroy.
   */
  private UnifiedNativeAd nativeAd;
  TextView adAttributionText;
  TextView adLoadingText;
  private TextView noLocationsText;
  private RecyclerView recyclerView;
  private FavoriteLocationWithAdsAdapter adapter;
  private DatabaseHelper locationDb;
  private FrameLayout adPlaceholder;
  /**
   * Rows for the ad-enabled adapter: Integer indexes into favoriteLocations mixed with ad objects,
   * built by addAdItems or addStaticAdItems.
   */
  private List<Object> displayItems = new ArrayList<>();
  /**
   * Kept parallel to displayItems: the location index for each row, or 0 where the row is an ad.
   */
  private List<Object> displayPositions = new ArrayList<>();
  private List<Object> listItems = new ArrayList<>();
  /**
   * Built by requestLocationUpdates, and reset to null when the settings prompt is cancelled.
   */
  private GoogleApiClient apiClient;
  /**
   * A compile-time constant, so it can serve as a case label in onActivityResult.
   */
  public final int locationRequestCode = 20;

  private void requestLocationUpdates()
  {
    // The whole setup runs while apiClient is unset. A cancelled prompt drops the client in
    // onActivityResult, so the next call checks the settings again.
    if (this.apiClient == null)
    {
      // On suspension the client reconnects. The connect and failure callbacks do nothing, so the
      // settings check below is the only visible outcome of this method.
      this.apiClient = new GoogleApiClient.Builder(getApplicationContext()).addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
      {
        public void onConnectionSuspended(int cause)
        {
          FavoriteLocationActivity.this.apiClient.connect();
        }

        public void onConnected(Bundle connectionHint) {}
      }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener()
      {
        public void onConnectionFailed(ConnectionResult connectionResult) {}
      }).build();

      this.apiClient.connect();
      LocationRequest locationRequest = LocationRequest.create();
      locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

      // High accuracy, with updates every 30 seconds and no faster than every 5 seconds. No
      // updates are requested here, so these values only shape the settings check.
      locationRequest.setInterval(30000L);
      locationRequest.setFastestInterval(5000L);

      LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

      // Asks Play services to show the resolution dialog without a "never" option.
      builder.setAlwaysShow(true);


      // Only RESOLUTION_REQUIRED opens the resolution dialog; any other status is ignored and
      // nothing further happens. The user's answer comes back in onActivityResult under
      // locationRequestCode.
      LocationServices.SettingsApi.checkLocationSettings(this.apiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {

        @Override
        public void onResult(LocationSettingsResult locationSettingsResult) {
          final Status status = locationSettingsResult.getStatus();
          switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

              try {
                // Show the dialog by calling startResolutionForResult(), and check the
                // result in onActivityResult().
                status.startResolutionForResult(FavoriteLocationActivity.this, locationRequestCode);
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
   * Requests one native ad for the given placeholder, using the content unit id from resources. On
   * success the previous nativeAd is destroyed and the ad_unified layout, its root cast to
   * UnifiedNativeAdView, is filled by populateNativeAdView. That layout then replaces the
   * placeholder's children and the loading text is hidden. A failed load is ignored, so the
   * placeholder and the loading text stay as they were.
   */
  private void loadAd(final FrameLayout frameLayout)
  {
    AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

    builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
    {
      public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd)
      {
        if (FavoriteLocationActivity.this.nativeAd != null)
          FavoriteLocationActivity.this.nativeAd.destroy();
        FavoriteLocationActivity.this.nativeAd = unifiedNativeAd;

        UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) FavoriteLocationActivity.this.getLayoutInflater().inflate(R.layout.ad_unified, null);
        FavoriteLocationActivity.this.populateNativeAdView(unifiedNativeAd, nativeAdView);
        frameLayout.removeAllViews();
        frameLayout.addView(nativeAdView);
        adLoadingText.setVisibility(View.GONE);
      }
    });

    // Default video options. They only attach to the native ad request below.
    VideoOptions videoOptions = new VideoOptions.Builder().build();



    NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

    builder.withNativeAdOptions(adOptions);

    AdLoader adLoader = builder.withAdListener(new AdListener()
    {
      public void onAdFailedToLoad(int errorCode) {}
    }).build();

    adLoader.loadAd(new AdRequest.Builder().build());
  }

  /**
   * Binds each asset view of the ad layout before setNativeAd registers the ad. Each optional
   * asset that is null is hidden; the others are filled and shown. Any exception, such as a
   * missing view or a cast to the wrong widget, is printed and leaves the view partly filled. In
   * that case the loading text stays visible, since it is hidden only near the end.
   */
  private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView)
  {
    try
    {
      MediaView mediaView = adView.findViewById(R.id.ad_media);

  adView.setMediaView(mediaView);


      // Images added to the media view get adjustViewBounds, so they scale with their aspect ratio
      // kept.
      mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener()
      {
        public void onChildViewAdded(View parent, View child)
        {
          if ((child instanceof ImageView))
            ((ImageView)child).setAdjustViewBounds(true);
        }

        public void onChildViewRemoved(View parent, View child) {}
      });

      adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
      adView.setBodyView(adView.findViewById(R.id.ad_body));
      adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
      adView.setIconView(adView.findViewById(R.id.ad_app_icon));
      adView.setPriceView(adView.findViewById(R.id.ad_price));
      adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
      adView.setStoreView(adView.findViewById(R.id.ad_store));


      ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());



      // A missing text asset is set INVISIBLE, which keeps its space in the layout. Only the
      // icon uses GONE, so its space collapses.
      if (nativeAd.getBody() == null)
      {

        adView.getBodyView().setVisibility(View.INVISIBLE);
      }
      else
      {

        adView.getBodyView().setVisibility(View.VISIBLE);
        ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
      }

      if (nativeAd.getCallToAction() == null)
      {

        adView.getCallToActionView().setVisibility(View.INVISIBLE);
      }
      else
      {

        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
      }

      if (nativeAd.getIcon() == null)
      {
        adView.getIconView().setVisibility(View.GONE);
      }
      else
      {

        ((ImageView)adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        adView.getIconView().setVisibility(View.VISIBLE);
      }

      if (nativeAd.getPrice() == null)
      {

        adView.getPriceView().setVisibility(View.INVISIBLE);
      }
      else
      {

        adView.getPriceView().setVisibility(View.VISIBLE);
        ((TextView)adView.getPriceView()).setText(nativeAd.getPrice());
      }

      if (nativeAd.getStore() == null)
      {

        adView.getStoreView().setVisibility(View.INVISIBLE);
      }
      else
      {

        adView.getStoreView().setVisibility(View.VISIBLE);
        ((TextView)adView.getStoreView()).setText(nativeAd.getStore());
      }

      if (nativeAd.getStarRating() == null)
      {

        adView.getStarRatingView().setVisibility(View.INVISIBLE);
      }
      else
      {

        ((RatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        adView.getStarRatingView().setVisibility(View.VISIBLE);
      }

      // Comes after all the asset bindings above. It ties the ad to this view so that its clicks
      // and impressions are tracked.
      adView.setNativeAd(nativeAd);
      adLoadingText.setVisibility(View.GONE);

      VideoController videoController = nativeAd.getVideoController();

      // The video end callback only defers to the default. No other video events are observed.
      if (videoController.hasVideoContent())
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
        {
          public void onVideoEnd()
          {
            super.onVideoEnd();
          }
        });
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Stops GpsLocationService if a running service's class name matches serviceClass, then starts
   * it again. Every caller here passes GpsLocationService.class. On Android O and later it uses
   * startForegroundService, which obliges the service to call startForeground soon after it
   * starts.
   */
  private void restartLocationService(Class<?> serviceClass)
  {
    // Integer.MAX_VALUE asks for as many running services as the system will report.
    for (ActivityManager.RunningServiceInfo serviceInfo : ((ActivityManager)getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE))
    {
      if (serviceClass.getName().equals(serviceInfo.service.getClassName()))
        stopService(new Intent(getApplicationContext(), GpsLocationService.class));
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      startForegroundService(new Intent(getApplicationContext(), GpsLocationService.class));
    else
      startService(new Intent(getApplicationContext(), GpsLocationService.class));
  }

  /**
   * When the system says a rationale should be shown, because the user has already refused once,
   * the settings dialog appears instead of a new system prompt. Otherwise the system prompt opens,
   * and its answer arrives in onRequestPermissionsResult under requestCode.
   */
  private void requestPermission(String permission, int requestCode)
  {
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
    {
      showSettingsDialog("Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend");
      return;
    }
    else
    {
      ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
    }
  }

  /**
   * Returns true only when an active network exists and is connected; with no active network it
   * returns false. onCreate uses it to decide whether to fill the ad placeholder at all.
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm =
            (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    boolean isConnected = activeNetwork != null &&
            activeNetwork.isConnected();
    return isConnected;
  }

  /**
   * Checks a single runtime permission. The add button calls it for fine location before anything
   * else.
   */
  private boolean hasPermission(String permission)
  {
    int result = ContextCompat.checkSelfPermission(this, permission);

    return result == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Builds the rows for count locations, with an ad at every adInterval-th index. The first loop
   * gives displayItems 0..count-1 and displayPositions the same indexes. The second loop walks the
   * list while it grows and inserts a random ad at each index divisible by adInterval. The ad at
   * index 0 is then removed, so the list starts with a location. With count 12 and adInterval 11,
   * ads go in at 0 and 11. After the removal the rows are locations 0-9, an ad, then locations 10
   * and 11.
   */
  private void addAdItems(int count)
  {
    for (int i = 0; i < count; ++i)
    {

      this.displayItems.add(i);
      this.displayPositions.add(i, i);
    }

    // random.nextInt needs sourceCount above zero, which setupRecyclerView checks before calling
    // this.
    Random random = new Random();
    for (int ii = 0; ii < displayItems.size(); ++ii)
      if (ii % adInterval == 0)
      {

       {

           displayItems.add(ii, SplashScreenActivity.nativeAds.get(random.nextInt(sourceCount)));
          displayPositions.add(ii, 0);
        }
      }
    if (this.displayItems.size() > 0)
    {
      this.displayItems.remove(0);
      this.displayPositions.remove(0);
    }
  }

  /**
   * Non-cancelable dialog for a denial the user may still reverse. Its only button asks for fine
   * location again with code 2, which sends the answer back to onRequestPermissionsResult.
   */
  private void showPermissionDeniedDialog(String string) {

    final Dialog Customdialog=new Dialog(FavoriteLocationActivity.this);
    Customdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    Customdialog.setCancelable(false);
    Customdialog.setContentView(R.layout.error_dialog);

    TextView text_dialog=(TextView) Customdialog.findViewById(R.id.text_dialog);
    text_dialog.setText(string);
    Button btn_dialog = (Button) Customdialog.findViewById(R.id.btn_dialog);
    // if button is clicked, close the custom dialog and ask for the permission again
    btn_dialog.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Customdialog.dismiss();
        ActivityCompat.requestPermissions(FavoriteLocationActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);


      }
    });
    Customdialog.show();
  }

  /**
   * Same layout as addAdItems, but every ad row holds the one StartActivity_main.popupNativeAd
   * object, so no random choice or sourceCount is needed. With count 5 only the ad at index 0 is
   * inserted, and it is then removed, which leaves just the five locations. Fewer than 11
   * locations therefore show no ad row in either variant.
   */
  private void addStaticAdItems(int count)
  {
    for (int i = 0; i < count; ++i)
    {

      this.displayItems.add(i);
      this.displayPositions.add(i, i);
    }


    for (int ii = 0; ii < this.displayItems.size(); ++ii)
      if (ii % adInterval == 0)
      {


              this.displayItems.add(ii, StartActivity_main.popupNativeAd);
              this.displayPositions.add(ii, 0);


      }
    if (this.displayItems.size() > 0)
    {
      this.displayItems.remove(0);
      this.displayPositions.remove(0);
    }
  }

  /**
   * Non-cancelable dialog whose button opens this app's details page in system settings, where the
   * permission can be granted by hand. Returning from settings starts no check by itself.
   */
  private void showSettingsDialog(String string) {

    final Dialog Customdialog=new Dialog(FavoriteLocationActivity.this);
    Customdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    Customdialog.setCancelable(false);
    Customdialog.setContentView(R.layout.error_dialog);

    TextView text_dialog=(TextView) Customdialog.findViewById(R.id.text_dialog);
    text_dialog.setText(string);
    Button btn_dialog = (Button) Customdialog.findViewById(R.id.btn_dialog);
    btn_dialog.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Customdialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);

      }
    });
    Customdialog.show();
  }

  /**
   * Chooses one of three list setups: preloaded splash ads placed at random, the single popup ad
   * from StartActivity_main when that ad has loaded, or the plain FavoriteLocationAdapter with no
   * ads. count is the number of locations and sets how many index rows are built. displayItems is
   * cleared first, so a repeat call does not stack rows.
   */
  public void setupRecyclerView(int count)
  {
      this.displayItems.clear();
    this.recyclerView.setHasFixedSize(true);
    this.recyclerView.setVisibility(View.VISIBLE);

    sourceCount = SplashScreenActivity.nativeAds.size();

    if(sourceCount>0)
    {


      addAdItems(count);

      this.adapter = new FavoriteLocationWithAdsAdapter(this, favoriteLocations, this.displayItems, this.displayPositions);
      GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
      // The grid has one column. View types 0 and 1 take that column; any other type gets -1.
      layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
      {
        public int getSpanSize(int position)
        {
          switch (FavoriteLocationActivity.this.adapter.getItemViewType(position))
          {
            case 0:
            case 1:
              return 1;
          }
          return -1;
        }
      });
      this.recyclerView.setLayoutManager(layoutManager);

      this.recyclerView.setAdapter(this.adapter);

    }

    else if (StartActivity_main.popupAdLoaded == true)
    {


      addStaticAdItems(count);

      this.adapter = new FavoriteLocationWithAdsAdapter(this, favoriteLocations, this.displayItems, this.displayPositions);
      GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
      layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
      {
        public int getSpanSize(int position)
        {
          switch (adapter.getItemViewType(position))
          {
            case 0:
            case 1:
              return 1;
          }
          return -1;
        }
      });
      recyclerView.setLayoutManager(layoutManager);

      recyclerView.setAdapter(this.adapter);

    }
    else
    {
      // The plain adapter keeps the layout manager that onCreate set.
      this.recyclerView.setAdapter(new FavoriteLocationAdapter(this, favoriteLocations));
    }
  }

  /**
   * Works as a network gate rather than always showing an error. Without a connection it shows a
   * cancelable dialog with the given title and message resources: OK opens system settings, and
   * Retry calls this method again. With a connection and a known current location it opens
   * AddFavoriteLocation. With a connection but no location it does nothing.
   */
  public void showErrorDialog(final Context context,int title,int message)
  {
    if(!TrackerUtils.isNetworkConnected(context)) {

      final Dialog Customdialog = new Dialog(context);
      Customdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      Customdialog.setCancelable(true);
      Customdialog.setContentView(R.layout.final_dialog_for_all);
      Customdialog.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);
      TextView data = (TextView) Customdialog.findViewById(R.id.txtdataids);
      TextView txttitle = (TextView) Customdialog.findViewById(R.id.txttitleids);
      txttitle.setText(title);
      data.setText(message);

      TextView btnyes = (TextView) Customdialog.findViewById(R.id.txtbtnids);
      btnyes.setText("OK");
      btnyes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          Intent i = new Intent(Settings.ACTION_SETTINGS);
          startActivity(i);

          Customdialog.dismiss();
        }
      });

      TextView btnno = (TextView) Customdialog.findViewById(R.id.txtbtncancelids);
      btnno.setText("Retry");
      btnno.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // Retry always passes the internet strings, whatever title and message came in. The new
          // check runs before this dialog is dismissed.
          showErrorDialog(context,R.string.internet_title,R.string.internet_message);

          Customdialog.dismiss();
        }
      });

      Customdialog.show();

    }else
    {
      if (TrackerUtils.currentLocation != null)
      {
        Intent intent = new Intent(getApplicationContext(), AddFavoriteLocation.class);
        startActivity(intent);
      }
    }
  }

  /**
   * Shows an ad that an AdSlot already loaded. The UnifiedNativeAdView is found by id inside the
   * inflated layout and filled, and the whole inflated layout then replaces the placeholder's
   * children. This ad is not stored in nativeAd.
   */
  public void showNativeAd(FrameLayout frameLayout, UnifiedNativeAd nativeAd)
  {
    try
    {
      View nativeAdView1 = getLayoutInflater().inflate(R.layout.ad_unified, null);
      UnifiedNativeAdView mNativAdView = (UnifiedNativeAdView)nativeAdView1.findViewById(R.id.ad);

      populateNativeAdView(nativeAd, mNativAdView);
      frameLayout.removeAllViews();
      frameLayout.addView(nativeAdView1);
      frameLayout.invalidate();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Handles only the location settings prompt started by requestLocationUpdates.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Check for the integer request code originally supplied to startResolutionForResult().
    switch (requestCode) {
      case locationRequestCode:
        switch (resultCode) {
          case RESULT_OK:
            // All required changes were successfully made
             restartLocationService(GpsLocationService.class);
            if (TrackerUtils.isNetworkConnected(FavoriteLocationActivity.this)) {

             if(TrackerUtils.currentLocation!=null) {

               Intent intent = new Intent(getApplicationContext(), AddFavoriteLocation.class);
               startActivity(intent);
             }
            } else {
              showErrorDialog(this,R.string.internet_title,R.string.internet_message);
            }
            break;
          case RESULT_CANCELED:
            apiClient.disconnect();
            apiClient = null;
            break;
          default:
            break;
        }
        break;
    }
  }

  /**
   * Logs the press, then always starts Launchpage and finishes this activity instead of going back
   * to the previous screen.
   */
  @Override
  public void onBackPressed() {


    StartActivity_main.logSelectContent(getApplicationContext(),
            "Favourite Location page Backpress Click",
            "Favourite Location Page Backpress name click",
            "Backpress");

    Intent intenthome=new Intent(getApplicationContext(),Launchpage.class);
    startActivity(intenthome);
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.favorite_locations);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setTitle("Favourite Locations");

    addLayout = (LinearLayout) findViewById(R.id.add_layout);
    adAttributionText = (TextView) findViewById(R.id.adattrid);
    adLoadingText = (TextView) findViewById(R.id.adload);
    adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

      // With a network, the top placeholder gets an ad: the fourth preloaded slot's ad when the
      // slot list is non-empty and that ad is ready, otherwise a fresh load. Without a network
      // addLayout is hidden here, although the favorites check below sets its visibility again.
      if (isNetworkAvailable(this)) {

        if (SplashScreenActivity.adSlots != null && SplashScreenActivity.adSlots.size() > 0) {
          adSlot = SplashScreenActivity.adSlots.get(3);
          if (adSlot.isLoaded()) {
            adLoadingText.setVisibility(View.GONE);
            showNativeAd(adPlaceholder, adSlot.getAd());
          } else if (isNetworkAvailable(this)) {

            loadAd(adPlaceholder);
          }
        }

              else if (isNetworkAvailable(this)) {

                loadAd(adPlaceholder);
              }
            }
       else {
        addLayout.setVisibility(View.GONE);
      }


    noLocationsText = (TextView)findViewById(R.id.nolocationstxt_id);
    this.locationDb = new DatabaseHelper(getApplicationContext());
    recyclerView = (RecyclerView)findViewById(R.id.fav_loc_card_recycler_view);
    GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
    this.recyclerView.setLayoutManager(layoutManager);
    ImageView addButton = (ImageView)findViewById(R.id.launchTwitterAnimation);
    getResources().getDisplayMetrics();
    NetworkInfo netInf = ((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    // The rows are reversed from the order getFavoriteLocations returns them, so the last entry in
    // that order shows first.
    this.favoriteLocations = new ArrayList<>();
    this.favoriteLocations.addAll(this.locationDb.getFavoriteLocations());
    Collections.reverse(this.favoriteLocations);
    // addLayout is shown only when there are no favorites, which overrides the visibility set in
    // the ad block above.
    if (this.favoriteLocations.size() == 0) {
      this.addLayout.setVisibility(View.VISIBLE);
    }
    else {
      this.addLayout.setVisibility(View.GONE);

      // Ads in the list need a network that is connected or connecting; otherwise the plain
      // adapter is used. With no favorites, neither adapter is set.
      if ((netInf != null) && (netInf.isConnectedOrConnecting())) {
        setupRecyclerView(this.favoriteLocations.size());
      }
      else {
        this.recyclerView.setAdapter(new FavoriteLocationAdapter(this, this.favoriteLocations));
      }
    }
    // Runs the gate chain. With permission, a known location and a network, it opens
    // AddFavoriteLocation. With no location, GPS off leads to the settings prompt and GPS on leads
    // to a service restart.
    addButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view)
      {


        StartActivity_main.logSelectContent(getApplicationContext(),
                "Favourite Location page + Button Click",
                "Favourite Location Page + Button name click",
                "Button");
        // check current location is not null and network is available
            if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
              if(TrackerUtils.currentLocation!=null)
              {
                if(TrackerUtils.isNetworkConnected(FavoriteLocationActivity.this))
                {
                  Intent intent = new Intent(getApplicationContext(), AddFavoriteLocation.class);
                  startActivity(intent);

                }
                else
                {
                  showErrorDialog(FavoriteLocationActivity.this,R.string.internet_title,R.string.internet_message);
                }
              }
              else
              {
                if (!TrackerUtils.isGpsEnabled(FavoriteLocationActivity.this)) {

                  requestLocationUpdates();
                  return;
                } else {
                  // The location is read again right after the restart. If it is still null, the
                  // service is restarted a second time and no screen opens on this press.
                  restartLocationService(GpsLocationService.class);
                  if(TrackerUtils.isNetworkConnected(FavoriteLocationActivity.this))
                  {
                    if (TrackerUtils.currentLocation != null) {

                      Intent intent = new Intent(getApplicationContext(), AddFavoriteLocation.class);
                      startActivity(intent);
                    } else {
                      restartLocationService(GpsLocationService.class);
                    }

                  }
                  else
                  {
                    showErrorDialog(FavoriteLocationActivity.this,R.string.internet_title,R.string.internet_message);
                  }
                }
              }
            } else {

              // Code 2 routes the answer to onRequestPermissionsResult.
              requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 2);

            }




      }
    });

  }

  /**
   * Inflates the main menu whose items onOptionsItemSelected handles.
   */
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  /**
   * Home goes through onBackPressed, so it also lands on Launchpage. The checks below still run
   * afterwards, and every item ends in the superclass call.
   */
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home)
      onBackPressed();

    if (itemId == R.id.shareapp) {

      String sharetitle=getString(R.string.share_title);
      String textprefix=getString(R.string.share_text_prefix);
      String sharecontent=getString(R.string.share_text_content);
      Intent intent2 = new Intent(Intent.ACTION_SEND);
      intent2.setType("text/plain");
      intent2.putExtra(Intent.EXTRA_SUBJECT,
              sharetitle);
      intent2.putExtra(Intent.EXTRA_TEXT,
              textprefix + sharecontent);
      // The chooser is titled with the activity title. The shared text is the prefix string and
      // the content string joined with no separator.
      startActivity(Intent.createChooser(intent2, getTitle()));
    }
    else if (itemId == R.id.rate) {
      Intent intent;
      Uri uri = Uri.parse("market://details?id=bramevia.maps_navigation.friends_mobile_location_tracker");
      intent = new Intent(Intent.ACTION_VIEW, uri);
      this.startActivity(intent);

    } else if (itemId == R.id.setting)
    {
      // Opens MapTypeSettings on top of this activity, which stays in place.
      Intent settingsIntent = new Intent(this, MapTypeSettings.class);
      startActivity(settingsIntent);
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * For code 2, a grant repeats the add button's chain. On a denial, a pending rationale leads to
   * the re-request dialog; otherwise, as after a permanent refusal, the settings dialog appears.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == 2)
    {
      // Only the first entry is checked, since a single permission is requested.
      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
      {

        if (TrackerUtils.currentLocation != null)
        {

          if (TrackerUtils.isNetworkConnected(FavoriteLocationActivity.this)) {
            Intent intent = new Intent(getApplicationContext(), AddFavoriteLocation.class);
            startActivity(intent);
          } else {
            showErrorDialog(this, R.string.internet_title, R.string.internet_message);
          }
        }
        else
        {
          // GPS off: requestLocationUpdates shows the settings prompt, and onActivityResult
          // carries on from there.
          if (!TrackerUtils.isGpsEnabled(FavoriteLocationActivity.this)) {

            requestLocationUpdates();
            return;
          } else {
            restartLocationService(GpsLocationService.class);
            if(TrackerUtils.isNetworkConnected(FavoriteLocationActivity.this))
            {
              if (TrackerUtils.currentLocation != null) {

                Intent intent = new Intent(getApplicationContext(), AddFavoriteLocation.class);
                startActivity(intent);
              } else {
                restartLocationService(GpsLocationService.class);
              }

            }
            else
            {
              showErrorDialog(FavoriteLocationActivity.this,R.string.internet_title,R.string.internet_message);
            }
          }
        }
      }
      else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
      {
        showPermissionDeniedDialog("To Get location From Your Device,Allow Mobile Location Tracker to Access Location.");


      }
      else
      {
        showSettingsDialog("Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend");

      }
    }
  }

  /**
   * Releases the settings client and the ad loaded by loadAd. An ad shown from an AdSlot is not
   * held in nativeAd and is left alone.
   */
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.apiClient != null)
      this.apiClient.disconnect();
    if (this.nativeAd != null)
      this.nativeAd.destroy();
  }

  protected void onResume()
  {
    super.onResume();
    // favoriteLocations is filled only in onCreate, so this reflects that load. An empty list shows
    // the empty message; otherwise it is hidden but keeps its space.
    if (this.favoriteLocations.size() == 0) {
      this.noLocationsText.setVisibility(View.VISIBLE);
    }
    else {
      this.noLocationsText.setVisibility(View.INVISIBLE);
    }
  }
}
