/*
 * Turns a parsed Directions JSON answer into per-route point lists for drawing. As a side effect
 * it refills the static step, instruction and maneuver lists of RouteSteps and RouteData. Those
 * shared lists are cleared once per call, not once per route, so with several routes they hold
 * every route's steps in order. RouteData.summary ends up holding the last route's summary.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bramevia.maps_navigation.friends_mobile_location_tracker.RouteData;
import bramevia.maps_navigation.friends_mobile_location_tracker.RouteSteps;

/**
 * Reads a Directions API answer. Each route becomes a list whose index 0 holds the leg's
 * "distance" text, index 1 its "duration" text, and the rest one "lat"/"lng" pair per point of
 * the steps' encoded polylines. The steps also go to RouteSteps and RouteData.
 */
public class DirectionsParser {

    public List<List<HashMap<String, String>>> parseDirections(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
        JSONArray jRoutes = jObject.getJSONArray("routes");
        RouteSteps.steps.clear();
        RouteSteps.instructions.clear();
        RouteData.maneuvers.clear();
        for (int i = 0; i < jRoutes.length(); i++) {
            JSONObject jRoute = jRoutes.getJSONObject(i);
            // Without waypoints a route has a single leg.
            JSONObject jLeg = jRoute.getJSONArray("legs").getJSONObject(0);
            RouteData.summary = jRoute.getString("summary");
            List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> distance = new HashMap<String, String>();
            // The API's human-readable texts are kept as they are; callers read them at the fixed
            // indexes 0 and 1.
            distance.put("distance", jLeg.getJSONObject("distance").getString("text"));
            path.add(distance);
            HashMap<String, String> duration = new HashMap<String, String>();
            duration.put("duration", jLeg.getJSONObject("duration").getString("text"));
            path.add(duration);
            JSONArray jSteps = jLeg.getJSONArray("steps");
            for (int k = 0; k < jSteps.length(); k++) {
                JSONObject jStep = jSteps.getJSONObject(k);
                RouteSteps.steps.add(jStep);
                // Tags are removed, so "Turn <b>left</b>" becomes "Turn left"; entities stay as
                // they were sent.
                RouteSteps.instructions.add(jStep.getString("html_instructions").replaceAll("<[^>]*>", ""));
                // A step with no maneuver key gets the text "No side", which keeps the three lists
                // aligned index for index.
                RouteData.maneuvers.add(jStep.optString("maneuver", "No side"));
                // Each step's polyline decodes from zero, so points are appended in step order as
                // absolute positions.
                for (double[] point : decodePolyline(jStep.getJSONObject("polyline").getString("points"))) {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("lat", Double.toString(point[0]));
                    hm.put("lng", Double.toString(point[1]));
                    path.add(hm);
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * Google's encoded polyline format: per point, the latitude and longitude change in 1e-5
     * degrees, zigzag-signed, in 5-bit chunks offset by 63 (0x20 marks a following chunk).
     */
    private List<double[]> decodePolyline(String encoded) {
        List<double[]> points = new ArrayList<double[]>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int c = 0; c < 2; c++) {
                int b;
                int shift = 0;
                int result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Odd results are negative. In the string "A@", A gives 65 - 63 = 2, which halves
                // to +1, and @ gives 1, which is odd, so ~0 = -1. The point is (0.00001,
                // -0.00001).
                delta[c] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            // The running sums stay in integer units of 1e-5 and are divided only for output, so
            // rounding errors do not build up.
            points.add(new double[] {lat / 1e5, lng / 1e5});
        }
        return points;
    }
}
