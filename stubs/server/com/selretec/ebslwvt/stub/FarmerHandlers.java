package com.selretec.ebslwvt.stub;

import static com.selretec.ebslwvt.stub.StubServer.failure;
import static com.selretec.ebslwvt.stub.StubServer.isoDate;
import static com.selretec.ebslwvt.stub.StubServer.map;
import static com.selretec.ebslwvt.stub.StubServer.num;
import static com.selretec.ebslwvt.stub.StubServer.same;
import static com.selretec.ebslwvt.stub.StubServer.success;
import static com.selretec.ebslwvt.stub.StubServer.text;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub server paths for the farmer registry: farmers, groups, households, children, S4Ts and their records.
 * Farmers and children are rows of "farmers" (user_type 1 and 2); groups are the shared
 * "farmer_groups" table; households, S4Ts, assets, employment records, production projections are
 * tables of their own, each row keeping what was posted.
 */
class FarmerHandlers {

    /** The farmer fields the list screens read, in the shape they parse. */
    private static final String[] TEXT_FIELDS = {"fname", "lname", "phone", "acrearage", "trees", "employees",
            "address", "nextofkin", "assets", "email", "bank_name", "bank_branch", "bank_account_name",
            "bank_account_number", "m_account_name", "m_account_number", "m_provider", "m_id_num"};

    static void register(StubServer s) throws java.io.IOException {
        // ---------------------------------------------------------------- farmers and children
        s.on("farmer", req -> {
            if (blank(req.get("fname")) || blank(req.get("lname")) || blank(req.get("phone"))) {
                return failure("First name, last name and phone are required");
            }
            if (s.find("farmers", "phone", req.get("phone")) != null) {
                return failure("A farmer with phone " + req.get("phone") + " is already registered");
            }
            Map<String, Object> row = posted(req);
            row.put("user_type", req.get("user_type", "1"));
            resolveOffline(s, req, row);
            s.insert("farmers", row);
            return success("Farmer registered");
        });
        s.on("new_child", req -> {
            if (blank(req.get("fname")) || blank(req.get("lname")) || blank(req.get("dob"))) {
                return failure("First name, last name and date of birth are required");
            }
            Map<String, Object> row = posted(req);
            row.put("user_type", "2");
            resolveOffline(s, req, row);
            s.insert("farmers", row);
            return success("Child registered");
        });
        s.on("update_farmer", req -> {
            Map<String, Object> row = s.find("farmers", "id", req.get("id"));
            if (row == null) return failure("No such farmer");
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                if (!e.getKey().equals("id")) row.put(e.getKey(), e.getValue());
            }
            return success("Farmer details updated");
        });
        s.on("my_farmers", req -> farmers(s, r -> same(r.get("village"), req.get("villageid")) && num(r.get("user_type")) == 1));
        s.on("farmers_by_cpg", req -> farmers(s, r -> same(r.get("cpg"), req.get("cpgid"))));
        s.on("children", req -> farmers(s, r -> same(r.get("village"), req.get("villageid")) && num(r.get("user_type")) == 2));
        s.on("children_by_group_leader", req -> farmers(s, r -> same(r.get("officer"), req.get("userid")) && num(r.get("user_type")) == 2));
        s.on("group_members", req -> farmers(s, r -> same(r.get("cpg"), req.get("group_id"))));
        s.on("household_members", req -> farmers(s, r -> same(r.get("household"), req.get("household_id"))));
        s.on("s4t_members", req -> farmers(s, r -> same(r.get("s4t"), req.get("group_id"))));

        // ---------------------------------------------------------------- groups, households, S4Ts
        s.on("new_farmer_group", req -> newGroup(s, "farmer_groups", req, "Farmer group registered"));
        s.on("new_house_hold", req -> newGroup(s, "households", req, "Household registered"));
        s.on("new_s4t", req -> newGroup(s, "s4ts", req, "S4T registered"));

        s.on("farmer_groups", req -> groups(s, "farmer_groups", "cpg",
                s.select("farmer_groups", r -> same(r.get("village"), req.get("villageid")))));
        s.on("s4ts", req -> groups(s, "s4ts", "s4t",
                s.select("s4ts", r -> same(r.get("village"), req.get("villageid")))));
        s.on("s4ts_by_group_leader", req -> groups(s, "s4ts", "s4t",
                s.select("s4ts", r -> same(r.get("user_id"), req.get("userid")))));
        s.on("households", req -> households(s,
                s.select("households", r -> same(r.get("village"), req.get("villageid")))));
        s.on("households_by_group_leader", req -> households(s,
                s.select("households", r -> same(r.get("user_id"), req.get("userid")))));

        s.on("add_group_leader", req -> setLeader(s, "farmer_groups", "cpg", req.get("group_id"), req.get("farmer_id")));
        s.on("add_s4t_leader", req -> setLeader(s, "s4ts", "s4t", req.get("group_id"), req.get("farmer_id")));
        s.on("add_househead", req -> setLeader(s, "households", "household", req.get("household_id"), req.get("farmer_id")));

        // ---------------------------------------------------------------- a farmer's records
        s.on("new_asset", req -> {
            if (s.find("farmers", "id", req.get("farmer_id")) == null) return failure("No such farmer");
            if (blank(req.get("asset_name"))) return failure("Asset name is required");
            s.insert("farmer_assets", posted(req));
            return success("Asset recorded");
        });
        s.on("farmer_assets", req -> s.select("farmer_assets", r -> same(r.get("farmer_id"), req.get("farmer_id"))));

        s.on("farmer_employment_record", req -> {
            if (!"POST".equals(req.method)) return record(s, "farmer_employment", req.get("farmer"));
            if (s.find("farmers", "id", req.get("farmer_id")) == null) return failure("No such farmer");
            // Stored under the names the record is read back with.
            Map<String, Object> row = posted(req);
            row.put("employment_desc", req.get("employment_description", ""));
            for (String k : new String[]{"enterprise_full_time_males", "enterprise_full_time_females",
                    "off_farm_full_time_males", "off_farm_full_time_females"}) {
                row.put(k.replace("full_time", "fulltime"), num(req.get(k, "0")));
            }
            row.put("enterprise_seasonal_rate", num(req.get("enterprise_seasonal_daily_rate", "0")));
            for (String k : new String[]{"farming", "enterprise", "employment_type", "enterprise_rate",
                    "enterprise_seasonal_males", "enterprise_seasonal_females", "enterprise_seasonal_days",
                    "off_farm_seasonal_males", "off_farm_seasonal_females"}) {
                row.put(k, num(req.get(k, "0")));
            }
            replace(s, "farmer_employment", row);
            return success("Employment record saved");
        });

        StubServer.Handler newProjection = req -> {
            if (s.find("farmers", "id", req.get("farmer_id")) == null) return failure("No such farmer");
            Map<String, Object> row = posted(req);
            for (String k : new String[]{"crop1_id", "crop2_id", "crop3_id", "poultry1_id", "poultry2_id",
                    "poultry1_num", "poultry2_num", "livestock1_id", "livestock2_id", "livestock1_num",
                    "livestock2_num", "acreage_unit"}) {
                row.put(k, num(req.get(k, "0")));
            }
            replace(s, "farmer_projections", row);
            return success("Production projection saved");
        };
        s.on("new_production_proection", newProjection);
        s.on("farmer_production_projection", req ->
                "POST".equals(req.method) ? newProjection.handle(req) : record(s, "farmer_projections", req.get("farmer")));

        s.on("farmer_bank_payment_details", req -> account(s, req, "bank_account_name", "bank_account_number", "bank_branch", "bank_name"));
        s.on("farmer_mobile_payment_details", req -> account(s, req, "m_account_name", "m_account_number", "m_provider", "m_id_num"));
    }

    // ------------------------------------------------------------------ helpers

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** Every posted field, and the photo's stored name. */
    private static Map<String, Object> posted(StubServer.Req req) {
        Map<String, Object> row = new LinkedHashMap<>(req.params);
        String photo = req.files.get("profile_photo");
        row.put("profile_photo", photo == null ? "" : "uploads/" + photo);
        return row;
    }

    /** A record posted with only the offline id of its group, household or S4T gets that row's id. */
    private static void resolveOffline(StubServer s, StubServer.Req req, Map<String, Object> row) {
        String[][] links = {{"cpg", "offline_cpg", "farmer_groups"}, {"household", "offline_hh", "households"}, {"s4t", "offline_s4t", "s4ts"}};
        for (String[] l : links) {
            if (num(row.get(l[0])) == 0 && !blank(req.get(l[1]))) {
                Map<String, Object> found = s.find(l[2], "offline_id", req.get(l[1]));
                if (found != null) row.put(l[0], text(found.get("id")));
            }
        }
    }

    /** The farmers matching the predicate, each in the shape the lists parse. */
    private static List<Map<String, Object>> farmers(StubServer s, java.util.function.Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : s.select("farmers", where)) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("id", num(r.get("id")));
            for (String k : TEXT_FIELDS) f.put(k, text(r.getOrDefault(k, "")));
            f.put("profile_photo", text(r.getOrDefault("profile_photo", "")));
            f.put("user_type", num(r.get("user_type")));
            f.put("disabled", num(r.get("disability")));
            f.put("disability_type", num(r.get("disability_type")));
            f.put("sponsored", num(r.get("sponsored")));
            f.put("education_level", num(r.get("education_level")));
            f.put("marital_status", num(r.get("marital_status")));
            f.put("parenting", num(r.get("parenting")));
            f.put("household", num(r.get("household")));
            f.put("gender", text(num(r.get("gender"))));
            f.put("cpg", text(num(r.get("cpg"))));
            f.put("acrearage_unit", text(num(r.get("units"))));
            f.put("id_number", text(r.getOrDefault("idnum", "")));
            f.put("business", text(r.getOrDefault("bizname", "")));
            // without a date of birth, the first of January of the year the age gives
            String dob = isoDate(r.get("dob"), (Calendar.getInstance().get(Calendar.YEAR) - num(r.get("age"))) + "-01-01");
            f.put("d_o_b", dob);
            f.put("age", text(ageOf(dob)));
            out.add(f);
        }
        return out;
    }

    private static int ageOf(String isoDate) {
        return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(isoDate.substring(0, 4));
    }

    private static Map<String, Object> newGroup(StubServer s, String table, StubServer.Req req, String msg) {
        if (blank(req.get("name")) || blank(req.get("village_id"))) return failure("Name and village are required");
        Map<String, Object> row = new LinkedHashMap<>(req.params);
        row.put("village", req.get("village_id"));
        row.put("leader", 0);
        s.insert(table, row);
        return success(msg);
    }

    /** Groups and S4Ts: id, name, their member count and leader. */
    private static List<Map<String, Object>> groups(StubServer s, String table, String memberField, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            int members = s.select("farmers", f -> same(f.get(memberField), r.get("id"))).size();
            out.add(map("id", num(r.get("id")), "name", text(r.get("name")), "member_count", members,
                    "group_leader", num(r.get("leader"))));
        }
        return out;
    }

    private static List<Map<String, Object>> households(StubServer s, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            int members = s.select("farmers", f -> same(f.get("household"), r.get("id"))).size();
            out.add(map("id", num(r.get("id")), "name", text(r.get("name")), "hh_farmer_count", members,
                    "head", num(r.get("leader"))));
        }
        return out;
    }

    /** Makes a member the leader (or head) of the group; refused for an unknown group or a non-member. */
    private static Map<String, Object> setLeader(StubServer s, String table, String memberField, String groupId, String farmerId) {
        Map<String, Object> group = s.find(table, "id", groupId);
        if (group == null) return failure("No such group");
        Map<String, Object> farmer = s.find("farmers", "id", farmerId);
        if (farmer == null || !same(farmer.get(memberField), groupId)) return failure("The farmer is not a member");
        group.put("leader", num(farmerId));
        return success("Leader set");
    }

    /** The farmer's one record of the kind, or the error the screens show for none. */
    private static Map<String, Object> record(StubServer s, String table, String farmerId) {
        Map<String, Object> row = s.find(table, "farmer_id", farmerId);
        return row == null ? failure("No record yet") : map("error", false, "data", row);
    }

    private static void replace(StubServer s, String table, Map<String, Object> row) {
        synchronized (s) {
            s.table(table).removeIf(r -> same(r.get("farmer_id"), row.get("farmer_id")));
            s.insert(table, row);
        }
    }

    /** Bank or mobile money details: all four fields required; kept on the farmer. */
    private static Map<String, Object> account(StubServer s, StubServer.Req req, String... fields) {
        Map<String, Object> farmer = s.find("farmers", "id", req.get("farmer_id"));
        if (farmer == null) return failure("No such farmer");
        for (String f : fields) if (blank(req.get(f))) return failure(f.replace('_', ' ') + " is required");
        for (String f : fields) farmer.put(f, req.get(f));
        return success("Payment details saved");
    }
}
