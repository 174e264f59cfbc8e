// Backend stand-in (not the real server): the in-memory state, reloaded from stub-seed.json by reset().
package com.dalvarix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Seeded sections live in {@link #root} (one JSON tree; ops change it in place). State that is not in
 * the seed (codes sent, device tokens, uploads, ...) lives in named slots, see {@link #state}.
 * Ops run while holding this object's lock, so they need no locking of their own.
 */
public class Store {
    /** The seed file as a JSON tree: "landlord", "version", and the sections merged in from stubs/data/seed. */
    public JsonObject root;
    private final Map<String, Object> state = new HashMap<>();

    Store() { reset(); }

    /** Reloads the seed and forgets all other state. */
    public synchronized void reset() {
        try (InputStream in = StubBackend.class.getResourceAsStream("/stub-seed.json")) {
            if (in == null) throw new IllegalStateException("stub-seed.json is not on the classpath");
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // Each area's own sections: stubs/data/seed/<area>.json, merged in by top-level key.
            File[] parts = new File(StubBackend.class.getResource("/seed").toURI()).listFiles();
            for (File part : parts) {
                try (InputStream pin = new FileInputStream(part)) {
                    JsonObject sections = JsonParser.parseReader(new InputStreamReader(pin, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : sections.entrySet()) root.add(e.getKey(), e.getValue());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        state.clear();
    }

    /** A seed section that is an object, e.g. {@code obj("landlord")}. */
    public synchronized JsonObject obj(String key) { return root.getAsJsonObject(key); }

    /** A seed section that is an array, e.g. {@code list("rooms")}. */
    public synchronized JsonArray list(String key) { return root.getAsJsonArray(key); }

    /** A named slot of non-seed state, created by {@code init} on first use and dropped by reset(). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T state(String name, Supplier<T> init) {
        return (T) state.computeIfAbsent(name, k -> init.get());
    }

    public JsonObject landlord() { return obj("landlord"); }

    /** Verification codes sent, by mobile (a code is removed once used). */
    public Map<String, String> codes() { return state("codes", HashMap::new); }

    /** The last code sent to {@code mobile} and not yet used, or null. */
    public String lastCode(String mobile) { return codes().get(mobile); }

    /** Bound push device tokens: token to uid. */
    public Map<String, String> deviceTokens() { return state("deviceTokens", LinkedHashMap::new); }

    /** The params of every applog call, oldest first. */
    public List<Map<String, String>> appLogs() { return state("appLogs", ArrayList::new); }

    /** Uploaded files; file n (1-based) is served at http://files.example/up/n.ext. */
    public List<byte[]> uploads() { return state("uploads", ArrayList::new); }

    /** {@code o.k} as a string, or null when missing. */
    public static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** {@code o.k} as an int, or 0 when missing. */
    public static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
