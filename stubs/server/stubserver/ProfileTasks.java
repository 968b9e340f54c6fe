// Stand-in for the app's servers, written for this project: the tasks of author profiles, follows, gifts and points.
package stubserver;

/*
 * Tables this file reads and writes (rows are Gson JsonObjects):
 *
 * users (shared): "points": int, the user's point balance.
 * follows: {"user_id": int (the follower), "author_id": int (the followed author)}
 * point_history: {"id": int, "user_id": int, "entry": str, "points": int (signed), "date": str "yyyy-MM-dd HH:mm:ss"}
 *   Whoever changes users.points adds a row here (newest rows last).
 * gifts: {"id": int, "points": int, "image": str (picture name under /profile-images/)}
 * coin_packages: {"id": int, "points": int, "point_price": number (USD), "image": str}
 * coin_purchases: {"id": int, "user_id": int, "transaction_id": str, "points": int}, one per payment
 * subscriptions: {"id": int, "user_id": int, "order_id": str, "subscribe_type": "month" | "year",
 *   "start_date": str "yyyy/MM/dd HH:mm", "expire_date": str "yyyy/MM/dd HH:mm"}
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

final class ProfileTasks {
    static final DateTimeFormatter HISTORY_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SUBSCRIPTION_DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");
    /** How many entries the points tab shows (the full list is userCreditWalletPointTransactionList). */
    static final int RECENT_HISTORY = 5;

    private ProfileTasks() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // FollowAuthorList: toggles user_id following post_author_id; data[0].status is the action taken.
        server.task("FollowAuthor", req -> {
            JsonObject user = store.user(req.intParam("user_id", 0));
            JsonObject author = store.user(req.intParam("post_author_id", 0));
            if (user == null || author == null || user == author) {
                return followReply("1", "NONE", user == null ? "User not found." : author == null ? "Author not found." : "You cannot follow yourself.");
            }
            String userId = user.get("id").getAsString();
            String authorId = author.get("id").getAsString();
            for (JsonObject row : store.where("follows", "user_id", userId)) {
                if (row.get("author_id").getAsString().equals(authorId)) {
                    store.table("follows").remove(row);
                    return followReply("0", "UNFOLLOWED", "You no longer follow " + name(author) + ".");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", user.get("id").getAsInt());
            row.addProperty("author_id", author.get("id").getAsInt());
            store.table("follows").add(row);
            return followReply("0", "FOLLOWED", "You now follow " + name(author) + ".");
        });

        // GiftModel: the gifts that can be sent, points as text.
        server.task("getGiftPointList", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject gift : store.table("gifts")) {
                JsonObject item = new JsonObject();
                item.addProperty("points", gift.get("points").getAsString());
                item.addProperty("point_image", imageUrl(server, gift));
                data.add(item);
            }
            return listReply(data, "Gift list");
        });

        // GiftPointCountModel: a user's balance.
        server.task("getUserPointBalance", req -> {
            JsonObject user = store.user(req.intParam("user_id", 0));
            JsonArray data = new JsonArray();
            if (user != null) {
                JsonObject item = new JsonObject();
                item.addProperty("point_balance", points(user));
                data.add(item);
            }
            JsonObject out = listReply(data, user != null ? "Point balance" : "User not found.");
            out.addProperty("status", user != null);
            out.addProperty("error_code", user != null ? "0" : "1");
            return out;
        });

        // PointTransferModel: moves point_amount from current_user_id to the user named in post_id.
        server.task("balanceTransfer", req -> {
            JsonObject sender = store.user(req.intParam("current_user_id", 0));
            JsonObject receiver = store.user(req.intParam("post_id", 0));
            int amount = req.intParam("point_amount", 0);
            String message;
            if (sender == null || receiver == null) {
                message = "User not found.";
            } else if (sender == receiver) {
                message = "You cannot send points to yourself.";
            } else if (amount <= 0) {
                message = "Choose a gift to send.";
            } else if (points(sender) < amount) {
                message = "Insufficient point balance.";
            } else {
                addPoints(store, sender, -amount, "Gift sent to " + name(receiver));
                addPoints(store, receiver, amount, "Gift received from " + name(sender));
                message = "You sent " + amount + " points to " + name(receiver) + ".";
            }
            JsonObject out = new JsonObject();
            out.addProperty("message", message);
            return out;
        });

        // BuyCoinListModel: the point packages for sale.
        server.task("getBuyCoinList", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject pack : store.table("coin_packages")) {
                JsonObject item = new JsonObject();
                item.addProperty("points", pack.get("points").getAsInt());
                item.add("point_price", pack.get("point_price"));
                item.addProperty("point_image", imageUrl(server, pack));
                data.add(item);
            }
            return listReply(data, "Point packages");
        });

        // Buycoin: credits a paid package once per payment transaction.
        server.task("buyCoin", req -> {
            JsonObject user = store.user(req.intParam("current_user_id", 0));
            int amount = req.intParam("amount", 0);
            String transactionId = req.param("transaction_id", "").trim();
            JsonObject out = new JsonObject();
            boolean ok = false;
            String message;
            if (user == null) {
                message = "User not found.";
            } else if (transactionId.isEmpty()) {
                message = "The payment has no transaction id.";
            } else if (store.find("coin_purchases", "transaction_id", transactionId) != null) {
                message = "This payment has already been credited.";
            } else if (store.find("coin_packages", "points", String.valueOf(amount)) == null) {
                message = "No point package of " + amount + " points.";
            } else {
                JsonObject purchase = new JsonObject();
                purchase.addProperty("user_id", user.get("id").getAsInt());
                purchase.addProperty("transaction_id", transactionId);
                purchase.addProperty("points", amount);
                store.insert("coin_purchases", purchase);
                addPoints(store, user, amount, "Bought " + amount + " points");
                ok = true;
                message = amount + " points have been added to your balance.";
            }
            out.addProperty("status", ok);
            out.addProperty("error_code", ok ? "0" : "1");
            out.addProperty("message", message);
            return out;
        });

        // Pointhistory: the user's whole history, newest first.
        server.task("userCreditWalletPointTransactionList", req -> history(store, req.intParam("user_id", 0), Integer.MAX_VALUE));

        // PointhistoryNew: the most recent entries only.
        server.task("userCreditWalletPointTransactionListmainapp", req -> history(store, req.intParam("user_id", 0), RECENT_HISTORY));

        // SubscriptionHistoryModel: every subscription of the user, newest first.
        server.task("SubscriptionHistory", req -> subscriptions(store, req.intParam("user_id", 0), false));

        // SubscriptionHistoryModel: only the subscriptions running now.
        server.task("UserCheckSubscriber", req -> subscriptions(store, req.intParam("user_id", 0), true));

        // SubscriberModelClass: records a paid subscription (once per order id) from date for a month or a year.
        server.task("UserAddSubscriber", req -> addSubscription(store, req, "month"));
        server.task("UserAddSubscriber_year", req -> addSubscription(store, req, "year"));

        // The gift and package pictures: a small square of the colour the row names.
        server.route("^/profile-images/", req -> {
            String name = req.path().substring(req.path().lastIndexOf('/') + 1).replace(".png", "");
            JsonObject row = null;
            for (String table : new String[]{"gifts", "coin_packages"}) {
                JsonObject found = store.find(table, "image", name);
                if (found != null) row = found;
            }
            if (row == null) return Reply.status(404, "No such image");
            int rgb = Integer.parseInt(row.has("color") ? row.get("color").getAsString() : "FFC107", 16);
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Reply.bytes("image/png", png.toByteArray());
        });
    }

    /** Changes a user's balance and records it in the history. */
    static void addPoints(Store store, JsonObject user, int amount, String entry) {
        user.addProperty("points", points(user) + amount);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", user.get("id").getAsInt());
        row.addProperty("entry", entry);
        row.addProperty("points", amount);
        row.addProperty("date", LocalDateTime.now().format(HISTORY_DATE));
        store.insert("point_history", row);
    }

    static int points(JsonObject user) {
        JsonElement p = user.get("points");
        return p == null || p.isJsonNull() ? 0 : p.getAsInt();
    }

    private static String name(JsonObject user) {
        return user.get("username").getAsString();
    }

    private static String imageUrl(StubServer server, JsonObject row) {
        return server.url() + "/profile-images/" + row.get("image").getAsString() + ".png";
    }

    private static JsonObject followReply(String errorCode, String action, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("status", action);
        JsonArray data = new JsonArray();
        data.add(status);
        JsonObject out = new JsonObject();
        out.addProperty("status", errorCode.equals("0"));
        out.addProperty("error_code", errorCode);
        out.addProperty("message", message);
        out.add("data", data);
        return out;
    }

    private static JsonObject listReply(JsonArray data, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.addProperty("error_code", "0");
        out.addProperty("message", message);
        out.add("data", data);
        return out;
    }

    private static JsonObject history(Store store, int userId, int limit) {
        JsonObject user = store.user(userId);
        List<JsonObject> rows = store.where("point_history", "user_id", String.valueOf(userId));
        Collections.reverse(rows);
        JsonArray data = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(limit, rows.size()))) {
            int p = row.get("points").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("entry", row.get("entry").getAsString());
            item.addProperty("points", p > 0 ? "+" + p : String.valueOf(p));
            item.addProperty("date", row.get("date").getAsString());
            data.add(item);
        }
        JsonObject out = listReply(data, user != null ? "Point history" : "User not found.");
        out.addProperty("status", user != null);
        out.addProperty("error_code", user != null ? "0" : "1");
        return out;
    }

    private static boolean active(JsonObject subscription, LocalDateTime now) {
        LocalDateTime start = LocalDateTime.parse(subscription.get("start_date").getAsString(), SUBSCRIPTION_DATE);
        LocalDateTime end = LocalDateTime.parse(subscription.get("expire_date").getAsString(), SUBSCRIPTION_DATE);
        return !now.isBefore(start) && now.isBefore(end);
    }

    private static JsonObject subscriptions(Store store, int userId, boolean activeOnly) {
        JsonObject user = store.user(userId);
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> rows = new ArrayList<>(store.where("subscriptions", "user_id", String.valueOf(userId)));
        Collections.reverse(rows);
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            boolean isActive = active(row, now);
            if (activeOnly && !isActive) continue;
            JsonObject item = new JsonObject();
            item.addProperty("start_date", row.get("start_date").getAsString());
            item.addProperty("expire_date", row.get("expire_date").getAsString());
            item.addProperty("subscribe_type", row.get("subscribe_type").getAsString());
            item.addProperty("order_id", row.get("order_id").getAsString());
            item.addProperty("is_subscriber", String.valueOf(isActive));
            data.add(item);
        }
        JsonObject out = listReply(data, user != null ? "Subscriptions" : "User not found.");
        out.addProperty("status", user != null);
        out.addProperty("error_code", user != null ? "0" : "1");
        return out;
    }

    private static JsonObject addSubscription(Store store, Req req, String type) {
        JsonObject user = store.user(req.intParam("user_id", 0));
        String orderId = req.param("order_id", "").trim();
        JsonObject out = new JsonObject();
        out.addProperty("user", user != null);
        LocalDateTime start = null;
        try {
            start = LocalDateTime.parse(req.param("date", ""), SUBSCRIPTION_DATE);
        } catch (DateTimeParseException e) {
            // answered below
        }
        if (user == null || orderId.isEmpty() || start == null || req.intParam("status", 0) != 1) {
            out.addProperty("status", false);
            out.addProperty("is_subscriber", false);
            out.addProperty("error_code", "1");
            out.addProperty("message", user == null ? "User not found." : orderId.isEmpty() ? "The purchase has no order id." : "Invalid subscription date or status.");
            return out;
        }
        JsonObject row = store.find("subscriptions", "order_id", orderId);
        String message;
        if (row != null) {
            message = "This purchase is already recorded.";
        } else {
            row = new JsonObject();
            row.addProperty("user_id", user.get("id").getAsInt());
            row.addProperty("order_id", orderId);
            row.addProperty("subscribe_type", type);
            row.addProperty("start_date", start.format(SUBSCRIPTION_DATE));
            row.addProperty("expire_date", (type.equals("year") ? start.plusYears(1) : start.plusMonths(1)).format(SUBSCRIPTION_DATE));
            store.insert("subscriptions", row);
            message = "Subscription added.";
        }
        out.addProperty("status", true);
        out.addProperty("expire_date", row.get("expire_date").getAsString());
        out.addProperty("is_subscriber", active(row, LocalDateTime.now()));
        out.addProperty("error_code", "0");
        out.addProperty("message", message);
        return out;
    }
}
