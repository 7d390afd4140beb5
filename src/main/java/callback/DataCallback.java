package callback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import convert.ResponseConverter;

/**
 * A request callback for the API answers that wrap their result as {@code {"data": ...}}: the body
 * is that "data" read as T, the type argument the subclass gives.
 */
public abstract class DataCallback<T> extends JsonCallback<T> {

    @Override
    Class<?> bodyBase() {
        return DataCallback.class;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        JsonElement json = JsonParser.parseString(body == null ? "" : body.string());
        JsonElement data = json.isJsonObject() ? ((JsonObject) json).get("data") : null;
        if (data == null || data.isJsonNull()) {
            throw new IllegalStateException("the answer holds no data");
        }
        return ResponseConverter.gson.fromJson(data, getType());
    }
}
