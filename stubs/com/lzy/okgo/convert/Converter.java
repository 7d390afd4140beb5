// Stand-in for OkGo's Converter (OkGo is not served): turns a raw OkHttp response into the body type.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
