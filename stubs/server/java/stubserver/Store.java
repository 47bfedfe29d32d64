// Part of the stand-in backend (see StubServer): the in-memory store, one list of JSON objects a
// table, seeded from the files of data/; reads filter and page it, writes change it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static final Pattern TODAY = Pattern.compile("\\{today([+-]\\d+)?\\}");

    private final JsonObject tables = new JsonObject();

    /**
     * Adds the tables of a seed file. A date written "{today-3}" is the day three days before the
     * load, so that the rules that count days from a date (an order's pay, return and review
     * windows, a timed special price) hold on whatever day the store is seeded.
     */
    void load(String json) {
        Matcher day = TODAY.matcher(json);
        StringBuffer seeded = new StringBuffer();
        while (day.find()) {
            day.appendReplacement(seeded, LocalDate.now().plusDays(day.group(1) == null ? 0 : Integer.parseInt(day.group(1))).toString());
        }
        day.appendTail(seeded);
        for (Map.Entry<String, JsonElement> table : JsonParser.parseString(seeded.toString()).getAsJsonObject().entrySet()) {
            tables.add(table.getKey(), table.getValue());
        }
    }

    public List<JsonObject> table(String name) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray array = tables.has(name) ? tables.getAsJsonArray(name) : new JsonArray();
        for (JsonElement e : array) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    public List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(name)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Rows whose field equals value (compared as text). */
    public List<JsonObject> where(String name, String field, Object value) {
        return where(name, row -> row.has(field) && !row.get(field).isJsonNull()
                && row.get(field).getAsString().equals(String.valueOf(value)));
    }

    public JsonObject first(String name, String field, Object value) {
        List<JsonObject> rows = where(name, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Page index from 1; an index past the end gives an empty page. */
    public static <T> List<T> page(List<T> rows, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    /** Adds a row with the next free integer "id" (unless it has one) and returns it. */
    public JsonObject insert(String name, Map<String, ?> values) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        JsonObject row = GSON.toJsonTree(values).getAsJsonObject();
        if (!row.has("id")) {
            int max = 0;
            for (JsonObject r : table(name)) {
                max = Math.max(max, r.has("id") ? r.get("id").getAsInt() : 0);
            }
            row.addProperty("id", max + 1);
        }
        tables.getAsJsonArray(name).add(row);
        return row;
    }

    public boolean delete(String name, Predicate<JsonObject> test) {
        JsonArray array = tables.has(name) ? tables.getAsJsonArray(name) : new JsonArray();
        boolean removed = false;
        for (int i = array.size() - 1; i >= 0; i--) {
            if (test.test(array.get(i).getAsJsonObject())) {
                array.remove(i);
                removed = true;
            }
        }
        return removed;
    }
}
