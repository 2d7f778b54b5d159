/*
 * Wraps a single shared Gson instance for JSON conversion in both directions, and adds an integer
 * parse that never throws.
 */
package app.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class JsonUtils {
    private static Gson gson = new Gson();

    public static <T> T fromJsonObject(JsonObject data, Class<T> classType) {
        return gson.fromJson(data, classType);
    }

    public static <T> T fromJsonString(String data, Class<T> classType) {
        return gson.fromJson(data, classType);
    }

    public static String toJson(Object data) {
        return gson.toJson(data);
    }

    /**
     * Null, empty or unparsable input returns defaultValue; "42" gives 42, while "abc" or an
     * out-of-range "99999999999" gives the default.
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        if (str == null || str.isEmpty())
            return defaultValue;

        try {
            return Integer.parseInt(str);
        } catch (Exception ex) {
            return defaultValue;
        }
    }
}
