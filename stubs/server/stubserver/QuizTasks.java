// Stand-in for the app's servers, written for this project: the quiz server's PHP endpoints
// (quizzes/*.php) and the drawing pictures (task get_child_app_image_list_api, GET /drawings/ID.png).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/*
 * Tables:
 *
 * quizzes: {"id": int (the quizId), "appPN": str, "title": str, "description": str, "thumbnail": str
 *   (URL, "" for none), "owner": str (username), "frontLanguage": str, "backLanguage": str,
 *   "createdAt": str "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "status": "pending" | "approved" | "rejected",
 *   "post_id": int (0 or absent: an app-wide quiz, listed for every post), "moderator": str,
 *   "note": str (the rejection note)}
 * quiz_questions: {"id": int (the flashcardId), "quiz_id": int, "index": int, "frontText": str,
 *   "backText": str, "frontAudio": str, "backAudio": str}
 * drawing_images: {"id": int, "name": str, "shapes": [{"type": "rect" | "oval" | "line", "x", "y",
 *   "w", "h" (rect, oval) or "x1", "y1", "x2", "y2" (line)}]}: black outlines on a 200x200 white
 *   picture, served as GET /drawings/ID.png.
 */
final class QuizTasks {
    /** The fewest flash cards a submitted quiz may have (the app asks for the same). */
    static final int MIN_QUESTIONS = 5;
    static final int PICTURE_SIZE = 200;

    static void register(StubServer server) {
        Store store = server.store;

        // {"quizzes": [...]}: the approved quizzes of the app.
        server.route("^/quizzes/get_quizzes\\.php$", req -> quizList(store, approved(store, req.param("appPN"), null)));

        // operation 10: {"quizzes": [...]}, the approved quizzes of the post and the app-wide ones;
        // operation 11: {"numberOfQuizzes": n} for the same set.
        server.route("^/quizzes/get_quizzes_for_post\\.php$", req -> {
            int postId = req.intParam("postId", -1);
            if (postId < 0) return Reply.status(400, result(0, "Post id is not valid"));
            List<JsonObject> quizzes = approved(store, req.param("appPN"), postId);
            int operation = req.intParam("operation", 10);
            if (operation == 11) {
                JsonObject out = new JsonObject();
                out.addProperty("numberOfQuizzes", quizzes.size());
                return out;
            }
            if (operation != 10) return Reply.status(400, result(0, "Unknown operation"));
            return quizList(store, quizzes);
        });

        // {"quizzes": [...]}: the submitted quizzes waiting for a moderator.
        server.route("^/quizzes/get_pended_quizzes\\.php$", req -> {
            List<JsonObject> pending = new ArrayList<>();
            for (JsonObject quiz : store.where("quizzes", "appPN", req.param("appPN"))) {
                if ("pending".equals(str(quiz, "status"))) pending.add(quiz);
            }
            return quizList(store, pending);
        });

        // Multipart: quizId, username (the moderator), opCode 1 (approve) or 2 (reject, with note).
        server.route("^/quizzes/approve_quiz\\.php$", req -> {
            String moderator = req.param("username", "");
            if (moderator.isEmpty() || store.find("users", "username", moderator) == null) {
                return result(0, "Please log in to moderate quizzes.");
            }
            JsonObject quiz = store.find("quizzes", "id", req.param("quizId"));
            if (quiz == null || !str(quiz, "appPN").equals(req.param("appPN", ""))) {
                return result(0, "Quiz not found.");
            }
            if (!"pending".equals(str(quiz, "status"))) {
                return result(0, "This quiz is not waiting for approval.");
            }
            int opCode = req.intParam("opCode", 0);
            if (opCode == 1) {
                quiz.addProperty("status", "approved");
            } else if (opCode == 2) {
                quiz.addProperty("status", "rejected");
                quiz.addProperty("note", req.param("note", ""));
            } else {
                return result(0, "Unknown operation.");
            }
            quiz.addProperty("moderator", moderator);
            return result(1, opCode == 1 ? "Quiz approved." : "Quiz rejected.");
        });

        // JSON body: {appPN, questions: [{index, frontText, backText}], title, description,
        // questionsNumber, username, frontLanguage, backLanguage[, submitImage "1", uploadedImage
        // (base64 JPEG)]}. Stores a pending quiz and its questions.
        server.route("^/quizzes/add_new_quiz\\.php$", req -> {
            JsonObject body;
            try {
                body = JsonParser.parseString(req.body()).getAsJsonObject();
            } catch (RuntimeException e) {
                return Reply.status(400, result(0, "The quiz could not be read."));
            }
            String owner = str(body, "username");
            if (owner.isEmpty() || store.find("users", "username", owner) == null) {
                return result(0, "Please log in to submit quizzes.");
            }
            String title = str(body, "title").trim();
            if (title.isEmpty()) return result(0, "The quiz needs a title.");
            JsonArray questions = body.has("questions") && body.get("questions").isJsonArray()
                    ? body.getAsJsonArray("questions") : new JsonArray();
            if (questions.size() < MIN_QUESTIONS) {
                return result(0, "A quiz needs at least " + MIN_QUESTIONS + " flashcards.");
            }
            for (JsonElement q : questions) {
                JsonObject question = q.getAsJsonObject();
                if (str(question, "frontText").trim().isEmpty() || str(question, "backText").trim().isEmpty()) {
                    return result(0, "Every flashcard needs a front and a back text.");
                }
            }
            JsonObject quiz = new JsonObject();
            quiz.addProperty("id", store.nextId());
            quiz.addProperty("appPN", str(body, "appPN"));
            quiz.addProperty("title", title);
            quiz.addProperty("description", str(body, "description"));
            quiz.addProperty("thumbnail", "");
            if ("1".equals(str(body, "submitImage")) && !str(body, "uploadedImage").isEmpty()) {
                byte[] image = Base64.getMimeDecoder().decode(str(body, "uploadedImage"));
                quiz.addProperty("thumbnail", server.storeFile(new Upload("quiz_" + quiz.get("id").getAsInt() + ".jpg", "image/jpeg", image)));
            }
            quiz.addProperty("owner", owner);
            quiz.addProperty("frontLanguage", str(body, "frontLanguage"));
            quiz.addProperty("backLanguage", str(body, "backLanguage"));
            quiz.addProperty("createdAt", timestamp(new Date()));
            quiz.addProperty("status", "pending");
            quiz.addProperty("post_id", 0);
            store.insert("quizzes", quiz);
            for (JsonElement q : questions) {
                JsonObject question = q.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", store.nextId());
                row.add("quiz_id", quiz.get("id"));
                row.addProperty("index", question.has("index") ? question.get("index").getAsInt() : 0);
                row.addProperty("frontText", str(question, "frontText"));
                row.addProperty("backText", str(question, "backText"));
                row.addProperty("frontAudio", "");
                row.addProperty("backAudio", "");
                store.insert("quiz_questions", row);
            }
            JsonObject out = result(1, "Quiz submitted. It will be listed once a moderator approves it.");
            out.add("quizId", quiz.get("id"));
            return out;
        });

        // {"quizId": id, "questions": [...]}: the cards of an approved or pending quiz.
        server.route("^/quizzes/get_quiz_questions\\.php$", req -> {
            JsonObject quiz = store.find("quizzes", "id", req.param("quizId"));
            if (quiz == null || "rejected".equals(str(quiz, "status")) || !str(quiz, "appPN").equals(req.param("appPN", ""))) {
                return Reply.status(404, result(0, "Quiz not found."));
            }
            JsonArray questions = new JsonArray();
            for (JsonObject row : store.where("quiz_questions", "quiz_id", str(quiz, "id"))) {
                JsonObject question = new JsonObject();
                question.add("flashcardId", row.get("id"));
                question.add("index", row.get("index"));
                question.addProperty("frontText", str(row, "frontText"));
                question.addProperty("frontAudio", str(row, "frontAudio"));
                question.addProperty("backText", str(row, "backText"));
                question.addProperty("backAudio", str(row, "backAudio"));
                questions.add(question);
            }
            JsonObject out = new JsonObject();
            out.add("quizId", quiz.get("id"));
            out.add("questions", questions);
            return out;
        });

        // DrawingImagesModel: {status, error_code, message, data: [{image_url}]}, one per picture.
        server.task("get_child_app_image_list_api", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject picture : store.table("drawing_images")) {
                JsonObject item = new JsonObject();
                item.addProperty("image_url", server.url() + "/drawings/" + str(picture, "id") + ".png");
                data.add(item);
            }
            JsonObject out = new JsonObject();
            out.addProperty("status", data.size() > 0);
            out.addProperty("error_code", data.size() > 0 ? "0" : "1");
            out.addProperty("message", data.size() > 0 ? "Drawing images" : "No drawing images");
            out.add("data", data);
            return out;
        });

        server.route("^/drawings/\\d+\\.png$", req -> {
            String id = req.path().replaceAll("^/drawings/(\\d+)\\.png$", "$1");
            JsonObject picture = store.find("drawing_images", "id", id);
            if (picture == null) return Reply.status(404, result(0, "No such picture"));
            return Reply.bytes("image/png", drawPicture(picture));
        });
    }

    // The approved quizzes of an app; with a post id, only those of that post and the app-wide ones.
    private static List<JsonObject> approved(Store store, String appPN, Integer postId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject quiz : store.where("quizzes", "appPN", appPN)) {
            if (!"approved".equals(str(quiz, "status"))) continue;
            int quizPost = quiz.has("post_id") ? quiz.get("post_id").getAsInt() : 0;
            if (postId == null || quizPost == 0 || quizPost == postId) out.add(quiz);
        }
        return out;
    }

    // {"quizzes": [...]} with every key the app requires, newest first.
    private static JsonObject quizList(Store store, List<JsonObject> quizzes) {
        JsonArray list = new JsonArray();
        for (int i = quizzes.size() - 1; i >= 0; i--) {
            JsonObject quiz = quizzes.get(i);
            JsonObject item = new JsonObject();
            item.add("quizId", quiz.get("id"));
            item.addProperty("title", str(quiz, "title"));
            item.addProperty("description", str(quiz, "description"));
            item.addProperty("thumbnail", str(quiz, "thumbnail"));
            item.addProperty("questionsCount", store.where("quiz_questions", "quiz_id", str(quiz, "id")).size());
            item.addProperty("owner", str(quiz, "owner"));
            item.addProperty("frontLanguage", str(quiz, "frontLanguage"));
            item.addProperty("backLanguage", str(quiz, "backLanguage"));
            item.addProperty("createdAt", str(quiz, "createdAt"));
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("quizzes", list);
        return out;
    }

    private static JsonObject result(int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }

    // A key's value as a string; "" when absent or null.
    private static String str(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String timestamp(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    // Black outlines, without anti-aliasing so each area has one colour, on a white square.
    private static byte[] drawPicture(JsonObject picture) throws IOException {
        BufferedImage image = new BufferedImage(PICTURE_SIZE, PICTURE_SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, PICTURE_SIZE, PICTURE_SIZE);
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(3));
        JsonArray shapes = picture.has("shapes") ? picture.getAsJsonArray("shapes") : new JsonArray();
        for (JsonElement s : shapes) {
            JsonObject shape = s.getAsJsonObject();
            switch (str(shape, "type")) {
                case "rect":
                    g.drawRect(num(shape, "x"), num(shape, "y"), num(shape, "w"), num(shape, "h"));
                    break;
                case "oval":
                    g.drawOval(num(shape, "x"), num(shape, "y"), num(shape, "w"), num(shape, "h"));
                    break;
                case "line":
                    g.drawLine(num(shape, "x1"), num(shape, "y1"), num(shape, "x2"), num(shape, "y2"));
                    break;
                default:
                    break;
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int num(JsonObject shape, String key) {
        return shape.has(key) ? shape.get(key).getAsInt() : 0;
    }
}
