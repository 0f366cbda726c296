// Stand-in for the app's backend: a small in-memory HTTP server (JDK HttpServer + Gson) that answers the calls the app makes.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One server answers every client of the app. Base URLs (see {@link #configProperties()}):
 * Api and order consult at {@code url()}, ApiManager at {@code url()+"api-manager/"}, the payment aggregator at
 * {@code url()+"payment-aggregator/"}, the Google REST calls at {@code url()+"maps/api/"} and the crash webhook at
 * {@code url()+"webhook/"}. Test-only calls live under {@code /_admin/}.
 */
public final class BackendServer {
    public static final String GUEST_TOKEN = "local-guest-token";
    public static final String API_MANAGER_KEY = "local-api-manager-key";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    interface Handler { Object handle(Req r) throws Exception; }

    /** A reply that is not wrapped in the app's envelope. */
    static final class Raw {
        final int status; final String type; final byte[] body;
        Raw(int status, String type, String body) { this.status = status; this.type = type; this.body = body.getBytes(StandardCharsets.UTF_8); }
        static Raw json(int status, JsonElement e) { return new Raw(status, "application/json", GSON.toJson(e)); }
    }

    /** An error answered with the app's error body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status; final JsonElement data;
        Fail(int status, String message, JsonElement data) { super(message); this.status = status; this.data = data; }
    }

    static Fail fail(int status, String message) { return new Fail(status, message, JsonNull.INSTANCE); }

    /** Data with the envelope's "links" (next page), for the calls that page by offset. */
    record Page(Object data, String next) {}

    private record Route(String method, Pattern pattern, List<String> names, Map<String, String> query, int score, Handler h) {}

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
    private final Store store;
    private final String url;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(url);
        AccountApi.routes(this);
        ShipmentApi.routes(this);
        CommerceApi.routes(this);
        AdminApi.routes(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend cannot bind 127.0.0.1:" + port, e);
        }
    }

    public String url() { return url; }

    public Store store() { return store; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The ConfigKeys settings (Java system properties read by the native-lib stand-in) that point the app here. */
    public Map<String, String> configProperties() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("serverUrlProd", url);
        m.put("orderConsultUrlProd", url);
        m.put("baseUrlProd", url);
        m.put("apiManagerUrlProd", url + "api-manager/");
        m.put("apiManagerKeyProd", API_MANAGER_KEY);
        m.put("apiManagerClientNameProd", "userapp");
        m.put("apiManagerAppNameProd", "userapp");
        m.put("paymentAggregatorUrlProd", url + "payment-aggregator/");
        m.put("googleMapBaseUrlProd", url + "maps/api/");
        m.put("googleMapKeyProd", "local-maps-key");
        m.put("placesApiUrl", url + "maps/api/");
        m.put("guestTokenProd", GUEST_TOKEN);
        m.put("discordHook", url + "webhook/");
        m.put("discordId", "crash");
        m.put("discordToken", "local-webhook-token");
        m.put("serverVersionProd", "v1");
        // The support line the app's WhatsApp links open (wa.me/<number>).
        m.put("whatsappNumberProd", "6281100000000");
        // The web pages the app opens in its browser screens: this server's pages (AccountApi), in Indonesian ("/id/"), which the app turns to "/en/".
        String[][] pages = {{"checkRatesUrlProd", "check-rates"}, {"trackShipmentUrlProd", "track-shipment"}, {"termAndConditionUrlProd", "terms-and-conditions"},
                {"privacyAndPolicyUrlProd", "privacy-policy"}, {"termAndConditionPaxelinClubProd", "club-terms"}, {"priorityServiceTermAndConditionUrlProd", "priority-service-terms"},
                {"helpAndSupportProd", "help"}, {"helpAndSupportPaxelinClubProd", "club-help"}, {"formClaimProd", "claim-form"}, {"disclaimerProd", "disclaimer"},
                {"disclaimerPaxelBigProd", "disclaimer-big"}, {"apkUrlProd", "download"}, {"deleteAccountTncUrlProd", "delete-account-terms"},
                {"deleteAccountConsequencesUrlProd", "delete-account-consequences"}, {"webviewPromoProd", "promo"}, {"addressBookUrlProd", "address-book-{addressType}?lang=id"}};
        for (String[] p : pages) m.put(p[0], url + "pages/id/" + p[1]);
        m.put("paxelMarketProd", url + "market");
        return m;
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        s.configProperties().forEach((k, v) -> System.out.println("  -D" + k + "=" + v));
        Thread.currentThread().join();
    }

    /** Registers a handler for "VERB path", where path may hold {name} parts and a fixed ?key=value query. */
    void on(String spec, Handler h) {
        String[] mp = spec.split(" ", 2);
        String path = mp[1];
        Map<String, String> query = new LinkedHashMap<>();
        int qi = path.indexOf('?');
        if (qi >= 0) { query.putAll(parseQuery(path.substring(qi + 1))); path = path.substring(0, qi); }
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{([^}]+)}").matcher(path);
        StringBuilder re = new StringBuilder();
        int last = 0, literal = path.split("/").length;
        while (m.find()) {
            re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
            literal--;
        }
        re.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(mp[0], Pattern.compile(re + "/?"), names, query, query.size() * 100 + literal, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Raw out;
        try {
            Req r = new Req(this, ex, read(ex.getRequestBody()));
            synchronized (store) {
                store.record(r);
                out = dispatch(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = Raw.json(500, error(500, "Internal Server Error", JsonNull.INSTANCE));
        }
        ex.getResponseHeaders().set("Content-Type", out.type + "; charset=utf-8");
        boolean empty = out.status == 204 || out.body.length == 0;
        ex.sendResponseHeaders(out.status, empty ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) { if (!empty) os.write(out.body); }
    }

    private Raw dispatch(Req r) {
        Route best = null;
        Matcher bestM = null;
        for (Route rt : routes) {
            if (!rt.method.equals(r.method)) continue;
            Matcher m = rt.pattern.matcher(r.path);
            if (!m.matches() || !rt.query.entrySet().stream().allMatch(e -> e.getValue().equals(r.query.get(e.getKey())))) continue;
            if (best == null || rt.score > best.score) { best = rt; bestM = m; }
        }
        if (best == null) return Raw.json(404, error(404, "Not Found: " + r.method + " " + r.path, JsonNull.INSTANCE));
        for (int i = 0; i < best.names.size(); i++) r.params.put(best.names.get(i), decode(bestM.group(i + 1)));
        try {
            if (r.path.matches("v\\d/me(/.*)?") && !r.path.matches("v1/me/(phone-token.*|forgot-pin)")) r.user();
            if (r.path.contains("guest/")) r.guest();
            Object data = best.h.handle(r);
            if (data instanceof Raw raw) return raw;
            String next = data instanceof Page pg ? pg.next() : null;
            if (data instanceof Page pg) data = pg.data();
            JsonObject env = new JsonObject();
            env.addProperty("code", 200);
            env.addProperty("code_type", "SUCCESS");
            env.addProperty("code_message", "Success");
            env.addProperty("code_message_bahasa", "Berhasil");
            env.add("data", data instanceof JsonElement je ? je : GSON.toJsonTree(data));
            env.add("error_mapping", JsonNull.INSTANCE);
            env.add("links", next == null ? JsonNull.INSTANCE : J.o("next", next, "prev", null));
            return Raw.json(200, env);
        } catch (Fail f) {
            return Raw.json(f.status, error(f.status, f.getMessage(), f.data));
        } catch (Exception e) {
            e.printStackTrace();
            return Raw.json(500, error(500, String.valueOf(e), JsonNull.INSTANCE));
        }
    }

    /** The app's ErrorResponse body. */
    static JsonObject error(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("code_type", status == 401 ? "UNAUTHORIZED" : status == 404 ? "NOT_FOUND" : status >= 500 ? "SERVER_ERROR" : "BAD_REQUEST");
        o.addProperty("code_message", message);
        o.addProperty("code_message_bahasa", message);
        o.addProperty("message", message);
        o.add("error_mapping", new JsonArray());
        o.addProperty("show_error_message", true);
        o.add("data", data);
        return o;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toByteArray();
    }

    static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) m.put(decode(kv), "");
            else m.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
        return m;
    }

    /** One request: its path parameters, query, JSON, form or multipart body, and the caller. */
    static final class Req {
        final BackendServer srv;
        final Store st;
        final String method, path, contentType, auth;
        final Map<String, String> params = new LinkedHashMap<>(), query, form = new LinkedHashMap<>();
        final Map<String, Integer> files = new LinkedHashMap<>();
        final byte[] raw;
        final JsonElement body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Req(BackendServer srv, HttpExchange ex, byte[] raw) {
            this.srv = srv;
            this.st = srv.store;
            this.method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath();
            this.path = p.startsWith("/") ? p.substring(1) : p;
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
            this.raw = raw;
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
            this.contentType = headers.getOrDefault("content-type", "");
            this.auth = headers.getOrDefault("authorization", "");
            JsonElement b = JsonNull.INSTANCE;
            String text = new String(raw, StandardCharsets.UTF_8);
            if (contentType.startsWith("multipart/")) Multipart.parse(contentType, raw, form, files);
            else if (contentType.startsWith("application/x-www-form-urlencoded")) form.putAll(parseQuery(text));
            else if (!text.isBlank()) {
                try { b = JsonParser.parseString(text); } catch (RuntimeException ignored) { /* not JSON */ }
            }
            this.body = b;
        }

        JsonObject json() { return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }

        /** A value from the JSON body, the form, the query or the path, in that order. */
        String s(String key) {
            JsonObject o = json();
            if (o.has(key) && !o.get(key).isJsonNull()) return o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : o.get(key).toString();
            if (form.containsKey(key)) return form.get(key);
            if (query.containsKey(key)) return query.get(key);
            return params.getOrDefault(key, "");
        }

        int i(String key, int def) {
            try { String v = s(key); return v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }

        double d(String key, double def) {
            try { String v = s(key); return v.isEmpty() ? def : Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }

        String p(String name) { return params.getOrDefault(name, ""); }

        /** The signed-in account from "Authorization: Bearer <api_token>", or a 401. */
        Store.Account user() {
            Store.Account a = optUser();
            if (a == null) throw fail(401, "Unauthorized");
            return a;
        }

        Store.Account optUser() {
            String t = auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
            return st.byToken(t);
        }

        void guest() {
            if (!GUEST_TOKEN.equals(auth.replaceFirst("^Bearer ", "").trim())) throw fail(401, "Invalid guest token");
        }
    }
}
