package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory state of the backend stand-in (stands in for the app backend's database), seeded from
 * the one data file {@code stubserver/seed.json}. Every collection is a JSON array of objects
 * whose fields carry the names the app's beans read. Seed strings of the form {@code @+10d 09:00:00}
 * or {@code @-3d} are dates relative to the start (a full time, or a bare day), and {@code {base}}
 * in a seed string is the stand-in's own base URL (images and pages it serves).
 */
final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("@([+-]\\d+)d(?: (\\d\\d:\\d\\d:\\d\\d))?");

    final JsonObject root;
    private int serial = 1000;

    final String base;

    Store(String resource, String base) {
        this.base = base;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            root = resolve(JsonParser.parseReader(in)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                f.setValue(resolve(f.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                LocalDate day = LocalDate.now().plusDays(Integer.parseInt(m.group(1)));
                return new JsonPrimitive(m.group(2) == null ? day.toString() : day + " " + m.group(2));
            }
            if (e.getAsString().contains("{base}")) {
                return new JsonPrimitive(e.getAsString().replace("{base}", base));
            }
        }
        return e;
    }

    // ---- collections ----

    JsonArray all(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(name)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject find(String name, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : all(name)) {
            if (value.equals(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject add(String name, JsonObject o) {
        all(name).add(o);
        return o;
    }

    /** A new numeric id, unique within this server's life. */
    synchronized String nextId() {
        return String.valueOf(++serial);
    }

    /** A new order-style number, e.g. JS20240501120000_1001. */
    String nextNo(String prefix) {
        return prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + nextId();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- field access ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int n(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    /** A new object from key/value pairs; values are strings, numbers, booleans or JSON. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) {
            o.remove(k);
        } else if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(k, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(k, (Boolean) v);
        } else {
            o.addProperty(k, v.toString());
        }
    }

    /** A copy of o holding only the given keys that o has. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                out.add(k, o.get(k).deepCopy());
            }
        }
        return out;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Amounts travel in fen; their *Str twins in yuan with two decimals. */
    static String money(int fen) {
        return String.format("%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    static boolean blank(String v) {
        return v == null || v.isEmpty() || "null".equals(v);
    }

    /**
     * One page of a list, by the app's cursor: maxId "0" (or none) asks for the first page, the
     * answer's maxId is the cursor of the next page, "-1" when there is none. length is the total.
     */
    static JsonObject page(List<? extends JsonElement> items, String maxId, int length) {
        int from = blank(maxId) ? 0 : parseCursor(maxId, items.size());
        int size = length > 0 ? length : 10;
        int to = Math.min(items.size(), from + size);
        JsonObject out = new JsonObject();
        out.addProperty("maxId", to < items.size() ? String.valueOf(to) : "-1");
        out.addProperty("length", items.size());
        out.add("data", array(from < to ? items.subList(from, to) : List.of()));
        return out;
    }

    private static int parseCursor(String maxId, int total) {
        try {
            int v = Integer.parseInt(maxId);
            return v < 0 ? total : v;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
