package com.selretec.ebslwvt.stub;

import static com.selretec.ebslwvt.stub.StubServer.failure;
import static com.selretec.ebslwvt.stub.StubServer.isoDate;
import static com.selretec.ebslwvt.stub.StubServer.map;
import static com.selretec.ebslwvt.stub.StubServer.num;
import static com.selretec.ebslwvt.stub.StubServer.rowOf;
import static com.selretec.ebslwvt.stub.StubServer.same;
import static com.selretec.ebslwvt.stub.StubServer.success;
import static com.selretec.ebslwvt.stub.StubServer.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub server paths for agri-trading: quotations, orders, invoices, payments, receipts and contracts.
 *
 * Tables: trade_crops (seed: the crops on the trading grids, by category), quotations (posted by
 * aggregate), orders (aggregate_request; status -1 awaiting the buyer's LPO approval, then as
 * MyApp.getOrderStatus: 0 new, 1 confirmed, 2 declined by the supplier, 3 price offer awaiting the
 * supplier, 5 received and invoiced, 6 offer rejected, 7 paid), order_trans (each order's status history), grns, invoices (type 1 the
 * supplier's, type 2 the ecosystem's), receipts, contracts, checkouts and mtf_orders. Names come
 * from the shared users table and, for sellers, from farmers when that table has the id.
 */
class TradingHandlers {

    private static final String[] CODES = {"GU", "CV", "FO", "BY", "EO", "CB", "PR", "GL", "SP", "MT", "TR", "IS"};

    static void register(StubServer s) throws java.io.IOException {
        s.seed("trading-seed.json");

        // ------------------------------------------------------------ crops on the grids
        s.on("seller_crops", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : s.select("trade_crops", c -> same(c.get("category"), req.get("category")))) {
                out.add(cropJson(s, c));
            }
            return out;
        });
        s.on("buyer_crops", req -> {
            List<Object> groups = new ArrayList<>();
            List<Integer> ids = new ArrayList<>();
            for (String id : req.get("crop_ids", "").split(",")) if (num(id.trim()) > 0) ids.add(num(id.trim()));
            if (ids.isEmpty()) {
                List<Object> all = new ArrayList<>();
                for (Map<String, Object> c : s.table("trade_crops")) all.add(cropJson(s, c));
                groups.add(all);
            }
            for (int id : ids) {
                List<Object> group = new ArrayList<>();
                for (Map<String, Object> c : s.select("trade_crops", c -> same(c.get("crop_id"), id))) group.add(cropJson(s, c));
                groups.add(group);
            }
            return groups;
        });

        // ------------------------------------------------------------ quotations
        s.on("aggregate", req -> {
            Map<String, Object> user = s.find("users", "id", req.get("user_id"));
            if (user == null || req.getInt("quantity") <= 0 || req.getDouble("amount") <= 0
                    || s.find("trade_crops", "crop_id", req.get("cropid")) == null) {
                return failure("Quotation refused");
            }
            Map<String, Object> q = rowOf(req, "cropid", "site", "village", "description", "farmer", "cpg", "variety",
                    "unit", "unit_id", "tonnage", "credit_period", "seller_type",
                    "payment_method", "vessel_num", "user_id", "price_type", "tax_type", "package_type", "package_weight",
                    "grade", "quotation_validity", "quotation_expiry", "delivery_pickup_location");
            q.put("availability_date", req.getDate("availability_date"));
            q.put("availability_time", req.getTime("availability_time"));
            q.put("quantity", req.getInt("quantity"));
            q.put("amount", req.getInt("amount"));
            q.put("quantity_sold", 0);
            q.put("images", new ArrayList<>(req.files.values()));
            q.put("created_at", now());
            s.insert("quotations", q);
            return map("error", false, "error_msg", "Quotation posted", "id", q.get("id"));
        });
        s.on("activity_by_user", req -> quotations(s, q -> same(q.get("user_id"), req.get("uid")) && same(q.get("cropid"), req.get("cropid"))));
        s.on("activity_by_id", req -> quotations(s, q -> same(q.get("id"), req.get("agid"))));
        s.on("activity", req -> quotations(s, q -> same(q.get("village"), req.get("villageid")) && same(q.get("cropid"), req.get("cropid"))
                && num(q.get("quantity")) > num(q.get("quantity_sold"))));

        // quantity on offer per site, and per village of a site
        s.on("site_data", req -> {
            Map<Integer, Integer> bySite = new LinkedHashMap<>();
            for (Map<String, Object> q : s.select("quotations", q -> same(q.get("cropid"), req.get("cropid")))) {
                bySite.merge(num(q.get("site")), remaining(q), Integer::sum);
            }
            List<Object> out = new ArrayList<>();
            bySite.forEach((site, qty) -> out.add(map("site_id", site, "quantity", qty, "site_name", name(s, "sites", site))));
            return out;
        });
        s.on("village_data", req -> {
            Map<Integer, Integer> byVillage = new LinkedHashMap<>();
            for (Map<String, Object> q : s.select("quotations", q -> same(q.get("cropid"), req.get("cropid")) && same(q.get("site"), req.get("siteid")))) {
                byVillage.merge(num(q.get("village")), remaining(q), Integer::sum);
            }
            List<Object> out = new ArrayList<>();
            byVillage.forEach((v, qty) -> out.add(map("village_id", v, "quantity", qty, "village_name", name(s, "villages", v))));
            return out;
        });

        // ------------------------------------------------------------ orders
        s.on("aggregate_request", req -> {
            Map<String, Object> q = s.find("quotations", "id", req.get("activityid"));
            if (q == null || s.find("users", "id", req.get("buyerid")) == null) {
                return failure("No such quotation");
            }
            int qty = req.getInt("quantity");
            if (qty <= 0 || qty > remaining(q)) {
                return failure("Quantity not available: " + remaining(q));
            }
            Map<String, Object> o = rowOf(req, "cropid", "villageid", "message", "buyerid", "credit_period",
                    "payment_option", "activityid", "units", "vessel_number", "order_validity",
                    "order_expiry", "delivery_town", "order_company");
            o.put("delivery", req.getDate("delivery"));
            o.put("delivery_time", req.getTime("delivery_time"));
            o.put("quantity", qty);
            o.put("price", req.getInt("offer_price"));
            o.put("status", -1);
            o.put("offer", req.getInt("offer_price") != num(q.get("amount")));
            o.put("accepted_quantity", 0.0);
            o.put("accepted_price", 0.0);
            o.put("unga_lpo", "");
            o.put("date", now());
            o.put("updated_at", now());
            s.insert("orders", o);
            trans(s, o, "Order placed");
            return map("error", false, "error_msg", "Order placed", "order_id", o.get("id"), "payment_method", num(q.get("payment_method")));
        });
        s.on("aggrorderhistory", req -> orders(s, o -> same(o.get("activityid"), req.get("aggrid")), false));
        // the supplier's order details read fname/lname as the buyer's names, the other order screens as the seller's
        s.on("quotation_order_details", req -> orders(s, o -> same(o.get("id"), req.get("order_id")), true));
        s.on("order_by_id", req -> orders(s, o -> same(o.get("id"), req.get("order_id")), false));
        s.on("orderhistory", req -> orders(s, o -> same(o.get("buyerid"), req.get("buyerid")), false));
        s.on("order_trans", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : s.select("order_trans", t -> same(t.get("order_id"), req.get("trax")))) {
                out.add(map("id", t.get("id"), "status_desc", t.get("status_desc"), "updated_at", t.get("updated_at")));
            }
            return out;
        });

        // the supplier confirms (1) or declines (2) a new order
        s.on("supplier_approve_reject_order", req -> {
            Map<String, Object> o = s.find("orders", "id", req.get("order_id"));
            int decision = req.getInt("decision");
            if (o == null || num(o.get("status")) != 0 || (decision != 1 && decision != 2)) {
                return failure("The order can't take this decision");
            }
            setStatus(s, o, decision, (decision == 1 ? "Confirmed by the supplier: " : "Declined by the supplier: ") + req.get("acceptance_remarks", ""));
            return success(decision == 1 ? "Order confirmed" : "Order declined");
        });
        // the supplier takes (5) or rejects (6) the buyer's price offer
        s.on("supplier_offer_action", req -> {
            Map<String, Object> o = s.find("orders", "id", req.get("order_id"));
            int decision = req.getInt("decision");
            if (o == null || num(o.get("status")) != 3 || (decision != 5 && decision != 6)) {
                return failure("The order has no offer to answer");
            }
            setStatus(s, o, decision == 5 ? 1 : 6, (decision == 5 ? "Offer accepted: " : "Offer rejected: ") + req.get("acceptance_remarks", ""));
            return success(decision == 5 ? "Offer accepted" : "Offer rejected");
        });
        s.on("buyer_order_assign_lpo", req -> {
            Map<String, Object> o = s.find("orders", "id", req.get("order_id"));
            if (o == null || num(o.get("status")) != -1 || req.get("lpo_number", "").isEmpty()) {
                return failure("No LPO can be assigned to this order");
            }
            o.put("unga_lpo", req.get("lpo_number"));
            o.put("lpo_remarks", req.get("lpo_remarks", ""));
            setStatus(s, o, Boolean.TRUE.equals(o.get("offer")) ? 3 : 0, "LPO " + req.get("lpo_number") + " approved");
            return success("LPO assigned");
        });
        // goods received: a GRN, and the supplier's and the ecosystem's invoices for what was accepted
        s.on("buyer_order_receive", req -> {
            Map<String, Object> o = s.find("orders", "id", req.get("order_id"));
            double qty = req.getDouble("accepted_quantity");
            double price = req.getDouble("accepted_price");
            if (o == null || num(o.get("status")) != 1 || qty <= 0 || qty > num(o.get("quantity")) || price <= 0) {
                return failure("The order can't be received");
            }
            Map<String, Object> q = s.find("quotations", "id", o.get("activityid"));
            o.put("accepted_quantity", qty);
            o.put("accepted_price", price);
            q.put("quantity_sold", num(q.get("quantity_sold")) + (int) qty);
            Map<String, Object> grn = rowOf(req, "order_id", "accepted_variety", "accepted_grade", "accepted_packaging",
                    "accepted_package_weight", "accepted_delivery_time", "accepted_by",
                    "accepted_location", "weigh_bridge_ticket", "batch_number", "delivery_location", "acceptance_remarks");
            grn.put("accepted_delivery_date", req.getDate("accepted_delivery_date"));
            grn.put("quantity", qty);
            grn.put("price", price);
            s.insert("grns", grn);
            for (int type = 1; type <= 2; type++) {
                s.insert("invoices", map("order_id", o.get("id"), "invoice_type", type, "quantity", qty, "price", price,
                        "total", qty * price, "paid", 0.0, "status", 0, "created_at", now()));
            }
            setStatus(s, o, 5, "Received: " + qty + " at " + price);
            return success("Order received");
        });

        s.on("order_grns", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : s.select("grns", g -> same(g.get("order_id"), req.get("order_id")))) {
                Map<String, Object> o = s.find("orders", "id", g.get("order_id"));
                Map<String, Object> q = s.find("quotations", "id", o.get("activityid"));
                Map<String, Object> j = map("id", g.get("id"), "quotation_id", q.get("id"), "img_url", cropOf(s, q).get("img_url"),
                        "name", cropOf(s, q).get("name"), "units", q.get("unit"), "user_code", userCode(s, q.get("user_id")),
                        "supplier_id", num(q.get("farmer")), "quantity", g.get("quantity"), "price", g.get("price"),
                        "packaging", g.get("accepted_packaging"), "grade", g.get("accepted_grade"),
                        "package_weight", num(g.get("accepted_package_weight")), "variety", g.get("accepted_variety"),
                        "payment_method", num(q.get("payment_method")), "delivert_date", g.get("accepted_delivery_date"),
                        "delivery_time", g.get("accepted_delivery_time"), "recived_by", g.get("accepted_by"),
                        "received_at", g.get("accepted_location"), "weigh_bridge_ticket", g.get("weigh_bridge_ticket"),
                        "batch_number", g.get("batch_number"), "remarks", g.get("acceptance_remarks"),
                        "tax_type", q.get("tax_type"), "delivery_location", g.get("delivery_location"),
                        "order_expiry", o.get("order_expiry"));
                j.putAll(sellerNames(s, q));
                out.add(j);
            }
            return out;
        });

        // ------------------------------------------------------------ invoices and payments
        s.on("order_invoice", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> inv : s.select("invoices", i -> same(i.get("order_id"), req.get("order_id"))
                    && same(i.get("invoice_type"), req.get("invoice_type")))) {
                Map<String, Object> o = s.find("orders", "id", inv.get("order_id"));
                Map<String, Object> q = s.find("quotations", "id", o.get("activityid"));
                Map<String, Object> seller = s.find("users", "id", q.get("user_id"));
                double total = ((Number) inv.get("total")).doubleValue();
                double paid = ((Number) inv.get("paid")).doubleValue();
                Map<String, Object> j = map("id", inv.get("id"), "quotation_id", q.get("id"), "quantity", inv.get("quantity"),
                        "price", inv.get("price"), "total_amount_due", total, "amount_paid", paid, "due_date", dueDate(o),
                        "email", seller.get("email"), "phone", seller.get("phone"), "name", cropOf(s, q).get("name"),
                        "payment_method", num(q.get("payment_method")), "packaging", q.get("package_type"),
                        "package_weight", num(q.get("package_weight")), "status", inv.get("status"), "order_status", o.get("status"));
                j.putAll(sellerNames(s, q));
                j.putAll(sellerAccounts(s, q));
                out.add(j);
            }
            return out;
        });
        s.on("buyer_manual_payment", req -> {
            Map<String, Object> inv = s.find("invoices", "id", req.get("invoice_id"));
            if (inv == null || !same(inv.get("order_id"), req.get("order_id"))) {
                return failure("No such invoice");
            }
            double balance = ((Number) inv.get("total")).doubleValue() - ((Number) inv.get("paid")).doubleValue();
            double amount = req.getDouble("payment_amount");
            if (amount <= 0 || amount > balance + 1e-9) {
                return failure("The amount is more than the balance of " + balance);
            }
            pay(s, inv, amount, req.get("payment_details", "") + " " + req.get("payment_txn_num", ""), req.get("payment_date", ""));
            return success("Payment recorded");
        });
        // the supplier records that the balance of its invoice was paid outside the app
        s.on("manual_payment", req -> {
            Map<String, Object> o = s.find("orders", "id", req.get("order_id"));
            Map<String, Object> inv = o == null ? null : s.select("invoices", i -> same(i.get("order_id"), o.get("id"))
                    && same(i.get("invoice_type"), 1)).stream().findFirst().orElse(null);
            if (inv == null || num(o.get("status")) != 5) {
                return failure("The order awaits no payment");
            }
            double balance = ((Number) inv.get("total")).doubleValue() - ((Number) inv.get("paid")).doubleValue();
            pay(s, inv, balance, req.get("payment_details", ""), "");
            return success("Payment recorded");
        });
        s.on("order_receipts", req -> receipts(s, req.get("order_id")));
        s.on("supplier_order_receipts", req -> receipts(s, req.get("order_id")));
        s.on("order_receipts_details", req -> {
            List<Object> out = new ArrayList<>();
            Map<String, Object> r = s.find("receipts", "id", req.get("receipt_id"));
            if (r != null) {
                Map<String, Object> o = s.find("orders", "id", r.get("order_id"));
                Map<String, Object> q = s.find("quotations", "id", o.get("activityid"));
                Map<String, Object> buyer = s.find("users", "id", o.get("buyerid"));
                Map<String, Object> j = map("id", r.get("id"), "created_at", r.get("created_at"), "buyer_id", num(o.get("buyerid")),
                        "buyer_fname", buyer.get("fname"), "buyer_lname", buyer.get("lname"), "farmer", num(q.get("user_id")),
                        "quotation", q.get("id"), "name", cropOf(s, q).get("name"), "amount", r.get("amount"),
                        "payment_details", r.get("payment_details"));
                j.putAll(sellerNames(s, q));
                out.add(j);
            }
            return out;
        });

        // ------------------------------------------------------------ contracts
        s.on("create_contract", req -> {
            Map<String, Object> q = s.find("quotations", "id", req.get("activityid"));
            if (q == null || s.find("users", "id", req.get("buyerid")) == null || req.getInt("contract_quantity") <= 0
                    || req.getDouble("contract_price") <= 0) {
                return failure("Contract refused");
            }
            Map<String, Object> c = rowOf(req, "cropid", "villageid", "message", "buyerid", "variety", "grade", "activityid",
                    "units", "package_type", "package_weight", "contracting_officer", "contracting_officer_position",
                    "delivery_freqquency", "delivery_town", "order_company", "contract_start_date", "contract_end_date");
            c.put("contract_quantity", req.getInt("contract_quantity"));
            c.put("contract_price", req.getInt("contract_price"));
            c.put("created_at", now());
            s.insert("contracts", c);
            return map("error", false, "error_msg", "Contract created", "contract_id", c.get("id"));
        });
        s.on("buyer_contracts", req -> contracts(s, c -> same(c.get("buyerid"), req.get("buyer_id"))));
        s.on("supplier_contracts", req -> contracts(s, c -> {
            Map<String, Object> q = s.find("quotations", "id", c.get("activityid"));
            return q != null && same(q.get("user_id"), req.get("supplier_id"));
        }));

        // ------------------------------------------------------------ sales at the collection point
        s.on("crop_buyers", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : s.select("orders", o -> same(o.get("cropid"), req.get("cropid"))
                    && same(o.get("villageid"), req.get("villageid")) && (num(o.get("status")) == 0 || num(o.get("status")) == 1))) {
                Map<String, Object> b = s.find("users", "id", o.get("buyerid"));
                out.add(map("id", o.get("id"), "quantity", o.get("quantity"), "price", o.get("price"),
                        "buyer_fname", b.get("fname"), "buyer_lname", b.get("lname"), "message", o.get("message")));
            }
            return out;
        });
        s.on("mtf_order", req -> {
            Map<String, Object> user = s.find("users", "id", req.get("user_id"));
            if (user == null || req.getInt("quantity") <= 0 || req.getInt("amount") <= 0 || req.getInt("farmer") <= 0) {
                return failure("Order refused");
            }
            Map<String, Object> m = rowOf(req, "cropid", "user_id", "seller_type", "farmer", "package_weight", "package_type",
                    "description", "unit", "unit_id", "availability_date", "availability_time", "credit_period",
                    "payment_option", "price_type", "variety", "grade");
            m.put("quantity", req.getInt("quantity"));
            m.put("amount", req.getInt("amount"));
            m.put("created_at", now());
            s.insert("mtf_orders", m);
            return map("error", false, "error_msg", "Order sent", "order_id", m.get("id"));
        });
        s.on("mtforders", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : s.select("mtf_orders", m -> same(m.get("user_id"), req.get("userid")) && same(m.get("cropid"), req.get("cropid")))) {
                Map<String, Object> u = s.find("users", "id", m.get("user_id"));
                out.add(map("id", m.get("id"), "association_name", u.get("fname") + " " + u.get("lname"),
                        "quantity", m.get("quantity"), "amount", m.get("amount"), "package_type", m.get("package_type")));
            }
            return out;
        });
        s.on("crop_mtfs", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : s.select("mtf_orders", m -> same(m.get("cropid"), req.get("cropid")))) {
                Map<String, Object> u = s.find("users", "id", m.get("user_id"));
                out.add(map("id", m.get("id"), "quantity", m.get("quantity"), "amount", m.get("amount"),
                        "mtf_fname", u.get("fname"), "mtf_lname", u.get("lname"), "description", m.get("description")));
            }
            return out;
        });
        // a sale of part of a quotation to a buyer's order (1) or a trader's order (2), verified by
        // the buyer's code, scanned or typed
        s.on("checkout", req -> {
            Map<String, Object> q = s.find("quotations", "id", req.get("agid"));
            Map<String, Object> request = s.find(req.getInt("buyer_type") == 2 ? "mtf_orders" : "orders", "id", req.get("request_id"));
            if (q == null || request == null) {
                return failure("No such sale");
            }
            Object buyerId = request.containsKey("buyerid") ? request.get("buyerid") : request.get("user_id");
            String code = userCode(s, buyerId);
            if (!code.equalsIgnoreCase(req.get("qrcode", "").trim()) && !code.equalsIgnoreCase(req.get("txtcode", "").trim())) {
                return failure("The code does not match the buyer");
            }
            int qty = req.getInt("quantity");
            if (qty <= 0 || qty > remaining(q)) {
                return failure("Quantity not available: " + remaining(q));
            }
            q.put("quantity_sold", num(q.get("quantity_sold")) + qty);
            Map<String, Object> sale = rowOf(req, "buyer_type", "request_id", "agid", "price");
            sale.put("quantity", qty);
            sale.put("created_at", now());
            s.insert("checkouts", sale);
            return success("Sale recorded");
        });
    }

    // ---------------------------------------------------------------- helpers

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The delivery date plus the credit period, as yyyy-MM-dd; from today when the order has no date. */
    private static String dueDate(Map<String, Object> order) {
        return java.time.LocalDate.parse(isoDate(order.get("delivery"), java.time.LocalDate.now().toString()))
                .plusDays(num(order.get("credit_period"))).toString();
    }

    private static int remaining(Map<String, Object> q) {
        return num(q.get("quantity")) - num(q.get("quantity_sold"));
    }

    private static String name(StubServer s, String table, Object id) {
        Map<String, Object> row = s.find(table, "id", id);
        return row == null ? "" : text(row.get("name"));
    }

    /** The eBSL id of a user: the code of the user type and the user id, e.g. "BY5". */
    private static String userCode(StubServer s, Object userId) {
        Map<String, Object> u = s.find("users", "id", userId);
        int type = u == null ? 0 : num(u.get("usertype"));
        return (type >= 0 && type < CODES.length ? CODES[type] : "U") + text(userId);
    }

    private static Map<String, Object> cropOf(StubServer s, Map<String, Object> q) {
        Map<String, Object> c = s.find("trade_crops", "crop_id", q.get("cropid"));
        return c == null ? map("name", "", "img_url", "", "language_id", 1) : c;
    }

    private static Map<String, Object> cropJson(StubServer s, Map<String, Object> c) {
        int sells = 0;
        for (Map<String, Object> q : s.select("quotations", q -> same(q.get("cropid"), c.get("crop_id")))) sells += remaining(q);
        return map("crop_id", c.get("crop_id"), "language_id", c.get("language_id"), "name", c.get("name"),
                "quality_statement", c.get("quality_statement"), "audio_url", c.get("audio_url"), "img_url", c.get("img_url"),
                "sells", sells > 0 ? (Object) sells : null, "views", c.get("views"));
    }

    /** The seller: the farmer (or enterprise, seller type 2) when stored, else the poster. */
    private static Map<String, Object> seller(StubServer s, Map<String, Object> q) {
        Map<String, Object> f = s.find(same(q.get("seller_type"), 2) ? "enterprises" : "farmers", "id", q.get("farmer"));
        return f == null ? s.find("users", "id", q.get("user_id")) : f;
    }

    /** The seller's names as fname/lname. */
    private static Map<String, Object> sellerNames(StubServer s, Map<String, Object> q) {
        Map<String, Object> f = seller(s, q);
        return map("fname", f == null ? "" : f.get("fname"), "lname", f == null || f.get("lname") == null ? "" : f.get("lname"));
    }

    /** The seller's bank and mobile money accounts as stored with the farmer or enterprise; empty where none was stored. */
    private static Map<String, Object> sellerAccounts(StubServer s, Map<String, Object> q) {
        Map<String, Object> f = seller(s, q);
        Map<String, Object> accounts = new LinkedHashMap<>();
        for (String k : new String[]{"bank_account_name", "bank_account_number", "bank_name", "m_account_name", "m_account_number", "m_provider"}) {
            accounts.put(k, f == null || f.get(k) == null ? "" : f.get(k));
        }
        return accounts;
    }

    private static List<Object> quotations(StubServer s, java.util.function.Predicate<Map<String, Object>> where) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> q : s.select("quotations", where)) {
            Map<String, Object> crop = cropOf(s, q);
            Map<String, Object> names = sellerNames(s, q);
            List<?> images = (List<?>) q.get("images");
            Map<String, Object> j = map("id", q.get("id"), "crop_id", num(q.get("cropid")), "name", crop.get("name"),
                    "product_name", crop.get("name"), "cpg_id", num(q.get("cpg")), "cpg_name", name(s, "farmer_groups", q.get("cpg")),
                    "farmer_fname", names.get("fname"), "farmer_lname", names.get("lname"),
                    "farmer", names.get("fname") + " " + names.get("lname"), "userid", num(q.get("user_id")),
                    "user_code", userCode(s, q.get("user_id")), "variety", q.get("variety"), "unit", q.get("unit"),
                    "description", q.get("description"), "quantity", q.get("quantity"), "quantity_sold", q.get("quantity_sold"),
                    "amount", q.get("amount"), "created_at", q.get("created_at"), "package_type", q.get("package_type"),
                    "tax_type", q.get("tax_type"), "grade", q.get("grade"), "price_type", num(q.get("price_type")),
                    "package_weight", num(q.get("package_weight")), "credit_period", num(q.get("credit_period")),
                    "availability_date", q.get("availability_date"), "availability_time", q.get("availability_time"),
                    "payment_method", num(q.get("payment_method")), "expiry_date", q.get("quotation_expiry"),
                    "delivery_pickup_location", q.get("delivery_pickup_location"));
            for (int i = 1; i <= 4; i++) j.put("imgUrl_" + i, images.size() >= i ? "uploads/" + images.get(i - 1) : "");
            out.add(j);
        }
        return out;
    }

    private static List<Object> orders(StubServer s, java.util.function.Predicate<Map<String, Object>> where, boolean buyerNames) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : s.select("orders", where)) {
            Map<String, Object> q = s.find("quotations", "id", o.get("activityid"));
            Map<String, Object> crop = cropOf(s, q);
            Map<String, Object> buyer = s.find("users", "id", o.get("buyerid"));
            Map<String, Object> seller = s.find("users", "id", q.get("user_id"));
            Map<String, Object> j = map("id", o.get("id"), "sell_id", q.get("id"), "village_id", num(o.get("villageid")),
                    "village_name", name(s, "villages", o.get("villageid")), "img_url", crop.get("img_url"), "name", crop.get("name"),
                    "units", o.get("units"), "quantity", o.get("quantity"), "price", o.get("price"), "language_id", crop.get("language_id"),
                    "message", o.get("message"), "credit_period", num(o.get("credit_period")), "payment_option", num(o.get("payment_option")),
                    "payment_method", num(q.get("payment_method")), "order_validity", num(o.get("order_validity")),
                    "date", o.get("date"), "status", o.get("status"), "updated_at", o.get("updated_at"),
                    "accepted_quantity", o.get("accepted_quantity"), "accepted_price", o.get("accepted_price"),
                    "delivery", o.get("delivery"), "delivery_time", o.get("delivery_time"), "order_expiry", o.get("order_expiry"),
                    "buyer_id", num(o.get("buyerid")), "buyer_fname", buyer.get("fname"), "buyer_lname", buyer.get("lname"),
                    "farmer", num(q.get("farmer")), "supplier_id", num(q.get("user_id")), "user_code", userCode(s, o.get("buyerid")),
                    "email", seller.get("email"), "phone", seller.get("phone"),
                    "package_type", q.get("package_type"), "grade", q.get("grade"), "package_weight", num(q.get("package_weight")),
                    "variety", q.get("variety"), "tax_type", q.get("tax_type"), "unga_lpo", o.get("unga_lpo"));
            j.putAll(buyerNames ? map("fname", buyer.get("fname"), "lname", buyer.get("lname")) : sellerNames(s, q));
            j.putAll(sellerAccounts(s, q));
            out.add(j);
        }
        return out;
    }

    private static List<Object> receipts(StubServer s, String orderId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : s.select("receipts", r -> same(r.get("order_id"), orderId))) {
            out.add(map("id", r.get("id"), "amount", r.get("amount"), "created_at", r.get("created_at")));
        }
        return out;
    }

    private static List<Object> contracts(StubServer s, java.util.function.Predicate<Map<String, Object>> where) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : s.select("contracts", where)) {
            Map<String, Object> q = s.find("quotations", "id", c.get("activityid"));
            Map<String, Object> buyer = s.find("users", "id", c.get("buyerid"));
            Map<String, Object> names = sellerNames(s, q);
            out.add(map("id", c.get("id"), "crop_id", num(c.get("cropid")), "product_name", cropOf(s, q).get("name"),
                    "contract_price", c.get("contract_price"), "contract_quantity", c.get("contract_quantity"),
                    "activityid", num(c.get("activityid")), "package_type", c.get("package_type"), "img_url", cropOf(s, q).get("img_url"),
                    "delivery_freqquency", c.get("delivery_freqquency"), "buyer_id", num(c.get("buyerid")), "variety", c.get("variety"),
                    "grade", c.get("grade"), "units", c.get("units"), "package_weight", num(c.get("package_weight")),
                    "contracting_officer", c.get("contracting_officer"), "created_at", c.get("created_at"),
                    "delivery_town", c.get("delivery_town"), "contract_start_date", c.get("contract_start_date"),
                    "contract_end_date", c.get("contract_end_date"), "message", c.get("message"),
                    "buyer_fname", buyer.get("fname"), "buyer_lname", buyer.get("lname"),
                    "supplier_fname", names.get("fname"), "supplier_lname", names.get("lname"),
                    "contract_company", c.get("order_company"), "contracting_officer_position", c.get("contracting_officer_position")));
        }
        return out;
    }

    private static void trans(StubServer s, Map<String, Object> order, String desc) {
        s.insert("order_trans", map("order_id", order.get("id"), "status_desc", desc, "updated_at", now()));
    }

    private static void setStatus(StubServer s, Map<String, Object> order, int status, String desc) {
        order.put("status", status);
        order.put("updated_at", now());
        trans(s, order, desc);
    }

    /** Records a receipt, raises the invoice's paid amount; a fully paid order is closed (7). */
    private static void pay(StubServer s, Map<String, Object> inv, double amount, String details, String date) {
        double paid = ((Number) inv.get("paid")).doubleValue() + amount;
        double total = ((Number) inv.get("total")).doubleValue();
        inv.put("paid", paid);
        inv.put("status", paid >= total - 1e-9 ? 2 : 1);
        s.insert("receipts", map("order_id", inv.get("order_id"), "invoice_id", inv.get("id"), "amount", amount,
                "payment_details", details.trim(), "payment_date", date, "created_at", now()));
        Map<String, Object> o = s.find("orders", "id", inv.get("order_id"));
        trans(s, o, "Payment of " + amount + " recorded");
        if (num(inv.get("status")) == 2 && num(inv.get("invoice_type")) == 1) setStatus(s, o, 7, "Paid in full");
    }
}
