// Stand-in for the app's three servers, which can't be had here: its REST API (RestClient,
// http://api.example/rest, interface VoodooRestService), its tracking API (TrackingServiceClient,
// http://tracking.example/rest/track: /data, /ping, /gmvdata) and the maps distance call
// (RestClient.getMapsService(), https://maps.googleapis.com/maps/api/distancematrix/json).
// One HTTP server answers all three under /rest, /rest/track and /maps/api. Every answer is
// computed from the data files on the classpath (stubs/resources: catalogue.json, coupons.json,
// cabs.json, places.json, app.json); tracking records, likes and user ids are kept in memory.
// Start: ReplacementServer [port [host]], then point the app at url() through the system
// properties eldedex.rest.url, eldedex.tracking.url and eldedex.maps.url (see README).
package com.eldedex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {

    /** Cars farther than this from the pickup point are not offered. */
    static final double MAX_PICKUP_KM = 5;
    /** Average city speed for cab arrival times and ride durations. */
    static final double CITY_SPEED_KMH = 20;

    private final HttpServer server;
    private final JsonObject catalogue = read("catalogue.json").getAsJsonObject();
    private final JsonObject app = read("app.json").getAsJsonObject();
    private final JsonArray coupons = read("coupons.json").getAsJsonArray();
    private final JsonArray cabs = read("cabs.json").getAsJsonArray();
    private final JsonArray places = read("places.json").getAsJsonArray();

    /** Tracking batches (POST /data), pings and GMV records as received, oldest first; each holds its "user-id" header. */
    public final List<JsonObject> batches = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> pings = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> gmvRecords = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Likes per product id (merchant + "_" + pid). */
    public final Map<String, Integer> likes = new ConcurrentHashMap<>();
    /** User id given to each device id. */
    public final Map<String, String> userIds = new HashMap<>();
    /** The next this-many requests are answered 503, as by a server that is down. */
    public final AtomicInteger failNext = new AtomicInteger();
    private final AtomicInteger searches = new AtomicInteger();

    public ReplacementServer(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer s = new ReplacementServer(args.length > 1 ? args[1] : "127.0.0.1",
                args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement servers at " + s.url() + ". Point the app at them with\n  -Deldedex.rest.url="
                + s.url() + "/rest -Deldedex.tracking.url=" + s.url() + "/rest/track -Deldedex.maps.url=" + s.url() + "/maps/api");
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String userId = exchange.getRequestHeaders().getFirst("user-id");
            JsonObject request = body.length > 0 ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            if (failNext.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                status = 503;
                reply = error("unavailable");
            } else if (body.length > 0 && !md5(md5(md5(String.valueOf(body.length)))).equals(exchange.getRequestHeaders().getFirst("key"))) {
                // The app signs every body with key = md5(md5(md5(content length))).
                status = 401;
                reply = error("bad key");
            } else {
                reply = answer(exchange.getRequestURI().getPath(), request, query(exchange.getRequestURI().getRawQuery()), userId);
                if (reply == null) {
                    status = 404;
                    reply = error("not found");
                }
            }
        } catch (Exception e) {
            status = 400;
            reply = error(String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(String path, JsonObject request, Map<String, String> query, String userId) {
        switch (path) {
            case "/rest/bestprices": return bestPrices(request);
            case "/rest/coupons": return coupons(request);
            case "/rest/cabs": return cabs(request);
            case "/rest/productdetails": return productDetails(request);
            case "/rest/likes": return like(request);
            case "/rest/couponapps": return couponApps();
            case "/rest/user": return user(query.get("deviceId"));
            case "/rest/flags": return app.get("flags");
            case "/rest/livedemo": return liveDemo();
            case "/rest/stickers": return app.get("stickers");
            case "/rest/track/data": return record(batches, request, userId);
            case "/rest/track/ping": return record(pings, request, userId);
            case "/rest/track/gmvdata": return record(gmvRecords, request, userId);
            case "/maps/api/distancematrix/json": return distance(query.get("origins"), query.get("destinations"));
            default: return null;
        }
    }

    /**
     * The catalogue's offers for the requested product at the other merchants, cheaper first, and
     * the ad cards of the product's category. The product is found by merchant and pid, by the
     * browser URL, or else by the most title words in common (two at least).
     */
    private JsonObject bestPrices(JsonObject request) {
        String merchant = text(request, "merchant"), pid = text(request, "pid"), url = text(request, "browserUrl");
        JsonObject product = null, own = null;
        for (JsonElement p : catalogue.getAsJsonArray("products")) {
            for (JsonElement o : p.getAsJsonObject().getAsJsonArray("offers")) {
                if ((pid != null && pid.equals(text(o, "pid")) && text(o, "merchant").equals(merchant))
                        || (url != null && url.startsWith(text(o, "productUrl")))) {
                    product = p.getAsJsonObject();
                    own = o.getAsJsonObject();
                }
            }
        }
        if (product == null) {
            product = byTitle(text(request, "title"));
            if (product != null)
                for (JsonElement o : product.getAsJsonArray("offers"))
                    if (text(o, "merchant").equals(merchant))
                        own = o.getAsJsonObject();
        }
        double current = price(text(request, "sellingPrice"));
        if (current == 0 && own != null)
            current = own.get("price").getAsDouble();

        JsonArray cards = new JsonArray();
        boolean fashion = false;
        if (product != null) {
            fashion = "fashion".equals(text(product, "category"));
            List<JsonObject> offers = new ArrayList<>();
            for (JsonElement o : product.getAsJsonArray("offers"))
                if (o != own)
                    offers.add(o.getAsJsonObject());
            offers.sort(Comparator.comparingDouble(o -> o.get("price").getAsDouble()));
            for (JsonObject offer : offers)
                cards.add(card(product, offer, fashion ? "fashion_product" : "shopping_product", current));
            for (JsonElement ad : catalogue.getAsJsonArray("ads"))
                if (text(ad, "category").equals(text(product, "category")))
                    cards.add(ad);
        }
        JsonObject original = new JsonObject();
        original.addProperty("pid", own != null ? text(own, "pid") : pid);
        original.addProperty("currentPrice", current);
        original.addProperty("deepUrl", own != null ? text(own, "deeplinkUrl") : null);
        original.addProperty("openNew", false);

        JsonObject reply = new JsonObject();
        reply.add("originalProduct", original);
        reply.add("products", cards);
        reply.addProperty("searchId", "search-" + searches.incrementAndGet());
        reply.addProperty("affString", "");
        reply.addProperty("fashion", fashion);
        reply.addProperty("shouldRefresh", false);
        reply.add("positionsOfAds", adPositions(cards.size()));
        return reply;
    }

    /** One offer as a product card; the fields cover both ShoppingModel and FashionModel. */
    private JsonObject card(JsonObject product, JsonObject offer, String cardType, double current) {
        String id = text(offer, "merchant") + "_" + text(offer, "pid");
        JsonObject card = offer.deepCopy();
        card.addProperty("cardType", cardType);
        card.addProperty("id", id);
        card.addProperty("title", text(product, "title"));
        card.addProperty("brand", text(product, "brand"));
        card.addProperty("vendor", text(offer, "merchant"));
        card.addProperty("sellingPrice", String.valueOf(offer.get("price").getAsInt()));
        card.addProperty("saveAmount", Math.round(current - offer.get("price").getAsDouble()));
        card.addProperty("cashback", offer.has("cashbackAmount"));
        card.addProperty("likesCount", likes.getOrDefault(id, 0));
        if (!card.has("imgUrl"))
            card.addProperty("imgUrl", ""); // no image: the app shows its placeholder
        return card;
    }

    private JsonObject byTitle(String title) {
        Set<String> words = words(title);
        JsonObject best = null;
        int bestCommon = 1;
        for (JsonElement p : catalogue.getAsJsonArray("products")) {
            Set<String> common = words(text(p, "title"));
            common.retainAll(words);
            if (common.size() > bestCommon) {
                best = p.getAsJsonObject();
                bestCommon = common.size();
            }
        }
        return best;
    }

    /** The coupons of the app package, only those of the category when one is asked for. */
    private JsonObject coupons(JsonObject request) {
        String packageName = text(request, "packageName"), category = text(request, "category");
        JsonArray cards = new JsonArray();
        for (JsonElement c : coupons)
            if (text(c, "packageName").equals(packageName) && (category == null || category.equals(text(c, "category"))))
                cards.add(c);
        JsonObject reply = new JsonObject();
        reply.add("couponDataCards", cards);
        reply.add("positionOfAds", adPositions(cards.size()));
        return reply;
    }

    /** Each cab type with a car within MAX_PICKUP_KM of the pickup point; eta in minutes from the nearest car. */
    private JsonObject cabs(JsonObject request) {
        double lat = Double.parseDouble(text(request, "latitude")), lng = Double.parseDouble(text(request, "longitude"));
        JsonArray found = new JsonArray();
        for (JsonElement provider : cabs) {
            for (JsonElement type : provider.getAsJsonObject().getAsJsonArray("types")) {
                double nearest = Double.MAX_VALUE;
                for (JsonElement car : type.getAsJsonObject().getAsJsonArray("cars"))
                    nearest = Math.min(nearest, km(lat, lng, car.getAsJsonArray().get(0).getAsDouble(), car.getAsJsonArray().get(1).getAsDouble()));
                if (nearest <= MAX_PICKUP_KM) {
                    JsonObject cab = type.getAsJsonObject().deepCopy();
                    cab.remove("cars");
                    cab.addProperty("provider", text(provider, "provider"));
                    cab.addProperty("deeplinkUrl", text(provider, "deeplinkUrl"));
                    cab.addProperty("eta", Math.max(1, Math.round(nearest / CITY_SPEED_KMH * 60)));
                    found.add(cab);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("cabs", found);
        return reply;
    }

    /** The offer of the merchant with that pid, with its product's details; null (404) when unknown. */
    private JsonObject productDetails(JsonObject request) {
        for (JsonElement p : catalogue.getAsJsonArray("products")) {
            for (JsonElement o : p.getAsJsonObject().getAsJsonArray("offers")) {
                if (text(o, "merchant").equals(text(request, "merchant")) && text(o, "pid").equals(text(request, "pid"))) {
                    JsonObject details = o.getAsJsonObject().deepCopy();
                    details.addProperty("vendor", text(o, "merchant"));
                    details.addProperty("name", text(p, "title"));
                    details.addProperty("description", text(p, "description"));
                    details.addProperty("price", String.valueOf(o.getAsJsonObject().get("originalPrice").getAsInt()));
                    details.addProperty("discountedPrice", String.valueOf(o.getAsJsonObject().get("price").getAsInt()));
                    if (details.has("cashbackAmount")) // the app reads it as cashback
                        details.addProperty("cashback", String.valueOf(details.remove("cashbackAmount").getAsInt()));
                    details.addProperty("productLikesCount", likes.getOrDefault(text(o, "merchant") + "_" + text(o, "pid"), 0));
                    details.add("features", p.getAsJsonObject().get("features"));
                    details.add("specifications", p.getAsJsonObject().get("specifications"));
                    return details;
                }
            }
        }
        return null;
    }

    private JsonObject like(JsonObject request) {
        String productId = text(request, "productId");
        int delta = request.get("liked").getAsBoolean() ? 1 : -1;
        int count = likes.compute(productId, (k, v) -> Math.max(0, (v == null ? 0 : v) + delta));
        JsonObject reply = new JsonObject();
        reply.addProperty("productId", productId);
        reply.addProperty("likesCount", count);
        return reply;
    }

    /** The packages that have coupons, in the order of the coupons file. */
    private JsonObject couponApps() {
        JsonObject reply = new JsonObject();
        reply.add("packages", distinct(coupons, "packageName"));
        return reply;
    }

    private synchronized JsonObject user(String deviceId) {
        String userId = userIds.get(deviceId);
        if (userId == null) {
            userId = "user-" + (userIds.size() + 1);
            userIds.put(deviceId, userId);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", userId);
        return reply;
    }

    /** Demo items are the first offer of each catalogue product marked demo, keyed by the merchant's package. */
    private JsonObject liveDemo() {
        JsonObject shopping = new JsonObject(), fashion = new JsonObject();
        for (JsonElement p : catalogue.getAsJsonArray("products")) {
            if (p.getAsJsonObject().has("demo")) {
                JsonObject offer = p.getAsJsonObject().getAsJsonArray("offers").get(0).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("merchant", text(offer, "merchant"));
                item.addProperty("deeplinkurl", text(offer, "deeplinkUrl"));
                item.addProperty("title", text(p, "title"));
                item.addProperty("pid", text(offer, "pid"));
                item.addProperty("price", String.valueOf(offer.get("price").getAsInt()));
                item.addProperty("originalPrice", String.valueOf(offer.get("originalPrice").getAsInt()));
                ("fashion".equals(text(p, "category")) ? fashion : shopping)
                        .add(text(catalogue.getAsJsonObject("merchants"), text(offer, "merchant")), item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("shopping", shopping);
        reply.add("fashion", fashion);
        reply.add("cabs", distinct(cabs, "app"));
        reply.add("coupons", distinct(coupons, "packageName"));
        return reply;
    }

    private JsonObject record(List<JsonObject> records, JsonObject request, String userId) {
        request.addProperty("user-id", userId);
        records.add(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return reply;
    }

    /** Distance Matrix answer from origins "lat,lng" to the place whose description or name is destinations. */
    private JsonObject distance(String origins, String destinations) {
        String[] origin = origins.split(",");
        String wanted = destinations.replace('+', ' ').trim();
        JsonObject element = new JsonObject();
        element.addProperty("status", "NOT_FOUND");
        for (JsonElement place : places) {
            if (wanted.equalsIgnoreCase(text(place, "description")) || wanted.equalsIgnoreCase(text(place, "name"))) {
                double km = km(Double.parseDouble(origin[0]), Double.parseDouble(origin[1]),
                        place.getAsJsonObject().get("lat").getAsDouble(), place.getAsJsonObject().get("lng").getAsDouble());
                long seconds = Math.round(km / CITY_SPEED_KMH * 3600);
                element.addProperty("status", "OK");
                element.add("distance", value(Math.round(km * 1000), String.format("%.1f km", km)));
                element.add("duration", value(seconds, (seconds + 59) / 60 + " mins"));
                break;
            }
        }
        JsonObject row = new JsonObject();
        row.add("elements", array(element));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "OK");
        reply.add("rows", array(row));
        return reply;
    }

    private static JsonObject value(long value, String text) {
        JsonObject v = new JsonObject();
        v.addProperty("value", value);
        v.addProperty("text", text);
        return v;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** Native ad slots: one after every two cards. */
    private static JsonArray adPositions(int cards) {
        JsonArray positions = new JsonArray();
        for (int i = 2; i <= cards; i += 3)
            positions.add(i);
        return positions;
    }

    private static JsonArray distinct(JsonArray items, String key) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonElement item : items)
            values.add(text(item, key));
        JsonArray array = new JsonArray();
        for (String value : values)
            array.add(value);
        return array;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    /** The first number in a price text such as "Rs. 1,499"; 0 when there is none. */
    static double price(String text) {
        Matcher m = Pattern.compile("\\d[\\d,]*(\\.\\d+)?").matcher(text == null ? "" : text);
        return m.find() ? Double.parseDouble(m.group().replace(",", "")) : 0;
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>();
        for (String w : Arrays.asList((text == null ? "" : text.toLowerCase()).split("[^a-z0-9]+")))
            if (w.length() > 1)
                words.add(w);
        return words;
    }

    private static String text(JsonElement object, String key) {
        JsonElement e = object.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("error", message);
        return e;
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static JsonElement read(String name) {
        InputStream in = ReplacementServer.class.getResourceAsStream("/" + name);
        if (in == null)
            throw new IllegalStateException(name + " is not on the classpath (stubs/resources)");
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
}
