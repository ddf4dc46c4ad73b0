/*
 * Runs the splash screen. It starts native and interstitial ad loads, then drives a progress bar
 * from 1 to 100 on a background thread that posts each step to the main thread, and ends by
 * opening StartActivity_main. Ad results go into static fields (nativeAds, adSlots,
 * interstitialAd, adRequest, adCountdown), which outlive this activity after it finishes. While
 * progress is below 100, the home and recent-apps keys end the whole process. The key watcher is
 * registered at the end of onCreate and unregistered in onDestroy.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bramevia.maps_navigation.friends_mobile_location_tracker.autofittext.AutofitTextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash screen. It starts ad loads and fills a 0–100% progress bar, then opens
 * StartActivity_main. It navigates either from the interstitial listener or when progress reaches
 * 100; canNavigate stops the progress path once onAdLoaded() has handled the ad.
 */
public class SplashScreenActivity extends AppCompatActivity {

    AutofitTextView titleTextView1;
    AutofitTextView titleTextView2;
    DisplayMetrics displayMetrics;
    /**
     * Each slot is filled only by its own loader callback. loadAdSlots recreates all four slots
     * and the shared static adSlots list.
     */
    AdSlot adSlot1, adSlot2, adSlot3, adSlot4;
    public static AdRequest adRequest;
    public static InterstitialAd interstitialAd;
    /**
     * A 45-second timer that is started only after the interstitial closes. adTimeUp stays false
     * while it ticks and becomes true when it ends; before the first start it keeps its default of
     * false.
     */
    public static CountDownTimer adCountdown;
    public static boolean adTimeUp;
    /**
     * Incremented once each time the interstitial is closed.
     */
    public static int interstitialShownCount;
    //native ads
    public static List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    public static ArrayList<AdSlot> adSlots;
    /**
     * Milliseconds slept between progress steps. A full run takes about 100 times this, plus the
     * 800 ms start delay: for example, 100 × 50 ms = 5 s, then 5.8 s in all.
     */
    int progressDelay;
    ImageView logoImage;
    /**
     * Written by the background progress thread. Read on the main thread by the posted runnables
     * and the home-key listener.
     */
    int progress = 0;
    private ProgressBar progressBar;
    private TextView progressText;
    private Handler progressHandler = new Handler();
    /**
     * Cleared either when the interstitial is shown or when progress reaches 100. Whichever path
     * clears it first keeps the other path from navigating or showing the ad.
     */
    boolean canNavigate = true;
    private FirebaseAnalytics analytics;
    private HomeKeyWatcher mHomeWatcher;


    /**
     * Requests up to five native ads in a single loadAds call. Each ad that arrives is appended to
     * a freshly created list, so any ads held in the static field before this call are dropped
     * from it.
     */
    private void loadNativeAds() {

        nativeAds = new ArrayList<>();
        new AdLoader.Builder(SplashScreenActivity.this, getString(R.string.admob_content_unit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        nativeAds.add(nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Failures are only printed, and nativeAds keeps whatever ads arrived.
                        System.out.println("Ad load Failed=" + errorCode);
                    }
                })



                .build()
                .loadAds(new AdRequest.Builder()
                        .build(), 5);


    }

    /**
     * Replaces all four slots and the list with empty ones before starting one separate load per
     * slot. A slot whose load fails, or has not finished yet, stays unloaded with a null ad.
     */
    private void loadAdSlots() {

        adSlots = new ArrayList<>();
        adSlot1 = new AdSlot();
        adSlot2 = new AdSlot();
        adSlot3 = new AdSlot();
        adSlot4 = new AdSlot();
        adSlots.add(adSlot1);
        adSlots.add(adSlot2);
        adSlots.add(adSlot3);
        adSlots.add(adSlot4);
        loadAdSlot1();
        loadAdSlot2();
        loadAdSlot3();
        loadAdSlot4();
    }

    /**
     * Uses its own loader on the shared content unit id, and its callback fills only adSlot1. The
     * application context is used so the request does not depend on this activity.
     */
    private void loadAdSlot1() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    adSlot1.setAd(unifiedNativeAd);
                    adSlot1.markLoaded();
                }
            });

            builder.build()
                    .loadAd(new AdRequest.Builder()
                            .addTestDevice(getString(R.string.test_device))
                            .build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as loadAdSlot1, but the callback fills adSlot2.
     */
    private void loadAdSlot2() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    adSlot2.setAd(unifiedNativeAd);
                    adSlot2.markLoaded();

                }
            });

            builder.build()
                    .loadAd(new AdRequest.Builder()
                            .addTestDevice(getString(R.string.test_device))
                            .build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as loadAdSlot1, but the callback fills adSlot3.
     */
    private void loadAdSlot3() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    adSlot3.setAd(unifiedNativeAd);
                    adSlot3.markLoaded();

                }
            });

            builder.build()
                    .loadAd(new AdRequest.Builder()
                            .addTestDevice(getString(R.string.test_device))
                            .build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadAdSlot1, but the callback fills adSlot4.
     */
    private void loadAdSlot4() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    adSlot4.setAd(unifiedNativeAd);
                    adSlot4.markLoaded();

                }
            });

            builder.build()
                    .loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device))
                            .build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The empty body means the back key cannot leave the splash screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds the content, so this
        // order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        analytics = FirebaseAnalytics.getInstance(this);

        loadNativeAds();
        // adRequest is static and is rebuilt in onAdClosed for the next interstitial load.
        adRequest = new AdRequest.Builder().addTestDevice("DACB44DF98FEEC04E45A9C0FB1624375").build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitialad));
        interstitialAd.loadAd(adRequest);

        // Created here but started only from onAdClosed. It runs 45000 ms in total and ticks every
        // 50 ms.
        adCountdown = new CountDownTimer(45000, 50) {

            public void onTick(long millisUntilFinished) {
                adTimeUp = false;

            }

            public void onFinish() {
                adTimeUp = true;

            }
        };
        int slowProgressDelay = 20;
        int normalProgressDelay = 50;

        ConnectivityManager connMgr = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // With an active or connecting network, steps sleep 50 ms; otherwise they sleep 20 ms.
        // When connected, loadAdSlots runs here and again just below, and the second call replaces
        // the slots created by the first.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            progressDelay = normalProgressDelay;
            loadAdSlots();
        } else {
            progressDelay = slowProgressDelay;
        }
        loadAdSlots();

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        titleTextView1 = findViewById(R.id.tv1);
        titleTextView1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fn3.ttf"));
        titleTextView2 = findViewById(R.id.tv2);
        titleTextView2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fn3.ttf"));

        // Both titles share one shader built from the bitmap, mirror-tiled in both directions, so
        // the image fills the text glyphs.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.t44);
        BitmapShader shader = new BitmapShader(bm, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        titleTextView1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        titleTextView1.getPaint().setShader(shader);
        titleTextView2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        titleTextView2.getPaint().setShader(shader);
        mHomeWatcher = new HomeKeyWatcher(this);

        logoImage = findViewById(R.id.iv1);
        ViewGroup.LayoutParams logoParams = logoImage.getLayoutParams();
        // The logo height is 40% of the screen height, for example (int)(2000 × 0.40) = 800 px.
        // The params object is changed in place before the first layout.
        logoParams.height = (int) ((displayMetrics.heightPixels) * 0.40);

        progressBar = findViewById(R.id.progressbar);
        progressText = findViewById(R.id.progress_status);

        // The progress thread starts 800 ms after onCreate, posted through a Handler on the main
        // thread.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          // Start long running operation in a background thread
                                          new Thread(new Runnable() {
                                              public void run() {
                                                  // Each pass adds one and posts a UI update, so 100
                                                  // posts are made. The loop ends after the step that
                                                  // sets progress to 100.
                                                  while (progress < 100) {
                                                      progress += 1;
                                                      // Update the progress bar and display the
                                                      //current value in the text view
                                                      progressHandler.post(new Runnable() {
                                                          public void run() {
                                                              progressBar.setProgress(progress);
                                                              progressText.setText("" + progress + " %");

                                                              // A new listener is set on every posted step, and
                                                              // only the most recently set one receives the
                                                              // interstitial callbacks.
                                                              interstitialAd.setAdListener(new AdListener() {
                                                                  @Override
                                                                  public void onAdLoaded() {
                                                                      super.onAdLoaded();
                                                                      // Calls interstitialAd.show() at most once, and
                                                                      // clearing canNavigate also blocks the navigation at
                                                                      // progress 100.
                                                                      if (canNavigate) {
                                                                          interstitialAd.show();
                                                                          canNavigate = false;

                                                                      }

                                                                  }

                                                                  @Override
                                                                  public void onAdClosed() {
                                                                      super.onAdClosed();

                                                                      Bundle params = new Bundle();
                                                                      params.putString(FirebaseAnalytics.Param.ITEM_ID, "Splash Ad");
                                                                      params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Splash Ad close");
                                                                      params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "splash interstitial");
                                                                      analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                                                                      // Once the ad closes, the screen moves on whether or
                                                                      // not progress has reached 100.
                                                                      Intent intent = new Intent(SplashScreenActivity.this, StartActivity_main.class);
                                                                      startActivity(intent);
                                                                      finish();
                                                                      // Counts the shown ad, starts the 45-second timer,
                                                                      // then preloads the next interstitial into the
                                                                      // static fields with a fresh request.
                                                                      interstitialShownCount++;
                                                                      if (adCountdown != null) {
                                                                          adCountdown.start();
                                                                      }
                                                                      adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).build();
                                                                      interstitialAd.loadAd(adRequest);
                                                                  }
                                                              });


                                                              // This is the navigation path when no interstitial
                                                              // has been shown. Clearing canNavigate here also
                                                              // keeps a later onAdLoaded from showing the ad.
                                                              if (progress == 100) {
                                                                  if (canNavigate) {
                                                                      canNavigate = false;
                                                                      Intent intent = new Intent(SplashScreenActivity.this, StartActivity_main.class);
                                                                      startActivity(intent);
                                                                      finish();
                                                                  }
                                                              }

                                                          }
                                                      });
                                                      // Without this sleep, all 100 steps would post at
                                                      // once and the bar would jump straight to 100.
                                                      try {
                                                          // Sleep between steps
                                                          // to display the progress slowly
                                                          Thread.sleep(progressDelay);
                                                      } catch (InterruptedException e) {
                                                          e.printStackTrace();
                                                      }
                                                  }
                                              }
                                          }).start();
                                      }
                                  },
                800);

        // Pressing home or recent apps while loading ends the whole process with System.exit(0).
        // Once progress is 100, both keys are ignored.
        mHomeWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            public void onHomeKeyPressed() {
                if (progress < 100) {

                    System.exit(0);
                }
            }

            public void onRecentAppsPressed() {
                if (progress < 100) {

                    System.exit(0);
                }
            }
        });

        // Runs after setListener, which created the receiver; otherwise register would do nothing.
        mHomeWatcher.register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that was registered at the end of onCreate.
        mHomeWatcher.unregister();
    }

}
