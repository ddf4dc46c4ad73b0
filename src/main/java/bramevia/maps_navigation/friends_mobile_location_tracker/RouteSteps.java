/*
 * Two static lists kept index-aligned: the instruction at i belongs to the step object at i, so
 * both are cleared and filled together.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The steps of the last parsed route and their plain-text instructions, one per step.
 * DirectionsParser refills these same list objects, so GPS_Route_Finder.routeSteps, once it refers
 * to instructions, follows every later parse.
 */
public class RouteSteps {
    public static ArrayList<JSONObject> steps = new ArrayList<JSONObject>();
    public static ArrayList<String> instructions = new ArrayList<String>();
}
