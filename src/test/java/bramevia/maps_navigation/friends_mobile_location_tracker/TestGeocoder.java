/*
 * Answers geocoder calls in Robolectric tests from one static address list that every Geocoder
 * reads. Because the list is shared, each test calls reset() first and then registers its places
 * with place() before the screen under test asks. Point lookups read the list through
 * getFromLocation, and name lookups through either getFromLocationName overload.
 * pointsHaveAddresses turns off only the point path.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow of Android's Geocoder (use with {@code @Config(shadows = TestGeocoder.class)}): every
 * Geocoder the app makes answers from the same places a test sets. A point gets the nearest place;
 * a name finds the places whose first address line holds it.
 */
@Implements(Geocoder.class)
public class TestGeocoder {
    /**
     * Insertion order decides ties between equally near places and the order of name results.
     */
    public static final List<Address> places = new ArrayList<>();
    /** False: no point has an address (as at sea), while names are still found. */
    public static boolean pointsHaveAddresses = true;

    public static Address place(String addressLine, double latitude, double longitude) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, addressLine);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        places.add(address);
        return address;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        // With points switched off the loop walks an empty list, so the answer is empty even when
        // places exist.
        for (Address address : pointsHaveAddresses ? places : new ArrayList<Address>()) {
            // Keeps only the single nearest place, and the strict comparison keeps the earlier one
            // on a tie. For a point at a registered place's own coordinates, that place is at
            // distance zero and wins.
            if (found.isEmpty() || distance(address, latitude, longitude) < distance(found.get(0), latitude, longitude)) {
                found.clear();
                found.add(address);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
            double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) {
        return getFromLocationName(name, maxResults);
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address address : places) {
            // Case-insensitive substring match on the first address line, in list order, stopping
            // once maxResults are found. A maxResults of zero gives an empty list.
            if (found.size() < maxResults && address.getAddressLine(0).toLowerCase().contains(name.toLowerCase())) {
                found.add(address);
            }
        }
        return found;
    }

    private static double distance(Address address, double latitude, double longitude) {
        // Plain difference in degrees rather than ground distance, which is enough to rank nearby
        // places.
        return Math.hypot(address.getLatitude() - latitude, address.getLongitude() - longitude);
    }

    /** Robolectric runs no resetter for a test's own shadow: each test starts with this. */
    public static void reset() {
        places.clear();
        pointsHaveAddresses = true;
    }
}
