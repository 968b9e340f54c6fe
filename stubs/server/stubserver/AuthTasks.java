// Stand-in for the app's servers, written for this project: the tasks of sign-in, sign-up and accounts.
package stubserver;

/*
 * Tables this file reads and writes (rows are Gson JsonObjects):
 *
 * users (shared): "id": int, "username", "email", "password" (as typed; "" for an account made by a
 *   social sign-in, which cannot log in with a password), "role" ("subscriber" for new accounts),
 *   "is_vendor": bool, "first_name", "last_name", "display_name", "points": int, and the profile fields
 *   this file keeps: "about", "url", "facebook", "instagram", "token" (the push token sent at login),
 *   "user_image" and "profile_image" (the same picture URL; other parts read one or the other),
 *   "cover_image" (URL).
 * password_resets: {"user_id": int, "email": str}, one per reset asked for.
 * attachments (AppTasks' uploadFile): {"id": int, "url": str}, read for the cover and the picture.
 * Read only, for the profile's counts: posts (post_author, likes), comments (comment_author_id),
 * follows (user_id, author_id).
 * facebook_accounts (read only): {"access_token", "id", "email", "first_name", "last_name"}, the people
 *   that Facebook's Graph API answers for, by the access token that Facebook's login gave the app.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AuthTasks {
    private AuthTasks() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // User (LoginReg.User): {status: "true"|"false", message, userlogin: [{userid, role, is_vendor}]}.
        // The name may be the username or the e-mail; the password must match.
        server.task("login", req -> {
            String name = req.param("username", "").trim();
            String password = req.param("password", "");
            JsonObject user = byNameOrEmail(store, name);
            if (name.isEmpty() || password.isEmpty()) {
                return status("false", "Please enter username and password.");
            }
            if (user == null) {
                return status("false", "Invalid username or email.");
            }
            if (str(user, "password").isEmpty() || !str(user, "password").equals(password)) {
                return status("false", "The password you entered is incorrect.");
            }
            String token = req.param("token", "");
            if (!token.isEmpty()) {
                user.addProperty("token", token);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("userid", user.get("id").getAsInt());
            entry.addProperty("role", str(user, "role").isEmpty() ? "subscriber" : str(user, "role"));
            entry.addProperty("is_vendor", bool(user, "is_vendor"));
            JsonArray list = new JsonArray();
            list.add(entry);
            JsonObject out = status("true", "Login successful.");
            out.add("userlogin", list);
            return out;
        });

        // UserSignup: {status, message, userdetail: {ID, user_login, display_name, email}}.
        server.task("signup", req -> {
            String username = req.param("username", "").trim();
            String email = req.param("email", "").trim();
            String password = req.param("password", "");
            String repeat = req.param("repeat_password", "");
            if (username.isEmpty() || email.isEmpty() || password.isEmpty() || repeat.isEmpty()) {
                return status("false", "Please fill in username, a valid email and both passwords.");
            }
            if (!password.equals(repeat)) {
                return status("false", "Passwords do not match.");
            }
            if (store.find("users", "username", username) != null) {
                return status("false", "Username already exists.");
            }
            if (byEmail(store, email) != null) {
                return status("false", "Email already exists.");
            }
            JsonObject user = newUser(store, username, email, password);
            JsonObject out = status("true", "Registration successful. Please login.");
            out.add("userdetail", userdetail(user));
            return out;
        });

        // User: {status, message}. Keeps a reset request for the account of that username or e-mail.
        server.task("forgotPassword", req -> {
            String name = req.param("username_or_email", "").trim();
            JsonObject user = name.isEmpty() ? null : byNameOrEmail(store, name);
            if (user == null) {
                return status("false", "There is no account with that username or email.");
            }
            JsonObject reset = new JsonObject();
            reset.add("user_id", user.get("id"));
            reset.addProperty("email", str(user, "email"));
            store.table("password_resets").add(reset);
            return status("true", "A link to reset your password has been sent to " + str(user, "email") + ".");
        });

        // UserSignup. A new e-mail makes an account ("true"); a known one answers "false" with the
        // message "Email already exist." and that account (the app signs in with both).
        server.task("signupSocial", req -> {
            String email = req.param("email", "").trim();
            if (email.isEmpty() || !email.contains("@")) {
                return status("false", "A valid email is required.");
            }
            String token = req.param("token", "");
            JsonObject user = byEmail(store, email);
            JsonObject out;
            if (user != null) {
                out = status("false", "Email already exist.");
            } else {
                String base = email.substring(0, email.indexOf('@')).replaceAll("[^A-Za-z0-9_.-]", "");
                String username = base.isEmpty() ? "user" : base;
                for (int n = 1; store.find("users", "username", username) != null; n++) {
                    username = base + n;
                }
                user = newUser(store, username, email, "");
                out = status("true", "Registration successful.");
            }
            if (!token.isEmpty()) {
                user.addProperty("token", token);
            }
            out.add("userdetail", userdetail(user));
            return out;
        });

        // ProfileModel: {status, error_code, message, data: [{username, user_role, point_balance, user_image,
        // cover_image, fullname, email, post_count, followers_count, following_count, likes_count,
        // comments_count, about, url, facebook, instagram, is_vendor}]}; counts as strings.
        server.task("userProfileInformation", req -> {
            JsonObject user = store.user(req.intParam("user_id", 0));
            if (user == null) {
                JsonObject out = new JsonObject();
                out.addProperty("status", false);
                out.addProperty("error_code", "1");
                out.addProperty("message", "User not found");
                out.add("data", new JsonArray());
                return out;
            }
            String id = user.get("id").getAsString();
            int posts = 0, likes = 0;
            for (JsonObject post : store.where("posts", "post_author", id)) {
                posts++;
                likes += post.has("likes") && post.get("likes").isJsonArray() ? post.getAsJsonArray("likes").size() : 0;
            }
            JsonObject p = new JsonObject();
            p.addProperty("username", str(user, "username"));
            p.addProperty("user_role", str(user, "role").isEmpty() ? "subscriber" : str(user, "role"));
            p.addProperty("point_balance", String.valueOf(user.has("points") ? user.get("points").getAsInt() : 0));
            String image = str(user, "user_image").isEmpty() ? str(user, "profile_image") : str(user, "user_image");
            // No picture: user_image left out (the app loads null as no picture, "" would throw); no cover: "false".
            p.addProperty("user_image", image.isEmpty() ? null : url(server, image));
            p.addProperty("cover_image", str(user, "cover_image").isEmpty() ? "false" : url(server, str(user, "cover_image")));
            p.addProperty("fullname", fullname(user));
            p.addProperty("email", str(user, "email"));
            p.addProperty("post_count", String.valueOf(posts));
            p.addProperty("followers_count", String.valueOf(store.where("follows", "author_id", id).size()));
            p.addProperty("following_count", String.valueOf(store.where("follows", "user_id", id).size()));
            p.addProperty("likes_count", String.valueOf(likes));
            p.addProperty("comments_count", String.valueOf(store.where("comments", "comment_author_id", id).size()));
            p.addProperty("about", str(user, "about"));
            p.addProperty("url", str(user, "url"));
            p.addProperty("facebook", str(user, "facebook"));
            p.addProperty("instagram", str(user, "instagram"));
            p.addProperty("is_vendor", bool(user, "is_vendor"));
            JsonArray data = new JsonArray();
            data.add(p);
            JsonObject out = new JsonObject();
            out.addProperty("status", true);
            out.addProperty("error_code", "0");
            out.addProperty("message", "User profile");
            out.add("data", data);
            return out;
        });

        // UpdateUserDetails: {status, message, error_code}. Empty fields other than the texts leave
        // the stored value: the password, the cover (an uploaded attachment's id) and point_amount.
        server.task("UpdateUserDetailApi", req -> {
            JsonObject user = store.user(req.intParam("user_id", 0));
            if (user == null) {
                return result(false, "User not found", "1");
            }
            String email = req.param("email", "").trim();
            if (!email.isEmpty() && !email.equalsIgnoreCase(str(user, "email"))) {
                JsonObject other = byEmail(store, email);
                if (other != null && other != user) {
                    return result(false, "Email already exists.", "2");
                }
                user.addProperty("email", email);
            }
            for (String[] field : new String[][]{{"first_name", "first_name"}, {"last_name", "last_name"},
                    {"facebook", "facebook"}, {"instagram", "instagram"}, {"url", "url"}, {"about", "about"}}) {
                String value = req.param(field[0]);
                if (value != null) {
                    user.addProperty(field[1], value.trim());
                }
            }
            String name = (str(user, "first_name") + " " + str(user, "last_name")).trim();
            if (!name.isEmpty()) {
                user.addProperty("display_name", name);
            }
            String password = req.param("password", "");
            if (!password.isEmpty()) {
                user.addProperty("password", password);
            }
            String cover = req.param("cover", "").trim();
            if (!cover.isEmpty()) {
                JsonObject attachment = store.find("attachments", "id", cover);
                if (attachment == null) {
                    return result(false, "No such attachment: " + cover, "3");
                }
                user.addProperty("cover_image", str(attachment, "url"));
            }
            String points = req.param("point_amount", "").trim();
            if (!points.isEmpty()) {
                try {
                    user.addProperty("points", Integer.parseInt(points));
                } catch (NumberFormatException e) {
                    return result(false, "Invalid point amount", "4");
                }
            }
            return result(true, "User details updated successfully", "0");
        });

        // ProfilePicUpdate: {status, message, error_code, data: {attachmentURL, attachmentID}}. Makes an
        // uploaded attachment the user's picture.
        server.task("updateProfile", req -> {
            JsonObject user = store.user(req.intParam("user_id", 0));
            if (user == null) {
                return result(false, "User not found", "1");
            }
            JsonObject attachment = store.find("attachments", "id", req.param("profile_atttachment_id", ""));
            if (attachment == null) {
                return result(false, "No such attachment", "3");
            }
            user.addProperty("user_image", str(attachment, "url"));
            user.addProperty("profile_image", str(attachment, "url"));
            JsonObject data = new JsonObject();
            data.addProperty("attachmentURL", str(attachment, "url"));
            data.add("attachmentID", attachment.get("id"));
            JsonObject out = result(true, "Profile picture updated", "0");
            out.add("data", data);
            return out;
        });

        server.route("^/v[0-9.]+/me$", req -> graphMe(store, req));
    }

    // Facebook's Graph API, GET /vN.N/me?fields=a,b&access_token=T: the fields asked for of the person
    // that the token belongs to (the SDK reaches it here when its Graph host is pointed at this server).
    static Object graphMe(Store store, Req req) {
        JsonObject account = store.find("facebook_accounts", "access_token", req.param("access_token", ""));
        if (account == null) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Invalid OAuth access token.");
            error.addProperty("type", "OAuthException");
            error.addProperty("code", 190);
            JsonObject out = new JsonObject();
            out.add("error", error);
            return Reply.status(400, out);
        }
        JsonObject out = new JsonObject();
        out.add("id", account.get("id"));
        for (String field : req.param("fields", "").split(",")) {
            String name = field.trim();
            if (name.equals("name")) {
                out.addProperty("name", (str(account, "first_name") + " " + str(account, "last_name")).trim());
            } else if (!name.isEmpty() && account.has(name) && !name.equals("access_token")) {
                out.add(name, account.get(name));
            }
        }
        return out;
    }

    private static JsonObject newUser(Store store, String username, String email, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("id", store.nextId());
        user.addProperty("username", username);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("role", "subscriber");
        user.addProperty("is_vendor", false);
        user.addProperty("first_name", "");
        user.addProperty("last_name", "");
        user.addProperty("display_name", username);
        user.addProperty("points", 0);
        store.table("users").add(user);
        return user;
    }

    private static JsonObject userdetail(JsonObject user) {
        JsonObject d = new JsonObject();
        d.add("ID", user.get("id"));
        d.addProperty("user_login", str(user, "username"));
        d.addProperty("display_name", str(user, "display_name").isEmpty() ? str(user, "username") : str(user, "display_name"));
        d.addProperty("email", str(user, "email"));
        return d;
    }

    private static JsonObject byEmail(Store store, String email) {
        for (JsonObject user : store.table("users")) {
            if (str(user, "email").equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    private static JsonObject byNameOrEmail(Store store, String name) {
        JsonObject user = store.find("users", "username", name);
        return user != null ? user : byEmail(store, name);
    }

    private static String fullname(JsonObject user) {
        String name = (str(user, "first_name") + " " + str(user, "last_name")).trim();
        return name.isEmpty() ? str(user, "display_name") : name;
    }

    // A stored URL that starts with "/" is answered with this server's address in front.
    private static String url(StubServer server, String stored) {
        return stored.startsWith("/") ? server.url() + stored : stored;
    }

    private static JsonObject status(String status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }

    private static JsonObject result(boolean status, String message, String errorCode) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        out.addProperty("error_code", errorCode);
        return out;
    }

    private static String str(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    private static boolean bool(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v != null && v.isJsonPrimitive() && (v.getAsJsonPrimitive().isBoolean() ? v.getAsBoolean() : "true".equals(v.getAsString()) || "1".equals(v.getAsString()));
    }
}
