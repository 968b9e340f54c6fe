// Stand-in for the app's servers, written for this project: the in-memory tables, seeded from seed.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named tables of Gson JsonObject rows. A table is a live list: handlers read and change it in place.
 * Handlers run one at a time under this object's lock (see StubServer), so inside a handler no
 * further locking is needed; code outside a handler may synchronize on the store.
 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private int nextId;

    /** Replaces every table with a deep copy of the seed's (a JSON object of arrays of objects). */
    synchronized void load(JsonObject seed) {
        tables.clear();
        nextId = 1000;
        for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
            List<JsonObject> rows = table(t.getKey());
            for (JsonElement row : t.getValue().getAsJsonArray()) {
                JsonObject copy = row.getAsJsonObject().deepCopy();
                rows.add(copy);
                raiseIdAbove(copy);
            }
        }
    }

    // Keeps nextId above every numeric value of a key named "id" or ending in "id" ("post_id", "userID").
    private void raiseIdAbove(JsonObject row) {
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getKey().toLowerCase().endsWith("id") || !e.getValue().isJsonPrimitive()) continue;
            try {
                nextId = Math.max(nextId, Integer.parseInt(e.getValue().getAsString().trim()) + 1);
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
    }

    /** The live list of a table, created empty when absent. */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A fresh id, one counter for all tables, above every numeric id in the seed (from 1000). */
    public synchronized int nextId() {
        return nextId++;
    }

    /** The first row whose key's value (as a string) equals value, or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject row : table(table)) {
            if (matches(row, key, value)) return row;
        }
        return null;
    }

    /** Every row whose key's value (as a string) equals value, in table order (a new list). */
    public synchronized List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (matches(row, key, value)) out.add(row);
        }
        return out;
    }

    /** Adds a row to a table, giving it "id" = nextId() when it has none; returns the row. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", nextId());
        table(table).add(row);
        return row;
    }

    /** The users row with that id, or null. */
    public JsonObject user(int id) {
        return find("users", "id", String.valueOf(id));
    }

    private static boolean matches(JsonObject row, String key, String value) {
        JsonElement v = row.get(key);
        return value != null && v != null && v.isJsonPrimitive() && v.getAsString().equals(value);
    }
}
