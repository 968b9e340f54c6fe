// Stand-in for the app's servers, written for this project: app-wide tasks (app version, file upload).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AppTasks {
    static void register(StubServer server) {
        // AppVersionModel: {error_code, message, status, data: [{app_version}]}, from table app_version.
        server.task("get_app_version", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject row : server.store.table("app_version")) {
                JsonObject item = new JsonObject();
                item.add("app_version", row.get("app_version"));
                data.add(item);
            }
            JsonObject out = new JsonObject();
            out.addProperty("error_code", data.size() > 0 ? "0" : "1");
            out.addProperty("message", data.size() > 0 ? "App version" : "No app version");
            out.addProperty("status", data.size() > 0);
            out.add("data", data);
            return out;
        });

        // MyResponseAttid: {message, error, data: {attachmentID, attachmentURL}}; multipart part "file".
        server.task("uploadFile", req -> {
            Upload file = req.file("file");
            JsonObject out = new JsonObject();
            if (file == null) {
                out.addProperty("message", "No file uploaded");
                out.addProperty("error", true);
                return Reply.status(400, out);
            }
            String url = server.storeFile(file);
            JsonObject row = new JsonObject();
            row.addProperty("id", server.store.nextId());
            row.addProperty("url", url);
            row.addProperty("name", file.fileName);
            server.store.table("attachments").add(row);
            JsonObject data = new JsonObject();
            data.add("attachmentID", row.get("id"));
            data.addProperty("attachmentURL", url);
            out.addProperty("message", "File uploaded");
            out.addProperty("error", false);
            out.add("data", data);
            return out;
        });
    }
}
