// Part of the backend stand-in: settings, onboarding and content, sign-in/registration/OTP/PIN, profile, credit, rewards, claims, inbox.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.Page;
import backend.BackendServer.Req;
import backend.Store.Account;

import static backend.BackendServer.fail;

final class AccountApi {
    private AccountApi() {}

    static void routes(BackendServer s) {
        // ---- settings and content --------------------------------------------------------------
        s.on("GET v1/settings/filter", r -> {
            JsonObject f = J.find(J.arr(r.st.settings, r.s("group")), "name", r.s("name"));
            if (f == null) throw fail(404, "Setting not found");
            return f;
        });
        s.on("GET v1/settings", r -> r.st.settings);
        s.on("POST api-manager", AccountApi::apiManager);
        s.on("POST v1/revamp/on-boarding/find-with-paging/id", r -> J.o("results", J.page(r.st.data("onboarding"), r.i("page", 1), r.i("limit", 10))));
        s.on("POST v1/revamp/article/find-with-paging/id", r -> {
            JsonArray cats = J.arr(r.json(), "categories");
            String q = r.s("search_param").toLowerCase();
            JsonArray all = J.filter(r.st.data("articles"), a -> (cats.size() == 0 || cats.contains(a.get("category")))
                    && (q.isEmpty() || a.toString().toLowerCase().contains(q)));
            int limit = Math.max(1, r.i("limit", 10));
            return J.o("results", J.page(all, r.i("page", 1), limit), "total_page", (all.size() + limit - 1) / limit, "current_page", r.i("page", 1));
        });
        s.on("GET v1/revamp/article/{date}/{slug}", r -> {
            JsonObject a = J.find(r.st.data("articles"), "slug", r.p("slug"));
            if (a == null) throw fail(404, "Article not found");
            return a;
        });
        s.on("GET v1/revamp/showcase/find-publish/id", r -> J.obj(r.st.catalog, "showcase"));
        s.on("GET v1/revamp/new-user-promo/find-publish/id/{date}/{long}/{lat}", r -> J.obj(r.st.catalog, "new_user_promo"));
        s.on("POST v1/revamp-aggregator/payment-method/find-all", r -> r.st.data("payment_methods"));
        s.on("GET v1/revamp-aggregator/payment-method/client-name/{client_name}", r ->
                J.filter(r.st.data("payment_methods"), m -> J.arr(m, "clients").toString().contains("\"" + r.p("client_name").replaceFirst("^userapp_", "") + "\"")));
        s.on("GET v1/referrals", r -> r.st.data("referral_partners"));
        // The web pages of the app's browser screens (BackendServer.configProperties), in the language of their path.
        s.on("GET pages/{lang}/{name}", r -> {
            JsonObject title = J.obj(J.obj(r.st.catalog, "web_pages"), r.p("name"));
            if (title.size() == 0) return new BackendServer.Raw(404, "text/html", "<html><body><h1>Page not found</h1></body></html>");
            return new BackendServer.Raw(200, "text/html", "<html><head><title>" + J.s(title, r.p("lang")) + "</title></head><body><h1>" + J.s(title, r.p("lang")) + "</h1></body></html>");
        });
        // The market's pages: the member signs in with their token and lands on the products (or on the page target_url names).
        s.on("GET market", r -> market(r, null));
        s.on("GET market/auth/check/{token}", r -> {
            Account a = r.st.byToken(r.p("token"));
            if (a == null) return new BackendServer.Raw(401, "text/html", "<html><body><h1>Please sign in again</h1></body></html>");
            return market(r, a);
        });

        // ---- sign-in, registration, OTP, PIN ---------------------------------------------------
        s.on("GET v1/check-phone", r -> {
            Account a = r.st.byPhone(r.s("value"));
            if (a == null) throw fail(404, "Member Not Found");
            return J.o("is_pin_exists", !a.pin.isEmpty(), "phone", J.s(a.user, "phone"));
        });
        s.on("POST v1/guest/phone-number/check-validate", r -> {
            String digits = Store.phone(r.s("phone_number"));
            if (digits.length() < 10 || digits.length() > 14) throw fail(400, "Phone number must be 10 to 14 digits");
            return J.o("is_valid", digits.startsWith("08"), "phone_number", digits);
        });
        s.on("GET v1/check-email", r -> {
            String email = r.s("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "Invalid email");
            for (Account a : r.st.accounts.values()) if (email.equalsIgnoreCase(J.s(a.user, "email"))) throw fail(400, "Email already registered");
            return J.o("email", email, "is_exist", false);
        });
        s.on("POST v1/check-username", r -> {
            String name = r.s("username");
            Account me = r.optUser();
            boolean same = r.st.accounts.values().stream().anyMatch(a -> a != me && name.equalsIgnoreCase(J.s(a.user, "username")));
            return J.o("is_same", same, "username", name);
        });
        s.on("POST v1/guest/check-referral", r -> {
            if (referrer(r.st, r.s("referral")) == null) throw fail(403, "Invalid referral code");
            return J.o("is_valid", true, "referral", r.s("referral"));
        });
        s.on("POST v1/me/phone-token?on=register", r -> {
            String phone = r.s("phone");
            Account a = r.st.byPhone(phone);
            if (a != null && r.optUser() == null && !a.pin.isEmpty()) throw fail(400, "Phone number already registered");
            return otpSent(r.st, phone);
        });
        s.on("POST v1/me/phone-token?on=forgot_pin", r -> {
            if (r.st.byPhone(r.s("phone")) == null) throw fail(404, "Member Not Found");
            return otpSent(r.st, r.s("phone"));
        });
        s.on("POST v1/me/phone-token/validate", r -> {
            if (!r.st.checkOtp(r.s("phone"), r.s("token"))) throw fail(400, "Token is not valid");
            return J.o("phone", Store.phone(r.s("phone")), "is_valid", true);
        });
        s.on("POST v1/me/phone-token/validate?on=forgot_pin", r -> {
            if (!r.st.checkOtp(r.s("phone"), r.s("token"))) throw fail(400, "Token is not valid");
            String sig = r.st.next("SIG") + Integer.toHexString(r.st.random.nextInt());
            r.st.signatures.put(Store.phone(r.s("phone")), sig);
            return J.o("signature", sig);
        });
        s.on("PUT v1/me/forgot-pin", r -> {
            String phone = Store.phone(r.s("phone"));
            Account a = r.st.byPhone(phone);
            if (a == null) throw fail(404, "Member Not Found");
            String sig = r.st.signatures.get(phone);
            if (!r.s("signature").equals(sig) && !r.st.checkOtp(phone, r.s("token"))) throw fail(400, "Token is not valid");
            setPin(a, r.s("pin"), r.s("confirmed_pin"));
            r.st.signatures.remove(phone);
            r.st.otps.remove(phone);
            return J.o("phone", phone);
        });
        s.on("POST v2/register", r -> register(r, false));
        s.on("POST v3/register", r -> register(r, true));
        s.on("POST v1/register?act=socmed", r -> {
            String id = r.s("social_media_type") + ":" + r.s("social_media_id");
            for (Account a : r.st.accounts.values())
                if (id.equals(J.s(a.user, "social_media"))) return r.st.userJson(a, r.st.login(a));
            throw fail(400, "Social media account is not registered");
        });
        s.on("POST v3/login", r -> {
            Account a = r.st.byPhone(r.s("phone"));
            if (a == null) throw fail(404, "Member Not Found");
            if (a.pin.isEmpty()) throw fail(400, "PIN has not been set");
            if (!a.pin.equals(r.s("pin"))) throw fail(400, "PIN is not valid");
            return r.st.userJson(a, r.st.login(a));
        });
        s.on("POST v1/logout", r -> {
            r.st.tokens.remove(r.auth.replaceFirst("^Bearer ", "").trim());
            return null;
        });
        s.on("PUT v1/me/pin", r -> {
            Account a = r.user();
            if (!a.pin.equals(r.s("old_pin"))) throw fail(400, "Old PIN is not valid");
            setPin(a, r.s("new_pin"), r.s("confirmed_pin"));
            r.st.tokens.values().removeIf(a.memberCode()::equals);
            return J.o("member_code", a.memberCode());
        });
        s.on("POST v1/me/validate-pin", r -> {
            Account a = r.user();
            if (a.pin.isEmpty()) throw fail(404, "PIN not found");
            if (!a.pin.equals(r.s("pin"))) throw fail(400, "PIN is not valid");
            return J.o("is_valid", true);
        });
        s.on("PUT v1/me/phone", r -> {
            Account a = r.user();
            String phone = Store.phone(r.s("phone"));
            if (!r.st.checkOtp(phone, r.s("token"))) throw fail(400, "Token is not valid");
            Account other = r.st.byPhone(phone);
            if (other != null && other != a) throw fail(400, "Phone number already registered");
            r.st.phones.remove(J.s(a.user, "phone"));
            r.st.phones.put(phone, a.memberCode());
            a.user.addProperty("phone", phone);
            return J.o("phone", phone);
        });

        // ---- profile -----------------------------------------------------------------------------
        s.on("GET v1/me", r -> r.st.userJson(r.user(), token(r)));
        s.on("PUT v2/me", r -> {
            Account a = r.user();
            for (String k : new String[]{"full_name", "first_name", "last_name", "email", "username", "gender", "dob", "language"}) {
                if (!r.json().has(k)) continue;
                String v = r.s(k);
                if (k.equals("email") && !v.equalsIgnoreCase(J.s(a.user, "email"))) {
                    for (Account o : r.st.accounts.values()) if (o != a && v.equalsIgnoreCase(J.s(o.user, "email"))) throw fail(406, "Email already registered");
                    a.user.addProperty("is_email_verified", false);
                }
                if (k.equals("username")) {
                    for (Account o : r.st.accounts.values()) if (o != a && v.equalsIgnoreCase(J.s(o.user, "username"))) throw fail(405, "Username already used");
                    a.user.addProperty("referral_code", v); // the member's code is the username the app shows and shares
                }
                a.user.addProperty(k, v);
            }
            if (r.json().has("full_name")) {
                String n = r.s("full_name").trim();
                a.user.addProperty("first_name", n.contains(" ") ? n.substring(0, n.indexOf(' ')) : n);
                a.user.addProperty("last_name", n.contains(" ") ? n.substring(n.indexOf(' ') + 1) : "");
            }
            return r.st.userJson(a, token(r));
        });
        s.on("PUT v1/me/language", r -> {
            Account a = r.user();
            a.user.addProperty("language", r.s("language"));
            return r.st.userJson(a, token(r));
        });
        s.on("PUT v1/me/avatar", r -> {
            Account a = r.user();
            if (r.files.isEmpty()) throw fail(400, "avatar is required");
            a.user.addProperty("avatar", r.st.url + "files/avatar-" + a.memberCode() + "-" + r.st.next("") + ".png");
            return J.o("avatar", J.s(a.user, "avatar"));
        });
        s.on("POST v1/me/email-token", r -> {
            Account a = r.user();
            a.user.addProperty("email", r.s("email"));
            a.user.addProperty("is_email_verified", false);
            return J.o("email", r.s("email"), "is_sent", true);
        });
        s.on("POST v1/me/check-user-label", r -> J.o("user_label", J.s(r.user().user, "user_label")));
        s.on("GET v1/me/delete-account/check-availability-transaction/{language}", r -> {
            Account a = r.user();
            long open = r.st.shipments.values().stream().filter(x -> a.memberCode().equals(J.s(x, "member_code"))
                    && !J.s(x, "latest_status").matches("delivered|cancelled|received")).count();
            // The app reads an error answer as "deletion not allowed yet".
            if (open > 0) throw fail(400, "en".equals(r.p("language")) ? "You still have ongoing transactions" : "Masih ada transaksi berjalan");
            return J.o("is_available", true, "ongoing_transaction", 0, "message", "");
        });
        s.on("DELETE v1/me/delete-account", r -> {
            Account a = r.user();
            if (!a.pin.isEmpty() && r.form.containsKey("pin") && !a.pin.equals(r.form.get("pin"))) throw fail(400, "PIN is not valid");
            a.user.addProperty("status", "deleted");
            r.st.phones.remove(J.s(a.user, "phone"));
            r.st.tokens.values().removeIf(a.memberCode()::equals);
            return J.o("member_code", a.memberCode(), "reason", r.form.getOrDefault("reason", ""));
        });
        s.on("POST v1/me/getmyactivity", r -> {
            Account a = r.user();
            return J.a(J.o("JoiningDate", a.joined, "ShipmentCount", shipmentCount(r.st, a), "DiscountSaving", 0));
        });
        s.on("POST v1/me/getmyranks", r -> {
            Account a = r.user();
            int rank = 1 + (int) r.st.accounts.values().stream().filter(o -> shipmentCount(r.st, o) > shipmentCount(r.st, a)).count();
            return J.a(J.o("LocalRank", rank, "LocalRankTextEn", "Rank " + rank, "LocalRankTextId", "Peringkat " + rank, "MemberCity", "Jakarta",
                    "MemberCode", a.memberCode(), "NationalRank", rank, "NationalRankTextEn", "Rank " + rank, "NationalRankTextId", "Peringkat " + rank));
        });
        s.on("POST v1/me/getmbrdcities", r -> {
            Account a = r.user();
            JsonArray cities = new JsonArray();
            r.st.shipments.values().stream().filter(x -> a.memberCode().equals(J.s(x, "member_code")))
                    .map(x -> J.s(J.obj(x, "delivery_address"), "regency")).distinct().forEach(c -> cities.add(J.o("DestCity", c)));
            return J.a(J.o("DestinationCities", cities, "MemberCode", a.memberCode(), "NoOfCities", cities.size()));
        });

        // ---- credit --------------------------------------------------------------------------------
        s.on("GET v1/me/balance", r -> balance(r.user()));
        s.on("GET v1/me/credit-histories", r -> history(r, r.user().history));
        s.on("GET v1/me/promo-exists", r -> history(r, r.user().history.stream().filter(w -> J.i(w, "amount_promo") > 0).toList()));
        s.on("POST v1/me/promo-balance-reconcile", r -> balance(r.user()));
        s.on("GET v1/me/topup/histories", r -> J.list(r.user().topups));
        s.on("POST v1/me/topup", r -> {
            Account a = r.user();
            int amount = r.i("amount", 0);
            checkTopUp(r.st, amount);
            JsonObject p = topUp(r.st, a, amount, r.s("payment_method"), "");
            return J.o("transaction_id", J.s(p, "ref"), "transaction_type", r.s("transaction_type").isEmpty() ? "topup" : r.s("transaction_type"),
                    "amount", amount, "payment_method", r.s("payment_method"), "deeplink-redirect", J.s(p, "payment_url"));
        });
        s.on("POST v1/payment/midtrans/charge", r -> {
            Account a = r.user();
            int amount = r.i("amount", 0);
            checkTopUp(r.st, amount);
            JsonObject p = topUp(r.st, a, amount, "bank_transfer", r.s("bank_name"));
            return a.topups.get(0);
        });
        s.on("POST v1/promocode/validation-promo-check-reedem", r -> {
            Account a = r.user();
            String code = r.s("promo_code");
            JsonObject promo = J.find(r.st.data("promo_codes"), "code", code.toUpperCase());
            if (!code.equals(code.toUpperCase())) return J.o("error", "please enter the promo code is upper case");
            if (promo == null || !"credit".equals(J.s(promo, "kind"))) return J.o("error", "record not found");
            if (a.vouchers.contains("used:" + code)) return J.o("error", "the promocode is already used");
            return J.o("campaign_id", J.i(promo, "campaign_id"), "free_paxel_credit_amount", J.i(promo, "amount"), "promo_code", code);
        });
        s.on("POST v1/promocode/validation-promo-topup-balance", r -> {
            Account a = r.user();
            String code = r.s("promo_code");
            JsonObject promo = J.find(r.st.data("promo_codes"), "code", code);
            if (promo == null || !"credit".equals(J.s(promo, "kind"))) throw fail(400, "Sorry, promo code that you entered is not valid");
            if (!a.vouchers.add("used:" + code)) throw fail(400, "Sorry, promo code that you entered is already used");
            r.st.credit(a, J.i(promo, "amount"), true, "Promo " + code, "", "promo");
            return J.merge(balance(a), J.o("promo_code", code, "amount", J.i(promo, "amount")));
        });

        // ---- rewards, vouchers, referral -----------------------------------------------------------
        s.on("GET v1/me/my-reward", r -> {
            Account a = rewarded(r);
            String group = r.s("reward_type_group");
            JsonArray list = J.filter(J.list(a.rewards), w -> group.isEmpty() || group.equals(J.s(w, "reward_type_group")));
            return J.page(list, r.i("offset", 0) / Math.max(1, r.i("limit", 10)) + 1, r.i("limit", 10));
        });
        s.on("GET v1/me/my-reward/{reward_id}", r -> {
            JsonObject w = J.find(J.list(rewarded(r).rewards), "id", r.p("reward_id"));
            if (w == null) throw fail(404, "Reward not found");
            return w;
        });
        s.on("POST v1/me/my-reward-action", r -> {
            Account a = rewarded(r);
            JsonObject w = J.find(J.list(a.rewards), "id", r.s("reward_id"));
            if (w == null) throw fail(404, "Reward not found");
            String action = r.s("action");
            if ("scratch".equals(action)) w.addProperty("is_scratch", true);
            else {
                if (J.b(w, "is_redeem")) throw fail(400, "Reward already redeemed");
                w.addProperty("is_scratch", true);
                w.addProperty("is_redeem", true);
                if ("paxel_promo_balance".equals(J.s(w, "reward_type"))) r.st.credit(a, J.i(w, "reward_amount"), true, J.s(w, "reward_name"), "", "reward");
            }
            return w;
        });
        s.on("GET v1/promo/notifications/counter", r ->
                J.o("notification_counter", rewarded(r).rewards.stream().filter(w -> !J.b(w, "is_scratch")).count()));
        s.on("GET v1/me/earn-reward", r -> {
            Account a = r.user();
            JsonArray out = new JsonArray();
            for (JsonElement e : r.st.data("earn_rewards")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("current_total", Math.min(shipmentCount(r.st, a), J.i(c, "milestone_target")));
                out.add(c);
            }
            return out;
        });
        s.on("PATCH v1/vouchers/reserve", r -> {
            Account a = r.user();
            JsonArray reserved = new JsonArray();
            for (JsonElement e : r.st.data("promo_codes")) {
                JsonObject p = e.getAsJsonObject();
                if ("shipment".equals(J.s(p, "kind")) && J.b(p, "auto_reserve") && a.vouchers.add(J.s(p, "code"))) reserved.add(J.s(p, "code"));
            }
            return J.o("reserved", reserved, "vouchers", J.list(a.vouchers.stream().filter(v -> !v.startsWith("used:")).map(J::el).toList()));
        });
        s.on("POST v1/me/add-referall", r -> {
            Account a = r.user();
            // "check" (and "dismis") carry no code: they ask whether this member has redeemed one yet.
            if (!"add".equals(r.s("action"))) return J.o("is_redeem", !J.s(a.user, "refer_by").isEmpty(), "refer_by", J.s(a.user, "refer_by"));
            String code = r.s("refer_by");
            Account ref = referrer(r.st, code);
            // the app shows data.message (Indonesian) or data.message_en under the code field
            if (ref == null || ref == a) throw new BackendServer.Fail(400, "Invalid referral", J.o("message", "Kode referral tidak valid", "message_en", "Invalid referral code"));
            if (!J.s(a.user, "refer_by").isEmpty()) throw new BackendServer.Fail(400, "Referral already added", J.o("message", "Kode referral sudah ditambahkan", "message_en", "Referral code already added"));
            a.user.addProperty("refer_by", code);
            r.st.credit(ref, referralBonus(r.st), true, "Referral " + J.s(a.user, "username"), "", "referral");
            return J.o("is_valid", true, "refer_by", code, "status", "added");
        });

        // ---- membership club -----------------------------------------------------------------------
        s.on("GET v1/guest/paxelin-club/contents", r -> J.obj(r.st.catalog, "club_contents"));
        s.on("GET v1/paxelin-club/membership", r -> membership(r.st, r.user()));
        s.on("GET v2/paxelin-club/membership", r -> membership(r.st, r.user()));
        s.on("POST v1/paxelin-club/pay-membership", r -> {
            Account a = r.user();
            JsonObject plan = null;
            for (JsonElement e : J.arr(J.obj(r.st.catalog, "club_contents"), "choose_plan"))
                if (r.s("membership").equals(J.s(e.getAsJsonObject(), "plan_name"))) plan = e.getAsJsonObject();
            if (plan == null) throw fail(400, "Unknown membership plan");
            int price = J.i(plan, "reguler_price") * (100 - J.i(plan, "discount_percentage")) / 100;
            String name = J.s(plan, "plan_name");
            int years = Math.max(1, J.i(plan, "plan_year"));
            Runnable activate = () -> a.user.add("paxelin_club", J.o("display_name", name, "is_active", true, "membership", name,
                    "register_at", Store.now(), "unregister_at", "", "valid_until", Store.today(365 * years)));
            String tx = r.st.next("CLUB");
            if ("CRD".equalsIgnoreCase(r.s("cost_type"))) {
                r.st.spend(a, price, "Membership " + name, tx, "membership");
                activate.run();
                return null; // paid at once: on a null answer the app opens its membership-waiting screen; an object opens success with a gopay_method, else the waiting payment
            }
            int total = price + J.i(ShipmentApi.fee(r.st, r.s("cost_type"), price), "amount");
            JsonObject p = r.st.newPayment(a, "membership", tx, total, r.s("cost_type"), activate);
            return J.o("transaction_code", tx, "status", "unpaid", "amount", total, "payment_url", J.s(p, "payment_url"));
        });
        s.on("POST v1/paxelin-club/claim/{benefit_id}", r -> {
            Account a = r.user();
            if (!J.b(J.obj(a.user, "paxelin_club"), "is_active")) throw fail(400, "Membership is not active");
            if (!a.vouchers.add("benefit:" + r.p("benefit_id"))) throw fail(400, "Benefit already claimed");
            return J.o("benefit_id", r.p("benefit_id"), "claimed_status", "claim-received", "claimed_at", Store.now());
        });

        // ---- seller (e-COD) --------------------------------------------------------------------------
        s.on("POST v1/e-cod/term-condition/aggree", r -> {
            Account a = r.user();
            JsonObject e = J.obj(a.user, "e_cod");
            e.addProperty("is_aggree_term_condition", true);
            e.addProperty("is_seller", true);
            a.user.add("e_cod", e);
            return r.st.userJson(a, token(r));
        });
        s.on("POST v1/e-cod/bank-account/create", r -> bankAccount(r, true));
        s.on("POST v1/e-cod/bank-account/update", r -> bankAccount(r, false));
        s.on("GET v1/e-cod/transaction-history", r -> {
            Account a = r.user();
            JsonArray all = J.list(a.sellerHistory);
            JsonArray out = new JsonArray();
            for (int i = r.i("offset", 0); i < all.size() && out.size() < r.i("limit", 10); i++) out.add(all.get(i));
            return out;
        });

        // ---- claims and complaints -------------------------------------------------------------------
        s.on("GET v1/customer-excellent/claim/reasons", r -> r.st.data("claim_reasons"));
        s.on("GET v1/customer-excellent/bank-list", r -> r.st.data("banks"));
        s.on("POST v1/me/customer-excellent/claim", r -> {
            Account a = r.user();
            String awb = r.form.getOrDefault("shipment_code", "");
            if (!awb.isEmpty() && !r.st.shipments.containsKey(awb)) throw fail(404, "Shipment not found");
            String ticket = r.st.next("TCK");
            JsonObject c = J.o("ticket_number", ticket, "shipment_code", awb, "name", r.form.getOrDefault("name", J.s(a.user, "full_name")),
                    "created_at", Store.now().replace(' ', 'T'), "status", "submitted", "display_status", "Submitted", "type", r.form.getOrDefault("type", "claim"),
                    "claim_amount", r.form.getOrDefault("claim_amount", "0"), "message", r.form.getOrDefault("message", ""), "fields", r.form, "files", r.files.keySet());
            a.claims.add(0, c);
            r.st.inbox(a, "claim", "Your claim " + ticket + " was received", "Klaim " + ticket + " diterima", null);
            return J.o("ticket_number", ticket, "status", "submitted");
        });
        s.on("GET v1/me/customer-excellent/claim/histories", r -> {
            Account a = r.user();
            String status = r.s("status");
            JsonArray list = J.filter(J.list(a.claims), c -> status.isEmpty() || status.equalsIgnoreCase(J.s(c, "status")));
            int limit = Math.max(1, r.i("limit", 10)), page = Math.max(1, r.i("page", 1)), total = (list.size() + limit - 1) / limit;
            JsonArray results = new JsonArray();
            J.page(list, page, limit).forEach(e -> {
                JsonObject c = e.getAsJsonObject();
                results.add(J.o("created_at", J.s(c, "created_at"), "display_status", J.s(c, "display_status"), "name", J.s(c, "name"),
                        "shipment_code", J.s(c, "shipment_code"), "status", J.s(c, "status"), "ticket_number", J.s(c, "ticket_number")));
            });
            return J.o("current_page", page, "first_page", 1, "last_page", Math.max(total, 1), "limit", limit, "next_page", page < total ? page + 1 : 0,
                    "previous_page", page > 1 ? page - 1 : 0, "total_page", total, "total_record", list.size(), "results", results);
        });
        s.on("GET v1/customer-excellent/claim/ticket", r -> {
            String ticket = r.s("ticket_number"), awb = r.s("shipment_code").isEmpty() ? r.s("awb") : r.s("shipment_code");
            for (Account a : r.st.accounts.values())
                for (JsonObject c : a.claims)
                    if (ticket.equals(J.s(c, "ticket_number")) || (!awb.isEmpty() && awb.equals(J.s(c, "shipment_code"))))
                        return J.o("status", J.s(c, "status"), "status_description", "Your claim is being reviewed", "status_description_en", "Your claim is being reviewed",
                                "status_list", J.a(J.o("datetime", J.s(c, "created_at"), "message", "Klaim diterima", "message_en", "Claim received",
                                        "status", J.s(c, "status"), "display_status", J.s(c, "display_status"))),
                                "ticket_number", J.s(c, "ticket_number"), "cms_status", J.s(c, "status"), "display_status", J.s(c, "display_status"),
                                "issued", J.s(c, "created_at"), "message", J.s(c, "message"));
            throw fail(404, "Ticket not found");
        });
        s.on("GET v1/me/customer-excellent/claim/awb/{awbNumber}", r -> {
            Account a = r.user();
            JsonObject sh = r.st.shipments.get(r.p("awbNumber"));
            if (sh == null || !a.memberCode().equals(J.s(sh, "member_code"))) throw fail(404, "Shipment not found");
            return sh;
        });
        s.on("POST v1/me/shipment/{shipmentCode}/complain", r -> {
            Account a = r.user();
            if (!r.st.shipments.containsKey(r.p("shipmentCode"))) throw fail(404, "Shipment not found");
            String ticket = r.st.next("TCK");
            a.claims.add(0, J.o("ticket_number", ticket, "shipment_code", r.p("shipmentCode"), "name", J.s(a.user, "full_name"), "created_at", Store.now().replace(' ', 'T'),
                    "status", "submitted", "display_status", "Submitted", "type", "complaint", "message", r.s("message"), "fields", r.json()));
            return J.o("ticket_number", ticket, "shipment_code", r.p("shipmentCode"));
        });

        // ---- general inbox ---------------------------------------------------------------------------
        s.on("GET v1/me/inbox", r -> J.list(r.user().inbox));
        s.on("PUT v1/me/inbox/read", r -> {
            JsonObject n = J.find(J.list(r.user().inbox), "inbox_code", r.s("inbox_code"));
            if (n == null) throw fail(404, "Inbox not found");
            n.addProperty("is_read", true);
            return n;
        });
        s.on("PUT v1/me/inbox/clear", r -> {
            Account a = r.user();
            int n = a.inbox.size();
            a.inbox.clear();
            return J.o("cleared", n);
        });
        s.on("POST v1/me/inbox/courier-rate", r -> {
            JsonObject n = J.find(J.list(r.user().inbox), "inbox_code", r.s("inbox_code"));
            if (n == null) throw fail(404, "Inbox not found");
            n.addProperty("is_rate", true);
            n.addProperty("point", r.i("point", 0));
            n.addProperty("comment", r.s("comment"));
            return n;
        });
    }

    // ---- helpers -------------------------------------------------------------------------------------

    /** ApiManager: one POST whose body carries the intention, its query and the forwarded token. */
    private static Object apiManager(Req r) {
        if (!BackendServer.API_MANAGER_KEY.equals(r.headers.getOrDefault("api-key", ""))) throw fail(401, "Invalid api-key");
        JsonObject env = r.json();
        String intention = J.s(env, "intention");
        switch (intention) {
            case "get-settings":
                return r.st.settings;
            case "get-recent-addresses": {
                String token = J.s(env, "authorization_forward").replaceFirst("^Bearer ", "").trim();
                Account a = r.st.byToken(token);
                if (a == null) throw fail(401, "Unauthorized");
                String filter = BackendServer.parseQuery(J.s(env, "query_param").replaceFirst("^\\?", "")).getOrDefault("filter", "");
                return ShipmentApi.recent(a, filter);
            }
            default:
                throw fail(400, "Unknown intention: " + intention);
        }
    }

    private static BackendServer.Raw market(Req r, Account a) {
        StringBuilder html = new StringBuilder("<html><head><title>Market</title></head><body><h1>Market</h1>");
        if (a != null) html.append("<p>").append(J.s(a.user, "full_name")).append("</p>");
        if (!r.s("target_url").isEmpty()) html.append("<p><a href=\"").append(r.s("target_url")).append("\">").append(r.s("target_url")).append("</a></p>");
        html.append("<ul>");
        for (JsonElement e : r.st.data("market_products"))
            html.append("<li>").append(J.s(e.getAsJsonObject(), "product_name")).append(" Rp ").append(J.i(e.getAsJsonObject(), "price")).append("</li>");
        return new BackendServer.Raw(200, "text/html", html.append("</ul></body></html>").toString());
    }

    private static JsonObject otpSent(Store st, String phone) {
        st.issueOtp(phone);
        String p = Store.phone(phone);
        return J.o("masking_number", p.length() > 4 ? "*".repeat(p.length() - 4) + p.substring(p.length() - 4) : p,
                "send_by", "sms", "countdown", 30);
    }

    private static void setPin(Account a, String pin, String confirmed) {
        if (!pin.matches("\\d{6}")) throw fail(400, "PIN must be 6 digits");
        if (!pin.equals(confirmed)) throw fail(400, "PIN confirmation does not match");
        a.pin = pin;
    }

    /** v2 creates the member after the OTP check; v3 also sets the PIN and signs in. */
    private static Object register(Req r, boolean withPin) {
        String phone = Store.phone(r.s("phone"));
        if (phone.isEmpty()) throw fail(400, "phone is required");
        if (!r.s("token").isEmpty() && !r.st.checkOtp(phone, r.s("token"))) throw fail(400, "Token is not valid");
        Account a = r.st.byPhone(phone);
        if (a != null && !a.pin.isEmpty()) throw fail(400, "Duplicate Entry");
        String referBy = r.s("refer_by");
        Account ref = referBy.isEmpty() ? null : referrer(r.st, referBy);
        if (!referBy.isEmpty() && ref == null) throw fail(400, "Invalid Referral");
        if (a == null) a = r.st.newAccount(phone, r.s("full_name"), r.s("email"), r.s("username"));
        if (!r.s("social_media_id").isEmpty()) a.user.addProperty("social_media", r.s("social_media_type") + ":" + r.s("social_media_id"));
        if (ref != null) {
            a.user.addProperty("refer_by", referBy);
            r.st.credit(a, referralBonus(r.st), true, "Referral bonus", "", "referral");
        }
        if (withPin) setPin(a, r.s("pin"), r.s("confirmed_pin"));
        r.st.otps.remove(phone);
        return r.st.userJson(a, withPin ? r.st.login(a) : "");
    }

    static Account referrer(Store st, String code) {
        for (Account a : st.accounts.values()) if (code.equalsIgnoreCase(J.s(a.user, "username"))) return a;
        for (JsonElement e : st.data("referral_partners"))
            if (code.equalsIgnoreCase(J.s(J.obj(e.getAsJsonObject(), "referral"), "code"))) return new Account(J.o("member_code", J.s(e.getAsJsonObject(), "corporate_code")));
        return null;
    }

    private static int referralBonus(Store st) {
        JsonElement g = st.setting("referral_code_registration");
        if (g.isJsonArray() && g.getAsJsonArray().size() > 0) return J.i(J.obj(g.getAsJsonArray().get(0).getAsJsonObject(), "setting_value"), "initial_bonus");
        return 0;
    }

    private static String token(Req r) { return r.auth.replaceFirst("^Bearer ", "").trim(); }

    static long shipmentCount(Store st, Account a) {
        return st.shipments.values().stream().filter(x -> a.memberCode().equals(J.s(x, "member_code"))).count();
    }

    static JsonObject balance(Account a) {
        return J.o("balance", a.balance(), "promo_balance", a.promo, "topup_balance", a.topup, "seller_balance", a.seller);
    }

    private static Page history(Req r, java.util.List<JsonObject> all) {
        int offset = r.i("offset", 0), size = 10;
        JsonArray out = new JsonArray();
        for (int i = offset; i < all.size() && out.size() < size; i++) out.add(all.get(i));
        return new Page(out, offset + size < all.size() ? r.st.url + r.path + "?offset=" + (offset + size) : null);
    }

    private static void checkTopUp(Store st, int amount) {
        JsonElement g = st.setting("top_up_validation");
        JsonObject mm = g.isJsonArray() && g.getAsJsonArray().size() > 0
                ? J.obj(J.obj(g.getAsJsonArray().get(0).getAsJsonObject(), "setting_value"), "value") : new JsonObject();
        int min = J.i(mm, "minimum"), max = J.i(mm, "maximum");
        if (amount <= 0 || amount < min || (max > 0 && amount > max)) throw fail(400, "Top up amount must be between " + min + " and " + max);
    }

    /** A pending top-up: credit arrives when its payment is marked paid. */
    private static JsonObject topUp(Store st, Account a, int amount, String method, String bank) {
        String code = st.next("TOP");
        JsonObject t = J.o("bank_name", bank.isEmpty() ? method : bank, "gross_amount", amount, "company_code", "70012", "transaction_code", code,
                "transaction_status", "pending", "va_number", "8808" + String.format("%08d", st.random.nextInt(100_000_000)),
                "refer_username", "", "bonus_expire_at", "");
        a.topups.add(0, t);
        JsonObject p = st.newPayment(a, "topup", code, amount, method, () -> {
            t.addProperty("transaction_status", "settlement");
            st.credit(a, amount, false, "Top up " + code, code, "topup");
        });
        t.addProperty("payment_url", J.s(p, "payment_url"));
        return p;
    }

    /** The account, with the welcome reward every member gets on first look. */
    private static Account rewarded(Req r) {
        Account a = r.user();
        if (a.rewards.isEmpty())
            for (JsonElement e : r.st.data("reward_templates")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                w.addProperty("id", r.st.next("RWD"));
                w.addProperty("expire_at", Store.today(30));
                w.addProperty("is_scratch", false);
                w.addProperty("is_redeem", false);
                // A partner page is one of this server's pages.
                if (!J.s(w, "partner_url").isEmpty()) w.addProperty("partner_url", r.st.url + J.s(w, "partner_url"));
                a.rewards.add(w);
            }
        return a;
    }

    /** The member's club status with the events, tools and benefits of their plan, each item claimable until the membership ends. */
    private static JsonObject membership(Store st, Account a) {
        JsonObject club = J.obj(a.user, "paxelin_club");
        String plan = J.s(club, "membership"), until = "";
        try {
            until = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(J.s(club, "valid_until"))) + " 23:59:59";
        } catch (java.text.ParseException e) { /* no membership */ }
        JsonArray events = new JsonArray(), tools = new JsonArray(), benefits = new JsonArray();
        for (JsonElement g : J.arr(J.obj(st.catalog, "club_contents"), "member_benefits")) {
            if (!J.b(club, "is_active")) break;
            JsonObject group = g.getAsJsonObject().deepCopy();
            JsonArray items = J.filter(J.arr(group, "items"), i -> J.arr(i, "membership_types").contains(new com.google.gson.JsonPrimitive(plan)));
            for (JsonElement e : items) {
                JsonObject i = e.getAsJsonObject();
                i.addProperty("id", J.s(i, "benefit_code"));
                i.addProperty("claimed_status", a.vouchers.contains("benefit:" + J.s(i, "benefit_code")) ? "claim-received" : "available");
                i.addProperty("valid_until", until);
                ("Upcoming Event".equals(J.s(group, "category")) ? events : tools).add(i);
            }
            group.add("items", items);
            if (items.size() > 0) benefits.add(group);
        }
        int saved = st.shipments.values().stream().filter(x -> a.memberCode().equals(J.s(x, "member_code")) && J.s(x, "created_at").compareTo(J.s(club, "register_at")) >= 0)
                .mapToInt(x -> J.i(x, "discount_price")).sum();
        return J.o("active", J.b(club, "is_active"), "user_data", J.o("membership_type", plan, "saved_cost", saved, "valid_until", until,
                "register_at", J.s(club, "register_at"), "full_name", J.s(a.user, "full_name")), "events", events, "tools", tools, "benefits", benefits);
    }

    private static Object bankAccount(Req r, boolean create) {
        Account a = r.user();
        JsonObject e = J.obj(a.user, "e_cod");
        JsonArray banks = J.arr(e, "bank_account");
        if (r.s("account_number").isEmpty() || r.s("bank_name").isEmpty()) throw fail(400, "Bank account is incomplete");
        JsonObject b = J.o("account_name", r.s("account_name"), "account_number", r.s("account_number"), "bank_name", r.s("bank_name"));
        if (create && banks.size() > 0) throw fail(400, "Bank account already exists");
        if (!create && banks.size() == 0) throw fail(404, "Bank account not found");
        banks = J.a(b);
        e.add("bank_account", banks);
        e.addProperty("is_seller", true);
        a.user.add("e_cod", e);
        return b;
    }
}
