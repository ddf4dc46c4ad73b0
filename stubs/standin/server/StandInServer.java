/*
 * Stand-in for the two outside servers the app downloads from: Google's Directions API
 * (GET /maps/api/directions/json?origin=LAT,LNG&destination=LAT,LNG) and the app maker's ad-list
 * file host (GET /<name> answers that file of the given folder). A small local HTTP server on
 * 127.0.0.1; the app's URL settings (StartActivity_main.allAppsUrl / selectedAppsUrl,
 * GPS_Route_Finder.directionsBaseUrl) are pointed at it.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Runs on a free port of 127.0.0.1; start returns its base URL, such as "http://127.0.0.1:40123/". */
public final class StandInServer {
    private static final double EARTH_RADIUS_M = 6371000;
    private static final double SPEED_M_PER_S = 50 / 3.6;

    private static HttpServer server;

    public static String start(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
            if (file.isFile()) {
                send(exchange, 200, "text/plain", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        // Unlike Google's Directions API, only "LAT,LNG" points are accepted, not place names, and
        // no key is asked for. A bad point gets a plain-text 400 answer instead of a JSON reply.
        server.createContext("/maps/api/directions/json", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            double[] origin;
            double[] destination;
            try {
                origin = point(query.get("origin"));
                destination = point(query.get("destination"));
            } catch (RuntimeException e) {
                send(exchange, 400, "text/plain", "Bad point".getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                send(exchange, 200, "application/json; charset=UTF-8",
                        directions(origin, destination).toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** "LAT,LNG" in degrees; anything else throws. */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException(text);
        }
        return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    /**
     * A route of at most two straight steps: north or south along the origin's meridian to the
     * destination's latitude, then east or west along that parallel. Each step's distance is the
     * great-circle distance of its ends, its duration that distance at 50 km/h.
     */
    private static JSONObject directions(double[] origin, double[] destination) throws JSONException {
        JSONArray routes = new JSONArray();
        if (origin[0] != destination[0] || origin[1] != destination[1]) {
            double[] corner = {destination[0], origin[1]};
            String northSouth = destination[0] > origin[0] ? "north" : "south";
            String eastWest = destination[1] > origin[1] ? "east" : "west";
            JSONArray steps = new JSONArray();
            String summary;
            if (origin[0] == destination[0]) {
                steps.put(step(origin, destination, "Head <b>" + eastWest + "</b>", null));
                summary = eastWest;
            } else if (origin[1] == destination[1]) {
                steps.put(step(origin, destination, "Head <b>" + northSouth + "</b>", null));
                summary = northSouth;
            } else {
                // Heading north, east is to the right; heading south, it is to the left.
                String side = northSouth.equals("north") == eastWest.equals("east") ? "right" : "left";
                steps.put(step(origin, corner, "Head <b>" + northSouth + "</b>", null));
                steps.put(step(corner, destination, "Turn <b>" + side + "</b> to head <b>" + eastWest + "</b>",
                        "turn-" + side));
                summary = northSouth + " then " + eastWest;
            }
            long meters = 0;
            for (int i = 0; i < steps.length(); i++) {
                meters += steps.getJSONObject(i).getJSONObject("distance").getLong("value");
            }
            JSONObject leg = new JSONObject()
                    .put("distance", distance(meters))
                    .put("duration", duration(meters))
                    .put("start_location", location(origin))
                    .put("end_location", location(destination))
                    .put("steps", steps);
            routes.put(new JSONObject().put("summary", "Straight " + summary)
                    .put("legs", new JSONArray().put(leg)));
        }
        return new JSONObject().put("status", routes.length() > 0 ? "OK" : "ZERO_RESULTS").put("routes", routes);
    }

    private static JSONObject step(double[] from, double[] to, String instructions, String maneuver)
            throws JSONException {
        double dLat = Math.toRadians(to[0] - from[0]);
        double dLng = Math.toRadians(to[1] - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from[0]))
                * Math.cos(Math.toRadians(to[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        long meters = Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a)));
        JSONObject step = new JSONObject()
                .put("html_instructions", instructions)
                .put("distance", distance(meters))
                .put("duration", duration(meters))
                .put("start_location", location(from))
                .put("end_location", location(to))
                .put("polyline", new JSONObject().put("points", encode(from, to)));
        if (maneuver != null) {
            step.put("maneuver", maneuver);
        }
        return step;
    }

    private static JSONObject location(double[] point) throws JSONException {
        return new JSONObject().put("lat", point[0]).put("lng", point[1]);
    }

    /** Texts as "850 m" or "3.6 km". */
    private static JSONObject distance(long meters) throws JSONException {
        String text = meters < 1000 ? meters + " m" : String.format(Locale.US, "%.1f km", meters / 1000.0);
        return new JSONObject().put("text", text).put("value", meters);
    }

    /** Texts as "1 min", "4 mins", "1 hour" or "2 hours 5 mins". */
    private static JSONObject duration(long meters) throws JSONException {
        long seconds = Math.round(meters / SPEED_M_PER_S);
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String text = minutes % 60 == 1 ? "1 min" : minutes % 60 + " mins";
        if (minutes >= 60) {
            long hours = minutes / 60;
            text = hours + (hours == 1 ? " hour" : " hours") + (minutes % 60 == 0 ? "" : " " + text);
        }
        return new JSONObject().put("text", text).put("value", seconds);
    }

    /** Google's encoded polyline format: each coordinate as a delta of 1e-5 degrees in 5-bit chunks. */
    private static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
