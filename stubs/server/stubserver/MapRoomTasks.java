// Stand-in for the app's servers, written for this project: the tasks of the vendor map and live rooms.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/*
 * Tables this file reads and writes (rows are Gson JsonObjects):
 *
 * store_categories: {"term_id": int, "name": str, "parent": int (0 = top)}
 *
 * vendor_stores: {"id": int, "vendor_id": int (user id), "store": str, "address": str, "city": str,
 *   "lat": str, "lng": str (decimal degrees), "thumb": str (picture URL; a path "/placeholder/NAME.png" is
 *   answered as a URL on this server), "category_ids": [int term id, ...]}
 *
 * rooms (live rooms; ShopTasks may read them for an order's live link):
 *   {"id": int, "key": str (unique, in the links), "room_name": str, "host_id": int (user id),
 *    "course_id": int (product ID), "start": long (epoch ms), "end": long (epoch ms),
 *    "datetime": str (as sent, "MM/dd/yyyy h:mm AM", in the site's zone), "agent_url": str (host link),
 *    "visitor_url": str (visitor link)}
 *   The links are absolute on this server: /liveroom/KEY/host and /liveroom/KEY/visit.
 *
 * Read only: users (id, username, display_name, is_vendor), products (ShopTasks' table:
 *   "ID", "title", "price", "image" (URL, or a path on this server), "post_author" or "vendor_id" (the vendor's user id),
 *   "product_type", "duration", "duration_unit", "slug", "featured").
 */
final class MapRoomTasks {
    /** The site's zone: room times that the app sends without a zone are read in it. */
    static final TimeZone SITE_ZONE = TimeZone.getTimeZone("UTC");
    /** How long a room stays live after its start. */
    static final long ROOM_LENGTH_MS = 60L * 60 * 1000;
    static final String ROOM_TIME = "MM/dd/yyyy h:mm a";

    private MapRoomTasks() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // ---- the store map ----

        // Maps_Category_list_Model: {status, message, data: [{term_id, name, parent}]}. showChild=1
        // gives the children too; otherwise only the categories under "parent".
        server.task("vendorStoreCategories", req -> {
            int parent = req.intParam("parent", 0);
            boolean children = req.intParam("showChild", 0) == 1;
            JsonArray data = new JsonArray();
            for (JsonObject c : store.table("store_categories")) {
                int p = intOf(c, "parent", 0);
                if (p == parent || (children && isUnder(store, intOf(c, "term_id", 0), parent))) {
                    data.add(c.deepCopy());
                }
            }
            JsonObject out = envelope(true, data.size() > 0 ? "Store categories" : "No store categories");
            out.add("data", data);
            return out;
        });

        // Maps_data_listmain: {status, message, data: [store + distance]}. filter: a term id (its
        // subcategories included), 0 = all; lat/lng (both given): only stores within search_radius
        // km, nearest first; otherwise newest first. search: in name, address or city. At most
        // max_results.
        server.task("vendorMapData", req -> {
            int filter = req.intParam("filter", 0);
            String search = req.param("search", "").trim().toLowerCase(Locale.ROOT);
            int max = req.intParam("max_results", 25);
            Double lat = doubleOf(req.param("lat")), lng = doubleOf(req.param("lng"));
            boolean near = lat != null && lng != null;
            double radius = doubleOf(req.param("search_radius")) == null ? 100 : doubleOf(req.param("search_radius"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject s : store.table("vendor_stores")) {
                if (filter != 0 && !inCategory(store, s, filter)) continue;
                if (!search.isEmpty() && !(text(s, "store") + " " + text(s, "address") + " " + text(s, "city"))
                        .toLowerCase(Locale.ROOT).contains(search)) continue;
                JsonObject item = s.deepCopy();
                if (text(s, "thumb").startsWith("/")) item.addProperty("thumb", server.url() + text(s, "thumb"));
                if (near) {
                    Double sLat = doubleOf(text(s, "lat")), sLng = doubleOf(text(s, "lng"));
                    if (sLat == null || sLng == null) continue;
                    double km = distanceKm(lat, lng, sLat, sLng);
                    if (km > radius) continue;
                    item.addProperty("distance", String.format(Locale.US, "%.1f", km));
                }
                found.add(item);
            }
            if (near) {
                found.sort(Comparator.comparingDouble(o -> Double.parseDouble(o.get("distance").getAsString())));
            } else {
                found.sort(Comparator.comparingInt((JsonObject o) -> intOf(o, "id", 0)).reversed());
            }
            JsonArray data = new JsonArray();
            for (int i = 0; i < found.size() && i < max; i++) data.add(found.get(i));
            JsonObject out = envelope(true, data.size() > 0 ? "Stores found" : "No stores found");
            out.add("data", data);
            return out;
        });

        // ---- a vendor's products ----

        // VenderProductList: {status, message, error_code, products: [{ID, title, slug, featured,
        // variation_price, product_type, duration, duration_unit}]}.
        server.task("vendorProductList", req -> {
            int vendor = req.intParam("vendor_id", 0);
            JsonArray products = new JsonArray();
            for (JsonObject p : productsOf(store, vendor)) {
                JsonObject item = new JsonObject();
                item.addProperty("ID", productId(p));
                item.addProperty("title", text(p, "title"));
                item.addProperty("slug", text(p, "slug"));
                item.addProperty("featured", p.has("featured") && p.get("featured").getAsBoolean());
                item.addProperty("variation_price", text(p, "price"));
                item.addProperty("product_type", p.has("product_type") ? text(p, "product_type") : "simple");
                item.addProperty("duration", intOf(p, "duration", 0));
                item.addProperty("duration_unit", text(p, "duration_unit"));
                products.add(item);
            }
            JsonObject out = envelope(true, products.size() > 0 ? "Vendor products" : "No products");
            out.addProperty("error_code", "0");
            out.add("products", products);
            return out;
        });

        // The courses of Createnewroom: {error_code: 0, message, products: [{ID, title, price}]},
        // the user's own products ordered by price (orderby=price) or title, 10 a page.
        server.task("UserproductsLists", req -> {
            int user = req.intParam("user_id", 0);
            int page = Math.max(1, req.intParam("page", 1));
            List<JsonObject> mine = productsOf(store, user);
            if ("price".equals(req.param("orderby"))) {
                mine.sort(Comparator.comparingDouble(p -> price(p)));
            } else {
                mine.sort(Comparator.comparing(p -> text(p, "title")));
            }
            JsonArray products = new JsonArray();
            for (int i = (page - 1) * 10; i < mine.size() && i < page * 10; i++) {
                JsonObject p = mine.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("ID", productId(p));
                item.addProperty("title", text(p, "title"));
                item.addProperty("price", text(p, "price"));
                products.add(item);
            }
            JsonObject out = new JsonObject();
            out.addProperty("error_code", 0);
            out.addProperty("message", products.size() > 0 ? "Products" : "No products");
            out.add("products", products);
            return out;
        });

        // ---- live rooms ----

        // CreateRoom: {status, error_code, message}. The room starts at "datetime" (site zone) and
        // stays live for ROOM_LENGTH_MS; the course must be one of the host's products.
        server.task("createRoom", req -> {
            int host = req.intParam("current_user_id", 0);
            String name = req.param("room_name", "").trim();
            String when = req.param("datetime", "").trim();
            int course = req.intParam("select_course", 0);
            JsonObject user = store.user(host);
            if (user == null) return envelope(false, "Please log in");
            if (!user.has("is_vendor") || !user.get("is_vendor").getAsBoolean()) {
                return envelope(false, "Only vendors can create rooms");
            }
            if (name.isEmpty()) return envelope(false, "Please add room name");
            JsonObject product = null;
            for (JsonObject p : productsOf(store, host)) {
                if (productId(p) == course) product = p;
            }
            if (product == null) return envelope(false, "There is no course");
            Date start;
            try {
                start = format(SITE_ZONE).parse(when);
            } catch (ParseException e) {
                return envelope(false, "Invalid date and time: " + when);
            }
            String key = "r" + store.nextId();
            String base = server.url() + "/liveroom/" + key;
            JsonObject room = new JsonObject();
            room.addProperty("key", key);
            room.addProperty("room_name", name);
            room.addProperty("host_id", host);
            room.addProperty("course_id", course);
            room.addProperty("start", start.getTime());
            room.addProperty("end", start.getTime() + ROOM_LENGTH_MS);
            room.addProperty("datetime", format(SITE_ZONE).format(start));
            room.addProperty("agent_url", base + "/host");
            room.addProperty("visitor_url", base + "/visit");
            store.insert("rooms", room);
            return envelope(true, "Room created");
        });

        // RoomlistModel {status, message, error_code, data: [room]} for the three lists.
        server.task("roomList", req -> {
            int host = req.intParam("current_user_id", 0);
            List<JsonObject> rooms = store.where("rooms", "host_id", String.valueOf(host));
            rooms.sort(Comparator.comparingLong(r -> r.get("start").getAsLong()));
            return roomList(server, rooms, SITE_ZONE);
        });

        // Rooms live now: started and not yet ended.
        server.task("showLiveRoomList", req -> {
            long now = System.currentTimeMillis();
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject r : store.table("rooms")) {
                if (r.get("start").getAsLong() <= now && now < r.get("end").getAsLong()) rooms.add(r);
            }
            rooms.sort(Comparator.comparingLong(r -> r.get("start").getAsLong()));
            return roomList(server, rooms, SITE_ZONE);
        });

        // Rooms still to start, their times given in the zone sent ("timezone", an IANA id).
        server.task("showUpcomingRoomList", req -> {
            long now = System.currentTimeMillis();
            String zone = req.param("timezone", "");
            TimeZone tz = zone.isEmpty() ? SITE_ZONE : TimeZone.getTimeZone(zone);
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject r : store.table("rooms")) {
                if (r.get("start").getAsLong() > now) rooms.add(r);
            }
            rooms.sort(Comparator.comparingLong(r -> r.get("start").getAsLong()));
            return roomList(server, rooms, tz);
        });

        // A placeholder picture for a store or room without one: a solid PNG whose colour comes
        // from the name.
        server.route("^/placeholder/[A-Za-z0-9_-]+\\.png$", req -> Reply.bytes("image/png", solidPng(req.path().hashCode())));

        // The room's page behind its host and visitor links.
        server.route("^/liveroom/[^/]+/(host|visit)", req -> {
            String[] parts = req.path().split("/");
            JsonObject room = store.find("rooms", "key", parts[2]);
            if (room == null) return Reply.status(404, envelope(false, "No such room"));
            boolean hostLink = "host".equals(parts[3]);
            long now = System.currentTimeMillis();
            String state = now < room.get("start").getAsLong() ? "starts at " + text(room, "datetime") + " (UTC)"
                    : now < room.get("end").getAsLong() ? "is live" : "has ended";
            return Reply.html("<html><body><h1>" + escape(text(room, "room_name")) + "</h1><p>"
                    + (hostLink ? "Host page. " : "Visitor page. ") + "This room " + state + ".</p></body></html>");
        });
    }

    // The list answer; datetime and expire_time rendered in zone.
    private static JsonObject roomList(StubServer server, List<JsonObject> rooms, TimeZone zone) {
        Store store = server.store;
        long now = System.currentTimeMillis();
        JsonArray data = new JsonArray();
        for (JsonObject r : rooms) {
            JsonObject host = store.user(intOf(r, "host_id", 0));
            JsonObject product = null;
            for (JsonObject p : store.table("products")) {
                if (productId(p) == intOf(r, "course_id", 0)) product = p;
            }
            JsonObject item = new JsonObject();
            item.addProperty("roomId", text(r, "room_name"));
            item.addProperty("datetime", format(zone).format(new Date(r.get("start").getAsLong())));
            item.addProperty("expire_time", format(zone).format(new Date(r.get("end").getAsLong())));
            item.addProperty("agent_url", text(r, "agent_url"));
            item.addProperty("visitor_url", text(r, "visitor_url"));
            String hostName = host == null ? "" : text(host, "display_name").isEmpty() ? text(host, "username") : text(host, "display_name");
            item.addProperty("agent_name", hostName);
            item.addProperty("agent_profile_url", host == null ? "" : server.url() + "/author/" + text(host, "username") + "/");
            item.addProperty("course_name", product == null ? "" : text(product, "title"));
            String image = product == null ? "" : text(product, "image");
            if (image.startsWith("/")) image = server.url() + image;
            item.addProperty("product image", image.isEmpty() ? server.url() + "/placeholder/room-" + text(r, "key") + ".png" : image);
            item.addProperty("price", product == null ? "0" : text(product, "price"));
            long start = r.get("start").getAsLong(), end = r.get("end").getAsLong();
            item.addProperty("live_status", now < start ? "upcoming" : now < end ? "live" : "ended");
            data.add(item);
        }
        JsonObject out = envelope(true, data.size() > 0 ? "Rooms" : "No rooms");
        out.addProperty("error_code", "0");
        out.add("data", data);
        return out;
    }

    private static SimpleDateFormat format(TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat(ROOM_TIME, Locale.US);
        f.setTimeZone(zone);
        f.setLenient(false);
        return f;
    }

    private static JsonObject envelope(boolean status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("error_code", status ? "0" : "1");
        out.addProperty("message", message);
        return out;
    }

    // The products whose vendor is that user.
    private static List<JsonObject> productsOf(Store store, int vendor) {
        List<JsonObject> out = new ArrayList<>();
        if (vendor == 0) return out;
        for (JsonObject p : store.table("products")) {
            int owner = p.has("vendor_id") ? intOf(p, "vendor_id", 0) : intOf(p, "post_author", 0);
            if (owner == vendor) out.add(p);
        }
        return out;
    }

    private static int productId(JsonObject p) {
        return p.has("ID") ? intOf(p, "ID", 0) : intOf(p, "id", 0);
    }

    private static double price(JsonObject p) {
        Double d = doubleOf(text(p, "price"));
        return d == null ? 0 : d;
    }

    // Whether the store is in that category or in one under it.
    private static boolean inCategory(Store store, JsonObject s, int term) {
        JsonElement ids = s.get("category_ids");
        if (ids == null || !ids.isJsonArray()) return false;
        for (JsonElement id : ids.getAsJsonArray()) {
            int t = id.getAsInt();
            if (t == term || isUnder(store, t, term)) return true;
        }
        return false;
    }

    // Whether category term lies (at any depth) under category ancestor.
    private static boolean isUnder(Store store, int term, int ancestor) {
        for (int depth = 0; depth < 20; depth++) {
            JsonObject c = store.find("store_categories", "term_id", String.valueOf(term));
            if (c == null) return false;
            term = intOf(c, "parent", 0);
            if (term == ancestor) return true;
            if (term == 0) return false;
        }
        return false;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static int intOf(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(text(o, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Double doubleOf(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // A 48x48 PNG of one colour.
    static byte[] solidPng(int rgb) throws java.io.IOException {
        int w = 48, h = 48;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(raw);
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
