package com.selretec.ebslwvt.stub;

import static com.selretec.ebslwvt.stub.StubServer.failure;
import static com.selretec.ebslwvt.stub.StubServer.map;
import static com.selretec.ebslwvt.stub.StubServer.num;
import static com.selretec.ebslwvt.stub.StubServer.same;
import static com.selretec.ebslwvt.stub.StubServer.success;
import static com.selretec.ebslwvt.stub.StubServer.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stub server paths for sign-in, registration, password reset and the places and groups lists the
 * sign-up screens read. Users live in the "users" table (seeded from seed.json).
 */
class AccountHandlers {

    private static final Random RANDOM = new Random();

    static void register(StubServer s) throws java.io.IOException {
        s.on("login_new", req -> {
            Map<String, Object> user = user(s, req.get("phone"), req.getInt("user_type"));
            if (user == null || !same(user.get("password"), req.get("password"))) {
                return failure("Wrong phone number or password");
            }
            return loginAnswer(user);
        });
        s.on("refkey_check", req -> s.find("ref_keys", "ref_key", req.get("ref_key")) == null
                ? failure("The reference key is not valid") : success(""));
        s.on("phone_check", req -> s.find("users", "phone", req.get("phone")) != null
                ? failure("This phone number is already registered") : success(""));
        s.on("steponebuyer", req -> {
            if (s.find("users", "phone", req.get("phone")) != null) return failure("This phone number is already registered");
            Map<String, Object> user = StubServer.rowOf(req, "fname", "lname", "phone", "usertype", "usertype_code",
                    "company_name", "email", "company_phone", "password", "ref_key", "buyer_type");
            user.put("profile_photo", req.files.getOrDefault("profile_photo", ""));
            s.insert("users", user);
            return loginAnswer(user);
        });
        s.on("stepone", req -> {
            if (s.find("users", "phone", req.get("phone")) != null) return failure("This phone number is already registered");
            Map<String, Object> user = StubServer.rowOf(req, "fname", "lname", "phone", "email", "usertype", "usertype_code",
                    "country", "market", "town", "site", "password", "ref_key");
            user.put("village", villageId(s, req.getInt("site"), req.getInt("village"), req.get("village_txt", "")));
            Map<String, Object> group = s.find("farmer_groups", "village", user.get("village"));
            user.put("farmer_group", group == null ? 0 : group.get("id"));
            user.put("profile_photo", req.files.getOrDefault("profile_photo", ""));
            s.insert("users", user);
            return loginAnswer(user);
        });
        s.on("countries", req -> names(s.table("countries")));
        s.on("sites", req -> s.select("sites", r -> same(r.get("country"), req.get("country"))));
        s.on("villages", req -> names(s.select("villages", r -> same(r.get("site"), req.get("siteid")))));
        s.on("cpgs", req -> names(s.select("farmer_groups", r -> same(r.get("village"), req.get("villageid")))));

        // Password reset: the code would go to the phone by SMS; here it is logged and kept in
        // "reset_codes" until used.
        s.on("reset_request", req -> {
            Map<String, Object> user = user(s, req.get("phone"), req.getInt("user_type"));
            if (user == null) return failure("No account with this phone number");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            s.table("reset_codes").removeIf(r -> same(r.get("phone"), user.get("phone")));
            s.insert("reset_codes", map("phone", user.get("phone"), "code", code));
            StubServer.LOG.info("SMS to " + user.get("phone") + ": your password reset code is " + code);
            return success("");
        });
        s.on("reset_password", req -> {
            Map<String, Object> user = user(s, req.get("phone"), req.getInt("user_type"));
            Map<String, Object> sent = user == null ? null : s.find("reset_codes", "phone", user.get("phone"));
            if (sent == null || !same(sent.get("code"), req.get("code"))) return failure("The code is not valid");
            if (req.get("password", "").length() < 6) return failure("The password is too short");
            if (!same(req.get("password"), req.get("confirm_password"))) return failure("The passwords do not match");
            user.put("password", req.get("password"));
            s.table("reset_codes").remove(sent);
            return success("");
        });
    }

    /** The user with this phone and type, or null. */
    static Map<String, Object> user(StubServer s, String phone, int type) {
        List<Map<String, Object>> found = s.select("users", r -> same(r.get("phone"), phone) && num(r.get("usertype")) == type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The chosen village, or the one of that name in the site, made when new. */
    private static int villageId(StubServer s, int site, int village, String name) {
        if (village != 0 || name.isEmpty()) return village;
        for (Map<String, Object> v : s.select("villages", r -> num(r.get("site")) == site)) {
            if (text(v.get("name")).equalsIgnoreCase(name)) return num(v.get("id"));
        }
        return num(s.insert("villages", map("name", name, "site", site)).get("id"));
    }

    /** The user as the login and sign-up screens read it. */
    private static Map<String, Object> loginAnswer(Map<String, Object> u) {
        Map<String, Object> a = success("");
        a.put("userid", u.get("id"));
        for (String f : new String[]{"phone", "fname", "lname", "email", "ref_key", "profile_photo"}) a.put(f, text(u.getOrDefault(f, "")));
        for (String f : new String[]{"usertype", "country", "town", "market", "site", "village", "farmer_group"}) a.put(f, num(u.get(f)));
        a.put("metadata", map("site", num(u.get("site")), "village", num(u.get("village")), "commodity", text(u.getOrDefault("commodity", ""))));
        return a;
    }

    /** id and name of each row. */
    static List<Map<String, Object>> names(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(map("id", r.get("id"), "name", r.get("name")));
        return out;
    }
}
