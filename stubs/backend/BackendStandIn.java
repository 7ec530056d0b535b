// Stands in for the app's server side: the backend REST API (com.sydevan.me.data.api.ApiClient), the
// blob storage with the menu, home and pickup files and Lottie JSON (BlobApiClient), the image hosts
// (ImageApiClient, HomeImageApiClient) and Google's geocoding API. It listens on 127.0.0.1 only and
// keeps its state in memory, loaded from seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sydevan.me.data.cartModel.CartValidationResModel;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.db.entity.StoreMenuDbDto;
import com.sydevan.me.data.model.ConfigModel;
import com.sydevan.me.data.model.DiscountItemResponse;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.HomeUIDataModel;
import com.sydevan.me.data.model.LocationValidator;
import com.sydevan.me.data.model.MethodsData;
import com.sydevan.me.data.model.OptionalGoGreenConfig;
import com.sydevan.me.data.model.OrderSatusModel;
import com.sydevan.me.data.model.PaymentOption;
import com.sydevan.me.data.model.PickupLocation;
import com.sydevan.me.data.model.ServerDateTime;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.ato_bsp.NoonpayRetryData;
import com.sydevan.me.data.model.checkoutApi.Data;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.geocoder.GeoCoderAddress;
import com.sydevan.me.data.model.otp.OtpResponseData;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.data.model.savedcards.SavedCard;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {
    private static final Gson GSON = new Gson();
    private static final double PICKUP_RANGE_KM = 50;
    private static final Pattern MENU = Pattern.compile("v1/hrd_([a-z]+)_(\\d+)_(.*)_([A-Za-z]+)\\.json");
    private static final Pattern HOME = Pattern.compile("v3/home_([a-z]+)_([^_]*)_(.*)_([A-Za-z]+)\\.json");
    private static final Pattern PICKUP = Pattern.compile("v3/pickup_([a-z]+)\\.json");
    private static final Pattern PAY = Pattern.compile("pay/([^/]+)(/return)?");
    private static final Pattern IMAGE = Pattern.compile(".*\\.(png|jpe?g|webp|gif)", Pattern.CASE_INSENSITIVE);
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mM4pqEBAALOARfHYV6wAAAAAElFTkSuQmCC");

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, User> byAccess = new HashMap<>();
    private final Map<String, User> byRefresh = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, String[]> otps = new LinkedHashMap<>();
    private final Map<String, JsonObject> carts = new HashMap<>();
    private final Map<String, String[]> stamps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private String base;
    private JsonObject seed;
    private int sequence = 1000;

    /**
     * Starts with stubs/backend/seed.json relative to the working directory (the project directory
     * under Maven) and returns the base URL, "http://127.0.0.1:PORT/". Point the app's base-URL
     * settings (API, maps, blob, images, Lottie) at it.
     */
    public String start() throws IOException {
        return start(Paths.get("stubs", "backend", "seed.json"));
    }

    public synchronized String start(Path seedFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8).replace("{base}", base);
        seed = JsonParser.parseString(text).getAsJsonObject();
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser(u.getAsJsonObject("profile"), str(u, "country", "SA"));
            user.cards = arr(u, "cards");
            arr(u, "orders").forEach(o -> user.orders.add(o.getAsJsonObject()));
            arr(u, "addresses").forEach(a -> user.addresses.add(a.getAsJsonObject()));
            token(user, str(u, "accessToken", null), str(u, "refreshToken", null));
        }
        routes();
        server.createContext("/", this::handle);
        server.start();
        return base;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The live seed data. Changes show in the next answers, e.g. a changed menu price gives the
     * menu file a new ETag.
     */
    public synchronized JsonObject seed() {
        return seed;
    }

    /**
     * The last OTP code "sent by SMS" to this phone number, or null.
     */
    public synchronized String lastOtp(String phnNo) {
        String code = null;
        for (String[] otp : otps.values()) {
            if (otp[1].equals(phnNo)) {
                code = otp[2];
            }
        }
        return code;
    }

    private void routes() {
        on("POST", "auth/otp", false, this::sendOtp);
        on("POST", "auth/otp/country", false, this::sendOtp);
        on("POST", "auth/otp/verify", false, this::verifyOtp);
        on("POST", "auth/guest", false, c -> login(c, newUser(profile("Guest", null, null, "GUEST", 1), country(c))));
        on("POST", "auth/social", false, c -> {
            throw new Fail(503, "Social sign-in isn't available");
        });
        on("POST", "auth/refresh-token", false, this::refresh);
        on("POST", "auth/logout", true, c -> {
            byAccess.remove(c.user.access);
            byRefresh.remove(c.user.refresh);
            c.user.access = null;
            return null;
        });
        on("GET", "auth/firebase-token", false, c -> "fb-" + UUID.randomUUID());
        on("GET", "profile", true, c -> {
            JsonObject profile = c.user.profile.deepCopy();
            profile.addProperty("countryName", c.user.country);
            return list(model(profile, UserModel.class));
        });
        on("POST", "profile", true, this::editProfile);
        on("PUT", "profile", true, this::editProfile);
        on("POST", "profile/number", true, c -> {
            for (User u : users) {
                if (u != c.user && str(c.body, "phnNo", "").equals(str(u.profile, "phnNo", null))) {
                    throw new Fail(409, "This number belongs to another account");
                }
            }
            return sendOtp(c);
        });
        on("POST", "profile/country", true, c -> {
            c.user.country = str(c.body, "country", c.user.country).toUpperCase();
            return model(c.user.profile, UserModel.class);
        });
        on("POST", "profile/marketing-consent", true, c -> {
            c.user.profile.add("consents", obj("marketing", obj("accepted", c.body.get("accepted"))));
            return obj("consents", c.user.profile.get("consents"));
        });
        on("GET", "profile/delete-check", true, c -> {
            if (activeOrders(c.user) > 0) {
                throw new Fail(400, "You have an order in progress");
            }
            return null;
        });
        on("DELETE", "profile", true, c -> {
            if (activeOrders(c.user) > 0) {
                throw new Fail(400, "You have an order in progress");
            }
            users.remove(c.user);
            byAccess.remove(c.user.access);
            byRefresh.remove(c.user.refresh);
            c.user.access = null;
            return null;
        });
        on("GET", "config", false, c -> {
            JsonObject config = country(country(c)).getAsJsonObject("config").deepCopy();
            JsonArray served = new JsonArray();
            seed.getAsJsonObject("countries").entrySet().forEach(e -> served.addAll(arr(e.getValue().getAsJsonObject().getAsJsonObject("config"), "contrySpecificValidation")));
            config.add("contrySpecificValidation", served);
            return model(config, ConfigModel.class);
        });
        on("GET", "time", false, c -> model(obj("serverTime", new JsonPrimitive(Instant.now().toString())), ServerDateTime.class));
        on("GET", "faq", false, c -> arr(seed, "faq"));
        on("GET", "deeplinks/{shortKey}", false, c -> {
            JsonElement link = seed.getAsJsonObject("deeplinks").get(c.params.get("shortKey"));
            if (link == null) {
                throw new Fail(404, "This link has expired");
            }
            return link;
        });
        on("GET", "promotions", false, c -> {
            JsonArray deals = new JsonArray();
            for (JsonElement coupon : arr(seed, "coupons")) {
                deals.add(deal(coupon.getAsJsonObject(), dbl(coupon.getAsJsonObject(), "value")));
            }
            return obj("deals", deals);
        });
        on("POST", "lucky-draw", true, c -> {
            // An order of the user's enters the draw once; its code is drawn from the order's id.
            JsonObject order = order(c.user, str(c.body, "invoiceId", ""));
            String code = "LD-" + Integer.toHexString(str(order, "id", "").hashCode() & 0xfffff).toUpperCase();
            String message = order.has("luckyDraw") ? "Order " + str(order, "orderId", "") + " is already in the draw: " + code
                    : "You are in the draw with order " + str(order, "orderId", "") + ": " + code;
            order.addProperty("luckyDraw", code);
            JsonObject out = obj("entryCode", new JsonPrimitive(code));
            out.addProperty("message", message);
            return out;
        });
        on("GET", "feedback/config", false, c -> seed.get("feedbackConfig"));
        on("POST", "feedback", true, c -> {
            // Feedback needs its text; it is kept on the order.
            JsonArray reasons = arr(c.body, "reasons");
            if (reasons.size() == 0 || str(reasons.get(0).getAsJsonObject(), "label", "").trim().isEmpty()) {
                throw new Fail(400, "Tell us about your order");
            }
            order(c.user, str(c.body, "mdbOrderId", "")).add("feedback", c.body);
            return null;
        });
        on("GET", "addresses", true, c -> {
            JsonArray out = new JsonArray();
            c.user.addresses.forEach(a -> out.add(model(a, Address.class)));
            return out;
        });
        on("POST", "addresses", true, this::registerAddress);
        on("PUT", "addresses", true, this::editAddress);
        on("DELETE", "addresses/{addressId}", true, c -> {
            if (!c.user.addresses.remove(address(c.user, c.params.get("addressId")))) {
                throw new Fail(404, "Address not found");
            }
            return null;
        });
        on("POST", "addresses/store", true, this::registerStore);
        on("GET", "location/validate", false, this::validateLocation);
        on("GET", "stores/nearest", false, c -> {
            double lat = dbl(c.query, "lat"), lng = dbl(c.query, "lng");
            JsonObject store = nearest(lat, lng, null);
            if (store == null) {
                throw new Fail(404, "No store near this location");
            }
            JsonObject out = obj("store", store(store));
            out.addProperty("distance", round(km(lat, lng, store)));
            return out;
        });
        on("GET", "stores/number/{storeNo}", false, c -> storeFor(c, c.params.get("storeNo")));
        on("GET", "stores/{id}", false, c -> storeFor(c, c.params.get("id")));
        on("GET", "slots", false, c -> {
            JsonArray slots = new JsonArray();
            ZonedDateTime from = ZonedDateTime.now(ZoneOffset.UTC).plusMinutes(45).withSecond(0).withNano(0);
            from = from.withMinute(from.getMinute() < 30 ? 30 : 0).plusHours(from.getMinute() < 30 ? 0 : 1);
            for (int i = 0; i < 4; i++, from = from.plusMinutes(30)) {
                JsonObject slot = obj("from", new JsonPrimitive(from.toInstant().toString()));
                slot.addProperty("to", from.plusMinutes(30).toInstant().toString());
                slots.add(slot);
            }
            return slots;
        });
        on("POST", "cart/validate", false, this::validateCart);
        on("GET", "cart/upsell", false, this::upsell);
        on("GET", "cart/discount-items", false, c -> {
            JsonObject coupon = coupon(str(c.query, "couponCode", ""));
            if (coupon == null || !coupon.has("products")) {
                throw new Fail(404, "No discounted items for this coupon");
            }
            return model(coupon, DiscountItemResponse.class);
        });
        on("POST", "cart/go-green", false, c -> model(seed.get("goGreen"), OptionalGoGreenConfig.class));
        on("GET", "cart/{cartId}", false, c -> {
            JsonObject cart = carts.get(c.params.get("cartId"));
            if (cart == null) {
                throw new Fail(404, "Cart not found");
            }
            return new Raw(result(cart.get("result")));
        });
        on("POST", "orders", true, this::placeOrder);
        // active=1 (home's check and the pending-order sync) asks for the orders still in progress.
        on("GET", "orders", true, c -> page(c, dbl(c.query, "active") == 1 ? active(c.user) : c.user.orders));
        on("GET", "orders/history", true, this::reorderList);
        on("POST", "orders/status-sms", true, c -> null);
        on("POST", "orders/rating", true, c -> {
            JsonObject order = order(c.user, str(c.body.getAsJsonObject("orderDetail"), "sdmOrderId", ""));
            order.add("rating", c.body);
            return null;
        });
        on("GET", "orders/{orderId}", true, c -> model(order(c.user, c.params.get("orderId")), OrderInfo.class));
        on("GET", "orders/{orderId}/track", true, c -> model(order(c.user, c.params.get("orderId")), OrderInfo.class));
        on("GET", "orders/{orderId}/status", true, this::orderStatus);
        on("POST", "orders/{orderNo}/favorite", true, c -> {
            order(c.user, c.params.get("orderNo")).addProperty("favorite", true);
            return null;
        });
        on("GET", "payment/methods", false, this::paymentMethods);
        on("GET", "payment/cards", true, c -> model(cards(c.user), PaymentOption.class));
        on("DELETE", "payment/cards/{savedCardId}", true, c -> {
            if (!c.user.cards.remove(card(c.user, c.params.get("savedCardId")))) {
                throw new Fail(404, "Card not found");
            }
            return true;
        });
        on("POST", "payment/cards/lightning", true, c -> {
            card(c.user, str(c.body, "saved_card_id", "")).addProperty("enableLightningPayInNextPay", (int) dbl(c.body, "status"));
            JsonArray out = new JsonArray();
            c.user.cards.forEach(card -> out.add(model(card, SavedCard.class)));
            return out;
        });
        on("POST", "payment/noonpay/{orderNo}/retry", true, c -> {
            // A card order still unpaid gets its payment page again.
            JsonObject order = order(c.user, c.params.get("orderNo"));
            if (!"UNPAID".equals(str(order, "paymentStatus", ""))) {
                throw new Fail(400, "No card payment is waiting for this order");
            }
            return model(obj("noonpayRedirectionUrl", new JsonPrimitive(base + "pay/" + str(order, "id", ""))), NoonpayRetryData.class);
        });
        on("POST", "payment/card/cancel", true, c -> null);
        on("GET", "payment/google-pay/precheck", true, c -> null);
    }

    private Object sendOtp(Call c) {
        String phone = str(c.body, "phnNo", str(c.body, "phoneNumber", ""));
        if (phone.isEmpty()) {
            throw new Fail(400, "Enter your phone number");
        }
        String otpId = UUID.randomUUID().toString();
        String cCode = str(c.body, "cCode", str(c.body, "countryCode", "+966"));
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(otpId, new String[]{cCode, phone, code});
        System.out.println("[backend] SMS to " + cCode + " " + phone + ": your code is " + code);
        JsonObject out = obj("otpid", new JsonPrimitive(otpId));
        out.addProperty("cCode", cCode);
        out.addProperty("phnNo", phone);
        return model(out, OtpResponseData.class);
    }

    private Object verifyOtp(Call c) {
        String[] otp = otps.get(str(c.body, "otpid", ""));
        if (otp == null) {
            throw new Fail(400, "This code has expired, ask for a new one");
        }
        if (!otp[2].equals(str(c.body, "otp", str(c.body, "code", "")))) {
            throw new Fail(400, "Wrong code");
        }
        otps.remove(str(c.body, "otpid", ""));
        User user = null;
        for (User u : users) {
            if (otp[1].equals(str(u.profile, "phnNo", null))) {
                user = u;
            }
        }
        // A number new to the server is added to the signed-in user's account; a guest signs in
        // as the number's own user.
        if (user == null && c.user != null && dbl(c.user.profile, "isGuest") == 0) {
            user = c.user;
        }
        if (user == null) {
            user = newUser(profile(null, otp[0], otp[1], "OTP", 0), country(c));
        }
        user.profile.addProperty("cCode", otp[0]);
        user.profile.addProperty("phnNo", otp[1]);
        user.profile.addProperty("isGuest", 0);
        user.profile.addProperty("phoneVerified", true);
        // The signed-in user verifying their own number keeps their session.
        if (user != c.user) {
            return login(c, user);
        }
        JsonObject out = obj("data", model(user.profile, UserModel.class));
        out.addProperty("msg", "Your number is verified");
        return new Raw(out);
    }

    private Object refresh(Call c) {
        User user = byRefresh.get(bearer(c));
        if (user == null) {
            throw new Fail(401, "Session expired, please log in again");
        }
        token(user, "acc-" + UUID.randomUUID(), user.refresh);
        c.ex.getResponseHeaders().set("accessToken", user.access);
        c.ex.getResponseHeaders().set("refreshToken", user.refresh);
        return null;
    }

    private Object editProfile(Call c) {
        for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
            c.user.profile.add(e.getKey(), e.getValue());
        }
        return model(c.user.profile, UserModel.class);
    }

    private Object registerAddress(Call c) {
        String type = str(c.body, "addressType", "DELIVERY").toUpperCase();
        JsonObject store = nearest(dbl(c.body, "lat"), dbl(c.body, "lng"), type);
        if (store == null) {
            throw new Fail(400, "We don't deliver to this location yet");
        }
        String id = "addr-" + (++sequence);
        JsonObject a = obj("id", new JsonPrimitive(id));
        a.addProperty("addressId", id);
        a.addProperty("addressType", type);
        a.addProperty("addressSubType", str(c.body, "addressSubType", type));
        // The app sends the tag "DEFAULT" and the label the user chose as the address's label or name.
        String tag = str(c.body, "tag", "DEFAULT");
        a.addProperty("tag", "DEFAULT".equals(tag) ? str(c.body, "label", str(c.body, "name", "OTHER")) : tag);
        a.addProperty("country", str(store, "country", "SA"));
        a.addProperty("phoneNumber", str(c.user.profile, "phnNo", null));
        updateAddress(a, c.body, store);
        if (c.body.has("isDefault") && c.body.get("isDefault").getAsBoolean()) {
            c.user.addresses.add(0, a);
        } else {
            c.user.addresses.add(a);
        }
        return model(a, Address.class);
    }

    private Object editAddress(Call c) {
        JsonObject a = address(c.user, str(c.body, "addressId", ""));
        if (a == null) {
            throw new Fail(404, "Address not found");
        }
        double lat = c.body.has("lat") ? dbl(c.body, "lat") : dbl(a, "lat");
        double lng = c.body.has("lng") ? dbl(c.body, "lng") : dbl(a, "lng");
        JsonObject store = nearest(lat, lng, "DELIVERY");
        if (store == null) {
            throw new Fail(400, "We don't deliver to this location yet");
        }
        // An edit names its fields as LocationViewModel.saveAddress hands them on: the flat comes as
        // name, the landmark as building, the floor as flat, the comment as floor and the tag as landmark.
        JsonObject body = new JsonObject();
        String[][] keys = {{"lat", "lat"}, {"lng", "lng"}, {"address", "address"}, {"house", "house"}, {"name", "flat"},
                {"building", "landmark"}, {"flat", "floor"}, {"floor", "comment"}};
        for (String[] k : keys) {
            if (c.body.has(k[0])) {
                body.add(k[1], c.body.get(k[0]));
            }
        }
        if (c.body.has("landmark") && !c.body.get("landmark").isJsonNull()) {
            a.add("tag", c.body.get("landmark"));
        }
        updateAddress(a, body, store);
        return model(a, Address.class);
    }

    private void updateAddress(JsonObject a, JsonObject body, JsonObject store) {
        String[][] fields = {{"lat", "lat"}, {"lng", "lng"}, {"address", "description"}, {"house", "buildingName"},
                {"building", "buildingName"}, {"flat", "flatNum"}, {"floor", "floorNum"}, {"landmark", "streetName"},
                {"comment", "howToReach"}};
        for (String[] f : fields) {
            if (body.has(f[0]) && !body.get(f[0]).isJsonNull()) {
                a.add(f[1], body.get(f[0]));
            }
        }
        a.addProperty("updatedAt", System.currentTimeMillis());
        for (String f : new String[]{"menuId", "menuTempId", "cityId", "areaId", "storeId"}) {
            a.add(f, store.get(f));
        }
        a.addProperty("storeName", str(store, "name", null));
    }

    private Object registerStore(Call c) {
        JsonObject store = storeById(str(c.body, "storeId", ""));
        String type = str(c.body, "addressSubType", str(c.body, "deliveryType", "STORE")).toUpperCase();
        if (store == null) {
            throw new Fail(404, "Store not found");
        }
        if (!serves(store, type)) {
            throw new Fail(400, str(store, "name", "") + " doesn't offer " + type.toLowerCase());
        }
        JsonObject a = obj("id", new JsonPrimitive("store-" + str(store, "storeId", "") + "-" + type));
        a.addProperty("addressId", str(a, "id", null));
        a.addProperty("addressType", str(c.body, "addressType", "PICKUP"));
        a.addProperty("addressSubType", type);
        a.addProperty("description", str(store, "address", null));
        a.addProperty("country", str(store, "country", null));
        a.add("lat", store.getAsJsonObject("location").get("latitude"));
        a.add("lng", store.getAsJsonObject("location").get("longitude"));
        updateAddress(a, new JsonObject(), store);
        c.user.storeAddress = a;
        return model(a, Address.class);
    }

    /**
     * Delivery is paused country-wide (411), the store that would deliver is busy or closed at this
     * hour (409), a store that is coming soon covers the point (457, with notify-me), or no store
     * delivers there (400, offering pickup when a store nearby has it).
     */
    private Object validateLocation(Call c) {
        String type = str(c.query, "addressType", "DELIVERY").toUpperCase();
        double lat = dbl(c.query, "lat"), lng = dbl(c.query, "lng");
        JsonObject store = nearest(lat, lng, type);
        refuseIfPausedOrBusy(country(c), type, store, true);
        for (JsonElement e : arr(seed, "stores")) {
            JsonObject s = e.getAsJsonObject();
            if (store == null && type.equals("DELIVERY") && dbl(s, "comingSoon") == 1 && km(lat, lng, s) <= dbl(s, "deliveryRadiusKm")) {
                throw new Fail(457, str(s, "name", "") + " opens here soon", "Coming soon",
                        attribute("CLEVER_TAP", "clevertap-notify-me", "Notify me"));
            }
        }
        if (store == null) {
            String message = type.equals("DELIVERY") ? "We don't deliver to this location yet"
                    : "No store offers " + type.toLowerCase() + " near this location";
            throw type.equals("DELIVERY") && nearest(lat, lng, "STORE") != null
                    ? new Fail(400, message, "Pick up instead?", attribute("REDIRECTION", "location-pickup", "Pick up"))
                    : new Fail(400, message);
        }
        JsonObject out = obj("store", store(store));
        out.add("menuId", store.get("menuId"));
        out.add("menuTempId", store.get("menuTempId"));
        return model(out, LocationValidator.class);
    }

    private Object storeFor(Call c, String id) {
        JsonObject store = storeById(id);
        if (store == null) {
            throw new Fail(404, "Store not found");
        }
        String mode = str(c.query, "deliveryMode", "");
        if (!mode.isEmpty() && !serves(store, mode)) {
            throw new Fail(400, str(store, "name", "") + " doesn't offer " + mode.toLowerCase());
        }
        return store(store);
    }

    /**
     * Delivery paused in the country answers 411, a busy store (or, when closedIsBusy, one closed
     * at this hour) 409.
     */
    private void refuseIfPausedOrBusy(String cc, String type, JsonObject store, boolean closedIsBusy) {
        String paused = str(country(cc), "deliveryPaused", null);
        if (type.equals("DELIVERY") && paused != null) {
            throw new Fail(411, paused);
        }
        if (store != null && (dbl(store, "busy") == 1 || closedIsBusy && !store(store).get("online").getAsBoolean())) {
            throw new Fail(409, str(store, "name", "") + " can't take orders right now, please try again later");
        }
    }

    private Object validateCart(Call c) {
        return validateCart(c.body, c.user);
    }

    private JsonElement validateCart(JsonObject req, User user) {
        String type = fulfilment(req);
        JsonObject menu = menu(dbl(req, "menuId"));
        JsonObject store = storeById(str(req, "storeId", str(req, "storeNo", "")));
        if (store == null) {
            store = nearest(dbl(req, "lat"), dbl(req, "lng"), type);
        }
        JsonArray items = new JsonArray();
        JsonArray notAvailable = new JsonArray();
        boolean priceChanged = false;
        double subtotal = 0;
        for (JsonElement e : arr(req, "items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = menu == null ? null : product(menu, (int) dbl(item, "id"));
            if (product == null || dbl(product, "visibility") == 0 || !dishServes(product, type)) {
                notAvailable.add((int) dbl(item, "id"));
                items.add(item);
                continue;
            }
            JsonObject priced = priced(product, item, menu);
            int qty = Math.max(1, (int) dbl(item, "Qty"));
            priced.addProperty("Qty", qty);
            // The app sends the line's price with its options, as the cart shows it, in sellingPrice.
            double sent = item.has("sellingPrice") ? dbl(item, "sellingPrice") / qty : dbl(item, "finalPrice");
            priceChanged |= Math.abs(dbl(priced, "finalPrice") - sent) > 0.005;
            subtotal += dbl(priced, "finalPrice") * qty;
            items.add(priced);
        }
        // The code the cart was validated with, applied or not (the app keeps it to show why not).
        JsonObject cart = obj("usedCouponCode", new JsonPrimitive(str(req, "couponCode", "")));
        JsonObject noFreeItems = obj("freeItemDbDtoList", new JsonArray());
        noFreeItems.add("enFreeItemDbDtoList", new JsonArray());
        noFreeItems.add("arFreeItemDbDtoList", new JsonArray());
        cart.add("freeItems", noFreeItems);
        cart.add("selFreeItem", noFreeItems);
        String code = str(req, "couponCode", "");
        double discount = 0;
        if (!code.isEmpty()) {
            JsonObject coupon = coupon(code);
            if (coupon == null) {
                cart.addProperty("couponErrRsn", "This coupon is not valid");
            } else if (subtotal < dbl(coupon, "minOrder")) {
                cart.addProperty("couponErrRsn", "Add items worth " + money(dbl(coupon, "minOrder")) + " to use this coupon");
            } else {
                discount = Math.min(subtotal, "PERCENT".equals(str(coupon, "couponType", ""))
                        ? round(subtotal * dbl(coupon, "value") / 100) : dbl(coupon, "value"));
                cart.addProperty("couponApplied", 1);
                cart.add("deal", deal(coupon, discount));
                if (menu != null && coupon.has("products")) {
                    cart.add("freeItems", freeItems(menu, arr(coupon, "products"), null));
                    cart.add("selFreeItem", freeItems(menu, arr(coupon, "products"),
                            req.has("freeItems") && req.get("freeItems").isJsonObject() ? req.getAsJsonObject("freeItems") : new JsonObject()));
                }
            }
        }
        JsonObject country = country(store != null ? str(store, "country", "SA") : menu != null ? str(menu, "country", "SA") : "SA");
        boolean delivery = type.equals("DELIVERY");
        double fee = delivery && subtotal > 0 && subtotal - discount < dbl(country, "freeDeliveryAbove") ? dbl(country, "deliveryFee") : 0;
        double vat = round((subtotal - discount + fee) * dbl(country, "vatPercent") / 100);
        JsonArray amounts = new JsonArray();
        amounts.add(amount("SUB_TOTAL", subtotal, "ADD"));
        if (discount > 0) {
            amounts.add(amount("DISCOUNT", discount, "SUBTRACT"));
        }
        if (delivery) {
            JsonObject shipping = amount("SHIPPING", fee, "ADD");
            JsonObject breakup = obj("type", new JsonPrimitive("DELIVERY_FEE"));
            breakup.addProperty("value", fee);
            shipping.add("deliveryBreakup", list(breakup));
            amounts.add(shipping);
        }
        JsonObject tax = amount("EXCLUSIVE_TAX", vat, "ADD");
        tax.add("subTaxList", list(amount("VAT " + money(dbl(country, "vatPercent")) + "%", vat, "ADD")));
        amounts.add(tax);
        amounts.add(amount("TOTAL", round(subtotal - discount + fee + vat), "ADD"));
        cart.addProperty("updatedAt", System.currentTimeMillis());
        cart.add("items", items);
        cart.add("amounts", amounts);
        cart.add("vat", amount("VAT", vat, "ADD"));
        cart.addProperty("hash", sha1((GSON.toJson(items) + GSON.toJson(amounts)).getBytes(StandardCharsets.UTF_8)));
        cart.addProperty("isPriceChanged", priceChanged ? 1 : 0);
        cart.addProperty("invalidMenu", menu == null ? 1 : 0);
        cart.add("notAvailable", notAvailable);
        cart.addProperty("firestoreEnable", firestore(store));
        JsonElement result = model(cart, CartValidationResModel.class);
        String cartId = str(req, "cartId", "cart-" + (++sequence));
        JsonObject kept = obj("request", req);
        kept.add("result", result);
        kept.addProperty("type", type);
        if (store != null) {
            kept.add("store", store);
        }
        carts.put(cartId, kept);
        if (user != null) {
            user.lastCartId = cartId;
        }
        return result;
    }

    private Object upsell(Call c) {
        int itemId = (int) dbl(c.query, "itemId");
        JsonArray ids = new JsonArray();
        for (JsonElement m : arr(seed, "menus")) {
            if (product(m.getAsJsonObject(), itemId) != null) {
                for (JsonObject p : products(m.getAsJsonObject())) {
                    if ("1".equals(str(p, "isAddOnData", "")) && dbl(p, "id") != itemId && dbl(p, "visibility") != 0) {
                        ids.add(p.get("id"));
                    }
                }
                break;
            }
        }
        return new Raw(result(ids));
    }

    private Object placeOrder(Call c) {
        String cartId = str(c.body, "cartId", c.user.lastCartId);
        JsonObject cart = cartId == null ? null : carts.get(cartId);
        if (cart == null || arr(cart.getAsJsonObject("result"), "items").size() == 0) {
            throw new Fail(400, "Your cart is empty");
        }
        JsonObject result = cart.getAsJsonObject("result");
        // The kept cart is priced again; a changed price or an item no longer offered answers
        // with the cart to review instead of an order.
        JsonObject fresh = validateCart(cart.getAsJsonObject("request"), c.user).getAsJsonObject();
        if (arr(fresh, "notAvailable").size() > 0 || !str(fresh, "hash", "").equals(str(result, "hash", ""))) {
            return model(obj("cartValidate", fresh), Data.class);
        }
        JsonObject store = cart.getAsJsonObject("store");
        if (store == null) {
            throw new Fail(400, "No store can take this order");
        }
        JsonObject req = cart.getAsJsonObject("request");
        String type = str(cart, "type", "DELIVERY");
        String slot = str(c.body, "slotTime", "");
        refuseIfPausedOrBusy(str(store, "country", "SA"), type, store, false);
        // A closed store takes orders for a later slot only; one that schedules this order type
        // offers a slot instead.
        if (slot.isEmpty() && !store(store).get("online").getAsBoolean()) {
            String closed = str(store, "name", "The store") + " is closed now";
            if (offers(store.getAsJsonObject("advanceOrder"), type)) {
                throw new Fail(457, closed, "Order for later?", attribute("API", "advance-slot", "Choose a time"));
            }
            throw new Fail(400, closed);
        }
        int n = ++sequence;
        JsonObject order = obj("id", new JsonPrimitive("ord-" + n));
        order.addProperty("orderId", "HRD" + n);
        order.addProperty("sdmOrderRef", "SDM" + n);
        order.addProperty("uOrderRef", "U" + n);
        order.addProperty("status", "PENDING");
        order.addProperty("orderType", type);
        order.addProperty("country", str(store, "country", "SA"));
        order.addProperty("createdAt", System.currentTimeMillis());
        if (!slot.isEmpty()) {
            order.addProperty("advanceTime", Instant.parse(slot).toEpochMilli());
        }
        order.addProperty("updatedAt", System.currentTimeMillis());
        order.add("menuId", store.get("menuId"));
        order.add("menuTemplateId", store.get("menuTempId"));
        order.add("items", result.get("items"));
        order.add("amount", result.get("amounts"));
        order.add("vat", result.get("vat"));
        order.addProperty("reorderTotalAmount", total(result));
        order.add("store", store(store));
        if (type.equals("DELIVERY")) {
            JsonObject address = address(c.user, str(c.body, "addressId", ""));
            for (JsonObject a : c.user.addresses) {
                if (!c.body.has("addressId") && (address == null
                        || km(dbl(req, "lat"), dbl(req, "lng"), a) < km(dbl(req, "lat"), dbl(req, "lng"), address))) {
                    address = a;
                }
            }
            if (address == null) {
                throw new Fail(400, "Add a delivery address first");
            }
            order.add("address", address);
        } else {
            // The order's address names how it is handed over (STORE, CARHOP, ...), as the app reads it.
            JsonObject address = c.user.storeAddress != null ? c.user.storeAddress.deepCopy() : new JsonObject();
            address.addProperty("addressType", type);
            order.add("address", address);
        }
        String method = "Cash", kind = "COD";
        for (JsonElement m : arr(seed, "paymentMethods")) {
            if (dbl(m.getAsJsonObject(), "id") == dbl(c.body, "paymentMethodId")) {
                method = str(m.getAsJsonObject(), "name", method);
                kind = str(m.getAsJsonObject(), "type", kind);
            }
        }
        order.add("payment", obj("name", new JsonPrimitive(method)));
        order.addProperty("deliveryInstructions", str(c.body, "deliveryInstructions", null));
        order.addProperty("foodInstr", str(c.body, "foodInstr", null));
        c.user.orders.add(0, order);
        carts.remove(cartId);
        carts.remove(c.user.lastCartId);
        c.user.lastCartId = null;
        JsonObject placed = obj("orderInfo", order);
        // At a store that reports orders through the order document, a card order's payment page
        // is handed out once the order moves on (payment/noonpay/{orderNo}/retry), not here.
        placed.addProperty("firestoreEnable", kind.equals("CARD") && firestore(store));
        if (kind.equals("CARD")) {
            // A card is paid on the gateway's page; till then the order stays unpaid.
            order.addProperty("paymentStatus", "UNPAID");
            if (!firestore(store)) {
                placed.addProperty("noonpayRedirectionUrl", base + "pay/" + str(order, "id", ""));
            }
        }
        return model(obj("orderPlaced", placed), Data.class);
    }

    private Object reorderList(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : c.user.orders) {
            // type=favorite lists the orders the user marked favourite.
            if ("favorite".equals(str(c.query, "type", "")) && !order.has("favorite")) {
                continue;
            }
            JsonObject menu = menu(dbl(order, "menuId"));
            JsonArray items = new JsonArray();
            double total = 0;
            int offered = 0;
            for (JsonElement e : arr(order, "items")) {
                JsonObject product = menu == null ? null : product(menu, (int) dbl(e.getAsJsonObject(), "id"));
                if (product != null && dbl(product, "visibility") != 0) {
                    JsonObject priced = priced(product, e.getAsJsonObject(), menu);
                    priced.add("Qty", e.getAsJsonObject().get("Qty"));
                    double qty = Math.max(1, dbl(priced, "Qty"));
                    total += dbl(priced, "finalPrice") * qty;
                    // The app puts these in the cart as the line's prices (BaseViewModel.addCartItem).
                    priced.addProperty("sellingPrice", round(dbl(priced, "finalPrice") * qty));
                    priced.addProperty("orignalPrice", round(dbl(priced, "orignalPrice") * qty));
                    items.add(priced);
                    offered++;
                } else if (menu != null) {
                    // An item no longer on the menu comes as it was ordered, for the app to flag.
                    JsonObject ordered = e.getAsJsonObject().deepCopy();
                    ordered.add("menuId", menu.get("menuId"));
                    ordered.add("menuTempId", menu.get("menuTempId"));
                    items.add(ordered);
                }
            }
            if (offered > 0) {
                JsonObject copy = order.deepCopy();
                copy.add("items", items);
                copy.addProperty("reorderTotalAmount", round(total));
                out.add(copy);
            }
        }
        return page(c, out);
    }

    private Object orderStatus(Call c) {
        JsonObject order = order(c.user, c.params.get("orderId"));
        List<String> flow = new ArrayList<>(Arrays.asList("PENDING", "CONFIRMED", "BEING_PREPARED", "READY", "ON_THE_WAY", "DELIVERED"));
        if (!"DELIVERY".equals(str(order, "orderType", ""))) {
            flow.remove("ON_THE_WAY");
        }
        int at = flow.indexOf(str(order, "status", ""));
        if (at >= 0 && at < flow.size() - 1) {
            order.addProperty("status", flow.get(at + 1));
            order.addProperty("updatedAt", System.currentTimeMillis());
        }
        JsonObject out = obj("status", order.get("status"));
        out.add("store", order.get("store"));
        out.add("uOrderRef", order.get("uOrderRef"));
        return model(out, OrderSatusModel.class);
    }

    private Object paymentMethods(Call c) {
        String mode = str(c.query, "deliveryMode", "DELIVERY").toUpperCase();
        double price = dbl(c.query, "orderPrice");
        JsonObject option = c.user != null ? cards(c.user) : new JsonObject();
        JsonArray methods = new JsonArray();
        for (JsonElement e : arr(seed, "paymentMethods")) {
            JsonObject m = e.getAsJsonObject();
            boolean offered = false;
            for (JsonElement d : arr(m, "deliveryModes")) {
                offered |= d.getAsString().equals(mode.equals("PICKUP") ? "STORE" : mode);
            }
            if (offered && price <= dbl(m, "maxOrderPrice")) {
                methods.add(model(m, MethodsData.class));
            }
        }
        option.add("availableMethods", methods);
        return model(option, PaymentOption.class);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("api/v1/")) {
                api(ex, path.substring("api/v1/".length()), query);
            } else if (path.equals("maps/api/geocode/json")) {
                // A request with no latlng is answered here as the point 0,0. Google's geocoding
                // API instead refuses such a request with status INVALID_REQUEST.
                send(ex, 200, geocode(query.getOrDefault("latlng", "0,0")));
            } else if (path.startsWith("maps/api/place/")) {
                send(ex, 200, places(path.substring("maps/api/place/".length()), query));
            } else if (PAY.matcher(path).matches()) {
                Matcher m = PAY.matcher(path);
                m.matches();
                payPage(ex, m.group(1), m.group(2) == null ? null : query.getOrDefault("isPaymentSucess", "0"));
            } else if (path.startsWith("user-service/") && seed.getAsJsonObject("pages").has(path.substring("user-service/".length()))) {
                // The terms, privacy and customer-care pages, from the seed.
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                write(ex, 200, ("<html><body>" + seed.getAsJsonObject("pages").get(path.substring("user-service/".length())).getAsString()
                        + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                blob(ex, path);
            }
        } catch (Fail f) {
            JsonObject failure = GSON.toJsonTree(new FailureResponse(f.code, f.getMessage(), null, null, f.heading, null, null)).getAsJsonObject();
            if (f.attribute != null) {
                failure.add("attributesList", list(f.attribute));
            }
            send(ex, f.code, failure);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, GSON.toJsonTree(new FailureResponse(500, String.valueOf(e), null, null, null, null, null)));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!r.method.equals(ex.getRequestMethod()) || !m.matches()) {
                continue;
            }
            Call c = new Call(ex, query);
            for (int i = 0; i < r.names.size(); i++) {
                c.params.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            c.user = byAccess.get(bearer(c));
            if (r.auth && c.user == null) {
                throw new Fail(401, "Session expired, please log in again");
            }
            Object out = r.handler.handle(c);
            if (c.user != null && c.user.access != null && !ex.getResponseHeaders().containsKey("accessToken")) {
                ex.getResponseHeaders().set("accessToken", c.user.access);
                ex.getResponseHeaders().set("refreshToken", c.user.refresh);
            }
            if (out instanceof Raw) {
                send(ex, 200, ((Raw) out).json);
            } else {
                send(ex, 200, obj("data", out instanceof JsonElement ? (JsonElement) out : GSON.toJsonTree(out)));
            }
            return;
        }
        throw new Fail(404, "No such endpoint: " + ex.getRequestMethod() + " " + path);
    }

    /**
     * The card gateway's page for an order: Pay and Cancel return to the page's return address with
     * the outcome, which marks the order paid or not.
     */
    private void payPage(HttpExchange ex, String orderId, String outcome) throws IOException {
        JsonObject order = null;
        for (User user : users) {
            for (JsonObject o : user.orders) {
                order = orderId.equals(str(o, "id", "")) ? o : order;
            }
        }
        if (order == null) {
            throw new Fail(404, "No such order: " + orderId);
        }
        String back = "/pay/" + orderId + "/return?isPaymentSucess=";
        String body = "<a href=\"" + back + "1\">Pay</a> <a href=\"" + back + "0\">Cancel</a>";
        if (outcome != null) {
            order.addProperty("paymentStatus", outcome.equals("1") ? "PAID" : "FAILED");
            body = outcome.equals("1") ? "Paid" : "Not paid";
        }
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        write(ex, 200, ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private void blob(HttpExchange ex, String path) throws IOException {
        Matcher m;
        byte[] body;
        String type = "application/json";
        if ((m = MENU.matcher(path)).matches()) {
            body = json(menuFile(m.group(1).toUpperCase(), Integer.parseInt(m.group(2)), m.group(4)));
        } else if ((m = HOME.matcher(path)).matches()) {
            body = json(homeFile(m.group(1).toUpperCase(), m.group(4)));
        } else if ((m = PICKUP.matcher(path)).matches()) {
            body = json(pickupFile(m.group(1).toUpperCase()));
        } else if (path.startsWith("lottie/") && path.endsWith(".json")) {
            body = json(seed.get("lottie"));
        } else if (IMAGE.matcher(path).matches()) {
            body = PNG;
            type = "image/png";
        } else {
            throw new Fail(404, "No such file: " + path);
        }
        String etag = "\"" + sha1(body) + "\"";
        String[] stamp = stamps.get(path);
        if (stamp == null || !stamp[0].equals(etag)) {
            stamp = new String[]{etag, DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))};
            stamps.put(path, stamp);
        }
        String ifNoneMatch = ex.getRequestHeaders().getFirst("If-None-Match");
        String ifModifiedSince = ex.getRequestHeaders().getFirst("If-Modified-Since");
        boolean unchanged;
        if (ifNoneMatch != null) {
            // Only a single entity tag is compared, with its quotes stripped. A list of tags, "*"
            // or a weak W/ tag therefore counts as changed here and gets a 200 with the full body.
            // Under HTTP a match against any listed tag, or "*" for an existing file, answers 304.
            unchanged = ifNoneMatch.replace("\"", "").equals(etag.replace("\"", ""));
        } else {
            unchanged = ifModifiedSince != null && !parseDate(ifModifiedSince).isBefore(parseDate(stamp[1]));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("ETag", etag);
        ex.getResponseHeaders().set("Last-Modified", stamp[1]);
        write(ex, unchanged ? 304 : 200, body);
    }

    private JsonElement menuFile(String cc, int menuId, String language) {
        // Menu 0, asked for before any location is chosen, is the country's first menu.
        JsonObject menu = menuId == 0 ? countryMenu(cc) : menu(menuId);
        if (menu == null || !cc.equals(str(menu, "country", ""))) {
            throw new Fail(404, "No menu " + menuId + " for " + cc);
        }
        JsonObject head = menu.deepCopy();
        head.remove("categories");
        head.addProperty("language", language);
        // updatedAt moves with the content: a menu served changed carries the time it changed.
        String hash = sha1(json(menu)), key = "menu#" + str(menu, "id", "");
        String[] stamp = stamps.get(key);
        if (stamp == null || !stamp[0].equals(hash)) {
            long at = stamp == null ? (long) dbl(menu, "updatedAt") : Math.max(System.currentTimeMillis(), (long) dbl(menu, "updatedAt"));
            stamps.put(key, stamp = new String[]{hash, String.valueOf(at)});
        }
        head.addProperty("updatedAt", Long.parseLong(stamp[1]));
        JsonObject out = model(head, StoreMenuDbDto.class).getAsJsonObject();
        JsonArray categories = new JsonArray();
        for (JsonElement e : arr(menu, "categories")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            JsonArray products = new JsonArray();
            for (JsonElement p : arr(category, "products")) {
                products.add(dish(p.getAsJsonObject(), menu, language));
            }
            category.add("products", products);
            categories.add(category);
        }
        if ("ar".equalsIgnoreCase(language)) {
            inArabic(categories);
        }
        out.add("categories", categories);
        return out;
    }

    private JsonElement homeFile(String cc, String language) {
        JsonArray widgets = arr(seed.getAsJsonObject("home"), cc).deepCopy();
        if (widgets.size() == 0) {
            throw new Fail(404, "No home page for " + cc);
        }
        widgets.forEach(w -> w.getAsJsonObject().addProperty("language", language));
        if ("ar".equalsIgnoreCase(language)) {
            inArabic(widgets);
        }
        JsonObject home = obj("data", widgets);
        home.addProperty("language", language);
        home.addProperty("country", cc);
        for (JsonElement m : arr(seed, "menus")) {
            if (cc.equals(str(m.getAsJsonObject(), "country", ""))) {
                home.add("menuId", m.getAsJsonObject().get("menuId"));
                home.add("menuTempId", m.getAsJsonObject().get("menuTempId"));
            }
        }
        return model(home, HomeUIDataModel.class);
    }

    /**
     * The Arabic file of home or a menu: each title and name that the seed's namesAr translates is
     * put in Arabic.
     */
    private void inArabic(JsonElement e) {
        JsonObject names = seed.getAsJsonObject("namesAr");
        if (names == null) {
            return;
        }
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::inArabic);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                if ((field.getKey().equals("title") || field.getKey().equals("name")) && value.isJsonPrimitive()
                        && names.has(value.getAsString())) {
                    field.setValue(names.get(value.getAsString()));
                } else {
                    inArabic(value);
                }
            }
        }
    }

    private JsonElement pickupFile(String cc) {
        Map<String, JsonArray> byCity = new LinkedHashMap<>();
        for (JsonElement e : arr(seed, "stores")) {
            JsonObject s = e.getAsJsonObject();
            if (cc.equals(str(s, "country", "")) && serves(s, "STORE") && dbl(s, "active") == 1) {
                byCity.computeIfAbsent(str(s, "cityId", ""), k -> new JsonArray()).add(store(s));
            }
        }
        JsonArray out = new JsonArray();
        byCity.values().forEach(stores -> out.add(model(obj("stores", stores), PickupLocation.class)));
        return out;
    }

    /**
     * Reverse geocoding here answers only from the seed's places. It gives at most one result, the
     * nearest place within PICKUP_RANGE_KM (50 km) of the point, and no result anywhere else.
     * Google's geocoding API returns several results, from street address up to country, for most
     * points on land. The key and the language, result_type and location_type parameters are
     * ignored here, and the API key is not checked.
     */
    private JsonElement geocode(String latlng) {
        String[] parts = latlng.split(",");
        double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
        JsonObject place = null;
        for (JsonElement e : arr(seed, "places")) {
            if (km(lat, lng, e.getAsJsonObject()) <= PICKUP_RANGE_KM && (place == null || km(lat, lng, e.getAsJsonObject()) < km(lat, lng, place))) {
                place = e.getAsJsonObject();
            }
        }
        JsonArray results = new JsonArray();
        if (place != null) {
            JsonArray parts2 = new JsonArray();
            parts2.add(component(str(place, "name", ""), str(place, "name", ""), "point_of_interest", "establishment"));
            parts2.add(component(str(place, "street", ""), str(place, "street", ""), "route"));
            parts2.add(component(str(place, "area", ""), str(place, "area", ""), "sublocality", "political"));
            parts2.add(component(str(place, "city", ""), str(place, "city", ""), "locality", "political"));
            parts2.add(component(str(place, "country", ""), str(place, "countryCode", ""), "country", "political"));
            JsonObject result = obj("address_components", parts2);
            result.add("types", list(new JsonPrimitive("point_of_interest")));
            results.add(result);
        }
        return model(obj("results", results), GeoCoderAddress.class);
    }

    private JsonObject component(String longName, String shortName, String... types) {
        JsonObject c = obj("long_name", new JsonPrimitive(longName));
        c.addProperty("short_name", shortName);
        JsonArray t = new JsonArray();
        for (String type : types) {
            t.add(type);
        }
        c.add("types", t);
        return c;
    }

    private JsonObject nearest(double lat, double lng, String type) {
        JsonObject best = null;
        for (JsonElement e : arr(seed, "stores")) {
            JsonObject s = e.getAsJsonObject();
            double km = km(lat, lng, s);
            boolean reach = type == null ? km <= PICKUP_RANGE_KM
                    : serves(s, type) && km <= (type.equals("DELIVERY") ? dbl(s, "deliveryRadiusKm") : PICKUP_RANGE_KM);
            if (dbl(s, "active") == 1 && reach && (best == null || km < km(lat, lng, best))) {
                best = s;
            }
        }
        return best;
    }

    private static double km(double lat, double lng, JsonObject at) {
        JsonObject location = at.getAsJsonObject("location");
        double lat2 = location != null ? dbl(location, "latitude") : dbl(at, "lat");
        double lng2 = location != null ? dbl(location, "longitude") : dbl(at, "lng");
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static boolean serves(JsonObject store, String type) {
        return offers(store.getAsJsonObject("services"), type);
    }

    /** Whether the store's flags (its services, or its advance orders) are on for the order type. */
    private static boolean offers(JsonObject flags, String type) {
        String key;
        switch (type.toUpperCase()) {
            case "DELIVERY": key = "del"; break;
            case "CARHOP": key = "carHop"; break;
            case "DINEIN": key = "din"; break;
            case "DRIVETHRU": key = "driveThru"; break;
            default: key = "tak";
        }
        return flags != null && dbl(flags, key) == 1;
    }

    private static boolean dishServes(JsonObject product, String type) {
        JsonObject services = product.getAsJsonObject("services");
        String key = type.equals("DELIVERY") ? "delivery" : type.equals("CARHOP") ? "carhop" : type.equals("DINEIN") ? "dineIn" : "pickup";
        return services == null || dbl(services, key) == 1;
    }

    private static String fulfilment(JsonObject req) {
        String type = str(req, "addressType", str(req, "orderType", "DELIVERY")).toUpperCase();
        return type.equals("DELIVERY") ? type : str(req, "subType", "STORE").toUpperCase();
    }

    private JsonObject store(JsonObject s) {
        LocalTime now = LocalTime.now(ZoneOffset.UTC);
        LocalTime open = LocalTime.parse(str(s, "startTime", "T00:00:00Z").split("T")[1].replace("Z", ""));
        LocalTime close = LocalTime.parse(str(s, "endTime", "T23:59:59Z").split("T")[1].replace("Z", ""));
        boolean inHours = open.isBefore(close) ? !now.isBefore(open) && now.isBefore(close) : !now.isBefore(open) || now.isBefore(close);
        JsonObject out = s.deepCopy();
        out.addProperty("online", dbl(s, "active") == 1 && inHours);
        return model(out, Store.class).getAsJsonObject();
    }

    private JsonObject storeById(String id) {
        for (JsonElement e : arr(seed, "stores")) {
            JsonObject s = e.getAsJsonObject();
            if (id.equals(str(s, "id", null)) || id.equals(str(s, "storeId", null))) {
                return s;
            }
        }
        return null;
    }

    private JsonObject menu(double menuId) {
        for (JsonElement m : arr(seed, "menus")) {
            if (dbl(m.getAsJsonObject(), "menuId") == menuId) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject countryMenu(String cc) {
        for (JsonElement m : arr(seed, "menus")) {
            if (cc.equals(str(m.getAsJsonObject(), "country", ""))) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> products(JsonObject menu) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : arr(menu, "categories")) {
            arr(c.getAsJsonObject(), "products").forEach(p -> out.add(p.getAsJsonObject()));
        }
        return out;
    }

    private static JsonObject product(JsonObject menu, int id) {
        for (JsonObject p : products(menu)) {
            if (dbl(p, "id") == id) {
                return p;
            }
        }
        return null;
    }

    private JsonObject dish(JsonObject product, JsonObject menu, String language) {
        JsonObject out = product.deepCopy();
        out.add("menuId", menu.get("menuId"));
        out.add("menuTempId", menu.get("menuTempId"));
        out.add("country", menu.get("country"));
        out.addProperty("language", language);
        out.add("originalTypeId", product.has("originalTypeId") ? product.get("originalTypeId") : product.get("typeId"));
        return model(out, ProductDbDto.class).getAsJsonObject();
    }

    /**
     * The menu's product with the item's choice of options (the menu's default choice when the item
     * has none) and finalPrice re-priced as product price plus chosen options and sub-options.
     */
    private JsonObject priced(JsonObject product, JsonObject item, JsonObject menu) {
        JsonObject out = dish(product, menu, str(item, "language", "En"));
        Set<Integer> links = new HashSet<>(), subs = new HashSet<>();
        boolean chosen = item.has("bundleProductOptions") && item.get("bundleProductOptions").isJsonArray();
        for (JsonElement o : arr(item, "bundleProductOptions")) {
            for (JsonElement l : arr(o.getAsJsonObject(), "productLinksList")) {
                if (dbl(l.getAsJsonObject(), "selected") == 1) {
                    links.add((int) dbl(l.getAsJsonObject(), "id"));
                }
                for (JsonElement s : arr(l.getAsJsonObject(), "subOptionList")) {
                    if (dbl(s.getAsJsonObject(), "selected") == 1) {
                        subs.add((int) dbl(s.getAsJsonObject(), "id"));
                    }
                }
            }
        }
        double price = dbl(product, "finalPrice");
        for (JsonElement o : arr(out, "bundleProductOptions")) {
            for (JsonElement l : arr(o.getAsJsonObject(), "productLinksList")) {
                JsonObject link = l.getAsJsonObject();
                boolean on = chosen ? links.contains((int) dbl(link, "id")) : dbl(link, "selected") == 1;
                link.addProperty("selected", on ? 1 : 0);
                price += on ? dbl(link, "price") * Math.max(1, dbl(link, "selectionQty")) : 0;
                for (JsonElement s : arr(link, "subOptionList")) {
                    JsonObject sub = s.getAsJsonObject();
                    boolean subOn = chosen ? subs.contains((int) dbl(sub, "id")) : dbl(sub, "selected") == 1;
                    sub.addProperty("selected", subOn ? 1 : 0);
                    price += on && subOn ? dbl(sub, "price") : 0;
                }
            }
        }
        out.addProperty("finalPrice", round(price));
        return out;
    }

    /**
     * The coupon's products from the menu at no charge, in the three lists the app reads; with the
     * request's free items, only those of them it sent.
     */
    private JsonObject freeItems(JsonObject menu, JsonArray ids, JsonObject sent) {
        Set<Integer> chosen = new HashSet<>();
        if (sent != null) {
            arr(sent, "freeItemDbDtoList").forEach(p -> chosen.add((int) dbl(p.getAsJsonObject(), "id")));
        }
        JsonArray en = new JsonArray(), ar = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject product = product(menu, id.getAsInt());
            if (product != null && dbl(product, "visibility") != 0 && (sent == null || chosen.contains(id.getAsInt()))) {
                JsonObject free = dish(product, menu, "En");
                free.addProperty("finalPrice", 0);
                en.add(free);
                free = dish(product, menu, "Ar");
                free.addProperty("finalPrice", 0);
                ar.add(free);
            }
        }
        JsonObject out = obj("freeItemDbDtoList", en);
        out.add("enFreeItemDbDtoList", en);
        out.add("arFreeItemDbDtoList", ar);
        return out;
    }

    private JsonObject coupon(String code) {
        for (JsonElement e : arr(seed, "coupons")) {
            if (code.equalsIgnoreCase(str(e.getAsJsonObject(), "couponCode", ""))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement deal(JsonObject coupon, double discount) {
        JsonObject deal = coupon.deepCopy();
        deal.addProperty("discountAmount", discount);
        return model(deal, Deal.class);
    }

    private static JsonObject amount(String type, double value, String action) {
        JsonObject a = obj("type", new JsonPrimitive(type));
        a.addProperty("amount", round(value));
        a.addProperty("action", action);
        return a;
    }

    private static double total(JsonObject cart) {
        for (JsonElement a : arr(cart, "amounts")) {
            if ("TOTAL".equals(str(a.getAsJsonObject(), "type", ""))) {
                return dbl(a.getAsJsonObject(), "amount");
            }
        }
        return 0;
    }

    private static JsonObject result(JsonElement data) {
        JsonObject out = obj("data", data);
        out.addProperty("status", "SUCCESS");
        return out;
    }

    private JsonElement page(Call c, List<JsonObject> all) {
        int page = Math.max(1, (int) dbl(c.query, "page"));
        int count = (int) dbl(c.query, "count");
        int from = count <= 0 ? 0 : Math.min(all.size(), (page - 1) * count);
        int to = count <= 0 ? all.size() : Math.min(all.size(), from + count);
        JsonArray list = new JsonArray();
        all.subList(from, to).forEach(o -> list.add(model(o, OrderInfo.class)));
        JsonObject out = obj("orderList", list);
        out.addProperty("currentPage", page);
        out.addProperty("nextPage", to < all.size() ? page + 1 : 0);
        return out;
    }

    /** Whether the store's orders report their progress through the order document (Firestore). */
    private static boolean firestore(JsonObject store) {
        return store != null && "true".equals(str(store, "firestoreEnable", "false"));
    }

    private JsonObject order(User user, String id) {
        for (JsonObject o : user.orders) {
            if (id.equals(str(o, "id", null)) || id.equals(str(o, "orderId", null)) || id.equals(str(o, "sdmOrderRef", null))) {
                return o;
            }
        }
        throw new Fail(404, "Order not found");
    }

    private static List<JsonObject> active(User user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : user.orders) {
            if (!Arrays.asList("DELIVERED", "CANCELED", "FAILED").contains(str(o, "status", ""))) {
                out.add(o);
            }
        }
        return out;
    }

    private static int activeOrders(User user) {
        return active(user).size();
    }

    private static JsonObject address(User user, String id) {
        for (JsonObject a : user.addresses) {
            if (id.equals(str(a, "addressId", null))) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject card(User user, String token) {
        for (JsonElement card : user.cards) {
            if (token.equals(str(card.getAsJsonObject(), "token", null))) {
                return card.getAsJsonObject();
            }
        }
        throw new Fail(404, "Card not found");
    }

    private static JsonObject cards(User user) {
        JsonObject option = obj("userCards", user.cards);
        // Saved cards are shown once the user's phone number is verified.
        option.addProperty("showSavedCards", user.cards.size() > 0 && !"false".equals(str(user.profile, "phoneVerified", "")));
        return option;
    }

    private String country(Call c) {
        if (c.user != null) {
            return c.user.country;
        }
        String header = c.ex.getRequestHeaders().getFirst("country");
        return header == null || header.isEmpty() ? "SA" : header.toUpperCase();
    }

    private JsonObject country(String code) {
        JsonObject country = seed.getAsJsonObject("countries").getAsJsonObject(code);
        if (country == null) {
            throw new Fail(404, "We are not in " + code + " yet");
        }
        return country;
    }

    private User newUser(JsonObject profile, String country) {
        User user = new User();
        user.profile = profile;
        user.country = country;
        users.add(user);
        return user;
    }

    private static JsonObject profile(String name, String cCode, String phnNo, String medium, int guest) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("cCode", cCode);
        p.addProperty("phnNo", phnNo);
        p.addProperty("medium", medium);
        p.addProperty("isGuest", guest);
        return p;
    }

    private JsonElement login(Call c, User user) {
        token(user, "acc-" + UUID.randomUUID(), "ref-" + UUID.randomUUID());
        c.ex.getResponseHeaders().set("accessToken", user.access);
        c.ex.getResponseHeaders().set("refreshToken", user.refresh);
        return model(user.profile, UserModel.class);
    }

    private void token(User user, String access, String refresh) {
        byAccess.remove(user.access);
        byRefresh.remove(user.refresh);
        user.access = access;
        user.refresh = refresh;
        byAccess.put(access, user);
        byRefresh.put(refresh, user);
    }

    private static String bearer(Call c) {
        String auth = c.ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
    }

    private void on(String method, String path, boolean auth, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.auth = auth;
        r.handler = handler;
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        while (m.find()) {
            r.names.add(m.group(1));
        }
        r.pattern = Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)"));
        routes.add(r);
    }

    private static JsonElement model(JsonElement json, Class<?> type) {
        return GSON.toJsonTree(GSON.fromJson(json, type));
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value == null ? JsonNull.INSTANCE : value);
        return o;
    }

    private static JsonArray list(JsonElement item) {
        JsonArray a = new JsonArray();
        a.add(item);
        return a;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    private static double dbl(JsonObject o, String key) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static ZonedDateTime parseDate(String date) {
        return ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME);
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] json(JsonElement json) {
        return GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                out.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, JsonElement json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        write(ex, code, json(json));
    }

    private static void write(HttpExchange ex, int code, byte[] body) throws IOException {
        boolean empty = code == 304 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private interface Handler {
        Object handle(Call c) throws IOException;
    }

    private static final class Route {
        String method;
        Pattern pattern;
        final List<String> names = new ArrayList<>();
        boolean auth;
        Handler handler;
    }

    private static final class Call {
        final HttpExchange ex;
        final JsonObject query = new JsonObject();
        final Map<String, String> params = new HashMap<>();
        final JsonObject body;
        User user;

        Call(HttpExchange ex, Map<String, String> query) throws IOException {
            this.ex = ex;
            query.forEach(this.query::addProperty);
            JsonElement body;
            try (InputStream in = ex.getRequestBody()) {
                body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                body = null;
            }
            this.body = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    private static final class User {
        JsonObject profile;
        String country;
        String access;
        String refresh;
        String lastCartId;
        JsonObject storeAddress;
        JsonArray cards = new JsonArray();
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
    }

    private static final class Raw {
        final JsonElement json;

        Raw(JsonElement json) {
            this.json = json;
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;
        String heading;
        JsonObject attribute;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        Fail(int code, String message, String heading, JsonObject attribute) {
            this(code, message);
            this.heading = heading;
            this.attribute = attribute;
        }
    }

    private static JsonObject attribute(String type, String action, String en) {
        JsonObject a = obj("type", new JsonPrimitive(type));
        a.addProperty("action", action);
        a.addProperty("en", en);
        return a;
    }

    /**
     * The maps place search over the seed places: "autocomplete/json" matches the input against
     * each place's name, street, area and city (within the country of components=country:xx), and
     * "details/json" answers one place by its id ("place-<index>").
     */
    private JsonElement places(String kind, Map<String, String> query) {
        // Only the kind in the path and the input, components and place_id parameters are read.
        // The key, session token, language, location and radius parameters are ignored. Google's
        // place services refuse a request without a valid key with status REQUEST_DENIED.
        JsonArray seedPlaces = arr(seed, "places");
        JsonObject out = new JsonObject();
        if (kind.equals("autocomplete/json")) {
            String input = query.getOrDefault("input", "").trim().toLowerCase(Locale.ROOT);
            String country = query.getOrDefault("components", "").replace("country:", "").trim();
            JsonArray predictions = new JsonArray();
            for (int i = 0; i < seedPlaces.size(); i++) {
                JsonObject p = seedPlaces.get(i).getAsJsonObject();
                String text = (str(p, "name", "") + " " + str(p, "street", "") + " " + str(p, "area", "") + " " + str(p, "city", "")).toLowerCase(Locale.ROOT);
                // A place is offered only when the whole trimmed input appears as one substring of
                // its name, street, area and city joined by spaces. Every matching seed place is
                // returned, with no cap on the count. Google's autocomplete also matches partial
                // words and returns at most five predictions.
                if (input.isEmpty() || !text.contains(input) || (!country.isEmpty() && !country.equalsIgnoreCase(str(p, "countryCode", "")))) {
                    continue;
                }
                JsonObject formatting = obj("main_text", new JsonPrimitive(str(p, "name", "")));
                formatting.addProperty("secondary_text", placeAddress(p));
                JsonObject prediction = obj("place_id", new JsonPrimitive("place-" + i));
                prediction.addProperty("description", str(p, "name", "") + ", " + placeAddress(p));
                prediction.add("structured_formatting", formatting);
                predictions.add(prediction);
            }
            out.add("predictions", predictions);
            out.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        } else if (kind.equals("details/json")) {
            String id = query.getOrDefault("place_id", "");
            // Place ids here are "place-" plus the place's position in the seed's places array, so
            // they change when seed places are added or reordered. Google's place ids are opaque
            // strings that do not depend on the order of any list.
            int index = id.startsWith("place-") ? Integer.parseInt(id.substring("place-".length())) : -1;
            if (index < 0 || index >= seedPlaces.size()) {
                out.addProperty("status", "NOT_FOUND");
                return out;
            }
            JsonObject p = seedPlaces.get(index).getAsJsonObject();
            JsonObject location = obj("lat", new JsonPrimitive(dbl(p, "lat")));
            location.addProperty("lng", dbl(p, "lng"));
            // Details carry only place_id, name, formatted_address and the point's geometry,
            // whatever the fields parameter asks for. Google's place details return the requested
            // fields, such as address_components, types and opening hours.
            JsonObject result = obj("place_id", new JsonPrimitive(id));
            result.addProperty("name", str(p, "name", ""));
            result.addProperty("formatted_address", placeAddress(p));
            result.add("geometry", obj("location", location));
            out.add("result", result);
            out.addProperty("status", "OK");
        } else {
            throw new Fail(404, "No such place service: " + kind);
        }
        return out;
    }

    private static String placeAddress(JsonObject place) {
        return str(place, "street", "") + ", " + str(place, "area", "") + ", " + str(place, "city", "") + ", " + str(place, "country", "");
    }
}
