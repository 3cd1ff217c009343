/*
 * Stand-in for the map web service that MapPlaceRequest calls (its address is the setting
 * "baidu.map.api", pointed here by CampusServer): the reverse geocoder (map/geocoder/v2/) and the
 * place search (map/place/v2/search). There is no map data here: the one known place is the
 * device position of the setting "campus.location" ("latitude,longitude,city"); any other point is
 * named by its coordinates. Places found are laid out around the asked point, one per category of
 * the query ("a$b$c"), within the radius, a page at a time.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

public final class MapRoutes implements Routes {

    private static double[] point(String location) {
        String[] p = location == null ? new String[0] : location.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The city of the point: the known place's when within 50 km of it, else the point's name. */
    static String city(double lat, double lng) {
        String[] known = System.getProperty("campus.location", "").split(",", 3);
        double[] at = known.length == 3 ? point(known[0] + "," + known[1]) : null;
        if (at != null && Math.hypot(at[0] - lat, (at[1] - lng) * Math.cos(Math.toRadians(lat))) * 111.0 < 50) {
            return known[2].trim();
        }
        return String.format(Locale.US, "%.1f,%.1f", lat, lng);
    }

    private static Reply error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", 2);
        out.addProperty("message", message);
        return Reply.json(out);
    }

    @Override
    public void register(Router router) {
        router.on("GET", "map/geocoder/v2", req -> {
            double[] at = point(req.param("location"));
            if (at == null) return error("location is required");
            JsonObject component = new JsonObject();
            component.addProperty("city", city(at[0], at[1]));
            component.addProperty("district", "District " + (1 + (int) Math.abs(at[0] * 100 + at[1] * 100) % 20));
            JsonObject result = new JsonObject();
            result.add("addressComponent", component);
            JsonObject out = new JsonObject();
            out.addProperty("status", 0);
            out.add("result", result);
            return Reply.json(out);
        });
        router.on("GET", "map/place/v2/search", req -> {
            double[] at = point(req.param("location"));
            String query = req.param("query");
            if (at == null || query == null || query.isEmpty()) return error("location and query are required");
            int radius = req.param("radius") == null ? 1000 : Integer.parseInt(req.param("radius"));
            int size = req.param("page_size") == null ? 10 : Integer.parseInt(req.param("page_size"));
            int page = req.param("page_num") == null ? 0 : Integer.parseInt(req.param("page_num"));
            String[] categories = query.split("\\$");
            JsonArray results = new JsonArray();
            for (int i = page * size; i < categories.length && i < (page + 1) * size; i++) {
                double angle = 2 * Math.PI * i / categories.length, metres = radius * (i + 1.0) / (categories.length + 1);
                double lat = at[0] + metres * Math.sin(angle) / 111000.0;
                double lng = at[1] + metres * Math.cos(angle) / (111000.0 * Math.cos(Math.toRadians(at[0])));
                JsonObject location = new JsonObject();
                location.addProperty("lat", lat);
                location.addProperty("lng", lng);
                JsonObject place = new JsonObject();
                place.addProperty("name", categories[i] + " of " + city(lat, lng));
                place.add("location", location);
                place.addProperty("address", String.format(Locale.US, "%d m from you", Math.round(metres)));
                results.add(place);
            }
            JsonObject out = new JsonObject();
            out.addProperty("status", 0);
            out.addProperty("total", categories.length);
            out.add("results", results);
            return Reply.json(out);
        });
    }
}
