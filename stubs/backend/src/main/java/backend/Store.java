// Part of the backend stand-in: the in-memory state (accounts, tokens, OTPs, orders, payments...) and its shipped data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** Everything the server remembers. Public methods are the test-side access; they lock the store like the server does. */
public final class Store {
    /** One member: the User JSON the app reads plus what the server keeps beside it. */
    public static final class Account {
        public final JsonObject user;
        String pin = "";
        int topup, promo, seller;
        final List<JsonObject> addresses = new ArrayList<>(), history = new ArrayList<>(), topups = new ArrayList<>();
        final List<JsonObject> inbox = new ArrayList<>(), rewards = new ArrayList<>(), claims = new ArrayList<>();
        final List<JsonObject> recent = new ArrayList<>(), sellerHistory = new ArrayList<>(), notes = new ArrayList<>(), boxNotes = new ArrayList<>();
        final Map<String, String> wallets = new HashMap<>();
        final Set<String> vouchers = new LinkedHashSet<>();
        /** The day the member joined, as the activity summary spells it (dd-MM-yyyy). */
        final String joined = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

        Account(JsonObject user) { this.user = user; }

        public String memberCode() { return J.s(user, "member_code"); }

        public int balance() { return topup + promo; }
    }

    final String url;
    final JsonObject settings, catalog;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> phones = new HashMap<>(), tokens = new HashMap<>(), otps = new HashMap<>(), signatures = new HashMap<>();
    final Map<String, JsonObject> shipments = new LinkedHashMap<>(), payments = new LinkedHashMap<>();
    final Map<String, JsonObject> bookings = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), ppob = new LinkedHashMap<>();
    final Map<String, Runnable> onPaid = new HashMap<>();
    final List<JsonObject> requests = new ArrayList<>(), crashes = new ArrayList<>(), chats = new ArrayList<>();
    final Map<String, JsonObject> consults = new HashMap<>();
    final Random random = new Random(20240101L);
    private int seq = 1000;

    Store(String url) {
        this.url = url;
        // {{server}} in the settings stands for this server's address (pages and files it serves)
        settings = JsonParser.parseString(load("settings.json").toString().replace("{{server}}", url)).getAsJsonObject();
        catalog = load("catalog.json");
    }

    private static JsonObject load(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) throw new IllegalStateException("backend data /backend/" + name + " is not on the class path");
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- test-side access -------------------------------------------------------------------

    /** The last OTP issued to a phone (any spelling: 0812..., 62812..., +62812...), or null. */
    public synchronized String otp(String phone) { return otps.get(phone(phone)); }

    /** Registers a member directly and signs them in; returns the User JSON with its api_token. */
    public synchronized JsonObject createUser(String phone, String pin, String fullName) {
        Account a = newAccount(phone, fullName, "", "");
        a.pin = pin;
        return J.merge(a.user.deepCopy(), J.o("api_token", login(a)));
    }

    public synchronized Account account(String phone) { return accounts.get(phones.get(phone(phone))); }

    /** Every request received so far (method, path, query, authorization, body). */
    public synchronized List<JsonObject> requests() { return new ArrayList<>(requests); }

    /** What the crash webhook received. */
    public synchronized List<JsonObject> crashReports() { return new ArrayList<>(crashes); }

    public synchronized List<JsonObject> payments() { return new ArrayList<>(payments.values()); }

    /** Marks a payment paid and applies its effect (credit added, order confirmed...). False when unknown or already paid. */
    public synchronized boolean markPaid(String paymentId) {
        JsonObject p = payments.get(paymentId);
        if (p == null || "paid".equals(J.s(p, "status"))) return false;
        p.addProperty("status", "paid");
        p.addProperty("paid_at", now());
        Runnable r = onPaid.remove(paymentId);
        if (r != null) r.run();
        return true;
    }

    /** Sets a feature flag (group enabled_userapp_feature) in the settings document. */
    public synchronized void setFeature(String name, String value) {
        JsonArray list = J.arr(settings, "enabled_userapp_feature");
        JsonObject f = J.find(list, "name", name);
        if (f == null) {
            f = J.o("display_name", name, "group", "enabled_userapp_feature", "name", name, "setting_value", J.o("value", value, "description", name));
            list.add(f);
            settings.add("enabled_userapp_feature", list);
        }
        J.obj(f, "setting_value").addProperty("value", value);
    }

    // ---- server-side helpers ----------------------------------------------------------------

    void record(BackendServer.Req r) {
        if (r.path.startsWith("_admin")) return;
        JsonObject rec = J.o("method", r.method, "path", r.path, "query", r.query, "authorization", r.auth,
                "body", r.body.isJsonNull() && !r.form.isEmpty() ? J.el(r.form) : r.body, "files", r.files, "at", now());
        requests.add(rec);
        if (requests.size() > 5000) requests.remove(0);
    }

    String next(String prefix) { return prefix + (++seq); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String today(int plusDays) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86_400_000L)); }

    /** One spelling per phone: digits only, leading 62 or 8 turned into 0. */
    static String phone(String p) {
        String d = p == null ? "" : p.replaceAll("\\D", "");
        if (d.startsWith("62")) d = "0" + d.substring(2);
        else if (d.startsWith("8")) d = "0" + d;
        return d;
    }

    Account byToken(String token) {
        String mc = tokens.get(token);
        return mc == null ? null : accounts.get(mc);
    }

    Account byPhone(String phone) { return accounts.get(phones.get(phone(phone))); }

    Account newAccount(String phone, String fullName, String email, String username) {
        String mc = next("MBR");
        String first = fullName.contains(" ") ? fullName.substring(0, fullName.indexOf(' ')) : fullName;
        String last = fullName.contains(" ") ? fullName.substring(fullName.indexOf(' ') + 1) : "";
        JsonObject u = J.o("api_token", "", "avatar", "", "dob", "", "email", email, "is_email_verified", false,
                "address_list", new JsonArray(), "first_name", first, "last_name", last, "full_name", fullName, "gender", "",
                "isAgent", false, "is_registered", true, "language", "id", "member_code", mc, "phone", phone(phone),
                "referral_code", username.isEmpty() ? "user" + seq : username,
                "status", "active", "username", username.isEmpty() ? "user" + seq : username, "balance", 0, "e_cod",
                J.o("bank_account", new JsonArray(), "is_seller", false, "is_aggree_term_condition", false),
                "total_obtained_tree", 0, "total_carbon_conversion", 0, "user_label", "regular", "paxelin_club", null, "last_login", null);
        Account a = new Account(u);
        accounts.put(mc, a);
        phones.put(phone(phone), mc);
        return a;
    }

    String login(Account a) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, a.memberCode());
        a.user.addProperty("last_login", now());
        return t;
    }

    /** The User JSON as the app reads it: current balance and address list, with the given token. */
    JsonObject userJson(Account a, String token) {
        JsonObject u = a.user.deepCopy();
        u.addProperty("api_token", token == null ? "" : token);
        u.addProperty("balance", a.balance());
        u.add("address_list", J.list(a.addresses));
        u.addProperty("dana_token", a.wallets.getOrDefault("dana", ""));
        u.addProperty("gopay_wallet_token", a.wallets.getOrDefault("gopay", ""));
        u.addProperty("astrapay_token", a.wallets.getOrDefault("astrapay", ""));
        double carbon = ShipmentApi.recycledCarbon(this, a);
        u.addProperty("total_carbon_conversion", carbon);
        u.addProperty("total_obtained_tree", carbon / J.d(ShipmentApi.rates(this), "recycle_carbon_per_tree"));
        return u;
    }

    String issueOtp(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put(phone(phone), code);
        return code;
    }

    boolean checkOtp(String phone, String token) {
        String code = otps.get(phone(phone));
        return code != null && code.equals(token);
    }

    /** Takes credit (promo first, then top-up) or answers 400. */
    void spend(Account a, int amount, String remark, String code, String type) {
        if (amount <= 0) return;
        if (a.balance() < amount) throw BackendServer.fail(400, "Insufficient credit balance");
        int fromPromo = Math.min(a.promo, amount);
        a.promo -= fromPromo;
        a.topup -= amount - fromPromo;
        a.history.add(0, wallet(-amount, remark, code, type, fromPromo, amount - fromPromo));
    }

    void credit(Account a, int amount, boolean promo, String remark, String code, String type) {
        if (promo) a.promo += amount; else a.topup += amount;
        a.history.add(0, wallet(amount, remark, code, type, promo ? amount : 0, promo ? 0 : amount));
    }

    private JsonObject wallet(int price, String remark, String code, String type, int promo, int topup) {
        return J.o("created_at", now(), "price", price, "remark", remark, "amount_promo", promo, "amount_topup", topup,
                "shipment_canceled_at", "", "shipment_code", code, "shipment_created_at", now(), "transaction_type", type,
                "purchase_type", price < 0 ? "debit" : "credit", "is_promo_expire", false, "promo_expire_at", today(30), "viewType", "item");
    }

    /** An unpaid payment with a link on this server; paying it (admin call) runs onPaid. */
    JsonObject newPayment(Account a, String kind, String ref, int amount, String method, Runnable paid) {
        String id = next("PAY");
        JsonObject p = J.o("id", id, "kind", kind, "ref", ref, "member_code", a == null ? "" : a.memberCode(), "amount", amount,
                "payment_method", method, "status", "unpaid", "created_at", now(), "payment_url", url + "pay/" + id,
                "payment_check_url", url + "pay/" + id + "/status");
        payments.put(id, p);
        if (paid != null) onPaid.put(id, paid);
        return p;
    }

    JsonObject paymentFor(String ref) {
        for (JsonObject p : payments.values()) if (ref.equals(J.s(p, "ref"))) return p;
        return null;
    }

    void inbox(Account a, String type, String en, String id, Object extra) {
        a.inbox.add(0, J.merge(J.o("created_at", now(), "inbox_code", next("INB"), "inbox_type", type, "inbox_version", "1", "is_rate", false,
                "is_read", false, "member_as", "sender", "note_en", en, "note_id", id, "type", type, "redirect_type", "", "redirect_url", ""),
                extra instanceof JsonObject eo ? eo : new JsonObject()));
    }

    JsonArray data(String key) { return J.arr(catalog, key); }

    JsonElement setting(String group) { return settings.has(group) ? settings.get(group) : new JsonArray(); }
}
