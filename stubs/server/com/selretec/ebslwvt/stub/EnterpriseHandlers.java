package com.selretec.ebslwvt.stub;

import static com.selretec.ebslwvt.stub.StubServer.failure;
import static com.selretec.ebslwvt.stub.StubServer.map;
import static com.selretec.ebslwvt.stub.StubServer.num;
import static com.selretec.ebslwvt.stub.StubServer.rowOf;
import static com.selretec.ebslwvt.stub.StubServer.same;
import static com.selretec.ebslwvt.stub.StubServer.success;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stub server paths for enterprises, companies, event reports, error reports and audios.
 * Tables: enterprises, companies (what the officers register), extension_groups, extension_crops,
 * crop_practices, audios (seeded from enterprise-seed.json), activity_reports, feedback.
 */
class EnterpriseHandlers {

    /** The fields the enterprise and company forms post besides their ids. */
    private static final String[] DETAILS = {"fname", "phone", "idnum", "owner", "assets", "employees",
            "address", "email", "type", "reg_type", "lat", "long"};

    static void register(StubServer s) throws java.io.IOException {
        s.seed("enterprise-seed.json");

        // ---- enterprises (group field "cpg") and companies (group field "market")
        s.on("my_enterprises", req -> listed(s, "enterprises", "cpg", req.getInt("officerId")));
        s.on("my_companies", req -> listed(s, "companies", "market", req.getInt("officerId")));
        s.on("enterprise", req -> registered(s, "enterprises", "cpg", req, req.get("cpg", "0")));
        // The company form sends its market under "market" with a photo, under "cpg" without one.
        s.on("company", req -> registered(s, "companies", "market", req, req.get("market", req.get("cpg", "0"))));
        s.on("update_enterprise", req -> updated(s, "enterprises", "cpg", req, req.get("cpg")));
        s.on("update_company", req -> updated(s, "companies", "market", req, req.get("market")));

        // ---- event reports
        s.on("extension_groups", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : s.table("extension_groups")) out.add(map("id", g.get("id"), "name", g.get("name")));
            return out;
        });
        s.on("extension_crops", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : s.select("extension_crops", r -> same(r.get("extension_id"), req.getInt("extension_id")))) {
                out.add(map("crop_id", c.get("id"), "name", c.get("name"), "language_id", c.get("language_id")));
            }
            return out;
        });
        s.on("crop_practices", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : s.select("crop_practices", r -> same(r.get("crop_id"), req.getInt("cropid")))) {
                out.add(map("category_id", p.get("category_id"), "category_name", p.get("category_name"),
                        "article_id", p.get("id"), "title", p.get("title"), "language_id", p.get("language_id")));
            }
            return out;
        });
        s.on("new_activity_report", req -> {
            if (req.get("title", "").trim().isEmpty()) return failure("The report needs a title");
            if (s.find("users", "id", req.get("officer")) == null) return failure("Unknown officer");
            if (!req.files.containsKey("image") || !req.files.containsKey("signature")) {
                return failure("The report needs a photo and the leader's signature");
            }
            Map<String, Object> row = rowOf(req, "title", "trainer", "description", "participants", "participants_ids",
                    "leader_name", "leader_role", "lat", "long");
            row.put("officer", req.getInt("officer"));
            row.put("module", req.getInt("module"));
            row.put("topic", req.getInt("topic"));
            row.put("farmer_group", req.getInt("farmer_group"));
            row.put("image", "uploads/reports/" + req.files.get("image"));
            row.put("signature", "uploads/signatures/" + req.files.get("signature"));
            s.insert("activity_reports", row);
            return success("Activity recorded");
        });

        // ---- error reports
        s.on("form_feedback", req -> {
            if (req.get("subject", "").trim().isEmpty() || req.get("feedback", "").trim().isEmpty()) {
                return failure("Subject and message are required");
            }
            if (s.find("users", "id", req.get("user_id")) == null) return failure("Unknown user");
            Map<String, Object> row = rowOf(req, "subject", "feedback", "lat", "long");
            row.put("user_id", req.getInt("user_id"));
            row.put("user_type", req.getInt("user_type"));
            s.insert("feedback", row);
            return success("Feedback received");
        });

        // ---- audios
        s.on("audios", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : s.table("audios")) {
                out.add(map("id", a.get("id"), "title", a.get("title"), "audio_url", a.get("audio_url")));
            }
            return out;
        });
    }

    /** The officer's rows in the shape the list screens read. */
    private static List<Map<String, Object>> listed(StubServer s, String table, String group, int officer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : s.select(table, r -> same(r.get("officer"), officer))) {
            out.add(map("id", e.get("id"), "fname", e.get("fname"), "phone", e.get("phone"),
                    "img_url", e.get("img_url"), "address", e.get("address"), "type", num(e.get("type")),
                    "reg_type", num(e.get("reg_type")), "owner", e.get("owner"), "assets", e.get("assets"),
                    "employees", e.get("employees"), "id_number", e.get("idnum"), "email", e.get("email"),
                    group, num(e.get(group))));
        }
        return out;
    }

    /** A new enterprise or company; refused without a name, or with a phone already registered. */
    private static Map<String, Object> registered(StubServer s, String table, String group, StubServer.Req req, String groupId) {
        if (req.get("fname", "").trim().isEmpty()) return failure("Name is required");
        if (s.find("users", "id", req.get("officer")) == null) return failure("Unknown officer");
        if (s.find(table, "phone", req.get("phone")) != null) return failure("Phone number " + req.get("phone") + " is already registered");
        Map<String, Object> row = rowOf(req, DETAILS);
        row.putAll(rowOf(req, "bank_account_name", "bank_account_number", "bank_branch", "bank_name",
                "m_account_name", "m_account_number", "m_provider", "m_id_num"));
        row.put("officer", req.getInt("officer"));
        row.put("village", req.getInt("village"));
        row.put(group, num(groupId));
        row.put("img_url", req.files.containsKey("image") ? "uploads/" + table + "/" + req.files.get("image") : "");
        s.insert(table, row);
        return success(("enterprises".equals(table) ? "Enterprise" : "Company") + " registered");
    }

    /** The edited fields of an existing row; an unknown id is refused. */
    private static Map<String, Object> updated(StubServer s, String table, String group, StubServer.Req req, String groupId) {
        Map<String, Object> row = s.find(table, "id", req.get("id"));
        if (row == null) return failure("No such record");
        if (req.get("fname", "").trim().isEmpty()) return failure("Name is required");
        synchronized (s) {
            for (String f : DETAILS) if (req.get(f) != null) row.put(f, req.get(f));
            if (groupId != null) row.put(group, num(groupId));
        }
        return success(("enterprises".equals(table) ? "Enterprise" : "Company") + " updated");
    }
}
