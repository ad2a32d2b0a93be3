/*
 * Turns the text of one mapping file into a ParseResult. parse reads the root object, checks
 * "format" and "backend", then passes each optional array to list. list gives each object entry,
 * with a "key[i]: " prefix, to a builder for its kind, and the builders read fields through the
 * string and integer helpers. Every failed check throws the private Problem, which parse turns
 * into a failure carrying that message; any other runtime exception, such as a Gson syntax error,
 * becomes a "malformed JSON: " failure. The class keeps no state between calls.
 */
package com.belronex.core.parse;

import com.belronex.core.model.ArmorMapping;
import com.belronex.core.model.EntityMapping;
import com.belronex.core.model.MappingFile;
import com.belronex.core.model.WeaponMapping;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Parses a mapping file: {@code "format": 1}, a {@code "backend"} and optional
 * {@code "entities"}, {@code "weapons"} and {@code "armors"} arrays. Never throws: any problem
 * gives a failed {@link ParseResult} that names it.
 */
public final class MappingParser {
    /**
     * The only "format" value accepted; parse also names it in the unsupported-format message.
     */
    public static final int FORMAT = 1;
    /** The vanilla armor texture size, used when a mapping gives none. */
    private static final int DEFAULT_TEXTURE_WIDTH = 64;
    private static final int DEFAULT_TEXTURE_HEIGHT = 32;

    private MappingParser() {
    }

    public static ParseResult parse(String json, String source) {
        try {
            JsonElement rootElement = JsonParser.parseString(json);
            if (!rootElement.isJsonObject()) {
                return ParseResult.fail(source, "the file must hold a JSON object");
            }
            JsonObject root = rootElement.getAsJsonObject();
            // A null default, unlike the 0 used for priorities, lets a missing key be told apart
            // from a present one; the empty prefix marks a root-level field. A value of 1.0 passes
            // the whole-number check and is accepted, while 1.5 is rejected as not whole.
            Integer format = integer(root, "format", null, "");
            if (format == null) {
                throw new Problem("missing \"format\"");
            }
            // For example, "format":2 gives "unsupported format 2 (expected 1)".
            if (format != FORMAT) {
                throw new Problem("unsupported format " + format + " (expected " + FORMAT + ")");
            }
            // The backend is required here but not checked against any registry; an unknown name
            // still parses.
            String backend = string(root, "backend", "");
            // Entity entries need string "target" and "preset" fields; "priority" defaults to 0.
            List<EntityMapping> entities = list(root, "entities", (o, where) ->
                    new EntityMapping(string(o, "target", where), string(o, "preset", where), integer(o, "priority", 0, where)));
            List<WeaponMapping> weapons = list(root, "weapons", MappingParser::weapon);
            // Armor entries need only "target"; each missing texture size takes the vanilla
            // default, so {"target":"a:*"} becomes 64 by 32 with priority 0.
            List<ArmorMapping> armors = list(root, "armors", (o, where) -> new ArmorMapping(string(o, "target", where),
                    integer(o, "texture_width", DEFAULT_TEXTURE_WIDTH, where),
                    integer(o, "texture_height", DEFAULT_TEXTURE_HEIGHT, where), integer(o, "priority", 0, where)));
            return ParseResult.ok(source, new MappingFile(backend, entities, weapons, armors));
        } catch (Problem p) {
            return ParseResult.fail(source, p.getMessage());
        } catch (RuntimeException e) {
            return ParseResult.fail(source, "malformed JSON: " + e.getMessage());
        }
    }

    /**
     * Checks "params" first and "trail" second, and reads target, preset and priority last. An
     * entry with a bad trail and no target therefore reports the trail.
     */
    private static WeaponMapping weapon(JsonObject o, String where) {
        JsonElement params = o.get("params");
        if (params != null && !params.isJsonObject()) {
            throw new Problem(where + "\"params\" must be an object");
        }
        JsonElement trail = o.get("trail");
        WeaponMapping.TrailMode mode;
        String trailJson = null;
        if (trail == null) {
            mode = WeaponMapping.TrailMode.TEMPLATE;
        } else if (trail.isJsonObject()) {
            mode = WeaponMapping.TrailMode.CUSTOM;
            // The custom trail is kept as Gson's compact text; for example, {"lifetime": 3} is
            // stored as {"lifetime":3}.
            trailJson = trail.toString();
        } else if (trail.isJsonPrimitive() && (isFalse(trail.getAsJsonPrimitive())
                || trail.getAsJsonPrimitive().isString() && trail.getAsString().equals("none"))) {
            mode = WeaponMapping.TrailMode.DISABLED;
        } else {
            throw new Problem(where + "\"trail\" must be an object, \"none\" or false");
        }
        return new WeaponMapping(string(o, "target", where), string(o, "preset", where),
                params == null ? null : params.getAsJsonObject(), integer(o, "priority", 0, where), mode, trailJson);
    }

    private static boolean isFalse(JsonPrimitive p) {
        return p.isBoolean() && !p.getAsBoolean();
    }

    /**
     * An absent key gives an empty list, so callers never get null. A present key must be an array
     * whose every element is an object. The prefix counts from 0, so the second entry's errors
     * start "weapons[1]: ", and entries before a bad one are parsed before the throw.
     */
    private static <T> List<T> list(JsonObject root, String key, BiFunction<JsonObject, String, T> entry) {
        JsonElement element = root.get(key);
        List<T> out = new ArrayList<>();
        if (element == null) {
            return out;
        }
        if (!element.isJsonArray()) {
            throw new Problem("\"" + key + "\" must be an array");
        }
        JsonArray array = element.getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
            String where = key + "[" + i + "]: ";
            if (!array.get(i).isJsonObject()) {
                throw new Problem(where + "must be an object");
            }
            out.add(entry.apply(array.get(i).getAsJsonObject(), where));
        }
        return out;
    }

    /**
     * The field is required and must be a JSON string; a number such as "target":7 gives
     * "armors[0]: \"target\" must be a string".
     */
    private static String string(JsonObject o, String key, String where) {
        JsonElement e = o.get(key);
        if (e == null) {
            throw new Problem(where + "missing \"" + key + "\"");
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) {
            throw new Problem(where + "\"" + key + "\" must be a string");
        }
        return e.getAsString();
    }

    /**
     * Returns the given default when the key is absent. Otherwise the value must be a number with
     * no fractional part: 3.0 passes rint and returns 3, while 2.5, "high" or "5" fail.
     */
    private static Integer integer(JsonObject o, String key, Integer absent, String where) {
        JsonElement e = o.get(key);
        if (e == null) {
            return absent;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()
                || e.getAsDouble() != Math.rint(e.getAsDouble())) {
            throw new Problem(where + "\"" + key + "\" must be a whole number");
        }
        return e.getAsInt();
    }

    /**
     * The private exception that carries a user-facing problem message from the helpers up to
     * parse.
     */
    private static final class Problem extends RuntimeException {
        Problem(String message) {
            super(message);
        }
    }
}
