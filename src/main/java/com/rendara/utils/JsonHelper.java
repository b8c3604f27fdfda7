/*
 * Parses text with Gson's JsonParser and reads typed values from objects. Every typed getter goes
 * through get, which turns a null object, an absent key and JSON null alike into null. Calling the
 * getter on that null throws, and the catch turns the exception into the default.
 */
package com.rendara.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Gson readers that never throw: bad JSON gives null, a missing or unreadable key null, 0 or false.
 */
public final class JsonHelper {

    public static JsonArray getAsArray(String json) {
        try {
            // Text holding an object or a primitive makes getAsJsonArray throw, so it also gives
            // null, as does a null string.
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static JsonObject getAsObject(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static JsonElement get(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        // JSON null is folded into Java null here, so callers test only one case.
        return e == null || e.isJsonNull() ? null : e;
    }

    public static String getAsString(JsonObject obj, String key) {
        try {
            // Numbers and booleans convert to text, for example 5 gives "5". An object throws and
            // gives null.
            return get(obj, key).getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    public static int getAsInt(JsonObject obj, String key) {
        try {
            // A string such as "12" reads as 12, while "abc" throws NumberFormatException and
            // gives 0.
            return get(obj, key).getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getAsLong(JsonObject obj, String key) {
        try {
            return get(obj, key).getAsLong();
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean getAsBoolean(JsonObject obj, String key) {
        try {
            // Non-boolean primitives go through Boolean.parseBoolean, so the string "true" reads
            // as true but the number 1 reads as false.
            return get(obj, key).getAsBoolean();
        } catch (Exception e) {
            return false;
        }
    }
}
