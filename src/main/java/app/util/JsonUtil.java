/*
 * Wraps one shared Gson instance for converting objects to and from JSON. Boxed Integer, Long,
 * Float and Double values are read through the parse helpers. These return -1 instead of failing
 * when a value can't be read as that number. Serialization writes null fields explicitly.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtil {
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Integer.class, (JsonDeserializer<Integer>) (json, type, context) -> {
                return JsonUtil.parseInteger(json, type, context);
            })
            .registerTypeAdapter(Long.class, (JsonDeserializer<Long>) (json, type, context) -> {
                return JsonUtil.parseLong(json, type, context);
            })
            .registerTypeAdapter(Float.class, (JsonDeserializer<Float>) (json, type, context) -> {
                return JsonUtil.parseFloat(json, type, context);
            })
            .registerTypeAdapter(Double.class, (JsonDeserializer<Double>) (json, type, context) -> {
                return JsonUtil.parseDouble(json, type, context);
            })
            .serializeNulls()
            .create();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        // Only JsonSyntaxException is caught; it prints its stack trace and yields null. Any other
        // exception reaches the caller.
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes a Type rather than a Class, so generic targets such as a list of a model type can be
     * read. It has the same null-on-syntax-error handling.
     */
    public static <T> T fromJsonType(String json, Type classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Integer parseInteger(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        try {
            // getAsInt also parses numeric strings, so "42" gives 42. A value like "abc", an
            // object or an array makes it throw, and the result becomes -1.
            return json.getAsInt();
        } catch (Exception e) {
            return -1;
        }
    }

    private static Long parseLong(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        try {
            return json.getAsLong();
        } catch (Exception e) {
            return -1L;
        }
    }

    private static Float parseFloat(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        try {
            return json.getAsFloat();
        } catch (Exception e) {
            return -1F;
        }
    }

    private static Double parseDouble(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        try {
            return json.getAsDouble();
        } catch (Exception e) {
            return -1D;
        }
    }

    /**
     * Output includes null fields as explicit nulls because the Gson instance was built with
     * serializeNulls.
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
