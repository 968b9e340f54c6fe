// Stand-in for the app's servers, written for this project: the tasks of creating and editing posts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Posts are rows of the "posts" table with the keys documented at the top of PostTasks.
 * Attachments are rows of "attachments" ({"id", "url", "name"}), added by AppTasks' uploadFile.
 *
 * insta_media (the post lookup that ApiClientInsta calls, POST /p/SHORTCODE/?__a=1):
 *   {"shortcode": str, "video_url": str (URL, or "/path" on this server)}
 *
 * On updatePost a parameter that is absent or "" keeps the stored value.
 */
final class CreatePostTasks {
    private CreatePostTasks() {
    }

    private static final Pattern AUDIO = Pattern.compile("(?i).*\\.(mp3|m4a|aac|wav|ogg|oga|flac|amr|3ga)$");
    private static final Pattern VIDEO = Pattern.compile("(?i).*\\.(mp4|m4v|3gp|webm|mkv|mov|avi)$");
    private static final Pattern INSTA_PATH = Pattern.compile("^/p/([^/]+)/?$");

    static void register(StubServer server) {
        Store store = server.store;

        // The posts a new post may hang under: {"status", "messages": [{"post_title", "post_id"}]};
        // current_user_id 0 lists every post, another id that user's posts.
        server.task("parentPostList", req -> {
            int userId = req.intParam("current_user_id", 0);
            List<JsonObject> rows = new ArrayList<>(store.table("posts"));
            rows.sort(Comparator.comparingInt((JsonObject r) -> PostTasks.num(r, "ID")).reversed());
            JsonArray messages = new JsonArray();
            for (JsonObject row : rows) {
                if ("news".equals(PostTasks.str(row, "format"))) continue;
                if (userId != 0 && !String.valueOf(userId).equals(PostTasks.str(row, "post_author"))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("post_title", PostTasks.str(row, "post_title"));
                item.addProperty("post_id", String.valueOf(PostTasks.num(row, "ID")));
                messages.add(item);
            }
            JsonObject out = status(true, messages.size() + " posts");
            out.add("messages", messages);
            return out;
        });

        // CreatePostImg: {"status", "message", "error_code", "post_title", "data": new post ID}.
        server.task("createPost", req -> {
            String format = req.param("format", "image");
            String title = req.param("post_title", "").trim();
            int userId = req.intParam("current_user_id", 0);
            JsonObject user = store.user(userId);
            if (user == null) return status(false, "Please log in to create a post");
            if (!"author".equals(PostTasks.str(user, "role")) && !"administrator".equals(PostTasks.str(user, "role"))) {
                return status(false, "Only authors can create posts");
            }
            if (title.isEmpty()) return status(false, "Post title is required");
            if (!"image".equals(format) && !"video".equals(format)) return status(false, "Unknown post format " + format);

            JsonObject row = new JsonObject();
            int id = store.nextId();
            row.addProperty("ID", id);
            row.addProperty("post_title", title);
            row.addProperty("post_content", req.param("post_content", ""));
            row.addProperty("post_author", String.valueOf(userId));
            row.addProperty("post_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            row.addProperty("post_status", "publish");
            row.addProperty("format", format);
            row.add("category_ids", ids(req.param("category_ids", "")));
            row.addProperty("tags", req.param("tags", ""));
            row.addProperty("location", req.param("location", ""));
            row.addProperty("post_parent", req.intParam("parent_post_id", 0));
            row.add("gallary_images", new JsonArray());
            row.addProperty("video_url", "");
            row.addProperty("insta_video_url", "");
            row.addProperty("facebook_video_url", "");
            row.addProperty("video_attachment_url", "");
            boolean paid = req.intParam("point_check_post", 0) == 1;
            row.addProperty("is_paid", paid);
            row.addProperty("Paid_post_value", paid ? req.param("point_check_value_post", "0").trim() : "0");
            row.add("paid_by", new JsonArray());
            row.add("likes", new JsonArray());
            row.addProperty("_post_views", 0);
            if ("image".equals(format)) {
                setImages(store, row, req.param("images", ""), true);
            } else {
                setVideoUrl(row, req.param("video_url", ""));
                setImages(store, row, req.param("images", ""), false);
            }
            store.table("posts").add(row);

            JsonObject out = status(true, "Post created successfully");
            out.addProperty("post_title", title);
            out.addProperty("data", id);
            return out;
        });

        // UpdateModellist: {"status", "message", "error_code"}. An absent or "" field keeps its value.
        server.task("updatePost", req -> {
            JsonObject row = PostTasks.postRow(store, req.intParam("post_id", 0));
            if (row == null) return status(false, "No such post");
            String userId = req.param("current_user_id", "").trim();
            if (!userId.equals(PostTasks.str(row, "post_author"))) return status(false, "Only the post's author can edit it");
            keep(row, "post_title", req.param("post_title"));
            keep(row, "post_content", req.param("post_content"));
            keep(row, "tags", req.param("tags"));
            keep(row, "location", req.param("location"));
            if (!blank(req.param("parent_post_id"))) row.addProperty("post_parent", req.intParam("parent_post_id", 0));
            if (!blank(req.param("category_ids"))) row.add("category_ids", ids(req.param("category_ids")));
            if (!blank(req.param("video_url"))) setVideoUrl(row, req.param("video_url"));
            if (!blank(req.param("images"))) {
                setImages(store, row, req.param("images"), "image".equals(PostTasks.str(row, "format")));
            }
            if (!blank(req.param("point_check_post"))) {
                boolean paid = req.intParam("point_check_post", 0) == 1;
                row.addProperty("is_paid", paid);
                if (!paid) {
                    row.addProperty("Paid_post_value", "0");
                } else {
                    keep(row, "Paid_post_value", req.param("point_check_value_post"));
                }
            }
            return status(true, "Post updated successfully");
        });

        // UserLearn {"status", "message"}: one more picture in the post's gallery.
        server.task("addAttachmentToPost", req -> {
            JsonObject row = PostTasks.postRow(store, req.intParam("post_id", 0));
            if (row == null) return status(false, "No such post");
            JsonObject attachment = store.find("attachments", "id", req.param("attachment_id", "").trim());
            if (attachment == null) return status(false, "No such attachment");
            if (!row.has("gallary_images") || !row.get("gallary_images").isJsonArray()) row.add("gallary_images", new JsonArray());
            row.getAsJsonArray("gallary_images").add(PostTasks.str(attachment, "url"));
            if (blank(PostTasks.str(row, "post_image_url"))) row.addProperty("post_image_url", PostTasks.str(attachment, "url"));
            return status(true, "Image added to the post");
        });

        // The post lookup (ApiClientInsta): {"graphql": {"shortcode_media": {"video_url"}}}, 404 when unknown.
        server.route("^/p/[^/]+/?$", req -> {
            Matcher m = INSTA_PATH.matcher(req.path());
            JsonObject media = m.find() ? store.find("insta_media", "shortcode", m.group(1)) : null;
            if (media == null) return Reply.status(404, status(false, "Page not found"));
            String videoUrl = PostTasks.str(media, "video_url");
            JsonObject shortcodeMedia = new JsonObject();
            shortcodeMedia.addProperty("shortcode", PostTasks.str(media, "shortcode"));
            shortcodeMedia.addProperty("video_url", videoUrl.startsWith("/") ? server.url() + videoUrl : videoUrl);
            JsonObject graphql = new JsonObject();
            graphql.add("shortcode_media", shortcodeMedia);
            JsonObject out = new JsonObject();
            out.add("graphql", graphql);
            return out;
        });
    }

    // "12,34,,x" as [12, 34]: the numbers of a comma list, the rest left out.
    private static JsonArray ids(String list) {
        JsonArray out = new JsonArray();
        for (String part : list.split(",")) {
            try {
                out.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
                // empty or not a number ("null")
            }
        }
        return out;
    }

    // Sorts the attachments of a comma list: sounds become audio_file_url, videos
    // video_attachment_url, pictures the cover (the first) and, in an image post, the gallery.
    private static void setImages(Store store, JsonObject row, String list, boolean gallery) {
        List<String> pictures = new ArrayList<>();
        for (JsonElement id : ids(list)) {
            JsonObject attachment = store.find("attachments", "id", id.getAsString());
            if (attachment == null) continue;
            String url = PostTasks.str(attachment, "url");
            String name = PostTasks.str(attachment, "name");
            if (AUDIO.matcher(name).matches()) {
                row.addProperty("audio_file_url", url);
            } else if (VIDEO.matcher(name).matches()) {
                row.addProperty("video_attachment_url", url);
            } else {
                pictures.add(url);
            }
        }
        if (pictures.isEmpty()) return;
        row.addProperty("post_image_url", pictures.get(0));
        if (gallery && pictures.size() > 1) {
            JsonArray images = new JsonArray();
            for (String url : pictures.subList(1, pictures.size())) images.add(url);
            row.add("gallary_images", images);
        }
    }

    // A video post's link goes under the key its site is read from; the others are cleared.
    private static void setVideoUrl(JsonObject row, String url) {
        String u = url.trim();
        String lower = u.toLowerCase(Locale.ROOT);
        String key = lower.contains("youtube.com") || lower.contains("youtu.be") ? "video_url"
                : lower.contains("instagram.com") ? "insta_video_url"
                : lower.contains("facebook.com") || lower.contains("fb.watch") ? "facebook_video_url"
                : "video_attachment_url";
        for (String k : new String[]{"video_url", "insta_video_url", "facebook_video_url", "video_attachment_url"}) {
            row.addProperty(k, k.equals(key) ? u : "");
        }
    }

    private static void keep(JsonObject row, String key, String value) {
        if (!blank(value)) row.addProperty(key, value);
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JsonObject status(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        o.addProperty("error_code", ok ? "0" : "1");
        o.addProperty("message", message);
        return o;
    }
}
