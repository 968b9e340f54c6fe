// Stand-in for the app's servers, written for this project: the tasks of the shop: products, bookings, orders and reviews.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/*
 * Tables this file reads and writes (rows are Gson JsonObjects):
 *
 * shop_categories: {"term_id": int, "name": str, "slug": str, "parent": int (0 = top), "image": str (path
 *   on this server, such as "/placeholder/cat-301.png")}
 *
 * products: {"ID": int, "title": str, "slug": str, "product_type": "simple" | "bookable",
 *   "price": str "10.00", "regular_price": str, "stock_status": str, "full_description": str (HTML),
 *   "category_ids": [int term id, ...], "post_author": int (the vendor's user id), "image": str (path),
 *   "gallery": [str path, ...], "date": str "yyyy-MM-dd HH:mm:ss", "total_sales": int,
 *   "attributes": {"name": str, "value": str} (optional),
 *   bookable products also: "timezone": str (zone of the bookable hours, default UTC),
 *   "all_day": bool (booked by the whole day), "open_from": int, "open_to": int (bookable hours, each
 *   slot one hour), "days": [int 1 = Monday .. 7 = Sunday] (bookable weekdays, all when absent),
 *   "cost": int (per slot or per day), "duration": int (0: one slot; otherwise the customer picks how
 *   many slots of "duration_unit")}
 *
 * orders: {"order_id": int, "customer_id": int, "status": str, "date_created": str "yyyy-MM-dd HH:mm:ss"
 *   (UTC), "product_id": int, "quantity": int, "total": str "20.00", "booking_id": int (bookings only),
 *   "vendor_order_note": str}
 *
 * bookings: {"booking_id": int, "order_id": int, "product_id": int, "user_id": int, "status": str,
 *   "start": str "yyyy-MM-ddTHH:mm", "end": str (both in the product's zone), "all_day": bool}
 *
 * billing_addresses: {"user_id": int, "address_1", "city", "state", "postcode", "country", "phone": str}
 *
 * comments (PostTasks' table): a product review is {"id", "post": product ID, "parent": 0,
 *   "comment_author_id": int, "content": str, "date": str, "rating": int (0 for an order review),
 *   "type": "review"}. PostTasks' DeleteCommentApi deletes them.
 *
 * Read only: users (id, username, email, display_name, first_name, last_name, user_image, is_vendor),
 *   rooms (MapRoomTasks: "course_id", "start", "end", "visitor_url") for an order's live link.
 * Pictures are paths answered by MapRoomTasks' /placeholder/NAME.png route.
 */
final class ShopTasks {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM/dd/yyyy h:mm a", Locale.US);
    private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("H:mm", Locale.ROOT);
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

    private ShopTasks() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // ModelClass: {status, error_code, message, categories: [{term_id, name, slug, parent, count,
        // category_image_src}]}, the categories directly under "parent" (0 = the top ones).
        server.task("shopCategories", req -> {
            int parent = req.intParam("parent", 0);
            JsonArray list = new JsonArray();
            for (JsonObject c : store.table("shop_categories")) {
                if (num(c, "parent", 0) != parent) continue;
                JsonObject item = new JsonObject();
                item.add("term_id", c.get("term_id"));
                item.addProperty("name", str(c, "name"));
                item.addProperty("slug", str(c, "slug"));
                item.addProperty("parent", parent);
                int count = 0;
                for (JsonObject p : store.table("products")) {
                    if (inCategory(store, p, num(c, "term_id", 0))) count++;
                }
                item.addProperty("count", count);
                item.addProperty("category_image_src", url(server, str(c, "image")));
                list.add(item);
            }
            JsonObject out = envelope(true, list.size() > 0 ? "Categories" : "No categories");
            out.add("categories", list);
            return out;
        });

        // ModelClass: {..., total_pages, products: [...]}: category_id (with its subcategories, 0 =
        // all), search in title and description, orderby popularity | rating | date | price |
        // price-desc, then one page.
        server.task("productsList", req -> {
            int category = req.intParam("category_id", 0);
            String search = req.param("search", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : store.table("products")) {
                if (category > 0 && !inCategory(store, p, category)) continue;
                if (!search.isEmpty() && !(str(p, "title") + " " + str(p, "full_description"))
                        .toLowerCase(Locale.ROOT).contains(search)) continue;
                found.add(p);
            }
            Comparator<JsonObject> newest = Comparator.comparing((JsonObject p) -> str(p, "date")).reversed();
            switch (req.param("orderby", "date")) {
                case "popularity":
                    found.sort(Comparator.comparingInt((JsonObject p) -> num(p, "total_sales", 0)).reversed().thenComparing(newest));
                    break;
                case "rating":
                    found.sort(Comparator.comparingDouble((JsonObject p) -> averageRating(store, p)).reversed().thenComparing(newest));
                    break;
                case "price":
                    found.sort(Comparator.comparingDouble((JsonObject p) -> money(str(p, "price"))).thenComparing(newest));
                    break;
                case "price-desc":
                    found.sort(Comparator.comparingDouble((JsonObject p) -> money(str(p, "price"))).reversed().thenComparing(newest));
                    break;
                default:
                    found.sort(newest);
            }
            int perPage = Math.max(1, req.intParam("result_per_page", 10));
            int page = Math.max(1, req.intParam("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
                list.add(listItem(server, found.get(i)));
            }
            JsonObject out = envelope(true, found.isEmpty() ? "No products found" : "Products");
            out.addProperty("total_pages", (found.size() + perPage - 1) / perPage);
            out.add("products", list);
            return out;
        });

        // ModelClassSingle: {status, error_code, message, data: [product]}.
        server.task("singleProduct", req -> {
            JsonObject p = product(store, req.intParam("product_id", 0));
            JsonArray data = new JsonArray();
            if (p != null) data.add(details(server, p));
            JsonObject out = envelope(p != null, p != null ? "Product" : "No such product");
            out.add("data", data);
            return out;
        });

        // ModelClass: {products: [...]}: other products sharing a category with this one.
        server.task("getRelatedProduct", req -> {
            JsonObject p = product(store, req.intParam("product_id", 0));
            JsonArray list = new JsonArray();
            if (p != null) {
                for (JsonObject other : store.table("products")) {
                    if (other == p) continue;
                    for (JsonElement term : array(p, "category_ids")) {
                        if (inCategory(store, other, term.getAsInt())) {
                            list.add(listItem(server, other));
                            break;
                        }
                    }
                }
            }
            JsonObject out = envelope(p != null, p != null ? "Related products" : "No such product");
            out.add("products", list);
            return out;
        });

        // ReviewModel: {data: [{id, review_author_id, author_name, author_image, created_at, rating,
        // review, reviewer_name, reviewer_email, verified}]}, newest first.
        server.task("getReviews", req -> {
            int productId = req.intParam("product_id", 0);
            List<JsonObject> rows = reviews(store, productId);
            rows.sort(Comparator.comparing((JsonObject c) -> str(c, "date")).thenComparingInt(c -> num(c, "id", 0)).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject c : rows) {
                JsonObject user = store.user(num(c, "comment_author_id", 0));
                JsonObject item = new JsonObject();
                item.add("id", c.get("id"));
                item.addProperty("review_author_id", String.valueOf(num(c, "comment_author_id", 0)));
                item.addProperty("author_name", displayName(user));
                item.add("author_image", userImage(server, user));
                item.addProperty("created_at", str(c, "date"));
                item.addProperty("rating", num(c, "rating", 0));
                item.addProperty("review", str(c, "content"));
                item.addProperty("reviewer_name", displayName(user));
                item.addProperty("reviewer_email", user == null ? "" : str(user, "email"));
                item.addProperty("verified", hasBought(store, num(c, "comment_author_id", 0), productId));
                data.add(item);
            }
            JsonObject out = envelope(true, data.size() > 0 ? "Reviews" : "No reviews");
            out.add("data", data);
            return out;
        });

        // ReviewModel2 plus status: a review with stars (1 to 5) by a known user of a known product.
        server.task("createReview", req -> {
            int userId = req.intParam("user_id", 0);
            JsonObject p = product(store, req.intParam("product_id", 0));
            String text = req.param("review", "").trim();
            int rating = req.intParam("rating", 0);
            if (store.user(userId) == null) return envelope(false, "Please log in");
            if (p == null) return envelope(false, "No such product");
            if (text.isEmpty() || rating < 1 || rating > 5) return envelope(false, "Rating or Review should not be Empty");
            JsonObject c = addReview(store, num(p, "ID", 0), userId, text, rating);
            JsonObject user = store.user(userId);
            JsonObject out = envelope(true, "Review added");
            out.add("id", c.get("id"));
            out.addProperty("rating", rating);
            out.addProperty("review", text);
            out.addProperty("author_name", displayName(user));
            out.add("author_image", userImage(server, user));
            out.addProperty("created_at", str(c, "date"));
            out.addProperty("reviewer_name", displayName(user));
            out.addProperty("reviewer_email", str(user, "email"));
            out.addProperty("verified", hasBought(store, userId, num(p, "ID", 0)));
            return out;
        });

        // OrderDetails: a paid order of qty of a simple product for the user.
        server.task("createOrder", req -> {
            int userId = req.intParam("user_id", 0);
            JsonObject p = product(store, req.intParam("product_id", 0));
            int qty = req.intParam("qty", 0);
            if (store.user(userId) == null) return envelope(false, "Please log in");
            if (p == null) return envelope(false, "No such product");
            if (qty < 1) return envelope(false, "Quantity must be at least 1");
            JsonObject order = addOrder(store, userId, p, qty, money(str(p, "price")) * qty);
            p.addProperty("total_sales", num(p, "total_sales", 0) + qty);
            JsonObject out = envelope(true, "Order created");
            out.add("order_id", order.get("order_id"));
            return out;
        });

        // GetTimeSlot: {error_code, message, data: [{label, value, value_date, local}] | null}. The
        // free one-hour slots of the date in the product's zone ("local" in the client's timezone);
        // an all-day product has one slot "0:00". data is null when nothing is free.
        server.task("gettimeblockusingdate", req -> {
            JsonObject p = product(store, req.intParam("product_id", 0));
            if (p == null || !isBookable(p)) return envelope(false, "This product can not be booked");
            LocalDate day = date(req);
            if (day == null) return envelope(false, "Please choose a valid date");
            String closed = closedReason(p, day);
            if (closed != null) return envelope(false, closed);
            ZoneId clientZone = zone(req.param("timezone"), ZoneOffset.UTC);
            String valueDate = day.getDayOfMonth() + "-" + day.getMonthValue() + "-" + day.getYear();
            JsonArray data = new JsonArray();
            if (bool(p, "all_day")) {
                if (isFree(store, p, day.atStartOfDay(), day.plusDays(1).atStartOfDay())) {
                    data.add(slot("0:00", "0:00", valueDate, "All day"));
                }
            } else {
                LocalDateTime now = LocalDateTime.now(zone(str(p, "timezone"), ZoneOffset.UTC));
                for (int h = num(p, "open_from", 0); h < num(p, "open_to", 0); h++) {
                    LocalDateTime start = day.atTime(h, 0);
                    if (start.isBefore(now) || !isFree(store, p, start, start.plusHours(1))) continue;
                    String value = start.toLocalTime().format(SLOT);
                    String local = start.atZone(zone(str(p, "timezone"), ZoneOffset.UTC)).withZoneSameInstant(clientZone).format(LOCAL);
                    data.add(slot(value, value, valueDate, local));
                }
            }
            JsonObject out = envelope(true, data.size() > 0 ? "Free time slots" : "This date is booked");
            out.add("data", data.size() > 0 ? data : JsonNull.INSTANCE);
            return out;
        });

        // GetCostSelectedDate: {error_code, message, data: int}: the cost of the whole day, or of
        // "duration" slots from start_date_time, when all of it is free.
        server.task("getcostfromselecteddate", req -> {
            JsonObject p = product(store, req.intParam("product_id", 0));
            if (p == null || !isBookable(p)) return envelope(false, "This product can not be booked");
            LocalDateTime[] span = span(p, req);
            if (span == null) return envelope(false, "Please choose a valid date and time");
            String problem = unavailable(store, p, span);
            if (problem != null) return envelope(false, problem);
            JsonObject out = envelope(true, "Cost");
            out.addProperty("data", cost(p, span));
            return out;
        });

        // OrderDetails: a booking of the chosen span for the user, with its order.
        server.task("createbooking", req -> {
            int userId = req.intParam("user_id", 0);
            JsonObject p = product(store, req.intParam("product_id", 0));
            if (store.user(userId) == null) return envelope(false, "Please log in");
            if (p == null || !isBookable(p)) return envelope(false, "This product can not be booked");
            LocalDateTime[] span = span(p, req);
            if (span == null) return envelope(false, "Please choose a valid date and time");
            String problem = unavailable(store, p, span);
            if (problem != null) return envelope(false, problem);
            int cost = cost(p, span);
            if (req.intParam("total", cost) != cost) return envelope(false, "The cost has changed, please choose the time again");
            JsonObject order = addOrder(store, userId, p, 1, cost);
            JsonObject booking = new JsonObject();
            booking.addProperty("booking_id", store.nextId());
            booking.add("order_id", order.get("order_id"));
            booking.add("product_id", p.get("ID"));
            booking.addProperty("user_id", userId);
            booking.addProperty("status", "confirmed");
            booking.addProperty("start", span[0].toString());
            booking.addProperty("end", span[1].toString());
            booking.addProperty("all_day", bool(p, "all_day"));
            store.table("bookings").add(booking);
            order.add("booking_id", booking.get("booking_id"));
            p.addProperty("total_sales", num(p, "total_sales", 0) + 1);
            JsonObject out = envelope(true, "Booking confirmed");
            out.add("order_id", order.get("order_id"));
            return out;
        });

        // OrderList: the user's orders, newest first, and their bookings split into past and
        // upcoming; times in the client's timezone.
        server.task("getOrdersListByUser", req -> {
            int userId = req.intParam("user_id", 0);
            ZoneId zone = zone(req.param("timezone"), ZoneOffset.UTC);
            List<JsonObject> orders = store.where("orders", "customer_id", String.valueOf(userId));
            JsonArray past = new JsonArray(), upcoming = new JsonArray();
            List<JsonObject> bookings = store.where("bookings", "user_id", String.valueOf(userId));
            bookings.sort(Comparator.comparing(b -> bookingInstant(store, b, "start")));
            for (JsonObject b : bookings) {
                boolean over = bookingInstant(store, b, "end").isBefore(Instant.now());
                (over ? past : upcoming).add(bookingItem(server, b, zone));
            }
            return orderList(server, orders, zone, past, upcoming);
        });

        // OrderList: the orders of the vendor's products, newest first (no bookings).
        server.task("getOrdersListByVendorSale", req -> {
            int vendor = req.intParam("user_id", 0);
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject o : store.table("orders")) {
                JsonObject p = product(store, num(o, "product_id", 0));
                if (vendor != 0 && p != null && num(p, "post_author", 0) == vendor) orders.add(o);
            }
            return orderList(server, orders, ZoneOffset.UTC, new JsonArray(), new JsonArray());
        });

        // AddNoteFromSeller: the seller's note on the order, returned as vendor_order_note.
        server.task("addVendorOrderNote", req -> {
            JsonObject order = store.find("orders", "order_id", req.param("order_id"));
            String note = req.param("vendor_order_note", "").trim();
            if (order == null) return envelope(false, "No such order");
            if (note.isEmpty()) return envelope(false, "Enter a note");
            order.addProperty("vendor_order_note", note);
            return envelope(true, "Note added to the order");
        });

        // AddOrdereReview: a buyer's review (no stars) of a product they ordered, into its reviews.
        server.task("addUserOderItemReview", req -> {
            int userId = req.intParam("user_id", 0);
            JsonObject p = product(store, req.intParam("product_id", 0));
            String text = req.param("user_order_review", "").trim();
            if (store.user(userId) == null) return envelope(false, "Please log in");
            if (p == null) return envelope(false, "No such product");
            if (!hasBought(store, userId, num(p, "ID", 0))) return envelope(false, "Only a buyer can review this product");
            if (text.isEmpty()) return envelope(false, "Enter review to post");
            addReview(store, num(p, "ID", 0), userId, text, 0);
            return envelope(true, "Thank you for your review");
        });

        // The vendor registration page: a form (GET) that makes the user a vendor (POST).
        server.route("^/vendor-registration-form/?$", req -> {
            JsonObject user = store.user(req.intParam("user_id", 0));
            if (!"POST".equals(req.method())) return Reply.html(registrationForm(user, ""));
            if (user == null) return Reply.status(400, page("Please log in to the app first, then open this form again."));
            String name = req.param("store_name", "").trim();
            if (name.isEmpty()) return Reply.html(registrationForm(user, "Please enter a store name."));
            user.addProperty("is_vendor", true);
            JsonObject s = new JsonObject();
            int id = store.nextId();
            s.addProperty("id", id);
            s.add("vendor_id", user.get("id"));
            s.addProperty("store", name);
            s.addProperty("address", req.param("address", "").trim());
            s.addProperty("city", req.param("city", "").trim());
            s.addProperty("phone", req.param("phone", "").trim());
            s.addProperty("lat", "");
            s.addProperty("lng", "");
            s.addProperty("thumb", "/placeholder/store-" + id + ".png");
            s.add("category_ids", new JsonArray());
            store.table("vendor_stores").add(s);
            return Reply.html(page("Thank you, " + esc(displayName(user)) + ". " + esc(name) + " is registered: you are now a seller."));
        });
    }

    // ---- products ----

    static JsonObject product(Store store, int id) {
        return store.find("products", "ID", String.valueOf(id));
    }

    private static boolean isBookable(JsonObject p) {
        return "bookable".equals(str(p, "product_type"));
    }

    // Whether the product is in that category or in one under it.
    private static boolean inCategory(Store store, JsonObject p, int term) {
        for (JsonElement id : array(p, "category_ids")) {
            int t = id.getAsInt();
            while (t != 0) {
                if (t == term) return true;
                JsonObject c = store.find("shop_categories", "term_id", String.valueOf(t));
                t = c == null ? 0 : num(c, "parent", 0);
            }
        }
        return false;
    }

    private static JsonObject listItem(StubServer server, JsonObject p) {
        JsonObject item = new JsonObject();
        item.add("ID", p.get("ID"));
        item.addProperty("title", str(p, "title"));
        item.addProperty("slug", str(p, "slug"));
        item.addProperty("product_type", str(p, "product_type"));
        item.addProperty("price", str(p, "price"));
        item.addProperty("regular_price", str(p, "regular_price"));
        item.addProperty("stock_status", str(p, "stock_status"));
        item.addProperty("full_description", str(p, "full_description"));
        item.addProperty("image_id", url(server, str(p, "image")));
        item.addProperty("average_rating", ratingText(averageRating(server.store, p)));
        item.addProperty("post_author", num(p, "post_author", 0));
        return item;
    }

    private static JsonObject details(StubServer server, JsonObject p) {
        JsonObject item = listItem(server, p);
        JsonObject author = server.store.user(num(p, "post_author", 0));
        item.addProperty("duration", num(p, "duration", 0));
        item.addProperty("duration_unit", str(p, "duration_unit"));
        item.addProperty("featured", bool(p, "featured"));
        item.addProperty("short_description", "");
        item.addProperty("sku", "SKU-" + num(p, "ID", 0));
        item.addProperty("sale_price", str(p, "price"));
        item.addProperty("total_sales", num(p, "total_sales", 0));
        item.addProperty("stock_quantity", num(p, "stock_quantity", 0));
        JsonArray gallery = new JsonArray();
        gallery.add(url(server, str(p, "image")));
        for (JsonElement g : array(p, "gallery")) gallery.add(url(server, g.getAsString()));
        item.add("gallery_images", gallery);
        if (p.has("attributes")) {
            JsonObject a = p.getAsJsonObject("attributes");
            JsonObject attribute = new JsonObject();
            attribute.addProperty("id", 0);
            attribute.addProperty("name", str(a, "name"));
            attribute.addProperty("value", str(a, "value"));
            attribute.addProperty("position", 0);
            attribute.addProperty("is_visible", 1);
            attribute.addProperty("is_variation", 0);
            attribute.addProperty("is_taxonomy", 0);
            JsonArray options = new JsonArray();
            for (String o : str(a, "value").split("\\s*\\|\\s*")) options.add(o);
            attribute.add("options", options);
            attribute.addProperty("variation", false);
            attribute.addProperty("visible", true);
            JsonObject attributes = new JsonObject();
            attributes.add("ammy-korean", attribute);
            item.add("attributes", attributes);
        }
        item.add("author_profile_image", userImage(server, author));
        item.addProperty("author_name", displayName(author));
        item.addProperty("review_count", reviews(server.store, num(p, "ID", 0)).size());
        item.add("tags", new JsonArray());
        return item;
    }

    // ---- reviews ----

    private static List<JsonObject> reviews(Store store, int productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.where("comments", "post", String.valueOf(productId))) {
            if ("review".equals(str(c, "type"))) out.add(c);
        }
        return out;
    }

    private static JsonObject addReview(Store store, int productId, int userId, String text, int rating) {
        JsonObject c = new JsonObject();
        c.addProperty("id", store.nextId());
        c.addProperty("post", productId);
        c.addProperty("parent", 0);
        c.addProperty("comment_author_id", userId);
        c.addProperty("content", text);
        c.addProperty("date", LocalDateTime.now(ZoneOffset.UTC).format(STAMP));
        c.addProperty("rating", rating);
        c.addProperty("type", "review");
        store.table("comments").add(c);
        return c;
    }

    // The mean of the star ratings (order reviews without stars left out), 0 without any.
    private static double averageRating(Store store, JsonObject p) {
        int sum = 0, n = 0;
        for (JsonObject c : reviews(store, num(p, "ID", 0))) {
            int r = num(c, "rating", 0);
            if (r > 0) {
                sum += r;
                n++;
            }
        }
        return n == 0 ? 0 : (double) sum / n;
    }

    private static String ratingText(double rating) {
        return rating == 0 ? "0" : String.format(Locale.ROOT, "%.1f", rating);
    }

    private static boolean hasBought(Store store, int userId, int productId) {
        for (JsonObject o : store.where("orders", "customer_id", String.valueOf(userId))) {
            if (num(o, "product_id", 0) == productId) return true;
        }
        return false;
    }

    // ---- bookings ----

    // The requested date (start_date_year, _month 1-12, _day), or null.
    private static LocalDate date(Req req) {
        try {
            return LocalDate.of(req.intParam("start_date_year", 0), req.intParam("start_date_month", 0), req.intParam("start_date_day", 0));
        } catch (DateTimeException e) {
            return null;
        }
    }

    // Why the product can not be booked on that day at all, or null.
    private static String closedReason(JsonObject p, LocalDate day) {
        if (day.isBefore(LocalDate.now(zone(str(p, "timezone"), ZoneOffset.UTC)))) return "This date has passed";
        JsonArray days = array(p, "days");
        if (days.size() > 0) {
            boolean open = false;
            for (JsonElement d : days) open |= d.getAsInt() == day.getDayOfWeek().getValue();
            if (!open) return "Not bookable on this day";
        }
        return null;
    }

    // The booked span: the whole day for an all-day product, else "duration" slots (1 when absent)
    // from start_date_time "H:mm" on the date. Null when the request does not name one.
    private static LocalDateTime[] span(JsonObject p, Req req) {
        LocalDate day = date(req);
        if (day == null) return null;
        if (bool(p, "all_day")) return new LocalDateTime[]{day.atStartOfDay(), day.plusDays(1).atStartOfDay()};
        int blocks = req.intParam("duration", 1);
        if (blocks < 1) return null;
        try {
            LocalTime start = LocalTime.parse(req.param("start_date_time", ""), SLOT);
            return new LocalDateTime[]{day.atTime(start), day.atTime(start).plusHours(blocks)};
        } catch (DateTimeException e) {
            return null;
        }
    }

    // Why the span can not be booked, or null.
    private static String unavailable(Store store, JsonObject p, LocalDateTime[] span) {
        String closed = closedReason(p, span[0].toLocalDate());
        if (closed != null) return closed;
        if (!bool(p, "all_day")) {
            LocalDateTime open = span[0].toLocalDate().atTime(num(p, "open_from", 0), 0);
            LocalDateTime close = span[0].toLocalDate().atStartOfDay().plusHours(num(p, "open_to", 0));
            if (span[0].isBefore(open) || span[1].isAfter(close)) return "The chosen time is outside the bookable hours";
            if (span[0].isBefore(LocalDateTime.now(zone(str(p, "timezone"), ZoneOffset.UTC)))) return "This time has passed";
        }
        if (!isFree(store, p, span[0], span[1])) return "This time is already booked";
        return null;
    }

    private static int cost(JsonObject p, LocalDateTime[] span) {
        long blocks = bool(p, "all_day") ? 1 : java.time.Duration.between(span[0], span[1]).toHours();
        return (int) (num(p, "cost", 0) * blocks);
    }

    // Whether no booking of the product overlaps [from, to).
    private static boolean isFree(Store store, JsonObject p, LocalDateTime from, LocalDateTime to) {
        for (JsonObject b : store.where("bookings", "product_id", String.valueOf(num(p, "ID", 0)))) {
            LocalDateTime s = LocalDateTime.parse(str(b, "start")), e = LocalDateTime.parse(str(b, "end"));
            if (s.isBefore(to) && from.isBefore(e)) return false;
        }
        return true;
    }

    private static JsonObject slot(String label, String value, String valueDate, String local) {
        JsonObject s = new JsonObject();
        s.addProperty("label", label);
        s.addProperty("value", value);
        s.addProperty("value_date", valueDate);
        s.addProperty("local", local);
        return s;
    }

    private static Instant bookingInstant(Store store, JsonObject b, String key) {
        JsonObject p = product(store, num(b, "product_id", 0));
        return LocalDateTime.parse(str(b, key)).atZone(zone(p == null ? "" : str(p, "timezone"), ZoneOffset.UTC)).toInstant();
    }

    private static JsonObject bookingItem(StubServer server, JsonObject b, ZoneId zone) {
        JsonObject p = product(server.store, num(b, "product_id", 0));
        JsonObject item = new JsonObject();
        item.addProperty("booking_id", String.valueOf(num(b, "booking_id", 0)));
        item.add("order_id", b.get("order_id"));
        item.addProperty("booking_status", str(b, "status"));
        item.addProperty("booking_start_date", bookingInstant(server.store, b, "start").atZone(zone).format(SHOWN));
        item.addProperty("booking_end_date", bookingInstant(server.store, b, "end").atZone(zone).format(SHOWN));
        item.add("booked_product_id", b.get("product_id"));
        item.addProperty("booked_product", p == null ? "" : str(p, "title"));
        item.addProperty("booked_product_image", p == null ? url(server, "/placeholder/product.png") : url(server, str(p, "image")));
        return item;
    }

    // ---- orders ----

    private static JsonObject addOrder(Store store, int userId, JsonObject p, int qty, double total) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", store.nextId());
        order.addProperty("customer_id", userId);
        order.addProperty("status", "processing");
        order.addProperty("date_created", LocalDateTime.now(ZoneOffset.UTC).format(STAMP));
        order.add("product_id", p.get("ID"));
        order.addProperty("quantity", qty);
        order.addProperty("total", String.format(Locale.ROOT, "%.2f", total));
        store.table("orders").add(order);
        return order;
    }

    private static JsonObject orderList(StubServer server, List<JsonObject> orders, ZoneId zone, JsonArray past, JsonArray upcoming) {
        List<JsonObject> sorted = new ArrayList<>(orders);
        sorted.sort(Comparator.comparingInt((JsonObject o) -> num(o, "order_id", 0)).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject o : sorted) data.add(orderItem(server, o, zone));
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.addProperty("error_code", 0);
        out.addProperty("message", data.size() > 0 ? "Orders" : "No orders");
        out.add("order_data", data);
        JsonArray bookingData = new JsonArray();
        JsonObject pastEntry = new JsonObject(), upcomingEntry = new JsonObject();
        pastEntry.add("past", past.size() > 0 ? past : JsonNull.INSTANCE);
        upcomingEntry.add("upcoming", upcoming.size() > 0 ? upcoming : JsonNull.INSTANCE);
        bookingData.add(pastEntry);
        bookingData.add(upcomingEntry);
        out.add("booking_data", bookingData);
        return out;
    }

    private static JsonObject orderItem(StubServer server, JsonObject o, ZoneId zone) {
        Store store = server.store;
        JsonObject p = product(store, num(o, "product_id", 0));
        JsonObject user = store.user(num(o, "customer_id", 0));
        JsonObject billing = store.find("billing_addresses", "user_id", String.valueOf(num(o, "customer_id", 0)));
        if (billing == null) billing = new JsonObject();
        JsonObject item = new JsonObject();
        item.add("order_id", o.get("order_id"));
        item.addProperty("order_parent_id", 0);
        item.addProperty("order_status", str(o, "status"));
        item.addProperty("order_currency", "USD");
        item.addProperty("order_version", "1.0");
        item.addProperty("order_payment_method", "paypal");
        item.addProperty("order_payment_method_title", "PayPal");
        item.addProperty("order_date_created", str(o, "date_created"));
        item.addProperty("order_date_modifie", str(o, "date_created"));
        item.addProperty("order_total", str(o, "total"));
        item.addProperty("order_total_tax", "0.00");
        item.add("order_customer_id", o.get("customer_id"));
        item.addProperty("order_billing_first_name", user == null ? "" : str(user, "first_name"));
        item.addProperty("order_billing_last_name", user == null ? "" : str(user, "last_name"));
        item.addProperty("order_billing_email", user == null ? "" : str(user, "email"));
        for (String key : new String[]{"address_1", "city", "state", "postcode", "country", "phone"}) {
            item.addProperty("order_billing_" + key, str(billing, key));
        }
        item.addProperty("vendor_order_note", o.has("vendor_order_note") ? str(o, "vendor_order_note") : null);
        JsonObject line = new JsonObject();
        line.addProperty("item_id", num(o, "order_id", 0) * 10 + 1);
        line.addProperty("item_name", p == null ? "" : str(p, "title"));
        line.addProperty("item_type", "line_item");
        line.add("product_id", o.get("product_id"));
        line.addProperty("variation_id", 0);
        line.add("quantity", o.get("quantity"));
        line.addProperty("line_subtotal", str(o, "total"));
        line.addProperty("line_total", str(o, "total"));
        line.addProperty("product_name", p == null ? "" : str(p, "title"));
        line.addProperty("product_image", url(server, p == null ? "/placeholder/product.png" : str(p, "image")));
        line.addProperty("product_price", p == null ? str(o, "total") : str(p, "price"));
        line.addProperty("product_type", p == null ? "simple" : str(p, "product_type"));
        line.addProperty("product_sku", "SKU-" + num(o, "product_id", 0));
        JsonObject room = roomOf(store, num(o, "product_id", 0));
        line.addProperty("visitorurl", room == null ? null : str(room, "visitor_url"));
        String start = null;
        JsonObject booking = o.has("booking_id") ? store.find("bookings", "booking_id", str(o, "booking_id")) : null;
        if (booking != null) {
            start = bookingInstant(store, booking, "start").atZone(zone).format(SHOWN);
        } else if (room != null) {
            start = Instant.ofEpochMilli(room.get("start").getAsLong()).atZone(zone).format(SHOWN);
        }
        line.addProperty("live_start_time", start);
        JsonArray lines = new JsonArray();
        lines.add(line);
        item.add("line_items", lines);
        return item;
    }

    // The live room of a course: the next one not yet over, else the latest; null without any.
    private static JsonObject roomOf(Store store, int productId) {
        JsonObject best = null;
        long now = System.currentTimeMillis();
        for (JsonObject r : store.where("rooms", "course_id", String.valueOf(productId))) {
            if (!r.has("start") || !r.has("end")) continue;
            boolean open = r.get("end").getAsLong() > now;
            if (best == null) {
                best = r;
                continue;
            }
            boolean bestOpen = best.get("end").getAsLong() > now;
            long s = r.get("start").getAsLong(), bs = best.get("start").getAsLong();
            if (open && (!bestOpen || s < bs) || !open && !bestOpen && s > bs) best = r;
        }
        return best;
    }

    // ---- the registration page ----

    private static String registrationForm(JsonObject user, String problem) {
        StringBuilder b = new StringBuilder("<h1>Become a seller</h1>");
        if (user == null) {
            b.append("<p>Please log in to the app first, then open this form again.</p>");
        } else if (bool(user, "is_vendor")) {
            b.append("<p>").append(esc(displayName(user))).append(", you are already a seller.</p>");
        } else {
            if (!problem.isEmpty()) b.append("<p style=\"color:#D32F2F\">").append(esc(problem)).append("</p>");
            b.append("<form method=\"post\" action=\"?user_id=").append(num(user, "id", 0)).append("\">")
                    .append("<p>Seller: ").append(esc(displayName(user))).append("</p>")
                    .append("<p><label>Store name <input name=\"store_name\"></label></p>")
                    .append("<p><label>Address <input name=\"address\"></label></p>")
                    .append("<p><label>City <input name=\"city\"></label></p>")
                    .append("<p><label>Phone <input name=\"phone\"></label></p>")
                    .append("<p><button type=\"submit\">Register</button></p></form>");
        }
        return page(b.toString());
    }

    private static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Vendor registration</title></head><body>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- small helpers ----

    private static JsonObject envelope(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        o.addProperty("error_code", ok ? "0" : "1");
        o.addProperty("message", message);
        return o;
    }

    private static String url(StubServer server, String path) {
        if (path == null || path.isEmpty()) path = "/placeholder/product.png";
        return path.startsWith("/") ? server.url() + path : path;
    }

    private static JsonElement userImage(StubServer server, JsonObject user) {
        if (user == null || str(user, "user_image").isEmpty()) return JsonNull.INSTANCE;
        return new com.google.gson.JsonPrimitive(url(server, str(user, "user_image")));
    }

    private static String displayName(JsonObject user) {
        if (user == null) return "";
        return str(user, "display_name").isEmpty() ? str(user, "username") : str(user, "display_name");
    }

    private static ZoneId zone(String id, ZoneId def) {
        try {
            return id == null || id.isEmpty() ? def : ZoneId.of(id);
        } catch (DateTimeException e) {
            return def;
        }
    }

    private static double money(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return def;
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            try {
                return Integer.parseInt(e.getAsString().trim());
            } catch (RuntimeException ignored) {
                return def;
            }
        }
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }
}
