package callback;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;

import convert.ResponseConverter;

/**
 * A request callback whose body is the JSON response read as T, the type argument the subclass
 * gives: {@code new JsonCallback<Foo>() {...}}.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private final Type type;

    public JsonCallback() {
        type = ResponseConverter.typeArgument(getClass(), bodyBase());
    }

    /** The class whose type argument names the body type. */
    Class<?> bodyBase() {
        return JsonCallback.class;
    }

    protected Type getType() {
        return type;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        return ResponseConverter.parse(body == null ? null : body.string(), type);
    }
}
