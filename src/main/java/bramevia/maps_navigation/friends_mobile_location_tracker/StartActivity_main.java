/*
 * Runs the start screen of the app. onCreate asks for storage and location permissions, sets up a
 * pulsing popup native ad button, styles the titles and builds a grid of promoted apps through
 * loadAppGrid. It then fills a native ad slot with the ad preloaded by SplashScreenActivity or
 * with a fresh one. loadAppGrid starts one background AdLoaderTask whose listener sets the static
 * exit-ad flags and refreshes the grid from a cached JSON file on external storage. Tapping start
 * plays a bounce animation, and when it ends the app checks permissions before opening Launchpage.
 * Back opens ExitAddsActivity for a result, and RESULT_OK finishes this screen.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds.AdItem;
import bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds.AdItemAdapter;
import bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds.AdLoadListener;
import bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds.AdLoaderTask;
import bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds.ExitAddsActivity;
import bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds.MyGridView;
import bramevia.maps_navigation.friends_mobile_location_tracker.mt_activity.Launchpage;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity_main extends Activity {

    /**
     * Both flags are set to true by the AdLoadListener callbacks built in loadAppGrid and are read
     * through the static getters below. Because they are static, they keep their values across
     * instances of this activity in the same process and are never reset to false here.
     */
    static boolean exitAdsLoaded;
    static boolean exitAdsFailed;

    TextView adLoadingText;
    LinearLayout startButton;
    RelativeLayout addLayout;
    TextView title1Text, adAttributionText, title2Text, title3Text;
    DisplayMetrics displayMetrics;
    RelativeLayout popupLayoutContainer;
    private TextView adHintView;
    ImageView popupImageView;
    private ImageView splashImageView;
    FrameLayout popupAdPlaceholder;
    /**
     * True while the popup container has been opened by popupButton. The close button and the back
     * key set it back to false, and popupButton's click handler does nothing while it is true.
     */
    private boolean popupClosed = false;
    private LinearLayout popupButton;
    Animation popupScaleAnimation;
    Animation bounceAnimation;
    /**
     * Holds the last ad delivered by loadPopupAd. popupButton's handler renders it only when
     * popupAdLoaded is true. Both fields are static, so they are shared by every instance of this
     * activity.
     */
    public static UnifiedNativeAd popupNativeAd;
    public static boolean popupAdLoaded;
    private FrameLayout adPlaceholder;
    /**
     * Holds the ad shown by loadContentAd. When a newer ad arrives, this one is destroyed before
     * being replaced. Ads shown through showNativeAdIn are never stored here.
     */
    private UnifiedNativeAd currentNativeAd;
    AdSlot cachedSplashAd;
    /**
     * loadAppGrid reads this path through readMainAdsFile, both on every call and 500 ms after the
     * loader reports onMainAdsLoaded. The path is built once, when the activity object is
     * constructed.
     */
    String mainAdsFilePath = Environment.getExternalStorageDirectory() + "/.SampleApps/mainAds.txt";

    public static int adClickCount;
    /**
     * The grid's click handler reads this field by position when a click happens. Each
     * reassignment here is paired with a new adapter built on the same list, so positions stay in
     * step.
     */
    ArrayList<AdItem> adItems;
    MyGridView appGridView;
    AdLoadListener adLoadListener;
    AdLoaderTask adLoaderTask;
    public static String allAppsUrl = "https://storage.sampleapps.example/ads/TextFiles/allapps.txt";
    public static String selectedAppsUrl = "https://storage.sampleapps.example/ads/TextFiles/selectedapps.txt";
    /**
     * Holds the raw JSON last read from the cached file. It persists between loadAppGrid calls, so
     * a later call without storage permission parses the earlier content again.
     */
    String cachedAdsJson;
    /**
     * The keys from here to localIconPathKey name the fields that parseAdsJson reads from each
     * object in the "main_ads" array.
     */
    String appNameKey = "app_name";

    String appPlayStoreLinkKey = "app_play_store_link";
    String appIconLinkKey = "app_icon_link";
    String versionNumberKey = "version_number";
    String localIconPathKey = "local_path_for_app_icon";

    /**
     * Returns the ad's icon as a bitmap, or null when the ad has no icon or the icon has no
     * drawable. loadPopupAd uses the null result to choose the animated placeholder instead. The
     * cast assumes the drawable is a BitmapDrawable.
     */
    private Bitmap extractIconBitmap(UnifiedNativeAd nativeAd) {
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null)
            return null;
        Drawable drawable = icon.getDrawable();
        if (drawable == null)
            return null;

        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        return bitmapDrawable.getBitmap();
    }

    /**
     * Expects a body shaped like {"main_ads":[{...},...]}, where each element has app_name,
     * app_icon_link, app_play_store_link and version_number, and may have local_path_for_app_icon.
     * A JSONException aborts the whole loop but keeps the items already added. For example, with
     * three elements where the second lacks version_number, only the first item is returned. A
     * missing "main_ads" key or invalid JSON yields an empty list, never null.
     */
    private ArrayList<AdItem> parseAdsJson(String response) {

        ArrayList<AdItem> adItems = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject != JSONObject.NULL) {

                JSONArray jArray = jsonObject.getJSONArray("main_ads");

                if (jArray != null && jArray.length() > 0) {

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jsonobject = jArray.getJSONObject(i);

                        if (jsonobject != JSONObject.NULL) {

                            AdItem adItem = new AdItem();
                            adItem.setName(jsonobject.getString(appNameKey));
                            adItem.setIconLink(jsonobject.getString(appIconLinkKey));
                            // The local icon path is optional. A missing key throws inside this
                            // inner try, so the exception is printed and the item is still added
                            // without a local path.
                            try {
                                String localIconPath = jsonobject.getString(localIconPathKey);
                                if (localIconPath != null)
                                    adItem.setLocalIconPath(localIconPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            adItem.setPlayStoreLink(jsonobject.getString(appPlayStoreLinkKey));
                            // The item is added only after setVersion succeeds, so an element with
                            // a missing or non-numeric version is dropped and stops the loop.
                            adItem.setVersion(jsonobject.getInt(versionNumberKey));
                            adItems.add(adItem);
                        }

                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adItems;
    }

    /**
     * Sends a SELECT_CONTENT analytics event with the three values as item id, item name and
     * content type. The start button calls it just before opening Launchpage.
     */
    public static void logSelectContent(Context context, String id, String name,
                                        String contentType) {
        FirebaseAnalytics analytics;
        analytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Requests one native ad for the content unit and renders it into frameLayout. It inflates
     * ad_unified, binds it through bindNativeAdView and swaps it in as the frame's only child.
     * Load failures are ignored, so adLoadingText stays visible and no retry happens.
     */
    private void loadContentAd(final FrameLayout frameLayout) {

        AdLoader.Builder builder =
                new AdLoader.Builder(getApplicationContext(),
                        this.getString(R.string.admob_content_unit_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Destroying the previous ad before dropping the reference releases it, so each
                // new load leaves only one live banner ad held by this activity.
                if (currentNativeAd != null) {
                    currentNativeAd.destroy();
                }
                currentNativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                bindNativeAdView(unifiedNativeAd, adView);
                // removeAllViews comes before addView, so repeated loads replace the old ad view
                // instead of stacking views in the frame.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                adLoadingText.setVisibility(View.GONE);

            }
        });

        // Default video options are attached so that video creatives can play in the MediaView.
        VideoOptions videoOptions = new VideoOptions.Builder().build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(nativeAdOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Binds an ad into the popup layout. It does the same asset binding as bindNativeAdView and
     * also wires the popup's close button, but it leaves adLoadingText untouched. Null assets are
     * hidden: the icon is set to GONE and the other views to INVISIBLE, so they keep their space.
     * Any exception while binding is printed, and the remaining steps are skipped.
     */
    private void populateAdView(UnifiedNativeAd src, UnifiedNativeAdView adView) {
        try {
            MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            // Sets adjustViewBounds on each image the MediaView adds, so the main image keeps its
            // aspect ratio inside the view's bounds.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView mainImage = (ImageView) child;
                        mainImage.setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });


            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            // Closing the popup clears its content, hides the container, allows popupButton to
            // open it again, and requests a fresh popup ad for the next opening.
            adView.findViewById(R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupAdPlaceholder.removeAllViews();
                    popupLayoutContainer.setVisibility(View.GONE);
                    popupClosed = false;
                    loadPopupAd();
                }
            });
            ((TextView) adView.getHeadlineView()).setText(src.getHeadline());

            // INVISIBLE, rather than GONE, keeps the text views' space, so the layout does not
            // shift when an ad has no body, price or store.
            if (src.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(src.getBody());
            }

            if (src.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(src.getCallToAction());
            }

            if (src.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        src.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (src.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(src.getPrice());
            }

            if (src.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(src.getStore());
            }

            if (src.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(
                        src.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }


            // The ad is registered only after every asset view has been assigned and filled.
            adView.setNativeAd(src);
            VideoController vc = src.getVideoController();

            // The lifecycle callback only calls super, so a video ending changes nothing on this
            // screen.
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
     * Returns true only when an active network exists and reports itself connected. A missing
     * network (null info) counts as offline.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Binds a native ad into the ad_unified layout used for the main ad slot. loadContentAd calls
     * it with fresh ads and showNativeAdIn calls it with the preloaded ad. Null assets follow the
     * same hiding rules as populateAdView, and any exception is printed and stops the binding.
     */
    private void bindNativeAdView(UnifiedNativeAd src, UnifiedNativeAdView adView) {
        try {
            MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView mainImage = (ImageView) child;
                        mainImage.setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });


            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            ((TextView) adView.getHeadlineView()).setText(src.getHeadline());
            if (src.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(src.getBody());
            }

            if (src.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(src.getCallToAction());
            }

            if (src.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        src.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (src.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(src.getPrice());
            }

            if (src.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(src.getStore());
            }

            if (src.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(
                        src.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(src);
            // Hiding the loading text here covers both callers, including the preloaded-ad path
            // where loadContentAd's own hide never runs.
            adLoadingText.setVisibility(View.GONE);

            VideoController vc = src.getVideoController();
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


    public static boolean isExitAdsFailed() {
        return exitAdsFailed;
    }

    public static boolean isExitAdsLoaded() {
        return exitAdsLoaded;
    }

    /**
     * Must run after setContentView, because it looks up the popup views by id. It initializes
     * Mobile Ads with the app id, wires the popup button, makes the scale animation repeat, and
     * starts the first popup ad load. The container starts INVISIBLE, and it only becomes visible
     * through popupButton.
     */
    private void setupPopupAd() {
        MobileAds.initialize(this,
                getString(R.string.admob_app_id));
        popupButton = (LinearLayout) findViewById(R.id.popupButton);
        popupAdPlaceholder = (FrameLayout) findViewById(R.id.popup_adplaceholder);
        popupLayoutContainer = (RelativeLayout) findViewById(R.id.layoutContainer);
        popupScaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_scale);
        popupImageView = (ImageView) findViewById(R.id.popUpImageView);
        adHintView = (TextView) findViewById(R.id.ad_hint);

        // The empty listener makes the container consume taps, so touches on the popup's backdrop
        // do not reach the views underneath.
        popupLayoutContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });
        popupLayoutContainer.setVisibility(View.INVISIBLE);

        // Opens the popup only when it is not already open. It stops the pulsing animation, hides
        // and disables the button, shows the container, and renders popupNativeAd if one has
        // loaded. With no ad loaded, the container shows with an empty placeholder.
        popupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!popupClosed) {

                    popupScaleAnimation.cancel();
                    popupScaleAnimation.reset();
                    popupButton.clearAnimation();
                    popupButton.setVisibility(View.GONE);
                    popupButton.setEnabled(false);
                    popupLayoutContainer.setVisibility(View.VISIBLE);
                    popupClosed = true;
                    if (popupLayoutContainer.getVisibility() != View.VISIBLE)
                        return;

                    if (popupAdLoaded) {
                        LayoutInflater inflater = getLayoutInflater();
                        // A new popup view is inflated on every opening, and removeAllViews
                        // replaces whatever the placeholder held before.
                        View adView = inflater.inflate(R.layout.ad_unified_popup, null);
                        UnifiedNativeAdView unifiedNativeAdView = ((UnifiedNativeAdView) adView.findViewById(R.id.ad));
                        populateAdView(popupNativeAd, unifiedNativeAdView);

                        popupAdPlaceholder.removeAllViews();
                        popupAdPlaceholder.addView(adView);
                    }
                }
            }
        });

        // With INFINITE repeats, the button keeps pulsing until the click handler cancels and
        // clears the animation, or until loadPopupAd clears it for an ad without an icon.
        popupScaleAnimation.setRepeatCount(Animation.INFINITE);
        loadPopupAd();
    }


    /**
     * On success it stores the ad in the static popupNativeAd and sets popupAdLoaded. If the ad
     * has an icon, that icon is shown with the scale animation. Otherwise the animated placeholder
     * drawable is shown. Either way the button ends up visible and enabled. Load errors are ignored.
     */
    private void loadPopupAd() {
        AdLoader.Builder builder =
                new AdLoader.Builder(getApplicationContext(),
                        this.getString(R.string.admob_content_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The flag is set before the icon branch, so popupButton can render the ad even if
                // the code below throws.
                popupAdLoaded = true;
                Bitmap bitmap = extractIconBitmap(unifiedNativeAd);
                if(bitmap != null) {
                    popupImageView.setImageBitmap(bitmap);

                    adHintView.setVisibility(View.VISIBLE);
                    popupButton.startAnimation(popupScaleAnimation);
                }
                else{
                    // No icon: fall back to the animated placeholder drawable
                    popupImageView.setImageResource(R.drawable.ad);
                    popupButton.clearAnimation();
                    adHintView.setVisibility(View.GONE);

                    // The cast assumes R.drawable.ad is an animation drawable, and start() is
                    // needed because frame animations do not run by themselves once set.
                    AnimationDrawable adAnim = (AnimationDrawable) popupImageView.getDrawable();
                    adAnim.start();
                }

                // Each new load overwrites the shared reference. The previous popup ad is not
                // destroyed here.
                popupNativeAd = unifiedNativeAd;
                popupButton.setVisibility(View.VISIBLE);
                popupButton.setEnabled(true);

            }
        });


        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        // The request registers the device id from the test_device string as a test device.
        adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
    }

    /**
     * Up to six items, the grid is switched to expanded mode. Above six, expansion is turned off
     * and the grid is given a fixed height of screen height / 2.25, truncated to int. For example,
     * a 1920 px tall screen gives 853.33, so the height is 853 px. The params are
     * LinearLayout.LayoutParams, which assumes the grid's parent is a LinearLayout.
     */
    private void updateGridLayout() {
        if (adItems.size() <= 6) {
            appGridView.setExpanded(true);
            System.out.println("AAAA  size<6=" + adItems.size());

        } else {
            System.out.println("AAAA  size>6");
            appGridView.setExpanded(false);
            // Limit the grid to a fraction of the screen height when there are many items
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float deviceHeight = (metrics.heightPixels / 2.25f);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) deviceHeight);
            appGridView.setLayoutParams(layout);
        }
    }


    /**
     * Links the ExitAddsActivity launch in onBackPressed to the result check in onActivityResult.
     */
    private static final int REQUEST_CODE=10;

    Dialog popupPermissionDialog;
    private int permissionState;
    /**
     * The start button's permission path sets this to 1. With 1, tapping "not now" in the dialog
     * also shows a toast explaining that the app cannot work without the permission.
     */
    int permissionRequestState = 0;

    /**
     * If the system reports that a rationale should be shown for any of the four permissions, a
     * custom dialog offers to request them again. Otherwise the app's settings screen is opened.
     * That else branch also runs before any prior denial and after a "don't ask again" denial,
     * because shouldShowRequestPermissionRationale returns false in both cases.
     */
    private void requestStoragePermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(StartActivity_main.this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(StartActivity_main.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(StartActivity_main.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                ActivityCompat.shouldShowRequestPermissionRationale(StartActivity_main.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            popupPermissionDialog = new Dialog(StartActivity_main.this);
            popupPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popupPermissionDialog.setContentView(R.layout.permissions_dialog);
            TextView textView1 = (TextView) popupPermissionDialog.findViewById(R.id.notnow);
            TextView textView2 = (TextView) popupPermissionDialog.findViewById(R.id.dialogtext);
            if (permissionRequestState == 1) {
                textView2.setText("To Get Contacts and Call logs from your device, allow Mobile Location Tracker to Access Contacts");
            } else {
                textView2.setText("To Get Contacts and Call logs from your device, allow Mobile Location Tracker to Access Contacts");
            }
            TextView textView = (TextView) popupPermissionDialog.findViewById(R.id.continue1);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permissionRequestState == 1) {
                        Toast.makeText(getApplicationContext(), "Sorry..Mobile Location Tracker cannot work, please allow permission in app settings, to access Contacts and Call logs", Toast.LENGTH_LONG).show();
                    }
                    popupPermissionDialog.dismiss();
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request uses code 0, and its outcome arrives in
                    // onRequestPermissionsResult, which rebuilds the grid whatever the user chose.
                    ActivityCompat.requestPermissions(StartActivity_main.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                    popupPermissionDialog.dismiss();
                }
            });
            popupPermissionDialog.show();
        } else {
            // No rationale to show: send the user to the app's settings screen
            Intent appSettings = new Intent();
            appSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            appSettings.addCategory(Intent.CATEGORY_DEFAULT);
            // The "package:" URI with this app's package name selects its own details page in
            // system settings.
            appSettings.setData(Uri.parse("package:" + getPackageName()));
            // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS open the settings page as a separate
            // task that leaves no history or recents entry.
            appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            appSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(appSettings);
            Toast.makeText(this, "Click on Permissions and Allow Permissions", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the promoted-apps grid. When online, it first starts the background loader, at most
     * once per activity. It then uses the cached JSON if storage permission allows reading it, or
     * else six built-in entries. It attaches an adapter and a click handler that opens the item's
     * store link. onCreate calls it, and so does every permission result.
     */
    public void loadAppGrid() {
        appGridView = (MyGridView) findViewById(R.id.gridView);
        adItems = new ArrayList<AdItem>();


        // When online, start the background ad loader
        if (isNetworkConnected(getApplicationContext())) {

            // The loader may call onMainAdsLoaded off the UI thread. runOnUiThread moves the work
            // to the main thread, and the Handler created there posts the reread of the file and
            // the grid refresh 500 ms later.
            adLoadListener = new AdLoadListener() {
                @Override
                public void onMainAdsLoaded() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {


                                    String jsonResponse = readMainAdsFile();
                                    System.out.println("AAAA  length=" + jsonResponse.length());
                                    // A missing or unreadable file gives an empty string, which
                                    // leaves the current grid as it is.
                                    if (jsonResponse.length() > 0) {
                                        System.out.println("AAAA  length>0");
                                        adItems = parseAdsJson(jsonResponse);

                                        AdItemAdapter adItemAdapter = new AdItemAdapter(getApplicationContext(), adItems, 1);
                                        adItemAdapter.notifyDataSetChanged();
                                        appGridView.setAdapter(adItemAdapter);
                                        updateGridLayout();
                                    }
                                }
                            }, 500);


                        }


                    });
                }

                @Override
                public void onExitAdsLoaded() {
                    // These flags are set here and read through isExitAdsLoaded and
                    // isExitAdsFailed.
                    exitAdsLoaded = true;
                }

                @Override
                public void onExitAdsFailed() {
                    exitAdsFailed = true;
                }
            };

            // The loader starts only if at least one of the two storage permissions compares equal
            // to PERMISSION_GRANTED. Without that, onMainAdsLoaded and the exit-ad flags are never
            // set from here. It starts once, so two downloads never write the same files.
            if (adLoaderTask == null && (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                adLoaderTask = new AdLoaderTask(getApplicationContext(), adLoadListener);
                adLoaderTask.start();
            }


        }

        // Either storage permission being granted is enough to read the file. Without it,
        // cachedAdsJson keeps whatever an earlier call stored, which is null on the first call.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            cachedAdsJson = readMainAdsFile();
        }

        // The defaults are used only when the string is null or empty. A non-empty file with
        // invalid JSON parses to an empty list, so the grid shows no items.
        if (cachedAdsJson != null && cachedAdsJson.length() > 0) {
            adItems = parseAdsJson(cachedAdsJson);
        } else {

            // Default list used when no cached ads file is available
            for (int i = 0; i < 6; i++) {
                AdItem adItem = new AdItem();
                String title = "";
                // Indexes 0 to 4 pick their entries explicitly, and index 5 falls through to the
                // final else. Each default item gets only a name and a store link, with no icon
                // link or version.
                if (i == 0) {
                    title = "Birthday Video Maker";
                    try {
                        adItem.setPlayStoreLink("market://details?id=com.sampleapps.birthdayvideomakerwithmusic.birthday.video.maker.music.slideshow.editor");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    adItem.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.sampleapps.birthdayvideomakerwithmusic.birthday.video.maker.music.slideshow.editor");
                } else if (i == 1) {
                    title = "Name Art";
                    try {
                        adItem.setPlayStoreLink("market://details?id=com.sampleapps.name.photo.art.creation.photos.editor");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    adItem.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.sampleapps.name.photo.art.creation.photos.editor");
                } else if (i == 2) {
                    title = "Tattoo Name";
                    try {
                        adItem.setPlayStoreLink("market://details?id=com.sampleapps.tatoo.name.on.my.photo.editor.maker.fashion.art.designs");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    adItem.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.sampleapps.tatoo.name.on.my.photo.editor.maker.fashion.art.designs");
                } else if (i == 3) {
                    title = "Nature Photo Editor";
                    try {
                        adItem.setPlayStoreLink("market://details?id=com.sampleapps.nature.photo.editor.background.changer.eraser.nature.photo.frames");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    adItem.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.sampleapps.nature.photo.editor.background.changer.eraser.nature.photo.frames");
                } else if (i == 4) {
                    title = "Birthday Greeting";
                    try {
                        adItem.setPlayStoreLink("market://details?id=s.hd_live_wallpaper.birthday_greeting_cards_maker");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    adItem.setPlayStoreLink("https://play.google.com/store/apps/details?id=s.hd_live_wallpaper.birthday_greeting_cards_maker");
                } else {
                    title = "Photo Video";
                    try {
                        adItem.setPlayStoreLink("market://details?id=com.sampleapps.photovideoeditorwithmusic.photo.video.editor.music.songs.slideshow.maker");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    adItem.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.sampleapps.photovideoeditorwithmusic.photo.video.editor.music.songs.slideshow.maker");
                }
                adItem.setName(title);
                adItems.add(adItem);
            }

        }

        AdItemAdapter adItemAdapter = new AdItemAdapter(getApplicationContext(), adItems, 1);
        adItemAdapter.notifyDataSetChanged();

        // The grid is laid out right after the adapter is set, so its height matches the item
        // count.
        appGridView.setAdapter(adItemAdapter);
        updateGridLayout();

        //Here we are adding click listeners for the grid's icons
        appGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                try {
                    // The position indexes whatever list adItems holds when the click happens.
                    String link = adItems.get(position).getPlayStoreLink();
                    Uri storeUri = Uri.parse(link);
                    // Only market, http and https links are opened. Any other scheme, or a link
                    // with no scheme, returns silently. A null link makes Uri.parse throw, and the
                    // catch below prints it.
                    if (!isStoreLinkScheme(storeUri))
                        return;
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                    // CATEGORY_BROWSABLE limits the match to activities that accept links from a
                    // browser-like context.
                    storeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    storeIntent.setData(storeUri);
                    startActivity(storeIntent);

                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    private static boolean isStoreLinkScheme(Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && (scheme.equalsIgnoreCase("market")
                || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase("http"));
    }

    /**
     * Renders an already-loaded ad, such as the one preloaded by the splash screen. It inflates
     * ad_unified, looks up the view with id ad, binds it and makes it the frame's only child. The
     * ad is not stored in currentNativeAd, so a later loadContentAd does not destroy it.
     */
    public void showNativeAdIn(final FrameLayout frameLayout, UnifiedNativeAd nativeAd) {
        try {

            LayoutInflater inflater = getLayoutInflater();
            View adView = inflater.inflate(R.layout.ad_unified, null);
            UnifiedNativeAdView unifiedNativeAdView = ((UnifiedNativeAdView) adView.findViewById(R.id.ad));
            bindNativeAdView(nativeAd, unifiedNativeAdView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            frameLayout.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the file's lines joined with no separator, which is enough for JSON. For example,
     * the lines {, "main_ads":[] and } read back as {"main_ads":[]}. A missing file gives "", and
     * an IOException discards any partial text, so the result is never null. The reader is closed
     * in finally on every path.
     */
    public String readMainAdsFile() {
        String response = "";
        File mainAdsFile;

        mainAdsFile = new File(mainAdsFilePath);

        StringBuilder text = new StringBuilder();

        if (mainAdsFile.exists() == false)
            return text.toString();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(mainAdsFile));

            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);

            }


        } catch (IOException e) {
            e.printStackTrace();
            if (text.length() > 0)
                text.delete(0, text.length());
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        response = text.toString();
        return response;
    }

    /**
     * Only a RESULT_OK from the exit screen started by onBackPressed finishes this activity. Any
     * other result leaves the start screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {

            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Back never finishes this screen directly. It always opens the exit-ads screen and waits for
     * its result.
     */
    @Override
    public void onBackPressed() {
        Intent backPressAdsIntent = new Intent(getApplicationContext(), ExitAddsActivity.class);
        startActivityForResult(backPressAdsIntent, REQUEST_CODE);
    }

    /**
     * requestWindowFeature must come before setContentView, or Android throws, and setupPopupAd
     * must come after it. The start button width is widthPixels / 2 * 3 / 4 in integer math, so a
     * 1080 px wide screen gives 540 * 3 = 1620, and 1620 / 4 = 405 px.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_layout);

        // The four permissions are requested on every creation. Their result calls loadAppGrid
        // again, so the grid is built both here and after the user answers.
        ActivityCompat.requestPermissions(StartActivity_main.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        setupPopupAd();

        splashImageView = (ImageView) findViewById(R.id.image);
        title1Text = (TextView) findViewById(R.id.t1);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/f1.ttf");
        title1Text.setTypeface(face);
        title1Text.setShadowLayer(2, 2, 2, Color.parseColor("#FF0000"));
        title2Text = (TextView) findViewById(R.id.t2);
        title2Text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/f1.ttf"));
        title2Text.setShadowLayer(2, 2, 2, Color.parseColor("#ffffff"));
        title3Text = (TextView) findViewById(R.id.t3);
        title3Text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/f1.ttf"));
        title3Text.setShadowLayer(2, 2, 2, Color.parseColor("#ffffff"));

        startButton = (LinearLayout) findViewById(R.id.start);

        startButton.getLayoutParams().width = ((displayMetrics.widthPixels / 2 * 3) / 4);

        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        // Navigation waits for the bounce to finish. On Marshmallow and later, any of the four
        // permissions still missing sends the user to the rationale dialog or the settings page.
        // Otherwise the tap is logged, Launchpage opens and this activity finishes. Below
        // Marshmallow, permissions are granted at install, so it goes straight on.
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        permissionRequestState = 1;
                        requestStoragePermissions();
                        permissionState = 1;
                    } else {
                        logSelectContent(getApplicationContext(), "Start button Click", "Satrt Button name click",
                                "Button");
                        startActivity(new Intent(getApplicationContext(), Launchpage.class));
                        finish();
                    }
                } else {
                    logSelectContent(getApplicationContext(), "Start button Click", "Satrt Button name click",
                            "Button");
                    startActivity(new Intent(getApplicationContext(), Launchpage.class));
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.startAnimation(bounceAnimation);
            }
        });

        loadAppGrid();
        addLayout = (RelativeLayout) findViewById(R.id.add_layout);
        adAttributionText = (TextView) findViewById(R.id.adattrid);
        adLoadingText = findViewById(R.id.adload);
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        // When online, the preloaded splash ad in slot index 1 is shown if it has loaded, and a
        // fresh ad is requested otherwise. When offline, the ad area is hidden and the splash
        // image is shown instead.
        if (isNetworkConnected(this)) {

            // Reuse the ad preloaded by the splash screen if it is ready, otherwise load a new one
            if (SplashScreenActivity.adSlots != null && SplashScreenActivity.adSlots.size() > 0) {
                cachedSplashAd = SplashScreenActivity.adSlots.get(1);
                if (cachedSplashAd.isLoaded()) {

                    adLoadingText.setVisibility(View.GONE);
                    splashImageView.setVisibility(View.GONE);
                    showNativeAdIn(adPlaceholder, cachedSplashAd.getAd());
                } else {
                    if (!isNetworkConnected(this)) {
                        return;
                    }
                    loadContentAd(adPlaceholder);
                    splashImageView.setVisibility(View.GONE);
                }
            } else {
                if (!isNetworkConnected(this)) {
                    return;
                }
                loadContentAd(adPlaceholder);
                splashImageView.setVisibility(View.GONE);
            }


        } else {
            addLayout.setVisibility(View.GONE);
            splashImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A first back press, with no repeat, closes the popup if it is visible. It requests a new
     * popup ad, clears and hides the container, and resets popupClosed. Returning false without
     * calling super skips the default back tracking, so onBackPressed is not triggered for that
     * press. Otherwise the default handling leads to onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            // Back closes the popup ad first, if it is showing
            if (popupLayoutContainer != null && popupLayoutContainer.getVisibility() == View.VISIBLE) {
                loadPopupAd();
                popupAdPlaceholder.removeAllViews();
                popupLayoutContainer.setVisibility(View.GONE);
                popupClosed = false;
                return false;
            }
            return super.onKeyDown(keyCode, event);

        }
        return false;
    }

    /**
     * The grant results are ignored. Rebuilding the grid lets the loader start once storage access
     * is granted, and the null check on adLoaderTask stops it from starting twice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loadAppGrid();
    }
}
