// Part of the backend stand-in: addresses and places, rates, order consult, shipments (create, list, detail, cancel, rate), promos, chat.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.Raw;
import backend.BackendServer.Req;
import backend.Store.Account;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static backend.BackendServer.fail;

final class ShipmentApi {
    private ShipmentApi() {}

    static void routes(BackendServer s) {
        // ---- address book and recent addresses ---------------------------------------------------
        s.on("POST v2/me/address-book", r -> {
            Account a = r.user();
            JsonObject ad = address(r.json(), r.st.next("ADR"));
            if (J.s(ad, "address").isEmpty() && J.s(ad, "displayed_address").isEmpty()) throw fail(400, "Address is required");
            if (J.b(ad, "is_primary")) a.addresses.forEach(x -> x.addProperty("is_primary", false));
            a.addresses.add(ad);
            return ad;
        });
        s.on("PUT v2/me/address-book/{addressCode}", r -> {
            Account a = r.user();
            JsonObject old = J.find(J.list(a.addresses), "address_code", r.p("addressCode"));
            if (old == null) throw fail(404, "Address not found");
            if (J.b(r.json(), "is_primary")) a.addresses.forEach(x -> x.addProperty("is_primary", false));
            J.merge(old, address(r.json(), r.p("addressCode")));
            return old;
        });
        s.on("DELETE v2/me/address-book/{addressCode}", r -> {
            Account a = r.user();
            if (!a.addresses.removeIf(x -> r.p("addressCode").equals(J.s(x, "address_code")))) throw fail(404, "Address not found");
            a.recent.removeIf(x -> !r.s("recent_code").isEmpty() && r.s("recent_code").equals(J.s(x, "recent_code")));
            return J.o("address_list", J.list(a.addresses));
        });
        s.on("POST v2/me/address-book-list", r -> {
            Account a = r.user();
            String name = r.s("contact_name").toLowerCase(), shown = r.s("displayed_address");
            double lat = r.d("latitude", 0), lng = r.d("longitude", 0);
            JsonArray list = J.filter(J.list(a.addresses), x -> (name.isEmpty() || J.s(x, "contact_name").toLowerCase().contains(name))
                    && (shown.isEmpty() || shown.equals(J.s(x, "displayed_address")))
                    && (lat == 0 || km(lat, lng, J.d(x, "latitude"), J.d(x, "longitude")) < 0.2));
            return J.o("address_list", J.page(list, 1, r.i("limit", 100)), "total", list.size());
        });
        s.on("GET v1/me/address-book/home", r -> {
            Account a = r.user();
            JsonObject home = a.addresses.stream().filter(x -> J.b(x, "is_home")).findFirst().orElse(null);
            return J.o("home", home, "other", J.filter(J.list(a.addresses), x -> !J.b(x, "is_home")));
        });
        s.on("GET v1/me/recent-address", r -> recent(r.user(), r.s("filter")));
        s.on("POST v1/me/recent-address/{addressType}", r -> {
            Account a = r.user();
            JsonObject loc = r.json().deepCopy();
            loc.addProperty("recent_code", r.st.next("RCT"));
            loc.addProperty("address_type", r.p("addressType"));
            a.recent.removeIf(x -> r.p("addressType").equals(J.s(x, "address_type")) && J.s(x, "address").equals(J.s(loc, "address")));
            a.recent.add(0, loc);
            return J.o("recent_code", J.s(loc, "recent_code"));
        });
        s.on("POST v1/address-by-phone", ShipmentApi::addressByPhone);
        s.on("POST v1/guest/address-by-phone", ShipmentApi::addressByPhone);

        // ---- places (own list of places in the data file) -----------------------------------------
        s.on("POST v2/getautocomplete", ShipmentApi::autocomplete);
        s.on("POST v2/guest/getautocomplete", ShipmentApi::autocomplete);
        s.on("POST v2/guest/getplacedetail", r -> {
            JsonObject p = J.find(r.st.data("places"), "place_id", r.s("place_id"));
            if (p == null) throw fail(404, "Place not found");
            return J.a(location(p));
        });
        s.on("POST v1/get-geocode", ShipmentApi::geocode);
        s.on("POST v1/guest/get-geocode", ShipmentApi::geocode);
        s.on("GET maps/api/place/details/json", r -> {
            // Any non-empty key is accepted and its value is never checked, unlike the Google
            // Places API, which answers REQUEST_DENIED to a key it does not recognise.
            if (r.s("key").isEmpty()) return Raw.json(200, J.o("status", "REQUEST_DENIED", "error_message", "The provided API key is invalid."));
            JsonObject p = J.find(r.st.data("places"), "place_id", r.s("place_id"));
            if (p == null) return Raw.json(200, J.o("html_attributions", new JsonArray(), "status", "NOT_FOUND"));
            // The components are built from the place's own fields in the data file, and the
            // country is always Indonesia, whereas the Places API fills them from its own map data
            // for the place.
            JsonArray comps = J.a(comp(J.s(p, "village"), "administrative_area_level_4"), comp(J.s(p, "district"), "administrative_area_level_3"),
                    comp(J.s(p, "regency"), "administrative_area_level_2"), comp(J.s(p, "province"), "administrative_area_level_1"),
                    comp("Indonesia", "country"), comp(J.s(p, "zip_code"), "postal_code"));
            // The result always has this fixed set of fields, and any fields or language parameter
            // is ignored, unlike the Places API, which returns only the requested fields and
            // localises names by language.
            return Raw.json(200, J.o("html_attributions", new JsonArray(), "status", "OK", "result", J.o("place_id", J.s(p, "place_id"),
                    "name", J.s(p, "name"), "formatted_address", J.s(p, "address"), "address_components", comps,
                    "geometry", J.o("location", J.o("lat", J.d(p, "latitude"), "lng", J.d(p, "longitude"))))));
        });
        s.on("GET maps/api/place/autocomplete/json", r -> {
            // As with details, any non-empty key passes here, where the Places API would reject a
            // key it does not know.
            if (r.s("key").isEmpty()) return Raw.json(200, J.o("status", "REQUEST_DENIED", "error_message", "The provided API key is invalid."));
            JsonArray out = new JsonArray();
            // The predictions are only places from the data file whose name and address contain
            // every word of the input, and parameters such as location, radius and components are
            // ignored, unlike the Places API.
            for (JsonElement e : (JsonArray) autocomplete(r)) {
                JsonObject l = e.getAsJsonObject();
                // Each prediction carries only place_id, description and structured_formatting,
                // while a Places API prediction also has fields such as types, terms and
                // matched_substrings.
                out.add(J.o("place_id", J.s(l, "placeId"), "description", J.s(l, "mainText") + ", " + J.s(l, "secondaryText"),
                        "structured_formatting", J.o("main_text", J.s(l, "mainText"), "secondary_text", J.s(l, "secondaryText"))));
            }
            return Raw.json(200, J.o("predictions", out, "status", out.size() == 0 ? "ZERO_RESULTS" : "OK"));
        });
        s.on("POST v1/zipcode-by-address", r -> {
            JsonArray out = new JsonArray();
            int no = 0;
            for (JsonElement e : J.arr(r.json(), "addresses")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject p = nearest(r.st, J.d(q, "y"), J.d(q, "x"), J.s(q, "postal_code"));
                if (p == null) continue;
                out.add(J.o("area_code", J.s(p, "cluster_area_code"), "category", 1, "centroid_x", J.s(p, "longitude"), "centroid_y", J.s(p, "latitude"),
                        "city_code", J.s(p, "zip_code").substring(0, 3), "cluster_area_code", J.s(p, "cluster_area_code"), "desa", J.s(p, "village"),
                        "gid", J.s(p, "place_id"), "kabkot", J.s(p, "regency"), "kecamatan", J.s(p, "district"), "locker_cod", "", "no", ++no,
                        "ph_code", J.s(p, "ph_code"), "post_code", J.s(p, "zip_code"), "provinsi", J.s(p, "province"), "paxel_counters", counters(r.st, J.d(q, "y"), J.d(q, "x"))));
            }
            return out;
        });
        s.on("POST v1/zipcode", r -> J.o("is_active", J.find(r.st.data("places"), "zip_code", r.s("zipcode")) != null, "zip_code", r.s("zipcode")));
        s.on("GET v1/city-district-village", ShipmentApi::cityDistrictVillage);
        s.on("GET v1/guest/city-district-village", ShipmentApi::cityDistrictVillage);
        s.on("POST v1/getTimeZoneInfo", ShipmentApi::timeZone);
        s.on("POST v1/guest/getTimeZoneInfo", ShipmentApi::timeZone);

        // ---- rates --------------------------------------------------------------------------------
        s.on("POST v2/get-rates-by-zipcode", ShipmentApi::ratesByZipcode);
        s.on("POST v2/guest/get-rates-by-zipcode", ShipmentApi::ratesByZipcode);
        s.on("POST v2/get-coverages-by-zipcode", r -> {
            JsonArray out = new JsonArray();
            for (String svc : J.obj(rates(r.st), "services").keySet()) {
                JsonObject q = r.json().deepCopy();
                q.addProperty("service_type", svc);
                out.add(rate(r.st, q));
            }
            return out;
        });
        s.on("POST v1/get-rates-by-shipment-code", r -> {
            JsonObject sh = r.st.shipments.get(r.s("shipment_code"));
            if (sh == null) throw fail(404, "Shipment not found");
            JsonObject pu = J.obj(sh, "pickup_address"), de = J.obj(sh, "delivery_address");
            return rate(r.st, J.o("zipcode_origin", J.s(pu, "zip_code"), "zipcode_destination", J.s(de, "zip_code"), "latitude_origin", J.s(pu, "latitude"),
                    "longitude_origin", J.s(pu, "longitude"), "latitude_destination", J.s(de, "latitude"), "longitude_destination", J.s(de, "longitude"),
                    "service_type", J.s(sh, "service_type")));
        });
        s.on("POST v1/get-routes-rates-multidrop", r -> {
            JsonObject snd = J.obj(r.json(), "sender");
            List<JsonObject> rec = new ArrayList<>();
            J.arr(r.json(), "receiver").forEach(e -> rec.add(e.getAsJsonObject()));
            if ("true".equals(r.query.get("optimize"))) rec.sort(Comparator.comparingDouble(x -> km(J.d(snd, "latitude"), J.d(snd, "longitude"), J.d(x, "latitude"), J.d(x, "longitude"))));
            JsonArray list = new JsonArray();
            double lat = J.d(snd, "latitude"), lng = J.d(snd, "longitude"), total = 0;
            int price = 0, seq = 0;
            for (JsonObject x : rec) {
                JsonObject one = rate(r.st, J.o("latitude_origin", lat, "longitude_origin", lng, "latitude_destination", J.d(x, "latitude"),
                        "longitude_destination", J.d(x, "longitude"), "zipcode_destination", J.s(x, "zipCode"), "service_type", "INSTANT MULTIDROP"));
                int fixed = J.i(J.obj(one, "size_price"), "instant_price");
                one.addProperty("fixed_price", fixed);
                one.addProperty("sequence", ++seq);
                list.add(one);
                price += fixed;
                total += J.d(one, "distance");
                lat = J.d(x, "latitude");
                lng = J.d(x, "longitude");
            }
            int maxKm = J.i(J.obj(J.obj(rates(r.st), "services"), "INSTANT MULTIDROP"), "max_km");
            return J.o("user", J.o("pricetime_list", list, "total_distance", Math.round(total * 10) / 10.0, "total_price", price, "is_ood", total > maxKm),
                    "max_distance", maxKm, "max_weight", J.i(rates(r.st), "max_weight"));
        });
        s.on("POST v1/price-by-origin-and-destination", r -> {
            JsonObject one = rate(r.st, J.o("zipcode_origin", r.s("zipcode_origin"), "zipcode_destination", r.s("zipcode_destination"), "service_type", "SAMEDAY"));
            JsonArray prices = new JsonArray();
            JsonObject sizes = J.obj(rates(r.st), "sizes");
            for (String size : sizes.keySet())
                prices.add(J.o("dimension", J.s(J.obj(sizes, size), "dimension"), "metric_price", J.i(J.obj(sizes, size), "base"),
                        "parcel_size", size.toLowerCase(), "price", J.i(J.obj(one, "size_price"), size.toLowerCase() + "_price"), "size_code", size.substring(0, 1)));
            return J.o("from", r.s("from"), "to", r.s("to"), "is_allowed", J.b(one, "is_active"), "price_code", "STD", "zipcode_origin", r.s("zipcode_origin"),
                    "zipcode_destination", r.s("zipcode_destination"), "prices", prices);
        });
        s.on("POST v1/delivery-time-by-origin-and-destination", r -> {
            JsonObject svc = service(r.st, "SAMEDAY");
            int min = J.i(svc, "min_hour"), max = J.i(svc, "max_hour");
            return J.o("delivery_date", r.s("pickup_date").isEmpty() ? Store.today(J.i(svc, "days")) : r.s("pickup_date"),
                    "min_delivery_hour", Math.max(min, r.i("time_minimum", 0) + 3), "max_delivery_hour", Math.max(max, r.i("time_maximum", 0) + 6));
        });
        s.on("POST v1/calculated-custom-prices", ShipmentApi::customPrices);
        s.on("POST v1/guest/calculated-custom-prices", ShipmentApi::customPrices);
        s.on("POST v1/admin-fees/calculate", ShipmentApi::adminFee);
        s.on("POST v1/guest/admin-fees/calculate", ShipmentApi::adminFee);
        s.on("GET v1/packaging-addon", r -> r.st.data("packaging_addons"));
        s.on("GET v1/guest/packaging-addon", r -> r.st.data("packaging_addons"));
        s.on("POST v1/revamp/extra-packaging/by-location-with-paging/id", r -> paged(r, r.st.data("extra_packaging")));
        s.on("POST v1/revamp/donation/find-with-paging/id", r -> paged(r, r.st.data("donations")));

        // ---- promos for shipments ---------------------------------------------------------------------
        s.on("POST v1/get-list-promocode", ShipmentApi::promoList);
        s.on("POST v2/get-list-promocode", ShipmentApi::promoList);
        s.on("POST v1/get-list-best-promocode", r -> {
            Account a = r.optUser();
            int cost = r.i("shipping_cost", 0);
            JsonArray list = new JsonArray();
            JsonObject best = null;
            for (JsonObject p : shipmentPromos(r.st)) {
                String why = promoProblem(a, p, cost, r.s("Service_Type"), r.s("cost_type"));
                int disc = why == null ? discount(p, cost) : 0;
                JsonObject item = promo2(p, cost, disc, why);
                list.add(item);
                if (why == null && (best == null || disc > J.i(best, "discount_price"))) best = item;
            }
            if (best != null) best.addProperty("isBest", true);
            return J.o("auto_apply_voucher", best == null ? "" : J.s(best, "promocode"), "promo_code", list);
        });
        // The promo web page and the promo button's animation that the settings' promo icon names.
        s.on("GET promo", r -> {
            StringBuilder html = new StringBuilder("<html><body><h1>Promo</h1><ul>");
            for (JsonObject p : shipmentPromos(r.st)) html.append("<li><b>").append(J.s(p, "code")).append("</b> ").append(J.s(p, "description_en")).append("</li>");
            return new Raw(200, "text/html", html.append("</ul></body></html>").toString());
        });
        s.on("GET files/promo-button.json", r -> Raw.json(200, J.o("v", "5.7.4", "nm", "promo", "fr", 30, "ip", 0, "op", 30, "w", 64, "h", 64, "ddd", 0,
                "assets", new JsonArray(), "layers", new JsonArray())));
        s.on("POST v1/promocode/validation-promo-shipment", ShipmentApi::applyPromo);
        s.on("POST v3/promocode/validation-promo-shipment", ShipmentApi::applyPromo);

        // ---- order consult ------------------------------------------------------------------------------
        s.on("POST v1/consult/checkout", r -> consult(r, r.user()));
        s.on("POST v1/consult/checkout-multidrop", r -> consult(r, r.user()));
        s.on("POST v1/consult-guest/checkout", r -> consult(r, null));
        s.on("POST v1/consult/submit", r -> submit(r, r.user()));
        s.on("POST v1/consult/submit-multidrop", r -> submit(r, r.user()));
        s.on("POST v1/consult-guest/submit", r -> submit(r, null));

        // ---- shipments ------------------------------------------------------------------------------------
        s.on("POST v2/me/shipment", r -> { create(r, r.user(), r.json(), single(r.json())); return null; });
        s.on("POST v3/me/shipment", r -> create(r, r.user(), r.json(), single(r.json())));
        s.on("POST v1/me/shipment-multidrop", r -> create(r, r.user(), r.json(), drops(r.json())));
        // A guest's cash-on-pickup shipment leaves nothing to pay: no data, as v2 answers; other methods get the transaction to pay.
        s.on("POST v1/guest/shipment", r -> { JsonObject o = create(r, null, r.json(), single(r.json())); return "COP".equals(J.s(o, "cost_type")) ? null : o; });
        s.on("POST v1/shipment/images", r -> {
            if (r.files.isEmpty()) throw fail(400, "image is required");
            return J.o("store_package_image", r.st.url + "files/" + r.st.next("IMG") + ".jpg");
        });
        s.on("GET v1/me/shipment", r -> {
            Account a = r.user();
            JsonArray from = new JsonArray(), to = new JsonArray();
            // An unpaid order is a shipment request, listed under shipment-request/pending until it is paid.
            for (JsonObject sh : mine(r.st, a)) if (!"PENPAY".equals(J.s(sh, "latest_status"))) from.add(listItem(sh));
            for (JsonObject sh : r.st.shipments.values())
                if (!"PENPAY".equals(J.s(sh, "latest_status")) && J.s(J.obj(sh, "delivery_address"), "phone").equals(J.s(a.user, "phone")) && !a.memberCode().equals(J.s(sh, "member_code"))) to.add(listItem(sh));
            return J.o("from_me", from, "to_me", to);
        });
        s.on("GET v1/me/shipment/{shipmentCode}", r -> owned(r, r.p("shipmentCode")));
        s.on("GET v1/me/shipment-request/pending", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject sh : mine(r.st, r.user())) if ("PENPAY".equals(J.s(sh, "latest_status"))) out.add(pending(r.st, sh));
            // An unpaid digital-product purchase waits for its payment too, with its names in both languages.
            for (JsonObject t : r.st.ppob.values())
                if ("PENPAY".equals(J.s(t, "status")) && r.user().memberCode().equals(J.s(t, "member_code")))
                    out.add(J.merge(t.deepCopy(), J.o("transaction_type", "userapp_ppob", "created_at", J.s(t, "created_at").replace(' ', 'T'),
                            "name", J.o("en", J.s(t, "name"), "id", J.s(t, "name")), "description", J.o("en", J.s(t, "description"), "id", J.s(t, "description")),
                            "product_name", J.o("en", J.s(t, "product_name"), "id", J.s(t, "product_name")), "product_desc", J.o("en", J.s(t, "product_desc"), "id", J.s(t, "product_desc")))));
            return out;
        });
        s.on("GET v1/me/shipment-request/refund_failed", r -> J.filter(J.list(mine(r.st, r.user())), sh -> "PENREF".equals(J.s(sh, "latest_status"))));
        s.on("GET v1/me/failed_shipments", r -> {
            Account a = r.user();
            JsonArray out = new JsonArray();
            for (JsonObject sh : mine(r.st, a))
                if ("RTN".equals(J.s(sh, "latest_status")))
                    out.add(J.o("transactionCode", J.s(sh, "transaction_code"), "error", "Returned to sender", "member_code", a.memberCode(),
                            "shipment_code", J.s(sh, "shipment_code"), "shipment_status", "RTN", "user_name", J.s(a.user, "username"),
                            "user_address", J.o("address", J.s(J.obj(sh, "delivery_address"), "address"), "phone", J.s(J.obj(sh, "delivery_address"), "phone"))));
            return out;
        });
        s.on("POST v1/me/shipment/{shipmentCode}/cancel", r -> {
            Account a = r.user();
            JsonObject sh = owned(r, r.p("shipmentCode"));
            if (!J.s(sh, "latest_status").matches("PENPAY|BKD|ASG|CONFIRMED")) throw fail(400, "Shipment can no longer be cancelled");
            cancel(r.st, a, sh, r.s("reason"));
            return J.o("shipment_code", J.s(sh, "shipment_code"), "status", "CCS");
        });
        s.on("POST v1/me/payment/cancel", r -> cancelPayment(r, r.user()));
        s.on("POST v1/guest/payment/cancel", r -> cancelPayment(r, null));
        s.on("PUT v1/me/shipment/receive", r -> {
            Account a = r.user();
            JsonObject sh = r.st.shipments.get(r.s("shipment_code"));
            if (sh == null || !J.s(J.obj(sh, "delivery_address"), "phone").equals(J.s(a.user, "phone")) && !a.memberCode().equals(J.s(sh, "member_code")))
                throw fail(404, "Shipment not found");
            if (!J.s(sh, "latest_status").matches("ODL|ODLXL|DSP")) throw fail(400, "Shipment is not on delivery");
            status(r.st, sh, "PDO", "Received by receiver at " + r.s("latitude") + "," + r.s("longitude"));
            return J.o("shipment_code", J.s(sh, "shipment_code"), "status", "PDO");
        });
        s.on("PUT v1/me/shipment/{shipmentcode}/pickup", r -> reschedule(r, true));
        s.on("PUT v1/me/shipment/{shipmentcode}/delivery", r -> reschedule(r, false));
        s.on("POST v1/me/shipment/{shipmentCode}/courier-rate", r -> rateShipment(r, r.p("shipmentCode")));
        s.on("POST v2/me/{memberCode}/courier-rate", r -> rateShipment(r, r.s("shipment_code")));
        // With no shipment yet: no latest one (the app reads the error as "none"), and a frequent one without addresses.
        s.on("GET v1/me/shipment/latest-shipment-address", r -> {
            List<JsonObject> list = mine(r.st, r.user());
            if (list.isEmpty()) throw fail(404, "Shipment not found");
            return quick(list.get(0));
        });
        s.on("GET v2/me/shipment/frequently-shipment-address", r -> {
            List<JsonObject> list = mine(r.st, r.user());
            return list.stream().max(Comparator.comparingLong(x -> list.stream().filter(y -> J.s(J.obj(y, "delivery_address"), "address")
                    .equals(J.s(J.obj(x, "delivery_address"), "address"))).count())).map(ShipmentApi::quick).orElse(J.o("pickup_address", null, "delivery_address", null, "type", "shipment"));
        });
        s.on("GET v1/me/shipment/notification-list", r -> J.list(r.user().notes));
        s.on("POST v1/me/shipment/set-is-read", r -> {
            Account a = r.user();
            for (JsonObject n : a.notes)
                if (J.s(n, "notification_code").equals(r.s("notification_code")) || J.s(n, "inbox_code").equals(r.s("inbox_code"))) n.addProperty("is_read", true);
            return J.list(a.notes);
        });
        s.on("GET v1/me/shipment/clear-notification", r -> {
            Account a = r.user();
            a.notes.clear();
            return new JsonArray();
        });

        // ---- e-COD ------------------------------------------------------------------------------------------
        s.on("POST v1/e-cod/pay-shipment", r -> {
            JsonObject sh = r.st.shipments.get(r.s("shipment_code"));
            if (sh == null) throw fail(404, "Shipment not found");
            JsonObject cod = J.obj(sh, "e_cod");
            if (J.b(cod, "is_paid")) throw fail(400, "Already paid");
            Account seller = r.st.accounts.get(J.s(sh, "member_code"));
            int amount = J.i(cod, "item_price") + J.i(cod, "cod_fee");
            JsonObject p = r.st.newPayment(r.optUser(), "ecod", J.s(sh, "shipment_code"), amount, r.s("payment_method"), () -> {
                cod.addProperty("is_paid", true);
                if (seller != null) {
                    seller.seller += J.i(cod, "item_price");
                    seller.sellerHistory.add(0, J.o("account_name", "", "account_number", "", "bank_name", "", "created_at", Store.now(),
                            "data_code", J.s(sh, "shipment_code"), "id", seller.sellerHistory.size() + 1, "paid_by", "buyer", "paid_by_name",
                            J.s(J.obj(sh, "delivery_address"), "name"), "status", "success", "total_amount", J.i(cod, "item_price"),
                            "transaction_type", "shipment", "type", "ecod", "updated_at", Store.now()));
                }
            });
            cod.addProperty("payment_url", J.s(p, "payment_url"));
            cod.addProperty("request_payment_at", Store.now());
            sh.add("e_cod", cod);
            return J.o("payment_url", J.s(p, "payment_url"), "shipment_code", J.s(sh, "shipment_code"), "amount", amount);
        });
        s.on("POST v1/e-cod/transaction/cancel", r -> {
            JsonObject sh = r.st.shipments.get(r.s("shipment_code"));
            if (sh == null) throw fail(404, "Shipment not found");
            JsonObject p = r.st.paymentFor(J.s(sh, "shipment_code"));
            if (p != null && "unpaid".equals(J.s(p, "status"))) p.addProperty("status", "cancelled");
            J.obj(sh, "e_cod").addProperty("payment_url", "");
            return J.o("shipment_code", J.s(sh, "shipment_code"), "reason", r.s("reason"));
        });

        // ---- chat with the courier -------------------------------------------------------------------
        s.on("POST v1/chat/send-message", r -> {
            r.user();
            if (r.s("message").isBlank()) throw fail(400, "message is required");
            // The time as the chat reads it: UTC, yyyy-MM-dd'T'HH:mm:ss.
            JsonObject c = J.o("created_at", CommerceApi.iso(System.currentTimeMillis()), "id", r.st.next("CHT"), "is_read", false, "is_receive", false, "is_send", true, "link", "",
                    "message", r.s("message"), "receiver_code", r.s("receiver_code"), "receiver_name", r.s("receiver_name"),
                    "sender_code", r.s("sender_code"), "sender_name", r.s("sender_name"), "shipment_code", r.s("shipment_code"));
            r.st.chats.add(c);
            return c;
        });
        s.on("GET v1/chat/messages/{shipmentCode}", r -> {
            r.user();
            JsonArray all = J.filter(J.list(r.st.chats), c -> r.p("shipmentCode").equals(J.s(c, "shipment_code"))
                    && (r.s("receiverCode").isEmpty() || r.s("receiverCode").equals(J.s(c, "receiver_code")) || r.s("receiverCode").equals(J.s(c, "sender_code"))));
            JsonArray out = new JsonArray();
            for (int i = r.i("skip", 0); i < all.size() && out.size() < r.i("limit", 20); i++) out.add(all.get(i));
            return out;
        });

        // ---- recycling pick-ups ---------------------------------------------------------------------------
        s.on("GET v1/paxel-recycle/nearest-waste-bank", r -> {
            double lat = r.d("latitude", 0), lng = r.d("longitude", 0);
            JsonArray out = new JsonArray();
            r.st.data("waste_banks").forEach(e -> {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("distance", String.format(Locale.ROOT, "%.1f", km(lat, lng, J.d(b, "latitude"), J.d(b, "longitude"))));
                out.add(b);
            });
            return out;
        });
        s.on("GET v1/paxel-recycle/history", r -> {
            JsonArray all = J.filter(J.list(mine(r.st, r.user())), sh -> J.arr(sh, "waste_type_item").size() > 0);
            JsonArray out = new JsonArray();
            for (int i = r.i("offset", 0); i < all.size() && out.size() < r.i("limit", 10); i++) {
                JsonObject sh = all.get(i).getAsJsonObject();
                out.add(J.merge(sh.deepCopy(), J.o("carbon_conversion", carbon(r.st, sh), "waste_bank_detail", J.obj(J.obj(sh, "delivery_address"), "waste_bank_detail"))));
            }
            return out;
        });
        s.on("GET v1/paxel-recycle/check-by-pickup-date", r -> {
            String date = r.s("pickup_date");
            long used = r.st.shipments.values().stream().filter(sh -> J.arr(sh, "waste_type_item").size() > 0
                    && J.s(J.obj(sh, "pickup_address"), "pickup_date").startsWith(date)).count();
            int limit = J.i(rates(r.st), "recycle_daily_limit");
            return J.o("pickup_date", date, "limit", limit, "total", used, "is_allowed", used < limit,
                    "message", used < limit ? "" : "Recycling pickups on " + date + " are full (" + limit + " a day); please choose another day.");
        });
    }

    /** The kilograms of CO2 a recycle shipment saves: each waste type's weight (kg) times its configured conversion. */
    static double carbon(Store st, JsonObject sh) {
        double kg = 0;
        JsonElement menu = st.setting("paxel_recycle_type_menu");
        for (JsonElement e : J.arr(sh, "waste_type_item")) {
            JsonObject w = e.getAsJsonObject(), type = menu.isJsonArray() ? J.find(menu.getAsJsonArray(), "name", J.s(w, "name")) : null;
            kg += J.d(w, "total") * (type == null ? J.d(w, "conversion_value") : J.d(J.obj(type, "setting_value"), "conversion_value"));
        }
        return kg;
    }

    /** The kilograms of CO2 saved by the member's delivered recycle shipments. */
    static double recycledCarbon(Store st, Account a) {
        return mine(st, a).stream().filter(sh -> J.s(sh, "latest_status").matches("PDO|POD|DSP")).mapToDouble(sh -> carbon(st, sh)).sum();
    }

    // ---- places ----------------------------------------------------------------------------------------

    static JsonObject location(JsonObject p) {
        return J.o("name", "", "phone", "", "email", "", "note", "", "address", J.s(p, "address"), "displayed_address", J.s(p, "name"),
                "latitude", J.s(p, "latitude"), "longitude", J.s(p, "longitude"), "province", J.s(p, "province"), "regency", J.s(p, "regency"),
                "district", J.s(p, "district"), "village", J.s(p, "village"), "zip_code", J.s(p, "zip_code"), "administrative_area", J.s(p, "regency"),
                "ph_code", J.s(p, "ph_code"), "cluster_area_code", J.s(p, "cluster_area_code"), "mainText", J.s(p, "name"),
                "secondaryText", J.s(p, "address"), "value", J.s(p, "address"), "placeId", J.s(p, "place_id"));
    }

    private static JsonObject comp(String name, String type) { return J.o("long_name", name, "short_name", name, "types", J.a(type)); }

    private static Object autocomplete(Req r) {
        String q = (r.s("searchstr").isEmpty() ? r.s("input") : r.s("searchstr")).toLowerCase().trim();
        if (q.isEmpty()) return new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : r.st.data("places")) {
            JsonObject p = e.getAsJsonObject();
            String hay = (J.s(p, "name") + " " + J.s(p, "address")).toLowerCase();
            boolean all = true;
            for (String w : q.split("\\s+")) all &= hay.contains(w);
            if (all) {
                JsonObject l = location(p);
                l.addProperty("sessionId", r.s("session_token"));
                out.add(l);
            }
        }
        return out;
    }

    private static Object geocode(Req r) {
        String q = r.s("address").toLowerCase();
        for (JsonElement e : r.st.data("places")) {
            JsonObject p = e.getAsJsonObject();
            if (!q.isEmpty() && ((J.s(p, "name") + " " + J.s(p, "address")).toLowerCase().contains(q) || q.contains(J.s(p, "name").toLowerCase())))
                return location(p);
        }
        throw fail(404, "Address not found");
    }

    /** The active counters within 2 km of the point, nearest first, each with its distance in km. */
    static JsonArray counters(Store st, double lat, double lng) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.data("paxel_counters")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            double k = km(lat, lng, J.d(c, "latitude"), J.d(c, "longitude"));
            if (k > 2 || !J.b(c, "is_active")) continue;
            c.addProperty("distance", Math.round(k * 10) / 10.0);
            list.add(c);
        }
        list.sort(Comparator.comparingDouble(c -> J.d(c, "distance")));
        return J.list(list);
    }

    static JsonObject nearest(Store st, double lat, double lng, String zip) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : st.data("places")) {
            JsonObject p = e.getAsJsonObject();
            if (lat == 0 && lng == 0) { if (zip.equals(J.s(p, "zip_code"))) return p; continue; }
            double k = km(lat, lng, J.d(p, "latitude"), J.d(p, "longitude"));
            if (k < bestKm) { bestKm = k; best = p; }
        }
        return best;
    }

    private static Object cityDistrictVillage(Req r) {
        String city = r.s("city").toLowerCase(), district = r.s("district").toLowerCase();
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : r.st.data("places")) {
            JsonObject p = e.getAsJsonObject();
            String regency = J.s(p, "regency");
            if (!city.isEmpty() && !regency.toLowerCase().contains(city)) continue;
            if (!district.isEmpty() && !J.s(p, "district").equalsIgnoreCase(district)) continue;
            String name = city.isEmpty() ? regency : district.isEmpty() ? J.s(p, "district") : J.s(p, "village");
            if (seen.contains(name)) continue;
            seen.add(name);
            out.add(district.isEmpty() ? J.o("name", name) : J.o("name", name, "village", name, "zip_code", J.s(p, "zip_code"), "district", J.s(p, "district"), "city", regency));
        }
        return out;
    }

    private static Object timeZone(Req r) {
        double lng = r.d("longitude", 106.8);
        String zone = lng < 112.5 ? "Asia/Jakarta" : lng < 127.5 ? "Asia/Makassar" : "Asia/Jayapura";
        return J.o("timezone", zone, "currenttime", ZonedDateTime.now(ZoneId.of(zone)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    private static Object addressByPhone(Req r) {
        Account a = r.st.byPhone(r.s("phone"));
        if (a == null) throw fail(404, "Member Not Found");
        JsonObject home = a.addresses.stream().filter(x -> J.b(x, "is_primary") || J.b(x, "is_home")).findFirst()
                .orElse(a.addresses.isEmpty() ? null : a.addresses.get(0));
        JsonObject u = a.user;
        return J.o("address", home, "email", J.s(u, "email"), "first_name", J.s(u, "first_name"), "last_name", J.s(u, "last_name"),
                "member_code", a.memberCode(), "phone", J.s(u, "phone"), "status", J.s(u, "status"), "username", J.s(u, "username"), "fullname", J.s(u, "full_name"));
    }

    static JsonArray recent(Account a, String type) {
        return J.filter(J.list(a.recent), x -> type.isEmpty() || type.equals(J.s(x, "address_type")));
    }

    private static JsonObject address(JsonObject q, String code) {
        JsonObject ad = new JsonObject();
        for (String k : new String[]{"label", "contact_name", "phone", "displayed_address", "address", "province", "regency", "district", "village",
                "zip_code", "longitude", "latitude", "additional_detail", "address_category", "address_type", "address_label", "delivery_time_min", "delivery_time_max"})
            ad.addProperty(k, J.s(q, k));
        ad.addProperty("is_home", J.b(q, "is_home"));
        ad.addProperty("is_primary", J.b(q, "is_primary"));
        ad.addProperty("address_code", code);
        ad.add("administrative_areas", J.a(J.s(q, "province"), J.s(q, "regency"), J.s(q, "district"), J.s(q, "village")));
        return ad;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    // ---- rates --------------------------------------------------------------------------------------------

    static JsonObject rates(Store st) { return J.obj(st.catalog, "rates"); }

    static JsonObject service(Store st, String type) {
        JsonObject svc = J.obj(J.obj(rates(st), "services"), type == null || type.isEmpty() ? "SAMEDAY" : type.toUpperCase());
        if (svc.size() == 0) throw fail(400, "Service type " + type + " is not available");
        return svc;
    }

    /** Shipping cost of one parcel: size base times the service factor, plus distance beyond the free km and weight beyond the size limit. */
    static int price(Store st, String serviceType, String size, double weightKg, double km) {
        JsonObject rt = rates(st), svc = service(st, serviceType);
        // SML/MED/LAR/CUS (setting values), small/medium/large/custom (names) and S/M/L/XL all name one size.
        String key = size == null || size.isEmpty() ? "S" : size.toUpperCase();
        key = key.startsWith("M") ? "MEDIUM" : key.startsWith("L") ? "LARGE" : key.startsWith("C") || key.startsWith("X") ? "CUSTOM" : "SMALL";
        JsonObject sz = J.obj(J.obj(rt, "sizes"), key);
        double p = J.i(sz, "base") * J.d(svc, "factor") + Math.max(0, km - J.d(rt, "free_km")) * J.d(rt, "per_km")
                + Math.max(0, Math.ceil(weightKg) - J.i(sz, "max_weight")) * J.d(rt, "per_kg");
        return (int) (Math.ceil(p / 500.0) * 500);
    }

    private static double[] coords(Store st, JsonObject q, String side) {
        double lat = J.d(q, "latitude_" + side), lng = J.d(q, "longitude_" + side);
        if (lat == 0 && lng == 0) {
            JsonObject p = nearest(st, 0, 0, J.s(q, "zipcode_" + side));
            if (p != null) { lat = J.d(p, "latitude"); lng = J.d(p, "longitude"); }
        }
        return new double[]{lat, lng};
    }

    static JsonObject rate(Store st, JsonObject q) {
        String type = J.s(q, "service_type").isEmpty() ? "SAMEDAY" : J.s(q, "service_type").toUpperCase();
        JsonObject svc = service(st, type);
        double[] o = coords(st, q, "origin"), d = coords(st, q, "destination");
        double dist = Math.round(km(o[0], o[1], d[0], d[1]) * 10) / 10.0;
        JsonObject po = nearest(st, o[0], o[1], J.s(q, "zipcode_origin")), pd = nearest(st, d[0], d[1], J.s(q, "zipcode_destination"));
        double kg = Math.max(1, J.d(q, "weight"));
        JsonObject sizes = J.obj(rates(st), "sizes");
        JsonArray prog = new JsonArray();
        for (int w = 1; w <= 3; w++) prog.add(J.o("weight_minimum", (w - 1) * 5, "weight_maximum", w * 5, "base_price", price(st, type, "SMALL", (w - 1) * 5, dist),
                "progressive_price", (int) J.d(rates(st), "per_kg"), "weight_maximum_price", price(st, type, "SMALL", w * 5, dist)));
        JsonObject sp = J.o("small_price", price(st, type, "SMALL", kg, dist), "medium_price", price(st, type, "MEDIUM", kg, dist),
                "large_price", price(st, type, "LARGE", kg, dist), "custom_price", price(st, type, "CUSTOM", kg, dist),
                "custom_volumetric", J.i(J.obj(sizes, "CUSTOM"), "volumetric"), "instant_price", price(st, type, "SMALL", kg, dist),
                "progressive_price_data", J.o("progressive_price_details", prog));
        JsonArray slots = new JsonArray();
        int id = 0;
        ZonedDateTime now = ZonedDateTime.now(); // the zone of this machine, whose day and hour the app's slot checks read
        for (JsonElement e : J.arr(svc, "slots")) {
            JsonObject sl = e.getAsJsonObject();
            // A slot is open today while its pickup starts after the current hour, else from tomorrow.
            int diff = Integer.parseInt(J.s(sl, "pickup_start").split(":")[0]) > now.getHour() ? 0 : 1;
            slots.add(J.o("service_day", J.i(svc, "days"), "time_id", ++id, "time_pickup_start", J.s(sl, "pickup_start"), "time_pickup_end", J.s(sl, "pickup_end"),
                    "time_delivery_start", J.s(sl, "delivery_start"), "time_delivery_end", J.s(sl, "delivery_end"),
                    "available_day", J.o("day_details", J.a(J.o("day_id", "1", "diff", String.valueOf(diff), "id", "1", "name", diff == 0 ? "today" : "tomorrow",
                                    "nearest_date", now.toLocalDate().plusDays(diff).toString())),
                            "unavailable_day_details", new JsonArray(), "unavailable_days", new JsonArray())));
        }
        return J.o("city_origin", po == null ? "" : J.s(po, "regency"), "city_origin_name", po == null ? "" : J.s(po, "regency"),
                "city_destination", pd == null ? "" : J.s(pd, "regency"), "city_destination_name", pd == null ? "" : J.s(pd, "regency"),
                "cluster_area_code_origin", po == null ? "" : J.s(po, "cluster_area_code"), "cluster_area_code_destination", pd == null ? "" : J.s(pd, "cluster_area_code"),
                "is_active", dist <= J.d(svc, "max_km") && po != null && pd != null, "latitude_origin", String.valueOf(o[0]), "longitude_origin", String.valueOf(o[1]),
                "latitude_destination", String.valueOf(d[0]), "longitude_destination", String.valueOf(d[1]), "size_price", sp,
                "time_table", J.o("time_code", type, "id", 1, "time_detail", slots, "created_at", "", "created_by", "", "updated_at", "", "updated_by", ""),
                "item_types", J.list(itemTypes(st)), "zipcode_origin", po == null ? J.s(q, "zipcode_origin") : J.s(po, "zip_code"),
                "zipcode_destination", pd == null ? J.s(q, "zipcode_destination") : J.s(pd, "zip_code"), "service_name", type,
                "fixed_price", J.i(sp, "small_price"), "distance", dist);
    }

    private static List<JsonObject> itemTypes(Store st) {
        List<JsonObject> out = new ArrayList<>();
        J.arr(st.settings, "item_types").forEach(e -> out.add(J.obj(e.getAsJsonObject(), "setting_value")));
        return out;
    }

    private static Object ratesByZipcode(Req r) { return rate(r.st, r.json()); }

    private static Object customPrices(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : J.arr(r.json(), "services")) {
            JsonObject sv = e.getAsJsonObject();
            String[] dim = J.s(sv, "dimension").split("[xX*]");
            double vol = 1;
            for (String x : dim) try { vol *= Double.parseDouble(x.trim()); } catch (NumberFormatException ex) { vol = 0; }
            int volumetric = Math.max(1, J.i(sv, "custom_volumetric") == 0 ? 6000 : J.i(sv, "custom_volumetric"));
            double kg = vol / volumetric;
            String size = kg <= 5 ? "SMALL" : kg <= 10 ? "MEDIUM" : kg <= 20 ? "LARGE" : "CUSTOM";
            int base = J.i(sv, size.toLowerCase() + "_price");
            int priced = base > 0 ? base + (int) Math.max(0, Math.ceil(kg) - J.i(J.obj(J.obj(rates(r.st), "sizes"), size), "max_weight")) * (int) J.d(rates(r.st), "per_kg") : price(r.st, J.s(sv, "service_type"), size, kg, 0);
            // The short size is the parcel_sizes setting's value (SML/MED/LAR/CUS), which the app selects in its size list.
            JsonArray named = J.filter(J.arr(r.st.settings, "parcel_sizes"), p -> J.s(J.obj(p, "setting_value"), "parcel_size").equals(size));
            out.add(J.o("calculated_custom_price", priced, "dimension", J.s(sv, "dimension"), "package_size", size.toLowerCase(), "service_type", J.s(sv, "service_type"),
                    "short_package_size", named.size() == 0 ? size.substring(0, 1) : J.s(J.obj(named.get(0).getAsJsonObject(), "setting_value"), "value")));
        }
        return out;
    }

    static JsonObject fee(Store st, String method, int amount) {
        JsonObject pm = null;
        for (JsonElement e : st.data("payment_methods"))
            if (J.s(e.getAsJsonObject(), "method_name").equalsIgnoreCase(method)) pm = e.getAsJsonObject();
        JsonObject f = J.obj(pm, "admin_fee");
        String type = J.s(f, "type").isEmpty() ? "flat" : J.s(f, "type");
        int fee = "percentage".equals(type) ? (int) Math.ceil(amount * J.d(f, "value") / 100.0) : J.i(f, "value");
        return J.o("amount", (double) fee, "fee_type", type, "total_amount", fee);
    }

    private static Object adminFee(Req r) { return fee(r.st, r.s("payment_method"), r.i("amount", 0)); }

    private static Object paged(Req r, JsonArray all) {
        int limit = Math.max(1, r.i("limit", 10)), page = Math.max(1, r.i("page", 1)), total = (all.size() + limit - 1) / limit;
        return J.o("results", J.page(all, page, limit), "total_page", total, "current_page", page, "first_page", 1, "last_page", total,
                "previous_page", page - 1, "next_page", page < total ? page + 1 : 0, "limit", limit);
    }

    // ---- promos ---------------------------------------------------------------------------------------------

    static List<JsonObject> shipmentPromos(Store st) {
        List<JsonObject> out = new ArrayList<>();
        st.data("promo_codes").forEach(e -> { if ("shipment".equals(J.s(e.getAsJsonObject(), "kind"))) out.add(e.getAsJsonObject()); });
        return out;
    }

    /** Why a promo does not apply, or null when it does. */
    static String promoProblem(Account a, JsonObject p, int cost, String service, String costType) {
        if (a != null && a.vouchers.contains("used:" + J.s(p, "code"))) return "Promo code already used";
        if (cost < J.i(p, "minimum_shipment")) return "Minimum shipment is " + J.i(p, "minimum_shipment");
        if (!service.isEmpty() && J.arr(p, "services").size() > 0 && !J.arr(p, "services").contains(J.el(service.toUpperCase()))) return "Promo is not valid for this service";
        if (!costType.isEmpty() && J.arr(p, "cost_type").size() > 0 && !J.arr(p, "cost_type").contains(J.el(costType.toUpperCase()))) return "Promo is not valid for this payment";
        return null;
    }

    static int discount(JsonObject p, int cost) {
        int d = J.i(p, "discount_percentage") > 0 ? cost * J.i(p, "discount_percentage") / 100 : J.i(p, "discount_price");
        if (J.i(p, "max_discount") > 0) d = Math.min(d, J.i(p, "max_discount"));
        return Math.min(d, cost);
    }

    private static JsonObject promo2(JsonObject p, int cost, int disc, String why) {
        return J.o("promocode", J.s(p, "code"), "promo_code", J.s(p, "code"), "campaign_type", J.s(p, "campaign_type"), "deeplink", "",
                "description_en", J.s(p, "description_en"), "description_id", J.s(p, "description_id"), "discount_price", disc,
                "expiry_date", Store.today(30), "is_eligible", why == null, "normal_price", cost, "after_discount_price", cost - disc,
                "offertype", J.i(p, "discount_percentage") > 0 ? "percentage" : "flat", "offervalue", String.valueOf(J.i(p, "discount_percentage") > 0
                        ? J.i(p, "discount_percentage") : J.i(p, "discount_price")), "order_display", 1, "rejection_reason", why == null ? "" : why,
                "minimum_shipment", J.i(p, "minimum_shipment"), "cost_type", J.arr(p, "cost_type"), "amount", disc, "isBest", false, "selected", false, "infinite", false);
    }

    private static Object promoList(Req r) {
        Account a = r.optUser();
        JsonArray list = new JsonArray();
        for (JsonObject p : shipmentPromos(r.st))
            if (a == null || !a.vouchers.contains("used:" + J.s(p, "code"))) list.add(promo2(p, 0, 0, null));
        return J.o("session_id", r.st.next("SES"), "PromoCode", list);
    }

    private static Object applyPromo(Req r) {
        Account a = r.optUser();
        JsonObject p = J.find(J.list(shipmentPromos(r.st)), "code", r.s("promo_code").toUpperCase());
        if (p == null) throw fail(400, "Promo code is not valid");
        int cost = r.i("shipping_cost", 0);
        String why = promoProblem(a, p, cost, r.s("service_type"), r.s("cost_type"));
        if (why != null) throw fail(400, why);
        return J.o("campaign_id", J.i(p, "campaign_id"), "discount_percentage", J.i(p, "discount_percentage"), "discount_price", discount(p, cost),
                "free_paxel_credit_amount", "0", "free_shipment", false, "gifts_or_gift_coupon", "", "max_discount", J.i(p, "max_discount"),
                "promo_id", J.i(p, "promo_id"), "session_id", r.s("session_id").isEmpty() ? r.st.next("SES") : r.s("session_id"));
    }

    // ---- order consult ---------------------------------------------------------------------------------------

    /** Prices an order (one delivery or several) and keeps it under an order_token for submit. */
    private static Object consult(Req r, Account a) {
        JsonObject q = r.json();
        List<JsonObject> drops = drops(q);
        if (drops.isEmpty()) throw fail(400, "delivery is required");
        JsonObject pickup = J.obj(q, "pickup");
        if (J.s(pickup, "latitude").isEmpty() && J.s(pickup, "address").isEmpty()) throw fail(400, "pickup is required");
        Quote qt = quote(r.st, a, q, pickup, drops);
        String token = r.st.next("OCT") + Integer.toHexString(r.st.random.nextInt());
        r.st.consults.put(token, q.deepCopy());
        JsonObject out = q.deepCopy();
        out.addProperty("order_token", token);
        out.addProperty("order_consult_id", token);
        out.addProperty("is_ready_create_order", true);
        out.addProperty("session_id", J.s(q, "session_id").isEmpty() ? r.st.next("SES") : J.s(q, "session_id"));
        // the chosen method's admin fee, which the order bills on top of its total (create), is inside the consult's total_payment
        int admin = J.i(fee(r.st, J.s(q, "cost_type"), qt.total()), "amount");
        qt.pricing().addProperty("admin_fee", admin);
        qt.pricing().addProperty("total_payment", qt.total() + admin);
        JsonArray lines = new JsonArray();
        for (JsonElement l : qt.lines()) {
            if (J.s(l.getAsJsonObject(), "key").equals("total_payment")) {
                if (admin != 0) lines.add(J.o("label", "Admin fee", "nominal", admin, "style", "normal", "key", "admin_fee"));
                l.getAsJsonObject().addProperty("nominal", qt.total() + admin);
            }
            lines.add(l);
        }
        out.add("order_pricing", qt.pricing());
        out.add("order_calculation_detail", lines);
        out.add("promo_response", J.o("cost_type", J.arr(qt.promo(), "cost_type")));
        if (!J.s(q, "promo_code").isEmpty() && qt.promo().size() == 0) out.addProperty("promo_code", "");
        out.add("donation_data", J.arr(q, "donation_data"));
        // the parcel is insured when the order carries its coverage, as the quote prices it
        JsonArray packages = J.arr(q, "package_detail");
        if (J.i(q, "additional_coverage") > 0) packages.forEach(p -> p.getAsJsonObject().addProperty("is_insurance", true));
        out.add("package_detail", packages);
        return out;
    }

    private static Object submit(Req r, Account a) {
        JsonObject q = r.st.consults.remove(r.s("order_token"));
        if (q == null) throw fail(400, "Order token is not valid");
        return create(r, a, q, drops(q));
    }

    record Quote(int shipping, int discount, int extras, int fees, int total, JsonObject promo, JsonObject pricing, JsonArray lines) {}

    /** Computes every amount of an order from its parcels, route, service, add-ons and promo. */
    static Quote quote(Store st, Account a, JsonObject q, JsonObject pickup, List<JsonObject> drops) {
        String svc = J.s(q, "service_type").isEmpty() ? "SAMEDAY" : J.s(q, "service_type");
        JsonObject fees = J.obj(rates(st), "fees");
        // the fragile fee and the insurance premium of the settings the app reads (additional_fee fragile, additional_coverage:
        // big parcels' paxel_big_insurance, HVS goods' hvs_insurance, the first entry for the others)
        int fragileFee = (int) setting(st, "additional_fee", "fragile"), premium = (int) setting(st, "additional_coverage", "PAXEL BIG".equals(svc) ? "paxel_big_insurance" : null);
        int shipping = 0, insurance = 0, fragile = 0, fsg = 0, extras = 0, donation = 0;
        double[] from = point(st, pickup), first = point(st, drops.get(0));
        // A multi-drop's parcels take the sizes' prices the app lists for the instant service on its first route (one destination: INSTANT GOSEND).
        boolean multi = "INSTANT MULTIDROP".equalsIgnoreCase(svc);
        for (JsonObject d : drops) {
            double[] to = point(st, d);
            double dist = km(from[0], from[1], to[0], to[1]);
            if (dist > J.d(service(st, svc), "max_km")) throw fail(400, "Destination is outside the service area");
            for (JsonObject pk : packages(q, d)) {
                shipping += multi ? price(st, "INSTANT GOSEND", J.s(pk, "size"), J.d(pk, "weight"), km(from[0], from[1], first[0], first[1]))
                        : price(st, svc, J.s(pk, "size"), J.d(pk, "weight"), dist);
                if (J.b(pk, "is_fragile")) fragile += fragileFee;
                if (J.b(pk, "food_safe_guarantee")) fsg += J.i(fees, "fsg");
                if (J.b(pk, "is_insurance") || J.i(pk, "hvs_goods_value") > 0) insurance += J.i(pk, "hvs_goods_value") > 0 ? (int) setting(st, "additional_coverage", "hvs_insurance") : premium;
                for (JsonElement x : J.arr(pk, "extra_packaging_list")) extras += J.i(x.getAsJsonObject(), "price") * Math.max(1, J.i(x.getAsJsonObject(), "quantity"));
                for (JsonElement x : J.arr(pk, "extra_bag")) extras += J.i(x.getAsJsonObject(), "price") * J.i(x.getAsJsonObject(), "total");
            }
            for (JsonElement x : J.arr(d, "donation_data")) donation += J.i(x.getAsJsonObject(), "donation_amount") * Math.max(1, J.i(x.getAsJsonObject(), "qty"));
        }
        if (extras == 0) extras = J.i(q, "extra_packaging_cost"); // the order's own total only when no parcel lists its packaging
        for (JsonElement x : J.arr(q, "donation_data")) donation += J.i(x.getAsJsonObject(), "donation_amount") * Math.max(1, J.i(x.getAsJsonObject(), "qty"));
        // the order's coverage only when no parcel carries its insured value
        if (insurance == 0) insurance += J.i(q, "additional_coverage") > 0 ? premium : 0;
        int handling = J.b(q, "is_emergency") ? J.i(fees, "emergency") : 0;
        JsonObject promo = new JsonObject();
        int disc = 0;
        String code = J.s(q, "promo_code").toUpperCase();
        if (!code.isEmpty()) {
            JsonObject p = J.find(J.list(shipmentPromos(st)), "code", code);
            if (p != null && promoProblem(a, p, shipping, svc, J.s(q, "cost_type")) == null) { promo = p; disc = discount(p, shipping); }
        }
        // cash on pickup: the settings' e_cod cod_fee percent of the rest of the total, rounded down as the app does
        int cop = "COP".equalsIgnoreCase(J.s(q, "cost_type"))
                ? (int) ((Math.max(0, shipping - disc) + extras + insurance + fragile + fsg + handling + donation) * setting(st, "e_cod", null) / 100) : 0;
        int addOns = insurance + fragile + fsg + handling + cop + donation;
        int total = Math.max(0, shipping - disc) + extras + addOns;
        JsonObject pricing = J.o("estimated_shipping_cost", shipping, "discount_price", disc, "insurance", insurance, "fragile_fee", fragile, "fsg", fsg,
                "handling_fee", handling, "surcharge", 0, "extra_packaging_cost", extras, "cop_fee", cop, "donation", donation, "total_payment", total);
        JsonArray lines = new JsonArray();
        String[][] rows = {{"Shipping cost", "estimated_shipping_cost"}, {"Discount", "discount_price"}, {"Insurance", "insurance"}, {"Fragile", "fragile_fee"},
                {"Food safe guarantee", "fsg"}, {"Handling", "handling_fee"}, {"Extra packaging", "extra_packaging_cost"}, {"Cash on pickup", "cop_fee"},
                {"Donation", "donation"}, {"Total", "total_payment"}};
        for (String[] row : rows)
            if (J.i(pricing, row[1]) != 0 || row[1].equals("total_payment") || row[1].equals("estimated_shipping_cost"))
                lines.add(J.o("label", row[0], "nominal", row[1].equals("discount_price") ? -J.i(pricing, row[1]) : J.i(pricing, row[1]),
                        "style", row[1].equals("total_payment") ? "bold" : "normal", "key", row[1]));
        return new Quote(shipping, disc, extras, addOns, total, promo, pricing, lines);
    }

    /** The value of the settings entry [name] of [group] (its first entry when no name is given). */
    private static double setting(Store st, String group, String name) {
        JsonElement g = st.setting(group);
        if (g.isJsonArray()) for (JsonElement e : g.getAsJsonArray())
            if (name == null || name.equals(J.s(e.getAsJsonObject(), "name"))) return J.d(J.obj(e.getAsJsonObject(), "setting_value"), "value");
        return 0;
    }

    /** A location's coordinates, or those of the known place with its zip code. */
    private static double[] point(Store st, JsonObject loc) {
        if (J.d(loc, "latitude") != 0 || J.d(loc, "longitude") != 0) return new double[]{J.d(loc, "latitude"), J.d(loc, "longitude")};
        JsonObject p = nearest(st, 0, 0, J.s(loc, "zip_code"));
        if (p == null) throw fail(400, "Location of " + J.s(loc, "address") + " is unknown");
        return new double[]{J.d(p, "latitude"), J.d(p, "longitude")};
    }

    private static List<JsonObject> packages(JsonObject q, JsonObject drop) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement own = drop.get("package_detail");
        if (own != null && own.isJsonObject()) out.add(own.getAsJsonObject());
        else if (own != null && own.isJsonArray()) own.getAsJsonArray().forEach(e -> out.add(e.getAsJsonObject()));
        if (out.isEmpty()) J.arr(q, "package_detail").forEach(e -> out.add(e.getAsJsonObject()));
        if (out.isEmpty()) out.add(J.o("size", "SML", "weight", 1)); // the parcel_sizes code of the small size
        return out;
    }

    private static List<JsonObject> single(JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        if (q.has("delivery") && q.get("delivery").isJsonObject()) out.add(q.getAsJsonObject("delivery"));
        return out;
    }

    private static List<JsonObject> drops(JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        J.arr(q, "multi_delivery").forEach(e -> out.add(e.getAsJsonObject()));
        return out.isEmpty() ? single(q) : out;
    }

    // ---- shipments ----------------------------------------------------------------------------------------------

    /** Creates one shipment per delivery under one transaction; credit is taken now, other methods get an unpaid payment link. */
    static JsonObject create(Req r, Account a, JsonObject q, List<JsonObject> drops) {
        Store st = r.st;
        JsonObject pickup = J.obj(q, "pickup");
        if (drops.isEmpty()) throw fail(400, "delivery is required");
        if (J.s(pickup, "address").isEmpty() && J.s(pickup, "latitude").isEmpty()) throw fail(400, "pickup is required");
        for (JsonObject d : drops) if (J.s(d, "address").isEmpty() && J.s(d, "latitude").isEmpty()) throw fail(400, "delivery address is required");
        String costType = J.s(q, "cost_type").isEmpty() ? "CRD" : J.s(q, "cost_type").toUpperCase();
        Quote qt = quote(st, a, q, pickup, drops);
        if (a == null && "CRD".equals(costType)) throw fail(400, "Guests cannot pay with credit");
        String tx = st.next("TRX");
        List<JsonObject> made = new ArrayList<>();
        int seq = 0;
        for (JsonObject d : drops) {
            String code = st.next("SHP");
            int share = drops.size() == 1 ? qt.total() : qt.total() / drops.size() + (seq == 0 ? qt.total() % drops.size() : 0);
            JsonObject sh = J.o("shipment_code", code, "transaction_code", tx, "member_code", a == null ? "" : a.memberCode(),
                    "sender_code", a == null ? "" : a.memberCode(), "receiver_code", receiverCode(st, J.s(d, "phone")), "created_at", Store.now(),
                    "latest_status", "BKD", "latest_payment_status", "CRD".equals(costType) ? "paid" : "COP".equals(costType) ? "cop" : "unpaid",
                    "cost_type", costType, "cost_type_list", J.o(costType, share), "paid_by", J.s(q, "paid_by").isEmpty() ? "sender" : J.s(q, "paid_by"),
                    "service_type", J.s(q, "service_type").isEmpty() ? "SAMEDAY" : J.s(q, "service_type"),
                    "pickup_address", detailAddress(pickup, true), "delivery_address", detailAddress(d, false),
                    "package_detail", J.list(packages(q, d).stream().map(ShipmentApi::detailPackage).toList()),
                    "estimated_shipping_cost", qt.shipping() / drops.size(), "fix_shipping_cost", share, "invoice_price", share,
                    "discount_price", qt.discount() / drops.size(), "discount_percentage", J.i(qt.promo(), "discount_percentage"),
                    "max_discount", J.i(qt.promo(), "max_discount"), "promo_code", qt.promo().size() == 0 ? "" : J.s(qt.promo(), "code"),
                    "promo_type", J.s(qt.promo(), "campaign_type"), "extra_packaging_cost", qt.extras() / drops.size(),
                    "cop_fee", J.i(qt.pricing(), "cop_fee") / drops.size(), "fragile_fee", J.i(qt.pricing(), "fragile_fee") / drops.size(),
                    "food_safe_guarantee_cost", J.i(qt.pricing(), "fsg") / drops.size(),
                    "extra_packaging_list", J.list(packages(q, d).stream().flatMap(p -> java.util.stream.StreamSupport.stream(J.arr(p, "extra_packaging_list").spliterator(), false)).toList()),
                    "credit_used", "CRD".equals(costType) ? share : 0, "earn_credit", 0, "free_shipment", false,
                    "additional_coverage", J.i(q, "additional_coverage"), "shipment_note", J.s(d, "shipment_note").isEmpty() ? J.s(q, "shipment_note") : J.s(d, "shipment_note"),
                    "delivery_instruction", d.has("delivery_instruction") ? d.get("delivery_instruction") : q.get("delivery_instruction"),
                    "is_drop_shipper", J.b(q, "is_drop_shipper"), "drop_shipper", q.get("drop_shipper"), "is_pickup_locker", J.b(q, "is_pickup_locker"),
                    "is_emergency", J.b(q, "is_emergency"), "is_rate", false, "rate", null, "is_read", false, "images", q.get("images"),
                    "waste_type_item", J.arr(q, "waste_type_item"), "e_cod", q.has("e_cod") ? q.get("e_cod") : null, "admin_fee", q.get("admin_fee"),
                    "payment_detail", J.o("paxel_credit", "CRD".equals(costType) ? String.valueOf(share) : "0", "promo", String.valueOf(qt.discount() / drops.size())),
                    "sequence", ++seq, "logs", new JsonArray(), "transaction_type", J.s(q, "transaction_type").isEmpty() ? "shipment" : J.s(q, "transaction_type"));
            made.add(sh);
        }
        JsonObject payment = null;
        if ("CRD".equals(costType)) st.spend(a, qt.total(), "Shipment " + tx, made.get(0).get("shipment_code").getAsString(), "shipment");
        else if (!"COP".equals(costType) && qt.total() > 0) {
            payment = st.newPayment(a, "shipment", tx, qt.total() + J.i(fee(st, costType, qt.total()), "amount"), costType, () -> made.forEach(sh -> {
                sh.addProperty("latest_payment_status", "paid");
                status(st, sh, "BKD", "Payment received");
            }));
            for (JsonObject sh : made) {
                sh.addProperty("latest_status", "PENPAY");
                sh.addProperty("payment_url", J.s(payment, "payment_url"));
                sh.addProperty("payment_check_url", J.s(payment, "payment_check_url"));
            }
        }
        if (a != null && qt.promo().size() > 0 && J.b(qt.promo(), "single_use")) a.vouchers.add("used:" + J.s(qt.promo(), "code"));
        for (JsonObject sh : made) {
            st.shipments.put(J.s(sh, "shipment_code"), sh);
            log(sh, J.s(sh, "latest_status"), "PENPAY".equals(J.s(sh, "latest_status")) ? "Waiting for payment" : "Shipment booked");
            notify(st, sh, "Shipment " + J.s(sh, "shipment_code") + " created", "Pengiriman " + J.s(sh, "shipment_code") + " dibuat");
        }
        JsonArray codes = new JsonArray();
        made.forEach(sh -> codes.add(J.s(sh, "shipment_code")));
        return J.o("transaction_code", tx, "shipment_code", codes.get(0), "shipment_codes", codes, "status", J.s(made.get(0), "latest_status"),
                "total_payment", qt.total(), "cost_type", costType, "payment_url", payment == null ? null : J.s(payment, "payment_url"),
                "payment_check_url", payment == null ? null : J.s(payment, "payment_check_url"));
    }

    private static String receiverCode(Store st, String phone) {
        Account a = st.byPhone(phone);
        return a == null ? "" : a.memberCode();
    }

    private static JsonObject detailAddress(JsonObject l, boolean pickup) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"name", "phone", "address", "displayed_address", "district", "province", "regency", "zip_code", "latitude", "longitude", "note"})
            d.addProperty(k, J.s(l, k));
        String date = J.s(l, "estimated_date").isEmpty() || J.s(l, "estimated_date").startsWith("0000") ? Store.today(0) : J.s(l, "estimated_date");
        d.addProperty(pickup ? "pickup_date" : "delivery_date", stamp(date));
        d.addProperty("min_time", J.i(l, "estimated_time_minimum"));
        d.addProperty("max_time", J.i(l, "estimated_time_maximum"));
        d.addProperty("username", "");
        if (l.has("paxel_counter")) d.add("paxel_counter", l.get("paxel_counter"));
        if (l.has("waste_bank_detail")) d.add("waste_bank_detail", l.get("waste_bank_detail"));
        return d;
    }

    /** A date as the app parses it (yyyy-MM-dd'T'HH:mm:ss); a plain date is that day's start. */
    static String stamp(String date) { return date.length() == 10 ? date + "T00:00:00" : date.replace(' ', 'T'); }

    private static JsonObject detailPackage(JsonObject p) {
        return J.o("dimension", J.s(p, "dimension"), "food_safe_guarantee", J.b(p, "food_safe_guarantee"), "is_fragile", J.b(p, "is_fragile"),
                "item", J.s(p, "item_types"), "item_name", J.s(p, "item_name").isEmpty() ? J.s(p, "name") : J.s(p, "item_name"),
                "item_price", J.i(p, "hvs_goods_value"), "quantity", 1, "size", J.s(p, "size"), "weight", J.i(p, "weight"),
                "extra_bag", J.arr(p, "extra_bag"), "special_insurance", J.b(p, "is_insurance"));
    }

    static void log(JsonObject sh, String status, String note) {
        JsonObject pu = J.obj(sh, "pickup_address");
        J.arr(sh, "logs").add(J.o("created_at", Store.now().replace(' ', 'T'), "status", status, "note", note, "note_id", note, "note_bahasa", note,
                "shipment_code", J.s(sh, "shipment_code"), "internal_member_code", J.s(sh, "courier_code"), "internal_member_name", J.s(sh, "courier_name"), "location", J.o("address", J.s(pu, "address"), "latitude", J.s(pu, "latitude"),
                        "longitude", J.s(pu, "longitude"), "shipment_code", J.s(sh, "shipment_code"), "status", status)));
    }

    /** Moves a shipment to a status, logs it and tells its sender. */
    static void status(Store st, JsonObject sh, String status, String note) {
        sh.addProperty("latest_status", status);
        log(sh, status, note);
        notify(st, sh, "Shipment " + J.s(sh, "shipment_code") + ": " + note, "Pengiriman " + J.s(sh, "shipment_code") + ": " + note);
    }

    private static void notify(Store st, JsonObject sh, String en, String id) {
        Account a = st.accounts.get(J.s(sh, "member_code"));
        if (a == null) return;
        // The inbox types name the other services' notifications; a shipment's own has none. Its time is local, yyyy-MM-dd'T'HH:mm:ss, as the inbox reads it.
        a.notes.add(0, J.o("created_at", Store.now().replace(' ', 'T'), "notification_code", st.next("NTF"), "inbox_code", "", "inbox_type", "PAXEL BIG".equals(J.s(sh, "service_type")) ? "PAXEL_XL" : "",
                "is_rate", J.b(sh, "is_rate"), "is_read", false, "member_as", "sender", "note_en", en, "note_id", id,
                "shipment_code", J.s(sh, "shipment_code"), "type", "shipment", "redirect_type", "", "redirect_url", "", "origin", J.s(sh, "latest_status")));
    }

    static List<JsonObject> mine(Store st, Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sh : st.shipments.values()) if (a.memberCode().equals(J.s(sh, "member_code"))) out.add(0, sh);
        return out;
    }

    private static JsonObject owned(Req r, String code) {
        Account a = r.user();
        JsonObject sh = r.st.shipments.get(code);
        if (sh == null || !(a.memberCode().equals(J.s(sh, "member_code")) || J.s(J.obj(sh, "delivery_address"), "phone").equals(J.s(a.user, "phone"))))
            throw fail(404, "Shipment not found");
        sh.addProperty("is_read", true);
        return sh;
    }

    private static JsonObject listItem(JsonObject sh) {
        JsonObject pu = J.obj(sh, "pickup_address"), de = J.obj(sh, "delivery_address");
        return J.o("address", J.s(de, "address"), "cost_type", J.s(sh, "cost_type"), "created_at", J.s(sh, "created_at"),
                "displayed_address", J.s(de, "displayed_address"), "is_read", J.b(sh, "is_read"), "max_time", J.i(de, "max_time"), "min_time", J.i(de, "min_time"),
                "name", J.s(de, "name"), "phone", J.s(de, "phone"), "pickup_date", J.s(pu, "pickup_date"), "shipment_code", J.s(sh, "shipment_code"),
                "status", J.s(sh, "latest_status"), "updated_at", J.s(J.arr(sh, "logs").size() > 0 ? J.arr(sh, "logs").get(J.arr(sh, "logs").size() - 1).getAsJsonObject() : sh, "created_at"),
                "username", "", "Is_creator_only", false, "client_transaction_code", J.s(sh, "transaction_code"),
                "receiver_address", J.s(de, "address"), "receiver_name", J.s(de, "name"), "sender_address", J.s(pu, "address"), "sender_name", J.s(pu, "name"),
                "e_cod", J.o("is_paid", J.b(J.obj(sh, "e_cod"), "is_paid"), "item_price", J.i(J.obj(sh, "e_cod"), "item_price")),
                "service_type", J.s(sh, "service_type"), "is_drop_shipper", J.b(sh, "is_drop_shipper"), "drop_shipper", sh.get("drop_shipper"),
                "is_pickup_locker", J.b(sh, "is_pickup_locker"), "transaction_type", J.s(sh, "transaction_type"), "is_emergency", J.b(sh, "is_emergency"),
                "price", J.i(sh, "invoice_price"), "paid_by", J.s(sh, "paid_by"));
    }

    private static JsonObject pending(Store st, JsonObject sh) {
        JsonObject p = st.paymentFor(J.s(sh, "transaction_code"));
        return J.o("shipment_code", J.s(sh, "shipment_code"), "transaction_code", J.s(sh, "transaction_code"), "status", J.s(sh, "latest_status"),
                "cost_type", J.s(sh, "cost_type"), "service_type", J.s(sh, "service_type"), "created_at", J.s(sh, "created_at").replace(' ', 'T'),
                "address", J.s(J.obj(sh, "delivery_address"), "address"), "displayed_address", J.s(J.obj(sh, "delivery_address"), "displayed_address"),
                "phone", J.s(J.obj(sh, "delivery_address"), "phone"), "pickup", J.obj(sh, "pickup_address"), "delivery", J.obj(sh, "delivery_address"),
                "package_detail", J.arr(sh, "package_detail"), "estimated_shipping_cost", J.i(sh, "estimated_shipping_cost"),
                "fix_shipping_cost", J.i(sh, "fix_shipping_cost"), "paid_by", J.s(sh, "paid_by"), "promo_code", J.s(sh, "promo_code"),
                "discount_price", J.i(sh, "discount_price"), "amount", p == null ? 0 : J.i(p, "amount"), "transaction_type", J.s(sh, "transaction_type"),
                "payment_url", J.s(sh, "payment_url"), "payment_check_url", J.s(sh, "payment_check_url"), "payment_method", J.s(sh, "cost_type"),
                "payment", J.o("transaction_code", J.s(sh, "transaction_code"), "transaction_type", "shipment", "payment_method", J.s(sh, "cost_type"),
                        "amount", p == null ? 0 : J.i(p, "amount")));
    }

    private static void cancel(Store st, Account a, JsonObject sh, String reason) {
        if ("paid".equals(J.s(sh, "latest_payment_status")) && a != null) {
            int refund = J.i(sh, "CRD".equals(J.s(sh, "cost_type")) ? "credit_used" : "invoice_price");
            if (refund > 0) st.credit(a, refund, false, "Refund " + J.s(sh, "shipment_code"), J.s(sh, "shipment_code"), "refund");
        }
        sh.addProperty("cancelation_reason_en", reason);
        sh.addProperty("cancelation_reason_id", reason);
        status(st, sh, "CCS", "Cancelled: " + reason);
    }

    private static Object cancelPayment(Req r, Account a) {
        JsonObject p = r.st.paymentFor(r.s("transaction_code"));
        if (p == null || (a != null && !a.memberCode().equals(J.s(p, "member_code")))) throw fail(404, "Transaction not found");
        if (!"unpaid".equals(J.s(p, "status"))) throw fail(400, "Payment can no longer be cancelled");
        p.addProperty("status", "cancelled");
        r.st.onPaid.remove(J.s(p, "id"));
        for (JsonObject sh : r.st.shipments.values())
            if (r.s("transaction_code").equals(J.s(sh, "transaction_code"))) status(r.st, sh, "CCS", "Payment cancelled: " + r.s("reason"));
        return J.o("transaction_code", r.s("transaction_code"), "status", "cancelled");
    }

    private static Object reschedule(Req r, boolean pickup) {
        JsonObject sh = owned(r, r.p("shipmentcode"));
        boolean allowed = J.s(sh, "latest_status").matches(pickup ? "PENPAY|BKD|ASG" : "PENPAY|BKD|ASG|PAPV|POL|ODL");
        if (!allowed) throw fail(400, "Shipment can no longer be rescheduled");
        JsonObject addr = J.obj(sh, pickup ? "pickup_address" : "delivery_address");
        addr.addProperty(pickup ? "pickup_date" : "delivery_date", stamp(r.s("estimated_date")));
        addr.addProperty("min_time", r.i("estimated_time_minimum", 0));
        addr.addProperty("max_time", r.i("estimated_time_maximum", 0));
        log(sh, J.s(sh, "latest_status"), (pickup ? "Pickup" : "Delivery") + " rescheduled to " + r.s("estimated_date"));
        return J.o("is_allowed_to_reschedule", true, "max_delivery_hour", r.i("estimated_time_maximum", 0), "max_delivery_time", r.s("estimated_date"),
                "min_delivery_hour", r.i("estimated_time_minimum", 0), "pickup_hour", r.i("estimated_time_minimum", 0), "shipment", J.s(sh, "shipment_code"));
    }

    private static Object rateShipment(Req r, String code) {
        JsonObject sh = owned(r, code);
        if (!J.s(sh, "latest_status").matches("PDO|POD|DSP")) throw fail(400, "Shipment has not been delivered");
        if (J.b(sh, "is_rate")) throw fail(400, "Shipment already rated");
        int point = r.i("point", r.i("point_courier", 0));
        if (point < 1 || point > 5) throw fail(400, "point must be 1 to 5");
        sh.addProperty("is_rate", true);
        sh.add("rate", J.o("name", String.valueOf(point), "type", "shipment", "label", r.json().has("point_label") ? r.json().get("point_label") : null));
        sh.addProperty("rate_comment", r.s("comment"));
        for (JsonObject n : r.user().notes) if (code.equals(J.s(n, "shipment_code"))) n.addProperty("is_rate", true);
        return J.o("shipment_code", code, "point", point);
    }

    private static JsonObject quick(JsonObject sh) {
        return J.o("pickup_address", quickAddress(J.obj(sh, "pickup_address")), "delivery_address", quickAddress(J.obj(sh, "delivery_address")),
                "type", "shipment", "package_detail", J.arr(sh, "package_detail").size() > 0 ? J.arr(sh, "package_detail").get(0) : null,
                "transactionCode", J.s(sh, "transaction_code"), "service_type", J.s(sh, "service_type"), "is_pickup_locker", J.b(sh, "is_pickup_locker"),
                "delivery_instruction", sh.get("delivery_instruction"), "viewOrdering", 0);
    }

    private static JsonObject quickAddress(JsonObject d) {
        return J.o("name", J.s(d, "name"), "note", J.s(d, "note"), "phone", J.s(d, "phone"), "address", J.s(d, "address"),
                "displayedAddress", J.s(d, "displayed_address"), "district", J.s(d, "district"), "latitude", J.s(d, "latitude"),
                "longitude", J.s(d, "longitude"), "province", J.s(d, "province"), "regency", J.s(d, "regency"), "village", "", "zipCode", J.s(d, "zip_code"));
    }
}
