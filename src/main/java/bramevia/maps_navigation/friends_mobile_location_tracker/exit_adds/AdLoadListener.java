/*
 * The three outcomes of AdLoaderTask: each list saved, or one failure, after which no further
 * callback comes.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds;

/**
 * Told when the ad-list downloads end; it may be called from a background thread.
 */
public interface AdLoadListener {
    void onMainAdsLoaded();

    void onExitAdsLoaded();

    void onExitAdsFailed();
}
