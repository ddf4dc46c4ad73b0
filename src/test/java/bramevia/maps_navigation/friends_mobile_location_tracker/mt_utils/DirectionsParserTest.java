/*
 * Feeds directions JSON fetched from the StandInServer URL through
 * DirectionsParser.parseDirections. It checks the parsed path and the step data the parser
 * publishes in the static RouteSteps and RouteData lists. Each route is a list of maps: entry 0
 * holds the distance text, entry 1 the duration text, and each later entry one point as lat and
 * lng strings.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.mt_utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bramevia.maps_navigation.friends_mobile_location_tracker.RouteData;
import bramevia.maps_navigation.friends_mobile_location_tracker.RouteSteps;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DirectionsParserTest {

    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // The server is started from the target directory before every test and stopped after it;
        // the base URL it returns prefixes every request.
        baseUrl = StandInServer.start(new File("target"));
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    private List<List<HashMap<String, String>>> parse(String origin, String destination) throws Exception {
        // Origin and destination go into the query unencoded, as lat,lng pairs.
        URL url = new URL(baseUrl + "maps/api/directions/json?origin=" + origin + "&destination=" + destination);
        // The whole body is read and decoded as UTF-8 before it is parsed as JSON.
        return new DirectionsParser().parseDirections(new JSONObject(new String(url.openStream().readAllBytes(), "UTF-8")));
    }

    @Test
    public void routeBetweenTwoPointsGivesTextsPointsAndPlainSteps() throws Exception {
        // get(0) is the first route.
        List<HashMap<String, String>> path = parse("51.5,-0.12", "51.52,-0.1").get(0);

        assertEquals("3.6 km", path.get(0).get("distance"));
        assertEquals("4 mins", path.get(1).get("duration"));
        // The first point matches the origin and the last the destination, within 1e-5.
        assertEquals(51.5, Double.parseDouble(path.get(2).get("lat")), 1e-5);
        assertEquals(-0.12, Double.parseDouble(path.get(2).get("lng")), 1e-5);
        assertEquals(51.52, Double.parseDouble(path.get(path.size() - 1).get("lat")), 1e-5);
        assertEquals(-0.1, Double.parseDouble(path.get(path.size() - 1).get("lng")), 1e-5);
        assertEquals(2, RouteSteps.steps.size());
        // The three static lists run in step, with one entry per route step.
        assertEquals(RouteSteps.steps.size(), RouteSteps.instructions.size());
        assertEquals(RouteSteps.steps.size(), RouteData.maneuvers.size());
        assertEquals("No side", RouteData.maneuvers.get(0));
        assertEquals("turn-right", RouteData.maneuvers.get(1));
        assertEquals("Head north", RouteSteps.instructions.get(0));
        // The second instruction contains no '<', so no markup is left in it.
        assertFalse(RouteSteps.instructions.get(1).contains("<"));
        assertTrue(RouteData.summary.length() > 0);
    }

    @Test
    public void sameOriginAndDestinationGivesNoRoute() throws Exception {
        // Identical ends give an empty route list rather than a route.
        assertTrue(parse("51.5,-0.12", "51.5,-0.12").isEmpty());
    }
}
