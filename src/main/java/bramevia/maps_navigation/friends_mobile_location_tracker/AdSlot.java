/*
 * Holds one native ad and a loaded flag. In the splash screen's loader callbacks, setAd always
 * runs before markLoaded, so a slot marked loaded there already has its ad set.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdSlot {
    private boolean loaded;
    private UnifiedNativeAd ad;

    public void setAd(UnifiedNativeAd nativeAd) {
        this.ad = nativeAd;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void markLoaded() {
        this.loaded = true;
    }

    public UnifiedNativeAd getAd() {
        return ad;
    }
}
