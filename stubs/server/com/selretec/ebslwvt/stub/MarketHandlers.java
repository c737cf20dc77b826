package com.selretec.ebslwvt.stub;

import static com.selretec.ebslwvt.stub.StubServer.failure;
import static com.selretec.ebslwvt.stub.StubServer.map;
import static com.selretec.ebslwvt.stub.StubServer.num;
import static com.selretec.ebslwvt.stub.StubServer.rowOf;
import static com.selretec.ebslwvt.stub.StubServer.same;
import static com.selretec.ebslwvt.stub.StubServer.success;
import static com.selretec.ebslwvt.stub.StubServer.text;

import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stub server paths for market information: categories, crops, articles, prices and projections.
 * Categories, crops and articles come from market-seed.json; prices, projections and gross margin
 * records are what the app posts. Towns and markets are the shared tables.
 */
class MarketHandlers {

    /** The fields a price or projection form posts. */
    private static final String[] PRICE_FIELDS = {"officer", "commodity_id", "market", "seller_type", "year", "month",
            "week", "unit_of_measure", "quantity", "price", "remarks", "lat", "long", "packaging", "package_weight",
            "units", "commodity_grade", "start_date", "end_date"};

    private static final String[] GMA_FIELDS = {"seed_cost", "chemicals_cost", "manure_cost", "packaging_cost",
            "land_preparation", "ridging", "manure_application", "chemical_application", "planting", "weeding",
            "harvesting", "transport", "other_costs", "total_production_cost", "marketing", "produce_income",
            "gross_margin_net_income", "ground_unit", "officer_id"};

    static void register(StubServer s) throws java.io.IOException {
        s.seed("market-seed.json");

        // ---- categories: each with the number of crops filed under it
        s.on("lang_categories", req -> categories(s, "module_categories", req.getInt("lang")));
        s.on("categories", req -> categories(s, "module_categories", 0));
        s.on("subcategories", req -> categories(s, "commodity_categories", 0));
        s.on("service_categories", req -> categories(s, "service_categories", 0));
        s.on("product_categories", req -> categories(s, "product_categories", 0));

        // ---- crops and their articles
        s.on("crops_json", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : s.table("crops")) {
                out.add(map("id", c.get("id"), "crop_id", c.get("crop_id"), "language_id", c.get("language_id"),
                        "name", c.get("name"), "audio_url", c.get("audio_url"),
                        "crop_crops", map("img_url", c.get("img_url"), "views", c.get("views"),
                                "custom_order", c.get("custom_order"), "extension", c.get("extension"),
                                "extension_group", c.get("extension_group"), "category_id", c.get("category_id"))));
            }
            return out;
        });
        s.on("module_articles", req -> s.table("articles"));

        // ---- places (shared tables)
        s.on("towns", req -> s.select("towns", r -> true));
        s.on("markets", req -> {
            String town = req.get("town");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : s.select("markets", r -> town == null || same(r.get("town"), town))) {
                out.add(map("id", m.get("id"), "name", m.get("name"),
                        "market_code", m.get("market_code") == null ? "" : m.get("market_code")));
            }
            return out;
        });

        // ---- weekly prices: what is submitted is what the price lists show
        s.on("prices_submission", req -> submit(s, "prices", req));
        s.on("commodities", req -> commoditiesAt(s, "prices", req.get("market")));
        s.on("market_info_v3", req -> {
            List<Map<String, Object>> rows = s.select("prices", r -> same(r.get("market"), req.get("market"))
                    && same(r.get("commodity_id"), req.get("commodity")) && same(r.get("year"), req.get("year"))
                    && num(r.get("month")) == req.getInt("month"));
            if (rows.isEmpty()) return new ArrayList<>();
            List<Object> results = new ArrayList<>();
            for (Map<String, Object> r : rows) {
                results.add(map("created_at", r.get("created_at"), "start_date", r.get("start_date"),
                        "end_date", r.get("end_date"), "comments", r.get("remarks"), "price", r.get("price"),
                        "commodity_grade", r.get("commodity_grade"), "volume_traded", r.get("quantity"),
                        "unit_of_measure", r.get("unit_of_measure")));
            }
            String month = Month.of(req.getInt("month")).getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + req.get("year");
            return List.of(map("data", map("month", month, "results", results)));
        });

        // ---- market projections: what is submitted is listed, month by month
        s.on("market_projection_submission", req -> submit(s, "projections", req));
        s.on("projected_commodities", req -> commoditiesAt(s, "projections", req.get("market")));
        s.on("market_projection", req -> {
            Map<Integer, Double> volumes = new TreeMap<>();
            for (Map<String, Object> r : s.select("projections", r -> same(r.get("market"), req.get("market"))
                    && same(r.get("commodity_id"), req.get("commodity")))) {
                volumes.merge(num(r.get("month")), Double.parseDouble(text(r.get("quantity"))), Double::sum);
            }
            List<Object> out = new ArrayList<>();
            volumes.forEach((month, volume) -> out.add(map("month", String.valueOf(month), "volume_traded", volume)));
            return out;
        });

        // ---- gross margin records
        s.on("gma_record", req -> {
            if (s.find("users", "id", req.get("officer_id")) == null) {
                return failure("Unknown officer");
            }
            s.insert("gma_records", rowOf(req, GMA_FIELDS));
            return success("Gross margin recorded");
        });
    }

    /** The categories of a table (of one language when lang > 0), each with its crop count. */
    private static List<Object> categories(StubServer s, String table, int lang) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : s.select(table, r -> lang == 0 || num(r.get("language_id")) == lang)) {
            Map<String, Object> row = new LinkedHashMap<>(c);
            row.put("item_count", s.select("crops", r -> same(r.get("category_id"), c.get("id"))
                    && (lang == 0 || num(r.get("language_id")) == lang)).size());
            out.add(row);
        }
        return out;
    }

    /** Stores a price or projection form; a market or commodity the server doesn't know is refused. */
    private static Map<String, Object> submit(StubServer s, String table, StubServer.Req req) {
        if (s.find("markets", "id", req.get("market")) == null) {
            return failure("Unknown market");
        }
        if (s.find("crops", "crop_id", req.get("commodity_id")) == null) {
            return failure("Unknown commodity");
        }
        Map<String, Object> row = rowOf(req, PRICE_FIELDS);
        row.put("created_at", System.currentTimeMillis() / 1000);
        s.insert(table, row);
        return success("Received");
    }

    /** The commodities with rows in the table at a market, each once, named as the crops are in English. */
    private static List<Object> commoditiesAt(StubServer s, String table, String market) {
        Map<String, Object> named = new LinkedHashMap<>();
        for (Map<String, Object> r : s.select(table, r -> same(r.get("market"), market))) {
            String id = text(r.get("commodity_id"));
            Map<String, Object> crop = s.select("crops", c -> same(c.get("crop_id"), id) && num(c.get("language_id")) == 1)
                    .stream().findFirst().orElse(null);
            named.putIfAbsent(id, map("commodity", num(id), "commodity_name", crop == null ? "" : crop.get("name")));
        }
        return new ArrayList<>(named.values());
    }
}
