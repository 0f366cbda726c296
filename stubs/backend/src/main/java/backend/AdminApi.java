// Part of the backend stand-in: the test-only /_admin/ calls, the local payment pages and the crash webhook.
package backend;

import com.google.gson.JsonObject;

import backend.BackendServer.Raw;
import backend.Store.Account;

import static backend.BackendServer.fail;

final class AdminApi {
    private AdminApi() {}

    static void routes(BackendServer s) {
        s.on("GET _admin/otp", r -> {
            String otp = r.st.otps.get(Store.phone(r.s("phone")));
            return otp == null ? Raw.json(404, J.o("error", "no OTP issued to " + r.s("phone"))) : Raw.json(200, J.o("phone", Store.phone(r.s("phone")), "otp", otp));
        });
        s.on("GET _admin/requests", r -> Raw.json(200, J.filter(J.list(r.st.requests), q -> J.s(q, "path").contains(r.s("path"))
                && (r.s("method").isEmpty() || r.s("method").equalsIgnoreCase(J.s(q, "method"))))));
        s.on("DELETE _admin/requests", r -> { r.st.requests.clear(); return Raw.json(200, J.o("cleared", true)); });
        s.on("POST _admin/users", r -> {
            if (r.st.byPhone(r.s("phone")) != null) return Raw.json(409, J.o("error", "phone already registered"));
            return Raw.json(200, r.st.createUser(r.s("phone"), r.s("pin"), r.s("full_name").isEmpty() ? "Test User" : r.s("full_name")));
        });
        s.on("POST _admin/users/{phone}/credit", r -> {
            Account a = r.st.byPhone(r.p("phone"));
            if (a == null) return Raw.json(404, J.o("error", "unknown phone"));
            r.st.credit(a, r.i("amount", 0), J.b(r.json(), "promo"), "Admin credit", "", "topup");
            return Raw.json(200, AccountApi.balance(a));
        });
        s.on("GET _admin/payments", r -> Raw.json(200, J.list(r.st.payments.values())));
        s.on("POST _admin/payments/{id}/paid", r -> r.st.markPaid(r.p("id"))
                ? Raw.json(200, r.st.payments.get(r.p("id"))) : Raw.json(404, J.o("error", "no unpaid payment " + r.p("id"))));
        s.on("GET _admin/crash-reports", r -> Raw.json(200, J.list(r.st.crashes)));
        s.on("POST _admin/features", r -> {
            r.st.setFeature(r.s("name"), r.s("value"));
            return Raw.json(200, J.find(J.arr(r.st.settings, "enabled_userapp_feature"), "name", r.s("name")));
        });
        s.on("POST _admin/shipments/{code}/status", r -> {
            JsonObject sh = r.st.shipments.get(r.p("code"));
            if (sh == null) return Raw.json(404, J.o("error", "unknown shipment"));
            // The dispatcher's courier, when the call names one.
            for (String k : new String[]{"courier_code", "courier_name", "courier_phone"}) if (!r.s(k).isEmpty()) sh.addProperty(k, r.s(k));
            // The proof of delivery the courier records: who took the parcel (the receiver, unless the call names another) and how they relate to the receiver.
            if ("PDO".equals(r.s("status"))) {
                JsonObject images = J.obj(sh, "images");
                images.add("pdo", J.o("signature", r.s("received_by").isEmpty() ? J.s(J.obj(sh, "delivery_address"), "name") : r.s("received_by"),
                        "relation", r.s("relation").isEmpty() ? "Self" : r.s("relation"), "note", r.s("note"), "images", ""));
                sh.add("images", images);
            }
            ShipmentApi.status(r.st, sh, r.s("status"), r.s("note").isEmpty() ? r.s("status") : r.s("note"));
            return Raw.json(200, sh);
        });
        s.on("POST _admin/bookings/{id}/status", r -> {
            JsonObject bk = r.st.bookings.get(r.p("id"));
            if (bk == null) return Raw.json(404, J.o("error", "unknown booking"));
            // The rental's end as operations set it, when the call names one.
            for (String k : new String[]{"datetimeEnd", "overdueDatetime"}) if (!r.s(k).isEmpty()) bk.addProperty(k, r.s(k));
            CommerceApi.status(bk, r.s("status"));
            Account a = r.st.accounts.get(J.s(bk, "member_code"));
            if (a != null) CommerceApi.boxNote(r.st, a, bk, "Locker " + r.s("status"));
            return Raw.json(200, bk);
        });

        s.on("POST _admin/orders/{id}/status", r -> {
            JsonObject o = r.st.orders.get(r.p("id"));
            if (o == null) return Raw.json(404, J.o("error", "unknown order"));
            CommerceApi.orderStatus(r, o, r.s("status"));
            return Raw.json(200, o);
        });

        // The payment link every unpaid payment points at: it shows the payment and stays unpaid until /_admin/ marks it paid.
        s.on("GET pay/{id}", r -> {
            JsonObject p = r.st.payments.get(r.p("id"));
            if (p == null) return new Raw(404, "text/html", "<html><body><h1>Unknown payment</h1></body></html>");
            return new Raw(200, "text/html", "<html><body><h1>Payment " + J.s(p, "id") + "</h1><p>" + J.s(p, "kind") + " " + J.s(p, "ref")
                    + "</p><p>Amount: Rp " + J.i(p, "amount") + "</p><p id=\"status\">" + J.s(p, "status") + "</p></body></html>");
        });
        s.on("GET pay/{id}/status", r -> {
            JsonObject p = r.st.payments.get(r.p("id"));
            if (p == null) throw fail(404, "Payment not found");
            return J.o("id", J.s(p, "id"), "status", J.s(p, "status"), "amount", J.i(p, "amount"), "transaction_code", J.s(p, "ref"));
        });

        // The crash webhook: {discordHook}{discordId}/{discordToken}.
        s.on("POST webhook/{id}/{token}", r -> {
            if (!"crash".equals(r.p("id")) || !"local-webhook-token".equals(r.p("token"))) return Raw.json(401, J.o("message", "Invalid Webhook Token"));
            JsonObject rec = r.json().deepCopy();
            rec.addProperty("received_at", Store.now());
            r.st.crashes.add(rec);
            // The reply is always an empty 204, even when the call asks to wait with ?wait=true,
            // unlike Discord's webhook, which then answers 200 with the created message.
            return new Raw(204, "application/json", "");
        });
    }
}
