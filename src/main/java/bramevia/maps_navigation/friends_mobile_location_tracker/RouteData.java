/*
 * Static fields, so every screen that reads them shares one copy, with no instance to pass around.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import java.util.ArrayList;

/**
 * What DirectionsParser keeps of the last parsed route for StepsActivity and StepsAdapter: its
 * summary, and one maneuver per step ("No side" where the step has none).
 */
public class RouteData {
    public static String summary;
    public static ArrayList<String> maneuvers = new ArrayList<String>();
}
