// Stand-in for the app's servers, written for this project: the post tasks (categories, posts, news, comments, bookmarks, likes, views, payments).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/*
 * Tables this file reads and writes (rows are Gson JsonObjects; keys as the app's models read them):
 *
 * post_categories: {"term_id": int, "term_name": str, "term_image": str (URL or ""), "parent": int (0 = top)}
 *
 * posts (shared with CreatePostTasks, which adds rows with the same keys):
 *   "ID": int (unique)                      "post_title": str
 *   "post_content": str (HTML or text)      "post_author": str (the author's user id as digits)
 *   "post_date": str "yyyy-MM-dd HH:mm:ss"  "post_status": "publish"
 *   "format": "image" | "video" | "news"    "category_ids": [int, ...] (term ids, sub and parent)
 *   "tags": str ("a,b")                     "location": str
 *   "post_parent": int (0 = none)           "post_image_url": str (cover URL, or absent)
 *   "gallary_images": [str URL, ...]        "audio_file_url": str (or absent)
 *   "pdf_file_url": str (or absent)         "subtitle_name": str (video name of /subtitles/NAME.json, or absent)
 *   "video_url": str (YouTube), "insta_video_url", "facebook_video_url", "video_attachment_url": str (or "")
 *   "is_paid": bool                         "Paid_post_value": str (price in points, "0" when free)
 *   "paid_by": [int user id, ...]           (users who bought it; postPaid adds to it)
 *   "likes": [int user id, ...]             "_post_views": int
 *   "news_datas": [{"media_file": str, "news_title": str, "news_content": str}] (news posts)
 *   A post's answer adds per request: author_name, author_profile_image, follow_status, paid_post,
 *   Already_paid, Paid_post_subscribe, comment_count, _post_like_count, post_bookmark.
 *
 * comments (shared with ShopTasks' product reviews):
 *   {"id": int, "post": int (post or product ID), "parent": int (0 = top level),
 *    "comment_author_id": int (user id), "content": str, "date": str "yyyy-MM-dd HH:mm:ss",
 *    "rating": int (reviews only)}
 *   author name and image are read from the users table when answering.
 *
 * bookmarks: {"user_id": int, "post_id": int}
 * subtitles: {"name": str, "mainVideoLangCode": str, "captions": [{"langCode", "subtitles": [{"index", "text",
 *   "startTime", "endTime"}]}]}, served as GET /subtitles/NAME.json
 * follows (read for follow_status): {"user_id": int (follower), "author_id": int}
 * users: "display_name" and "user_image" or "profile_image" (URL, optional) are read for the author's name and picture.
 *
 * A stored URL that starts with "/" (like "/media/posts/x.png") is answered with this server's address
 * in front. GET /media/posts/NAME answers a picture (.png, one colour from the name), a one-page PDF
 * (.pdf) or a short silent sound (.wav); nothing else is kept for them.
 */
final class PostTasks {
    private PostTasks() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // UserLearn "data": the categories under "parent" (0 = the top ones).
        server.task("postCategoryList", req -> {
            int parent = req.intParam("parent", 0);
            JsonArray data = new JsonArray();
            for (JsonObject row : store.where("post_categories", "parent", String.valueOf(parent))) {
                JsonObject c = new JsonObject();
                c.add("term_id", row.get("term_id"));
                c.add("term_name", row.get("term_name"));
                c.addProperty("term_image", url(server, str(row, "term_image")));
                data.add(c);
            }
            JsonObject out = status(true, data.size() + " categories");
            out.add("data", data);
            return out;
        });

        // UserLearn with paging: by category (with its subcategories), by author, by search; or the news.
        server.task("getPost", req -> {
            int userId = req.intParam("user_id", 0);
            if ("news".equals(req.param("format"))) {
                JsonArray posts = new JsonArray();
                for (JsonObject row : newestFirst(store)) {
                    if ("news".equals(str(row, "format"))) posts.add(post(server, row, userId));
                }
                JsonObject out = status(true, posts.size() + " news");
                out.add("posts", posts);
                return out;
            }
            List<JsonObject> found = new ArrayList<>();
            String search = req.param("search");
            String author = req.param("post_author");
            int category = req.intParam("category_id", 0);
            Set<Integer> cats = category == 0 ? null : withSubcategories(store, category);
            for (JsonObject row : newestFirst(store)) {
                if ("news".equals(str(row, "format"))) continue;
                if (search != null) {
                    String q = search.trim().toLowerCase(Locale.ROOT);
                    if (!str(row, "post_title").toLowerCase(Locale.ROOT).contains(q)
                            && !str(row, "post_content").toLowerCase(Locale.ROOT).contains(q)) continue;
                } else if (author != null) {
                    if (!author.trim().equals(str(row, "post_author"))) continue;
                } else if (cats != null && !intersects(row.getAsJsonArray("category_ids"), cats)) {
                    continue;
                }
                found.add(row);
            }
            int perPage = Math.max(1, req.intParam("result_per_page", 20));
            int page = Math.max(1, req.intParam("page", 1));
            int totalPages = (found.size() + perPage - 1) / perPage;
            JsonArray posts = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
                posts.add(post(server, found.get(i), userId));
            }
            JsonObject out = status(true, found.size() + " posts");
            out.addProperty("post_count", posts.size());
            out.addProperty("total_results", found.size());
            out.addProperty("current_page", page);
            out.addProperty("total_pages", totalPages);
            out.add("posts", posts);
            return out;
        });

        // UserLearn "posts": the one post.
        server.task("getPostDetails", req -> {
            JsonObject row = postRow(store, req.intParam("post_id", 0));
            JsonObject out = status(row != null, row != null ? "Post details" : "No such post");
            JsonArray posts = new JsonArray();
            if (row != null) posts.add(post(server, row, req.intParam("user_id", 0)));
            out.add("posts", posts);
            return out;
        });

        // CommentModel "data": top-level comments, each with every reply below it in "comment_child".
        server.task("getPostCommentList", req -> {
            int postId = req.intParam("post_id", 0);
            List<JsonObject> all = store.where("comments", "post", String.valueOf(postId));
            JsonArray data = new JsonArray();
            for (JsonObject top : all) {
                if (num(top, "parent") != 0) continue;
                JsonObject c = comment(server, top);
                JsonArray children = new JsonArray();
                for (JsonObject reply : all) {
                    if (num(reply, "parent") != 0 && topOf(all, reply) == num(top, "id")) children.add(comment(server, reply));
                }
                c.add("comment_child", children);
                data.add(c);
            }
            JsonObject out = status(true, data.size() + " comments");
            out.add("data", data);
            return out;
        });

        // AddComment: a comment or (parent_id) a reply to a comment of the same post.
        server.task("createPostNewComment", req -> {
            int postId = req.intParam("post_id", 0);
            int userId = req.intParam("user_id", 0);
            int parent = req.intParam("parent_id", 0);
            String text = req.param("comment", "").trim();
            if (postRow(store, postId) == null) return status(false, "No such post");
            if (store.user(userId) == null) return status(false, "Please log in");
            if (text.isEmpty()) return status(false, "Please add comment");
            if (parent != 0) {
                JsonObject p = store.find("comments", "id", String.valueOf(parent));
                if (p == null || num(p, "post") != postId) return status(false, "No such comment");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", store.nextId());
            row.addProperty("post", postId);
            row.addProperty("parent", parent);
            row.addProperty("comment_author_id", userId);
            row.addProperty("content", text);
            row.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            store.table("comments").add(row);
            JsonObject out = status(true, "Comment added successfully");
            out.add("comment_id", row.get("id"));
            return out;
        });

        // Deletes the comment (and the replies below it) when comment_author_id wrote it.
        server.task("DeleteCommentApi", req -> {
            JsonObject row = store.find("comments", "id", req.param("comment_id"));
            if (row == null) return status(false, "No such comment");
            if (num(row, "comment_author_id") != req.intParam("comment_author_id", -1)) {
                return status(false, "You can delete only your own comment");
            }
            List<JsonObject> comments = store.table("comments");
            Set<Integer> gone = new HashSet<>();
            gone.add(num(row, "id"));
            boolean more = true;
            while (more) {
                more = false;
                for (JsonObject c : comments) {
                    if (!gone.contains(num(c, "id")) && gone.contains(num(c, "parent"))) more = gone.add(num(c, "id"));
                }
            }
            comments.removeIf(c -> gone.contains(num(c, "id")));
            return status(true, "Comment deleted successfully");
        });

        // AddBookmarlModel: the posts this user bought and bookmarked, "s" narrowing both by title.
        server.task("get_bookmark_purchase_post", req -> {
            int userId = req.intParam("userid", 0);
            String s = req.param("s", "").trim().toLowerCase(Locale.ROOT);
            JsonArray purchased = new JsonArray();
            JsonArray saved = new JsonArray();
            for (JsonObject row : newestFirst(store)) {
                if (!str(row, "post_title").toLowerCase(Locale.ROOT).contains(s)) continue;
                if (contains(row.getAsJsonArray("paid_by"), userId)) purchased.add(bookmarkItem(server, row, userId));
            }
            for (JsonObject b : store.where("bookmarks", "user_id", String.valueOf(userId))) {
                JsonObject row = postRow(store, num(b, "post_id"));
                if (row != null && str(row, "post_title").toLowerCase(Locale.ROOT).contains(s)) saved.add(bookmarkItem(server, row, userId));
            }
            JsonObject out = status(true, purchased.size() + " purchased, " + saved.size() + " saved");
            out.add("purchase_post_data", purchased);
            out.add("bookmark_post_data", saved);
            return out;
        });

        // Toggles the user's bookmark of the post.
        server.task("add_user_bookmarks", req -> {
            int userId = req.intParam("userid", 0);
            int postId = req.intParam("post_id", 0);
            if (store.user(userId) == null) return status(false, "Please log in");
            if (postRow(store, postId) == null) return status(false, "No such post");
            List<JsonObject> bookmarks = store.table("bookmarks");
            boolean removed = bookmarks.removeIf(b -> num(b, "user_id") == userId && num(b, "post_id") == postId);
            if (!removed) {
                JsonObject b = new JsonObject();
                b.addProperty("user_id", userId);
                b.addProperty("post_id", postId);
                bookmarks.add(b);
            }
            JsonObject out = status(true, removed ? "wishlist removed successfully" : "wishlist added successfully");
            out.add("purchase_post_data", new JsonArray());
            out.add("bookmark_post_data", new JsonArray());
            return out;
        });

        // PostViewModelList: counts one view.
        server.task("postview", req -> {
            JsonObject row = postRow(store, req.intParam("post_id", 0));
            JsonObject out = new JsonObject();
            if (row == null) {
                out.addProperty("message", "No such post");
                return out;
            }
            row.addProperty("_post_views", num(row, "_post_views") + 1);
            out.add("post_view", row.get("_post_views"));
            out.addProperty("post_id", String.valueOf(num(row, "ID")));
            out.addProperty("message", "Post view updated");
            return out;
        });

        // LikeModel: toggles the user's like.
        server.task("postLike", req -> {
            JsonObject row = postRow(store, req.intParam("post_id", 0));
            int userId = req.intParam("user_id", 0);
            if (row == null) return status(false, "No such post");
            if (store.user(userId) == null) return status(false, "Please log in");
            JsonArray likes = row.has("likes") ? row.getAsJsonArray("likes") : new JsonArray();
            boolean liked = !contains(likes, userId);
            if (liked) {
                likes.add(userId);
            } else {
                for (int i = likes.size() - 1; i >= 0; i--) if (likes.get(i).getAsInt() == userId) likes.remove(i);
            }
            row.add("likes", likes);
            JsonObject out = status(true, liked ? "Post liked" : "Post unliked");
            out.addProperty("post_like_count", String.valueOf(likes.size()));
            out.addProperty("liked", liked);
            return out;
        });

        // PostPaidList: the user's points pay the author for the post.
        server.task("postPaid", req -> pay(store, req.intParam("post_id", 0), req.intParam("current_user_id", 0)));

        // The subtitles of a video, in the shape SubtitleDownloadHandler parses.
        server.route("^/subtitles/[^/]+\\.json$", req -> {
            Matcher m = Pattern.compile("/subtitles/([^/]+)\\.json$").matcher(req.path());
            JsonObject row = m.find() ? store.find("subtitles", "name", m.group(1)) : null;
            if (row == null) return Reply.status(404, status(false, "No subtitles"));
            JsonObject out = new JsonObject();
            out.add("mainVideoLangCode", row.get("mainVideoLangCode"));
            out.add("captions", row.get("captions"));
            return out;
        });

        // Media files named by the seed: made from the name, nothing kept.
        server.route("^/media/posts/", req -> {
            String name = req.path().substring(req.path().lastIndexOf('/') + 1);
            if (name.endsWith(".pdf")) return Reply.bytes("application/pdf", pdf(name));
            if (name.endsWith(".wav")) return Reply.bytes("audio/wav", wav());
            return Reply.bytes("image/png", png(name));
        });
    }

    // A post as the app's models read it, for this user.
    static JsonObject post(StubServer server, JsonObject row, int userId) {
        Store store = server.store;
        JsonObject p = row.deepCopy();
        p.remove("paid_by");
        p.remove("likes");
        int id = num(row, "ID");
        String authorId = str(row, "post_author");
        JsonObject author = store.find("users", "id", authorId);
        p.addProperty("author_name", author == null ? "" : str(author, "display_name"));
        p.addProperty("author_profile_image", url(server, avatar(author, authorId)));
        boolean follows = false;
        for (JsonObject f : store.where("follows", "user_id", String.valueOf(userId))) {
            follows |= str(f, "author_id").equals(authorId);
        }
        p.addProperty("follow_status", follows ? "true" : "false");
        boolean paid = row.has("is_paid") && row.get("is_paid").getAsBoolean();
        p.addProperty("is_paid", paid);
        p.addProperty("paid_post", paid ? "true" : "false");
        p.addProperty("Paid_post_value", row.has("Paid_post_value") ? str(row, "Paid_post_value") : "0");
        p.addProperty("Already_paid", contains(row.getAsJsonArray("paid_by"), userId) ? "true" : "false");
        p.addProperty("Paid_post_subscribe", paid ? "Pay " + str(p, "Paid_post_value") + " points" : "Free");
        p.addProperty("comment_count", String.valueOf(store.where("comments", "post", String.valueOf(id)).size()));
        p.addProperty("_post_like_count", String.valueOf(row.has("likes") ? row.getAsJsonArray("likes").size() : 0));
        p.addProperty("_post_views", String.valueOf(num(row, "_post_views")));
        boolean bookmarked = false;
        for (JsonObject b : store.where("bookmarks", "user_id", String.valueOf(userId))) {
            bookmarked |= num(b, "post_id") == id;
        }
        p.addProperty("post_bookmark", bookmarked);
        if (!p.has("post_content")) p.addProperty("post_content", "");
        if (!p.has("post_parent")) p.addProperty("post_parent", 0);
        for (String key : new String[]{"post_image_url", "audio_file_url", "pdf_file_url", "video_attachment_url"}) {
            if (p.has(key) && p.get(key).isJsonPrimitive()) p.addProperty(key, url(server, p.get(key).getAsString()));
        }
        if (p.has("gallary_images")) {
            JsonArray images = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("gallary_images")) images.add(url(server, e.getAsString()));
            p.add("gallary_images", images);
        }
        if (p.has("news_datas")) {
            for (JsonElement e : p.getAsJsonArray("news_datas")) {
                JsonObject n = e.getAsJsonObject();
                if (n.has("media_file")) n.addProperty("media_file", url(server, str(n, "media_file")));
            }
        }
        return p;
    }

    private static JsonObject bookmarkItem(StubServer server, JsonObject row, int userId) {
        JsonObject p = post(server, row, userId);
        JsonObject item = new JsonObject();
        for (String key : new String[]{"ID", "post_title", "post_author", "post_date", "post_image_url", "author_name",
                "author_profile_image", "paid_post", "Paid_post_value", "Already_paid", "is_paid", "follow_status"}) {
            if (p.has(key)) item.add(key, p.get(key));
        }
        item.addProperty("point_check_value_post", parseInt(str(p, "Paid_post_value")));
        return item;
    }

    private static JsonObject comment(StubServer server, JsonObject row) {
        JsonObject c = new JsonObject();
        c.add("id", row.get("id"));
        c.add("post", row.get("post"));
        String authorId = str(row, "comment_author_id");
        JsonObject author = server.store.find("users", "id", authorId);
        c.addProperty("author_name", author == null ? "" : str(author, "display_name"));
        c.addProperty("author_image", url(server, avatar(author, authorId)));
        c.addProperty("comment_author_id", authorId);
        c.add("content", row.get("content"));
        String date = str(row, "date");
        try {
            date = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(date));
        } catch (java.text.ParseException e) {
            // kept as stored
        }
        c.addProperty("date", date);
        return c;
    }

    // The id of the top-level comment above a reply.
    private static int topOf(List<JsonObject> all, JsonObject c) {
        int guard = 0;
        while (num(c, "parent") != 0 && guard++ < 100) {
            JsonObject parent = null;
            for (JsonObject o : all) if (num(o, "id") == num(c, "parent")) parent = o;
            if (parent == null) return -1;
            c = parent;
        }
        return num(c, "id");
    }
    private static JsonObject pay(Store store, int postId, int userId) {
        JsonObject row = postRow(store, postId);
        JsonObject user = store.user(userId);
        if (row == null) return status(false, "No such post");
        if (user == null) return status(false, "Please log in");
        JsonArray paidBy = row.has("paid_by") ? row.getAsJsonArray("paid_by") : new JsonArray();
        row.add("paid_by", paidBy);
        if (contains(paidBy, userId) || str(row, "post_author").equals(String.valueOf(userId))) {
            return status(true, "Already paid");
        }
        int price = parseInt(str(row, "Paid_post_value"));
        int points = num(user, "points");
        if (points < price) return status(false, "Not enough points");
        user.addProperty("points", points - price);
        JsonObject author = store.find("users", "id", str(row, "post_author"));
        if (author != null) author.addProperty("points", num(author, "points") + price);
        paidBy.add(userId);
        return status(true, "Post paid successfully");
    }

    static JsonObject postRow(Store store, int id) {
        return store.find("posts", "ID", String.valueOf(id));
    }

    private static List<JsonObject> newestFirst(Store store) {
        List<JsonObject> rows = new ArrayList<>(store.table("posts"));
        rows.sort(Comparator.comparingInt((JsonObject r) -> num(r, "ID")).reversed());
        return rows;
    }

    private static Set<Integer> withSubcategories(Store store, int category) {
        Set<Integer> cats = new HashSet<>();
        cats.add(category);
        boolean more = true;
        while (more) {
            more = false;
            for (JsonObject c : store.table("post_categories")) {
                if (cats.contains(num(c, "parent")) && !cats.contains(num(c, "term_id"))) more = cats.add(num(c, "term_id"));
            }
        }
        return cats;
    }

    private static boolean intersects(JsonArray ids, Set<Integer> set) {
        if (ids == null) return false;
        for (JsonElement e : ids) if (set.contains(e.getAsInt())) return true;
        return false;
    }

    private static boolean contains(JsonArray ids, int id) {
        if (ids == null) return false;
        for (JsonElement e : ids) if (e.getAsInt() == id) return true;
        return false;
    }

    private static String avatar(JsonObject user, String id) {
        if (user != null && !str(user, "user_image").isEmpty()) return str(user, "user_image");
        return user != null && user.has("profile_image") ? str(user, "profile_image") : "/media/posts/avatar" + id + ".png";
    }

    // A stored "/path" as an absolute address on this server; anything else as it is.
    private static String url(StubServer server, String value) {
        return value != null && value.startsWith("/") ? server.url() + value : value;
    }

    private static JsonObject status(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        o.addProperty("error_code", ok ? "0" : "1");
        o.addProperty("message", message);
        return o;
    }

    static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject row, String key) {
        return parseInt(str(row, key));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] png(String name) throws java.io.IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // A one-page PDF that shows its file name.
    private static byte[] pdf(String name) {
        String text = name.replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 40 780 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // One second of silence, 8 kHz 8-bit mono.
    private static byte[] wav() {
        int n = 8000;
        byte[] b = new byte[44 + n];
        byte[] head = ("RIFF    WAVEfmt ").getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, b, 0, head.length);
        le(b, 4, 36 + n);
        le(b, 16, 16);
        b[20] = 1;
        b[22] = 1;
        le(b, 24, 8000);
        le(b, 28, 8000);
        b[32] = 1;
        b[34] = 8;
        System.arraycopy("data".getBytes(StandardCharsets.ISO_8859_1), 0, b, 36, 4);
        le(b, 40, n);
        for (int i = 44; i < b.length; i++) b[i] = (byte) 128;
        return b;
    }

    private static void le(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i));
    }
}
