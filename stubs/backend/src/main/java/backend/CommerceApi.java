// Part of the backend stand-in: lockers for rent, the payment aggregator, market products and orders, digital products (PPOB), e-wallet links.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.Raw;
import backend.BackendServer.Req;
import backend.Store.Account;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static backend.BackendServer.fail;

final class CommerceApi {
    private CommerceApi() {}

    private static final List<String> ACTIVE = List.of("IMPORTED", "IN_STORE");

    static void routes(BackendServer s) {
        // ---- lockers ----------------------------------------------------------------------------
        s.on("GET v1/box/near", r -> {
            double lat = r.d("latitude", 0), lng = r.d("longitude", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : r.st.data("lockers")) {
                JsonObject b = box(r.st, e.getAsJsonObject());
                if (!r.s("status").isEmpty() && !r.s("status").equalsIgnoreCase(J.s(b, "status"))) continue;
                if (!r.s("category").isEmpty() && !J.arr(b, "categoryList").toString().contains(r.s("category"))) continue;
                b.addProperty("distance", Math.round(ShipmentApi.km(lat, lng, J.d(b, "latitude"), J.d(b, "longitude")) * 1000));
                list.add(b);
            }
            list.sort(Comparator.comparingLong(b -> b.get("distance").getAsLong()));
            JsonArray out = J.list(list.subList(0, Math.min(list.size(), Math.max(1, r.i("maxCount", 50)))));
            return J.o("resultList", out, "totalCount", out.size());
        });
        s.on("GET v1/box/detail/{lockerId}", r -> box(r.st, locker(r.st, r.p("lockerId"))));
        s.on("GET v1/box/rentTypes/{lockerId}", r -> {
            JsonObject b = box(r.st, locker(r.st, r.p("lockerId")));
            JsonArray out = new JsonArray();
            for (String unit : new String[]{"HOUR", "DAY"}) {
                JsonArray prices = new JsonArray();
                for (JsonElement e : J.arr(b, "mouthTypes")) {
                    JsonObject t = e.getAsJsonObject();
                    int hour = J.i(t, "usePrice");
                    prices.add(J.o("dimension", J.s(t, "dimention"), "freeLocker", free(b, J.s(t, "name")), "mouthName", J.s(t, "name"),
                            "normalPrice", unit.equals("HOUR") ? hour : hour * 10, "overduePrice", J.i(t, "overduePrice"),
                            "maximumHour", unit.equals("HOUR") ? 24 : 72, "maximumPrice", hour * (unit.equals("HOUR") ? 10 : 30)));
                }
                out.add(J.o("rentTimeUnit", unit, "mouthPriceList", prices));
            }
            return out;
        });
        s.on("GET v1/box/check-locker-available", r -> {
            JsonObject b = box(r.st, locker(r.st, r.s("lockerId")));
            return J.o("result", free(b, r.s("size")) > 0, "freeLocker", free(b, r.s("size")));
        });
        s.on("POST v1/box/express/reserve", r -> {
            Account a = r.user();
            String lockerId = J.s(J.obj(r.json(), "box"), "id"), type = J.s(J.obj(J.obj(r.json(), "mouth"), "mouthType"), "name");
            JsonObject raw = locker(r.st, lockerId), mouth = freeMouth(r.st, raw, type);
            if (mouth == null) throw fail(404, "No free " + type + " slot in this locker");
            if (r.s("senderName").isBlank() || r.s("senderContact").isBlank()) throw fail(400, "Sender name and contact are required");
            int amount = Math.max(0, r.i("payOfAmount", 0));
            String id = r.st.next("BKG");
            JsonObject boxRef = J.o("id", J.s(raw, "id"), "name", J.s(raw, "name"), "address", J.s(raw, "address"), "operationalHours", J.s(raw, "operationalHours"));
            long now = System.currentTimeMillis();
            int rentTime = Math.max(1, r.i("rentTime", 1));
            long end = now + rentTime * ("DAY".equals(r.s("rentTimeUnit")) ? 86_400_000L : 3_600_000L);
            JsonObject bk = J.o("id", id, "customerStoreNumber", "CS" + id.substring(3), "member_code", a.memberCode(), "status", "IMPORTED",
                    "paymentStatus", amount == 0 ? "SUCCESS" : "PENDING", "paymentMethod", amount == 0 ? "FREE" : "", "createTime", now, "createdAt", Store.now(),
                    "senderName", r.s("senderName"), "senderContact", r.s("senderContact"), "rentTime", rentTime, "rentTimeUnit", r.s("rentTimeUnit"),
                    "payOfAmount", amount, "donation_data", J.arr(r.json(), "donation_data"), "name", J.s(raw, "name"), "address", J.s(raw, "address"),
                    "operationalHours", J.s(raw, "operationalHours"), "box", boxRef, "isClearByUser", false, "datetimeEnd", iso(end), "overdueDatetime", iso(end), "total_overdue_paid", 0,
                    "mouth", J.o("id", J.s(mouth, "id"), "number", J.i(mouth, "number"), "mouthType", slotType(mouth), "box", boxRef));
            status(bk, "IMPORTED");
            r.st.bookings.put(id, bk);
            boxNote(r.st, a, bk, "Locker booked");
            return bk;
        });
        s.on("GET v1/box/booking-list/paid", r -> {
            Account a = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject bk : r.st.bookings.values())
                if (a.memberCode().equals(J.s(bk, "member_code")) && "SUCCESS".equals(J.s(bk, "paymentStatus"))) list.add(0, bk);
            return J.page(J.list(list), r.i("page", 1), r.i("limit", 20));
        });
        s.on("GET v1/box/express/info/{orderId}/paid", r -> {
            JsonObject bk = booking(r, r.p("orderId")).deepCopy();
            // The rented slot's locker with its slots as they are now (the slot change picks from them).
            J.obj(bk, "mouth").add("box", J.merge(box(r.st, locker(r.st, J.s(J.obj(bk, "box"), "id"))), J.obj(J.obj(bk, "mouth"), "box")));
            return bk;
        });
        s.on("POST v1/box/express/cancelBooking", r -> {
            JsonObject bk = booking(r, r.s("id"));
            if (!"IMPORTED".equals(J.s(bk, "status"))) throw fail(400, "Booking can no longer be cancelled");
            JsonObject p = r.st.paymentFor(J.s(bk, "customerStoreNumber"));
            if (p != null && "unpaid".equals(J.s(p, "status"))) { p.addProperty("status", "cancelled"); r.st.onPaid.remove(J.s(p, "id")); }
            if ("PENDING".equals(J.s(bk, "paymentStatus"))) bk.addProperty("paymentStatus", "CANCEL");
            status(bk, "CANCEL");
            boxNote(r.st, r.user(), bk, "Booking cancelled");
            return bk;
        });
        s.on("POST v1/box/express/changeBooking", r -> {
            JsonObject bk = booking(r, r.s("orderId"));
            if (!"IMPORTED".equals(J.s(bk, "status"))) throw fail(400, "Slot can no longer be changed");
            JsonObject mouth = freeMouth(r.st, locker(r.st, J.s(J.obj(bk, "box"), "id")), r.s("size"));
            if (mouth == null) throw fail(404, "No free " + r.s("size") + " slot in this locker");
            JsonObject m = J.obj(bk, "mouth");
            m.addProperty("id", J.s(mouth, "id"));
            m.addProperty("number", J.i(mouth, "number"));
            m.add("mouthType", slotType(mouth));
            if (r.i("price", 0) > 0) bk.addProperty("payOfAmount", J.i(bk, "payOfAmount") + r.i("price", 0));
            bk.addProperty("paymentProof", r.s("paymentProof"));
            return J.merge(bk.deepCopy(), J.o("result", true));
        });
        s.on("POST v1/box/express/clear/{expressId}", r -> {
            JsonObject bk = booking(r, r.p("expressId"));
            // The user released the slot: the rental ends, closed by the system and shown as taken by the customer.
            if (!ACTIVE.contains(J.s(bk, "status"))) throw fail(400, "Rental has already ended");
            bk.addProperty("isClearByUser", true);
            status(bk, "TAKEN_BY_SYSTEM");
            return bk;
        });
        s.on("POST v1/box/qrcode/temporary", r -> {
            Account a = r.user();
            for (JsonObject bk : r.st.bookings.values())
                if (a.memberCode().equals(J.s(bk, "member_code")) && (r.s("expressNumber").equals(J.s(bk, "customerStoreNumber")) || r.s("expressNumber").equals(J.s(bk, "id")))) {
                    if (!ACTIVE.contains(J.s(bk, "status")) || !"SUCCESS".equals(J.s(bk, "paymentStatus"))) throw fail(400, "Booking is not active");
                    String code = "TMP" + Integer.toHexString(r.st.random.nextInt()).toUpperCase();
                    bk.addProperty("temporaryBarcode", code);
                    return J.o("qrcode", code, "expressNumber", J.s(bk, "customerStoreNumber"), "expired_at", System.currentTimeMillis() + 300_000);
                }
            throw fail(404, "Booking not found");
        });
        s.on("POST v1/box/qrcode/payment", r -> {
            JsonObject bk = booking(r, r.s("id"));
            long late = System.currentTimeMillis() - millis(J.s(bk, "datetimeEnd"));
            int hours = (int) Math.max(0, Math.ceil(late / 3_600_000.0));
            if (hours == 0) return J.o("id", J.s(bk, "id"), "overdue", false, "amount", 0);
            int amount = hours * J.i(J.obj(J.obj(bk, "mouth"), "mouthType"), "overduePrice");
            JsonObject p = r.st.newPayment(r.user(), "locker-overdue", J.s(bk, "customerStoreNumber") + "-OD", amount, "QRIS",
                    () -> bk.addProperty("datetimeEnd", iso(System.currentTimeMillis() + 3_600_000L)));
            bk.addProperty("overduePaymentUrl", J.s(p, "payment_url"));
            return J.o("id", J.s(bk, "id"), "overdue", true, "hours", hours, "amount", amount, "payment_url", J.s(p, "payment_url"), "qrcode", J.s(p, "id"));
        });
        s.on("GET v1/box/notification-list", r -> J.list(r.user().boxNotes));
        s.on("PUT v1/box/notification/read", r -> {
            Account a = r.user();
            for (JsonObject n : a.boxNotes) if (J.s(n, "id").equals(r.s("id")) || J.s(n, "rent_id").equals(r.s("id"))) n.addProperty("is_read", true);
            return J.o("id", r.s("id"), "is_read", true);
        });
        s.on("PUT v1/box/notification/clear", r -> {
            Account a = r.user();
            int n = a.boxNotes.size();
            a.boxNotes.clear();
            return J.o("cleared", n);
        });

        // ---- payment aggregator (raw token call, envelope order call) -------------------------------
        s.on("GET payment-aggregator/auth/token/generate", r -> {
            if (r.s("client_id").isEmpty()) return Raw.json(401, J.o("error", "client_id is required"));
            String t = UUID.randomUUID().toString();
            r.st.signatures.put("aggregator:" + t, r.s("client_id"));
            return Raw.json(200, J.o("access_token", t, "token_type", "bearer", "expires_in", 3600));
        });
        s.on("POST payment-aggregator/api/v1/order/locker", r -> {
            // Any token that the generate call has handed out passes this check, however old it
            // is. The token answer says it lasts 3600 seconds, but this stub never expires it,
            // whereas a bearer token that states expires_in is normally refused once that time has
            // passed.
            if (!r.st.signatures.containsKey("aggregator:" + r.s("access_token"))) throw fail(401, "Invalid access token");
            JsonObject info = J.obj(r.json(), "order_info");
            JsonObject bk = null;
            for (JsonObject b : r.st.bookings.values()) if (J.s(info, "order_id").equals(J.s(b, "customerStoreNumber"))) bk = b;
            if (bk == null) throw fail(404, "Order not found");
            final JsonObject booked = bk;
            Account a = r.st.accounts.get(J.s(bk, "member_code"));
            if ("extention".equals(J.s(info, "payment_type"))) return overdue(r.st, a, booked, info);
            if (!"PENDING".equals(J.s(bk, "paymentStatus"))) throw fail(400, "Order is not waiting for payment");
            int donation = 0;
            for (JsonElement e : J.arr(r.json(), "donation_data")) donation += J.i(e.getAsJsonObject(), "donation_amount") * Math.max(1, J.i(e.getAsJsonObject(), "qty"));
            int amount = J.i(info, "price") + donation;
            JsonObject p = r.st.newPayment(a, "locker", J.s(bk, "customerStoreNumber"), amount, J.s(info, "payment_type"), () -> {
                booked.addProperty("paymentStatus", "SUCCESS");
                // The booking always records the same fixed method string, whatever payment_type
                // the order named. A payment service would report the method the customer actually
                // paid with.
                booked.addProperty("paymentMethod", "DANA");
                if (a != null) boxNote(r.st, a, booked, "Locker payment received");
            });
            p.addProperty("success_url", J.s(info, "success_url"));
            return J.o("payment_url", J.s(p, "payment_url"), "order_id", J.s(info, "order_id"), "amount", amount);
        });

        // ---- market -----------------------------------------------------------------------------------
        s.on("POST v1/revamp/click-to-buy", r -> {
            String q = r.s("search_param").toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonElement e : r.st.data("market_products")) {
                JsonObject p = e.getAsJsonObject();
                if (!q.isEmpty() && !J.s(p, "product_name").toLowerCase().contains(q)) continue;
                out.add(marketProduct(p));
            }
            return J.page(out, r.i("page", 1), r.i("limit", 10));
        });
        s.on("GET v1/revamp/click-to-buy/find-product-detail-by-id/{product-id}", r -> {
            JsonObject p = product(r.st, r.p("product-id"));
            JsonObject detail = J.o("categories", J.arr(p, "categories"), "name", J.s(p, "product_name"), "variant_name", "",
                    "description", J.s(p, "product_description"), "regular_price", J.i(p, "regular_price"), "price_min", J.i(p, "price"),
                    "price_max", J.i(p, "price"), "stock", J.i(p, "stock"), "dimension_height", J.i(p, "height"), "dimension_length", J.i(p, "length"),
                    "dimension_width", J.i(p, "width"), "thumbnail", J.s(p, "thumbnail"), "product_url", r.st.url + "market/" + J.s(p, "id"),
                    "discount_percent", discountPercent(p), "discount_price", J.i(p, "regular_price") - J.i(p, "price"), "product_price", J.i(p, "price"), "price", J.i(p, "price"));
            return J.o("id", J.s(p, "id"), "qty", 1, "merchant", J.obj(p, "merchant"), "product_detail", detail, "product_variant", J.arr(p, "variants"),
                    "product_disc_price", J.i(p, "regular_price") - J.i(p, "price"), "product_disc_percent", discountPercent(p),
                    "product_price", J.i(p, "price"), "discount_percent", discountPercent(p), "price", J.i(p, "price"));
        });
        s.on("POST v1/revamp/category/find-with-paging/id", r -> J.o("results", J.page(r.st.data("categories"), r.i("page", 1), r.i("limit", 10))));
        s.on("POST v1/revamp/product-master/find-with-paging/id", r -> {
            String q = r.s("search_param").toLowerCase();
            JsonArray all = J.filter(r.st.data("product_master"), p -> q.isEmpty() || J.s(p, "name").toLowerCase().contains(q));
            return J.o("results", J.page(all, r.i("page", 1), r.i("limit", 10)));
        });
        s.on("POST v1/integration/click-to-buy/shipment-rates", r -> {
            Quote q = marketQuote(r.st, r.json());
            return J.o("price", q.shipping, "total_coli", q.coli, "product_price", q.products, "product_qty", q.qty, "product_weight", q.weight);
        });
        s.on("POST v1/click-to-buy/order", r -> {
            Account a = r.user();
            JsonObject req = r.json();
            Quote q = marketQuote(r.st, req);
            JsonObject pay = J.obj(req, "payment");
            String method = J.s(pay, "payment_method").toUpperCase();
            String id = r.st.next("ORD");
            JsonObject buyer = J.obj(req, "buyer_info").size() > 0 ? J.obj(req, "buyer_info") : J.obj(req, "buyer");
            JsonArray lines = new JsonArray();
            for (JsonObject l : q.lines) {
                JsonObject p = product(r.st, J.s(l, "product_id"));
                p.addProperty("stock", J.i(p, "stock") - J.i(l, "qty"));
                lines.add(J.o("id", J.s(p, "id"), "qty", J.i(l, "qty"), "merchant", J.obj(p, "merchant"), "product_price", J.i(p, "price"), "price", J.i(p, "price"),
                        "product_detail", J.o("name", J.s(p, "product_name"), "thumbnail", J.s(p, "thumbnail"), "price", J.i(p, "price"), "product_price", J.i(p, "price"), "discount_price", 0,
                                "dimension_height", J.i(p, "height"), "dimension_length", J.i(p, "length"), "dimension_width", J.i(p, "width"))));
            }
            int total = q.products + q.shipping;
            JsonObject order = J.o("client_order_id", J.s(pay, "transaction_code").isEmpty() ? id : J.s(pay, "transaction_code"), "order_id", id,
                    "member_code", a.memberCode(), "invoice_request_status", "", "invoice_status", "Created", "payment_method", method, "price", q.products,
                    "shipping_cost", q.shipping, "shop_order_id", "SO" + id.substring(3), "request_invoice_at", iso(System.currentTimeMillis()), "request_proceed_at", "",
                    "updated_at", iso(System.currentTimeMillis()), "buyer_info", J.o("address", J.s(buyer, "address"), "address_note", J.s(buyer, "note"), "country", "Indonesia",
                            "email", J.s(buyer, "email"), "latitude", J.s(buyer, "latitude"), "longitude", J.s(buyer, "longitude"), "name", J.s(buyer, "name"),
                            "phone_number", J.s(buyer, "phone"), "zipcode", J.s(buyer, "zip_code")), "order_line", lines,
                    // No shipping entry until the order ships (orderStatus). The order's steps (history) carry their time as its status list reads it: timestamp, local yyyy-MM-dd'T'HH:mm:ss.
                    "shipping", new JsonArray(), "history", J.a(J.o("timestamp", Store.now().replace(' ', 'T'), "status", "Created")));
            r.st.orders.put(id, order);
            if ("CRD".equals(method)) {
                r.st.spend(a, total, "Market order " + id, id, "market");
                paid(order);
                return J.o("order_id", id, "status", "paid");
            }
            if ("COP".equals(method)) return J.o("order_id", id, "status", "cop");
            JsonObject p = r.st.newPayment(a, "market", J.s(order, "client_order_id"), total, method, () -> paid(order));
            return J.o("order_id", id, "transaction_code", J.s(order, "client_order_id"), "payment_url", J.s(p, "payment_url"),
                    "payment_check_url", J.s(p, "payment_check_url"), "amount", total, "status", "unpaid");
        });
        s.on("GET v1/click-to-buy/order", r -> {
            Account a = r.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : r.st.orders.values()) if (a.memberCode().equals(J.s(o, "member_code"))) mine.add(0, o);
            return J.o("orders", J.page(J.list(mine), r.i("page", 1), r.i("limit", 10)), "limit", r.i("limit", 10), "page", r.i("page", 1), "total", mine.size());
        });
        s.on("GET v1/click-to-buy/order/{id}", r -> order(r, r.p("id")));
        s.on("GET v1/click-to-buy/order-history/{id}", r -> J.arr(order(r, r.p("id")), "history"));
        s.on("POST v1/click-to-buy/order/cancel", r -> {
            Account a = r.user();
            JsonObject o = order(r, r.s("order_id"));
            String st = J.s(o, "invoice_status");
            if (!st.matches("Created|Processing")) throw fail(400, "Order can no longer be cancelled");
            JsonObject p = r.st.paymentFor(J.s(o, "client_order_id"));
            if (p != null && "unpaid".equals(J.s(p, "status"))) { p.addProperty("status", "cancelled"); r.st.onPaid.remove(J.s(p, "id")); }
            if ("Processing".equals(st) && "CRD".equals(J.s(o, "payment_method")))
                r.st.credit(a, J.i(o, "price") + J.i(o, "shipping_cost"), false, "Refund " + J.s(o, "order_id"), J.s(o, "order_id"), "refund");
            for (JsonElement e : J.arr(o, "order_line")) {
                JsonObject p2 = product(r.st, J.s(e.getAsJsonObject(), "id"));
                p2.addProperty("stock", J.i(p2, "stock") + J.i(e.getAsJsonObject(), "qty"));
            }
            o.addProperty("invoice_status", "Cancelled");
            o.addProperty("updated_at", iso(System.currentTimeMillis()));
            J.arr(o, "history").add(J.o("timestamp", Store.now().replace(' ', 'T'), "status", "Cancelled", "reason", r.s("reason")));
            return J.o("order_id", J.s(o, "order_id"), "status", "cancelled");
        });

        // ---- digital products (PPOB) --------------------------------------------------------------------
        s.on("GET v1/ppob/prefix-numbers", r -> r.st.data("ppob_brands"));
        s.on("GET v1/ppob/products", r -> J.filter(r.st.data("ppob_products"), p -> (r.s("type").isEmpty() || r.s("type").equals(J.s(p, "type")))
                && (r.s("brand").isEmpty() || r.s("brand").equalsIgnoreCase(J.s(p, "brand"))) && (r.s("bill_type").isEmpty() || r.s("bill_type").equals(J.s(p, "bill_type")))));
        s.on("POST v1/ppob/bill/check", r -> {
            r.user();
            String cust = r.s("customer_id");
            if (!cust.matches("\\d{6,16}")) throw fail(400, "Customer ID is not valid");
            // The bill is made up from the customer ID itself instead of being looked up from a
            // biller. The amount is 20000 plus 1500 for each unit of the digit sum, so "123456"
            // has a digit sum of 21 and gives 20000 + 31500 = 51500. The name is "Customer "
            // followed by the last four digits. Any ID of 6 to 16 digits gets a bill.
            int sum = 0;
            for (char c : cust.toCharArray()) sum += c - '0';
            String id = r.st.next("BILL");
            JsonObject bill = J.o("amount", 20000 + sum * 1500, "check_bill_id", id, "customer_id", cust, "name", "Customer " + cust.substring(cust.length() - 4),
                    "period", Store.today(0).substring(0, 7), "brand", r.s("brand"), "type", r.s("type"));
            r.st.signatures.put("bill:" + id, bill.toString());
            return bill;
        });
        s.on("POST v1/ppob/transactions", r -> {
            Account a = r.user();
            JsonObject q = r.json();
            String pid = J.s(q, "product_id").isEmpty() ? J.s(J.obj(J.arr(q, "package_detail").size() > 0 ? J.arr(q, "package_detail").get(0).getAsJsonObject() : new JsonObject(), "product"), "id") : J.s(q, "product_id");
            String billId = J.s(q, "check_bill_id");
            JsonObject bill = null;
            if (!billId.isEmpty()) {
                String b = r.st.signatures.remove("bill:" + billId);
                if (b == null) throw fail(400, "Bill check is not valid");
                bill = com.google.gson.JsonParser.parseString(b).getAsJsonObject();
            }
            JsonObject prod = J.find(r.st.data("ppob_products"), "id", pid);
            // A bill is paid by its check alone (the app names no product): the post-paid product of the bill's brand and type.
            if (prod == null && bill != null)
                for (JsonElement e : r.st.data("ppob_products"))
                    if ("post_paid".equals(J.s(e.getAsJsonObject(), "bill_type")) && J.s(bill, "brand").equalsIgnoreCase(J.s(e.getAsJsonObject(), "brand"))
                            && J.s(bill, "type").equals(J.s(e.getAsJsonObject(), "type"))) prod = e.getAsJsonObject();
            if (prod == null) throw fail(404, "Product not found");
            pid = J.s(prod, "id");
            String cust = J.s(q, "customer_id").isEmpty() ? J.s(J.obj(q, "delivery"), "phone") : J.s(q, "customer_id");
            if (cust.isEmpty()) throw fail(400, "customer_id is required");
            // The price as the app shows it: an adjusted product's special rate (the detail shows the adjustment as the discount
            // off the publish rate), else the publish rate; a bill, its amount (the price its detail shows).
            int amount = bill != null ? J.i(bill, "amount") : J.b(prod, "is_adjustment") ? J.i(prod, "special_rate") : J.i(prod, "publish_rate");
            String method = (J.s(q, "cost_type").isEmpty() ? J.s(q, "payment_method") : J.s(q, "cost_type")).toUpperCase();
            int fee = J.i(ShipmentApi.fee(r.st, method, amount), "amount");
            String code = r.st.next("PPOB");
            JsonObject tx = J.merge(prod.deepCopy(), J.o("transaction_code", code, "member_code", a.memberCode(), "customer_id", cust, "amount", amount + fee,
                    "base_rate", J.i(prod, "base_rate"), "status", "PENPAY", "created_at", Store.now(), "updated_at", utcIso(), "paid_at", "", "sn", "",
                    "payment_method", method, "ppob_type", J.s(prod, "type"), "product_id", pid, "product_name", J.s(prod, "name"), "product_desc", J.s(prod, "description"),
                    "product_type", J.s(prod, "type"), "check_bill_id", billId, "publish_rate", bill != null ? amount : J.i(prod, "publish_rate"), "admin_fee", J.o("amount", (double) fee, "fee_type", "flat", "total_amount", fee),
                    "invoice_number", "INV/" + code, "invoice_url", r.st.url + "invoice/" + code, "transaction_type", "ppob", "provider_id", "local"));
            r.st.ppob.put(code, tx);
            Runnable done = () -> {
                tx.addProperty("status", "SUCCESS");
                tx.addProperty("paid_at", Store.now());
                tx.addProperty("updated_at", utcIso());
                // The serial number is computed locally from the transaction code's hash,
                // multiplied by 7919, kept to 16 digits and zero-padded. A provider would issue
                // this number, so here the same code always yields the same serial.
                tx.addProperty("sn", String.format("%016d", Math.abs((long) code.hashCode()) * 7919L % 10_000_000_000_000_000L));
            };
            if ("CRD".equals(method)) {
                r.st.spend(a, amount + fee, "Digital product " + code, code, "ppob");
                done.run();
                // Paid at once. The app's payment screen takes an answer without a non-empty gopay_method as a payment
                // to wait for (a data-less answer becomes an empty object there), so the paid answer names its method in it.
                return J.o("transaction_code", code, "status", "SUCCESS", "amount", amount + fee, "gopay_method", method);
            }
            JsonObject p = r.st.newPayment(a, "ppob", code, amount + fee, method, done);
            tx.addProperty("payment_url", J.s(p, "payment_url"));
            tx.addProperty("payment_check_url", J.s(p, "payment_check_url"));
            return J.o("transaction_code", code, "status", "PENDING", "amount", amount + fee, "payment_url", J.s(p, "payment_url"), "payment_check_url", J.s(p, "payment_check_url"));
        });
        s.on("GET v1/ppob/transactions", r -> {
            Account a = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : r.st.ppob.values())
                if (a.memberCode().equals(J.s(t, "member_code")) && (r.s("brand").isEmpty() || r.s("brand").equalsIgnoreCase(J.s(t, "brand")))
                        && (r.s("bill_type").isEmpty() || r.s("bill_type").equals(J.s(t, "bill_type"))))
                    // The list spells the product's name and description in both languages.
                    list.add(J.merge(t.deepCopy(), J.o("name", J.o("en", J.s(t, "name"), "id", J.s(t, "name")),
                            "description", J.o("en", J.s(t, "description"), "id", J.s(t, "description")))));
            if (r.s("order").startsWith("-")) java.util.Collections.reverse(list);
            return J.page(J.list(list), 1, r.i("limit", 10));
        });
        // The invoice page a transaction's invoice_url points at (shown in the in-app browser, read again for its PDF).
        s.on("GET invoice/{transaction_code}", r -> {
            JsonObject t = r.st.ppob.get(r.p("transaction_code"));
            if (t == null) return new Raw(404, "text/html", "<html><body><h1>Unknown invoice</h1></body></html>");
            int fee = (int) J.d(J.obj(t, "admin_fee"), "amount");
            return new Raw(200, "text/html", "<html><head><title>" + J.s(t, "invoice_number") + "</title></head><body><h1>Invoice " + J.s(t, "invoice_number") + "</h1>"
                    + "<table><tr><td>Transaction</td><td>" + J.s(t, "transaction_code") + "</td></tr><tr><td>Date</td><td>" + J.s(t, "created_at") + "</td></tr>"
                    + "<tr><td>Product</td><td>" + J.s(t, "name") + "</td></tr><tr><td>Customer</td><td>" + J.s(t, "customer_id") + "</td></tr>"
                    + "<tr><td>Price</td><td>Rp " + (J.i(t, "amount") - fee) + "</td></tr><tr><td>Admin fee</td><td>Rp " + fee + "</td></tr>"
                    + "<tr><td>Total</td><td>Rp " + J.i(t, "amount") + "</td></tr><tr><td>Payment</td><td>" + J.s(t, "payment_method") + "</td></tr>"
                    + "<tr><td>Status</td><td>" + J.s(t, "status") + "</td></tr><tr><td>SN</td><td>" + J.s(t, "sn") + "</td></tr></table></body></html>");
        });
        s.on("GET v1/ppob/transactions/inquiry/{transaction_code}", r -> {
            JsonObject t = r.st.ppob.get(r.p("transaction_code"));
            if (t == null || !r.user().memberCode().equals(J.s(t, "member_code"))) throw fail(404, "Transaction not found");
            JsonObject d = t.deepCopy();
            d.add("product_name", J.o("en", J.s(t, "name"), "id", J.s(t, "name")));
            d.add("product_desc", J.o("en", J.s(t, "description"), "id", J.s(t, "description")));
            d.addProperty("brand_name", J.s(t, "brand"));
            return d;
        });

        // ---- e-wallet links (GoPay, DANA, AstraPay): a link is a payment-like approval a test completes -----
        for (String w : new String[]{"gopay", "dana", "astrapay"}) {
            String base = w.equals("astrapay") ? "v1/me/account-link/payment/astrapay" : "v1/me/binding/payment/" + w;
            s.on((w.equals("gopay") ? "POST " : "GET ") + base, r -> {
                Account a = r.user();
                // The link is finished when this zero-amount payment is marked paid; no wallet
                // provider takes part. The linked token is a locally generated UUID. For the third
                // wallet, the token is only created later, by the token call that checks the auth
                // code.
                JsonObject p = r.st.newPayment(a, "wallet-link", w, 0, w, () -> {
                    if (!w.equals("dana")) a.wallets.put(w, w + "-" + UUID.randomUUID());
                });
                String auth = "AUTH" + Integer.toHexString(r.st.random.nextInt());
                p.addProperty("auth_code", auth);
                return J.o("redirect_url", J.s(p, "payment_url"), "verification_url", J.s(p, "payment_url"), "url", J.s(p, "payment_url"),
                        "auth_url", J.s(p, "payment_url"), "activation_url", J.s(p, "payment_url"), "link_id", J.s(p, "id"));
            });
            s.on("GET " + base + "/balance", r -> {
                Account a = r.user();
                if (!a.wallets.containsKey(w)) throw fail(404, "Wallet is not linked");
                return J.o("balance", J.o("value", String.valueOf(walletBalance(r.st, a, w)), "currency", "IDR"), "amount", walletBalance(r.st, a, w));
            });
            if (w.equals("astrapay")) s.on("DELETE " + base, r -> unlink(r, w));
            else s.on("DELETE " + base + "/token", r -> unlink(r, w));
        }
        s.on("GET v1/me/binding/payment/gopay/token", r -> {
            Account a = r.user();
            if (!a.wallets.containsKey("gopay")) throw fail(404, "GoPay account is not linked");
            return J.o("gopay_wallet_token", a.wallets.get("gopay"));
        });
        s.on("POST v1/me/binding/payment/dana/token", r -> {
            Account a = r.user();
            for (JsonObject p : r.st.payments.values())
                if ("wallet-link".equals(J.s(p, "kind")) && "dana".equals(J.s(p, "ref")) && a.memberCode().equals(J.s(p, "member_code"))
                        && "paid".equals(J.s(p, "status")) && r.s("auth_code").equals(J.s(p, "auth_code"))) {
                    a.wallets.put("dana", "dana-" + UUID.randomUUID());
                    return J.o("access_token", a.wallets.get("dana"));
                }
            throw fail(400, "Invalid auth code");
        });
    }

    // ---- helpers -------------------------------------------------------------------------------------

    private static JsonObject locker(Store st, String id) {
        JsonObject b = J.find(st.data("lockers"), "id", id);
        if (b == null) throw fail(404, "Locker not found");
        return b;
    }

    /** A locker as the app reads it: every mouth marked ENABLE or USED from the live bookings, with free counts. */
    private static JsonObject box(Store st, JsonObject raw) {
        JsonObject b = raw.deepCopy();
        int free = 0;
        JsonArray types = new JsonArray();
        for (JsonElement c : J.arr(b, "cabinets"))
            for (JsonElement m : J.arr(c.getAsJsonObject(), "mouths")) {
                JsonObject mo = m.getAsJsonObject();
                boolean used = used(st, J.s(mo, "id"));
                mo.addProperty("status", used || "DISABLE".equals(J.s(mo, "status")) ? "USED" : "ENABLE");
                if (!used) free++;
                JsonObject t = J.obj(mo, "mouthType");
                if (J.find(types, "name", J.s(t, "name")) == null)
                    types.add(J.merge(t.deepCopy(), J.o("usePrice", J.i(mo, "usePrice"), "overduePrice", J.i(mo, "overduePrice"))));
            }
        b.addProperty("freeLocker", free);
        b.add("mouthTypes", types);
        return b;
    }

    private static boolean used(Store st, String mouthId) {
        for (JsonObject bk : st.bookings.values())
            if (mouthId.equals(J.s(J.obj(bk, "mouth"), "id")) && ACTIVE.contains(J.s(bk, "status")) && !"CANCEL".equals(J.s(bk, "paymentStatus"))) return true;
        return false;
    }

    private static int free(JsonObject box, String type) {
        int n = 0;
        for (JsonElement c : J.arr(box, "cabinets"))
            for (JsonElement m : J.arr(c.getAsJsonObject(), "mouths"))
                if ("ENABLE".equals(J.s(m.getAsJsonObject(), "status")) && type.equalsIgnoreCase(J.s(J.obj(m.getAsJsonObject(), "mouthType"), "name"))) n++;
        return n;
    }

    private static JsonObject freeMouth(Store st, JsonObject raw, String type) {
        for (JsonElement c : J.arr(raw, "cabinets"))
            for (JsonElement m : J.arr(c.getAsJsonObject(), "mouths")) {
                JsonObject mo = m.getAsJsonObject();
                if (type.equalsIgnoreCase(J.s(J.obj(mo, "mouthType"), "name")) && !"DISABLE".equals(J.s(mo, "status")) && !used(st, J.s(mo, "id"))) return mo;
            }
        return null;
    }

    private static JsonObject booking(Req r, String id) {
        Account a = r.user();
        JsonObject bk = r.st.bookings.get(id);
        if (bk == null) for (JsonObject b : r.st.bookings.values()) if (id.equals(J.s(b, "customerStoreNumber"))) bk = b;
        if (bk == null || !a.memberCode().equals(J.s(bk, "member_code"))) throw fail(404, "Booking not found");
        return bk;
    }

    /** A time as the app reads a rental's or an order's times: UTC, yyyy-MM-dd'T'HH:mm:ss. */
    static String iso(long ms) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(ms));
    }

    static long millis(String iso) {
        try { return java.time.LocalDateTime.parse(iso).toInstant(java.time.ZoneOffset.UTC).toEpochMilli(); } catch (RuntimeException e) { return 0; }
    }

    /** A slot's type with the slot's prices, as a rental carries it. */
    private static JsonObject slotType(JsonObject mouth) {
        return J.merge(J.obj(mouth, "mouthType").deepCopy(), J.o("usePrice", J.i(mouth, "usePrice"), "overduePrice", J.i(mouth, "overduePrice")));
    }

    /** Moves a rental on and logs the step (the rental's status history). */
    static void status(JsonObject bk, String status) {
        bk.addProperty("status", status);
        if (!bk.has("logs")) bk.add("logs", new JsonArray());
        bk.getAsJsonArray("logs").add(J.o("status", status, "createdAt", iso(System.currentTimeMillis())));
    }

    /** The charge for a rental used past its end: once paid, the rental runs to the end of the last started hour (or day) and the charge is counted. */
    private static JsonObject overdue(Store st, Account a, JsonObject bk, JsonObject info) {
        if (!"IN_STORE".equals(J.s(bk, "status"))) throw fail(400, "Rental is not in use");
        long end = millis(J.s(bk, "overdueDatetime")), unit = "DAY".equalsIgnoreCase(J.s(bk, "rentTimeUnit")) ? 86_400_000L : 3_600_000L;
        if (end > System.currentTimeMillis()) throw fail(400, "Rental is not overdue");
        long paidUntil = end + Math.max(1, (System.currentTimeMillis() - end + unit - 1) / unit) * unit;
        int amount = J.i(info, "price");
        JsonObject p = st.newPayment(a, "locker-overdue", J.s(bk, "customerStoreNumber") + "-OD" + J.arr(bk, "logs").size(), amount, J.s(info, "payment_type"), () -> {
            bk.addProperty("datetimeEnd", iso(paidUntil));
            bk.addProperty("overdueDatetime", iso(paidUntil));
            bk.addProperty("total_overdue_paid", J.i(bk, "total_overdue_paid") + amount);
        });
        p.addProperty("success_url", J.s(info, "success_url"));
        return J.o("payment_url", J.s(p, "payment_url"), "order_id", J.s(info, "order_id"), "amount", amount);
    }

    /** A note on a rental: its id is the rental's (the app opens the rental's detail by it), its own code is notification_code. */
    static void boxNote(Store st, Account a, JsonObject bk, String what) {
        a.boxNotes.add(0, J.o("id", J.s(bk, "id"), "notification_code", st.next("BXN"), "rent_id", J.s(bk, "id"), "customerStoreNumber", J.s(bk, "customerStoreNumber"), "name", J.s(bk, "name"),
                "status", J.s(bk, "status"), "created_at", iso(System.currentTimeMillis()), "is_read", false, "note_en", what, "note_id", what, "locker_address", J.s(bk, "address"),
                "locker_name", J.s(bk, "name"), "rent_duration", J.i(bk, "rentTime"), "rent_duration_unit", J.s(bk, "rentTimeUnit"),
                "rent_start", J.s(bk, "createdAt"), "rent_end", J.s(bk, "datetimeEnd"), "rent_grace_period", 1, "rent_status", J.s(bk, "status")));
    }

    private static JsonObject product(Store st, String id) {
        JsonObject p = J.find(st.data("market_products"), "id", id);
        if (p == null) throw fail(404, "Product not found");
        return p;
    }

    private static String discountPercent(JsonObject p) {
        int reg = J.i(p, "regular_price");
        return reg <= 0 ? "0" : String.valueOf(100 * (reg - J.i(p, "price")) / reg);
    }

    private static JsonObject marketProduct(JsonObject p) {
        return J.o("product_id", J.s(p, "id"), "product_name", J.s(p, "product_name"), "product_price", J.i(p, "price"),
                "product_description", J.s(p, "product_description"), "product_regular_price", J.i(p, "regular_price"), "product_price_min", J.i(p, "price"),
                "product_price_max", J.i(p, "price"), "product_thumbnail", J.s(p, "thumbnail"), "product_url", "", "product_variant", J.arr(p, "variants"),
                "merchant_id", J.s(J.obj(p, "merchant"), "id"), "merchant_name", J.s(J.obj(p, "merchant"), "name"), "position", 0,
                "product_disc_price", J.i(p, "regular_price") - J.i(p, "price"), "product_disc_percent", discountPercent(p), "discount_percent", discountPercent(p),
                "price", J.i(p, "price"), "stock", J.i(p, "stock"));
    }

    private record Quote(List<JsonObject> lines, int products, int shipping, int qty, int weight, int coli) {}

    /** Products, stock and the shipping cost from each merchant to the buyer. */
    private static Quote marketQuote(Store st, JsonObject req) {
        List<JsonObject> lines = new ArrayList<>();
        J.arr(req, "order_line").forEach(e -> lines.add(e.getAsJsonObject()));
        if (lines.isEmpty() && !J.s(req, "product_id").isEmpty()) lines.add(J.o("product_id", J.s(req, "product_id"), "qty", Math.max(1, J.i(req, "qty"))));
        if (lines.isEmpty()) throw fail(400, "order_line is required");
        JsonObject buyer = J.obj(req, "buyer_info").size() > 0 ? J.obj(req, "buyer_info") : J.obj(req, "buyer");
        if (J.s(buyer, "latitude").isEmpty() && J.s(buyer, "zip_code").isEmpty()) throw fail(400, "Can't get zipcode of address");
        int products = 0, shipping = 0, qty = 0, weight = 0;
        List<String> merchants = new ArrayList<>();
        for (JsonObject l : lines) {
            JsonObject p = product(st, J.s(l, "product_id"));
            int n = Math.max(1, J.i(l, "qty"));
            if (J.i(p, "stock") < n) throw fail(400, J.s(p, "product_name") + " is out of stock");
            products += J.i(p, "price") * n;
            qty += n;
            weight += J.i(p, "weight") * n;
            JsonObject addr = J.obj(J.obj(p, "merchant"), "address");
            if (!merchants.contains(J.s(J.obj(p, "merchant"), "id"))) merchants.add(J.s(J.obj(p, "merchant"), "id"));
            double km = ShipmentApi.km(J.d(addr, "latitude"), J.d(addr, "longitude"), J.d(buyer, "latitude"), J.d(buyer, "longitude"));
            shipping += ShipmentApi.price(st, "SAMEDAY", J.i(p, "weight") * n > 5 ? "MEDIUM" : "SMALL", J.i(p, "weight") * n, km);
        }
        return new Quote(lines, products, shipping, qty, weight, merchants.size());
    }

    private static void paid(JsonObject order) {
        // Paid, the order goes to its merchant: the invoice statuses are the app's market order statuses.
        order.addProperty("invoice_status", "Processing");
        order.addProperty("request_proceed_at", iso(System.currentTimeMillis()));
        order.addProperty("updated_at", J.s(order, "request_proceed_at"));
        J.arr(order, "history").add(J.o("timestamp", Store.now().replace(' ', 'T'), "status", "Order Paid"));
        J.arr(order, "history").add(J.o("timestamp", Store.now().replace(' ', 'T'), "status", "Processing"));
    }

    /**
     * Moves an order on as the market does. Shipped ("On Shipment"), its parcels go from the merchant to the buyer as a same-day shipment paid by the
     * market, whose code is the order's awb; it is picked up and delivered the next day, in the service's first time slot.
     */
    static void orderStatus(Req r, JsonObject order, String status) {
        JsonArray shipping = J.arr(order, "shipping");
        if ("On Shipment".equals(status) && shipping.size() == 0) {
            JsonObject merchant = J.obj(J.arr(order, "order_line").get(0).getAsJsonObject(), "merchant"), from = J.obj(merchant, "address"), to = J.obj(order, "buyer_info");
            JsonObject slot = J.arr(ShipmentApi.service(r.st, "SAMEDAY"), "slots").get(0).getAsJsonObject();
            JsonArray parcels = new JsonArray();
            for (JsonElement e : J.arr(order, "order_line")) {
                JsonObject p = product(r.st, J.s(e.getAsJsonObject(), "id"));
                int kg = J.i(p, "weight") * J.i(e.getAsJsonObject(), "qty");
                parcels.add(J.o("size", kg > 5 ? "MED" : "SML", "weight", kg, "dimension", J.i(p, "width") + "x" + J.i(p, "height") + "x" + J.i(p, "length")));
            }
            JsonObject delivery = J.o("name", J.s(to, "name"), "phone", Store.phone(J.s(to, "phone_number")), "address", J.s(to, "address"), "note", J.s(to, "address_note"),
                    "latitude", J.s(to, "latitude"), "longitude", J.s(to, "longitude"), "zip_code", J.s(to, "zipcode"), "estimated_date", Store.today(1),
                    "estimated_time_minimum", hhmm(J.s(slot, "delivery_start")), "estimated_time_maximum", hhmm(J.s(slot, "delivery_end")));
            JsonObject made = ShipmentApi.create(r, null, J.o("service_type", "SAMEDAY", "cost_type", "COP", "paid_by", "CO.PMARKET", "package_detail", parcels, "delivery", delivery,
                    "pickup", J.o("name", J.s(merchant, "name"), "phone", J.s(from, "phone"), "address", J.s(from, "street_1"), "latitude", J.s(from, "latitude"),
                            "longitude", J.s(from, "longitude"), "zip_code", J.s(from, "zipcode"), "estimated_date", Store.today(1),
                            "estimated_time_minimum", hhmm(J.s(slot, "pickup_start")), "estimated_time_maximum", hhmm(J.s(slot, "pickup_end")))), List.of(delivery));
            shipping.add(J.o("awb", J.s(made, "shipment_code"), "shipping_status", J.s(made, "status"), "tracking_url", "", "delivery_time_max", "", "delivery_time_min", 0, "sequence", 1,
                    "shipping_status_history", J.a(J.o("created_at", Store.now(), "status", J.s(made, "status")))));
        }
        order.addProperty("invoice_status", status);
        order.addProperty("updated_at", iso(System.currentTimeMillis()));
        J.arr(order, "history").add(J.o("timestamp", Store.now().replace(' ', 'T'), "status", status));
    }

    /** A slot's time ("08:00") as a shipment's min and max times are written (800). */
    private static int hhmm(String time) { return Integer.parseInt(time.replace(":", "")); }

    private static JsonObject order(Req r, String id) {
        JsonObject o = r.st.orders.get(id);
        if (o == null) for (JsonObject x : r.st.orders.values()) if (id.equals(J.s(x, "client_order_id"))) o = x;
        if (o == null || !r.user().memberCode().equals(J.s(o, "member_code"))) throw fail(404, "Order not found");
        return o;
    }

    private static int walletBalance(Store st, Account a, String wallet) {
        int spent = 0;
        for (JsonObject p : st.payments.values())
            if (a.memberCode().equals(J.s(p, "member_code")) && "paid".equals(J.s(p, "status")) && wallet.equalsIgnoreCase(J.s(p, "payment_method"))) spent += J.i(p, "amount");
        // The balance is not read from any wallet. It starts at a fixed 1,000,000 and subtracts
        // this account's paid payments whose method matches the wallet name, ignoring case. For
        // example, two paid payments of 50000 by that method leave 900000.
        return 1_000_000 - spent;
    }

    private static Object unlink(Req r, String wallet) {
        Account a = r.user();
        if (a.wallets.remove(wallet) == null) throw fail(404, "Wallet is not linked");
        return J.o("wallet", wallet, "linked", false);
    }

    /** A digital-product transaction's last change, as the app reads it: ISO local time in UTC. */
    private static String utcIso() {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date());
    }
}
