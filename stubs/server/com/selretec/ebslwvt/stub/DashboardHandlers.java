package com.selretec.ebslwvt.stub;

import static com.selretec.ebslwvt.stub.StubServer.failure;
import static com.selretec.ebslwvt.stub.StubServer.map;
import static com.selretec.ebslwvt.stub.StubServer.num;
import static com.selretec.ebslwvt.stub.StubServer.text;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stub server paths for the dashboards' home page, weather, information pages and profile.
 * Tables: notifications (target_id, title, content), faqs (question, answer), about_us (title,
 * summary_text), partners (name, description), weather_places (name, region, country, lat, lon and
 * the current temp_c, wind_kph, humidity, condition, icon) and weather_days (place, day 0 for
 * today, maxtemp_c, mintemp_c, avgtemp_c, maxwind_kph, avghumidity, condition, icon).
 */
class DashboardHandlers {

    static void register(StubServer s) throws java.io.IOException {
        s.seed("dashboard-seed.json");

        s.on("notifications", req -> s.select("notifications", r -> StubServer.same(r.get("target_id"), req.get("target_id"))));
        s.on("faqs", req -> s.table("faqs"));
        s.on("about_us", req -> s.table("about_us"));
        s.on("partners", req -> s.table("partners"));

        s.on("editprofile", req -> {
            Map<String, Object> user = s.find("users", "id", req.get("userid"));
            if (user == null || req.get("fname", "").isEmpty() || req.get("lname", "").isEmpty()
                    || req.get("email", "").isEmpty()) {
                return failure("profile not updated");
            }
            user.put("fname", req.get("fname"));
            user.put("lname", req.get("lname"));
            user.put("email", req.get("email"));
            Map<String, Object> metadata = num(user.get("usertype")) == 1
                    ? map("commodity", text(user.getOrDefault("commodity", "")))
                    : map("site", num(user.get("site")), "village", num(user.get("village")));
            return map("error", false, "userid", num(user.get("id")), "phone", user.get("phone"),
                    "fname", user.get("fname"), "lname", user.get("lname"), "email", user.get("email"),
                    "ref_key", text(user.getOrDefault("ref_key", "")), "usertype", num(user.get("usertype")),
                    "country", num(user.get("country")), "town", num(user.get("town")), "market", num(user.get("market")),
                    "profile_photo", text(user.getOrDefault("profile_photo", "")), "metadata", metadata);
        });

        s.on("v1/current.json", req -> {
            Map<String, Object> place = nearest(s, req);
            if (place == null) return refused(req);
            return map("location", location(place), "current", map(
                    "temp_c", place.get("temp_c"), "wind_kph", place.get("wind_kph"), "humidity", place.get("humidity"),
                    "condition", map("text", place.get("condition"), "icon", place.get("icon"))));
        });

        s.on("v1/forecast.json", req -> {
            Map<String, Object> place = nearest(s, req);
            if (place == null) return refused(req);
            long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
            List<Map<String, Object>> days = s.select("weather_days", d -> StubServer.same(d.get("place"), place.get("id"))
                    && num(d.get("day")) < Math.max(1, req.getInt("days")));
            days.sort(Comparator.comparingInt(d -> num(d.get("day"))));
            List<Map<String, Object>> forecast = new ArrayList<>();
            for (Map<String, Object> d : days) {
                long date = today + num(d.get("day")) * 86400L;
                Map<String, Object> condition = map("text", d.get("condition"), "icon", d.get("icon"));
                List<Map<String, Object>> hours = new ArrayList<>();
                // Each of the 24 hours repeats the day's average temperature, highest wind and
                // average humidity. The hourly figures therefore stay flat through the day,
                // whereas the public weather service gives each hour its own values.
                for (int h = 0; h < 24; h++) {
                    hours.add(map("time_epoch", date + h * 3600L, "temp_c", d.get("avgtemp_c"), "wind_kph", d.get("maxwind_kph"),
                            "humidity", d.get("avghumidity"), "condition", condition));
                }
                forecast.add(map("date_epoch", date, "day", map("maxtemp_c", d.get("maxtemp_c"), "mintemp_c", d.get("mintemp_c"),
                        "avgtemp_c", d.get("avgtemp_c"), "maxwind_kph", d.get("maxwind_kph"), "avghumidity", d.get("avghumidity"),
                        "condition", condition), "hour", hours));
            }
            return map("location", location(place), "forecast", map("forecastday", forecast));
        });
    }

    /** The place nearest to q ("latitude,longitude"), or null without a key or a readable q. */
    private static Map<String, Object> nearest(StubServer s, StubServer.Req req) {
        // The q value is read only as "latitude,longitude", and the nearest seeded place answers
        // for it. Any other form of q, such as a place name, which the public weather service also
        // accepts, gets the 1006 answer here whenever a key is given.
        String[] q = req.get("q", "").split(",");
        if (req.get("key", "").isEmpty() || q.length != 2) return null;
        double lat, lon;
        try {
            lat = Double.parseDouble(q[0].trim());
            lon = Double.parseDouble(q[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return s.table("weather_places").stream().min(Comparator.comparingDouble(p ->
                Math.pow(Double.parseDouble(text(p.get("lat"))) - lat, 2) + Math.pow(Double.parseDouble(text(p.get("lon"))) - lon, 2)))
                .orElse(null);
    }

    private static Map<String, Object> location(Map<String, Object> place) {
        return map("name", place.get("name"), "region", place.get("region"), "country", place.get("country"),
                "lat", Double.parseDouble(text(place.get("lat"))), "lon", Double.parseDouble(text(place.get("lon"))));
    }

    private static Map<String, Object> refused(StubServer.Req req) {
        return req.get("key", "").isEmpty()
                ? map("error", map("code", 1002, "message", "API key is invalid or not provided."))
                : map("error", map("code", 1006, "message", "No location found matching parameter 'q'"));
    }
}
