// Stand-in for OkGo's Call (OkGo is not served): runs a request synchronously on the calling thread
// with the request's converter, honouring its cache mode (a fresh stored answer is used instead of
// the server for the modes that read the cache first, and after a failure for
// REQUEST_FAILED_READ_CACHE).
package com.lzy.okgo.adapter;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class Call<T> {

    private final Request<T, ?> request;

    public Call(Request<T, ?> request) {
        this.request = request;
    }

    public Response<T> execute() {
        CacheMode mode = request.getCacheMode();
        if (mode == CacheMode.IF_NONE_CACHE_REQUEST || mode == CacheMode.VALID_FOR_TODAY
                || mode == CacheMode.LING_JI_CACHE) {
            Response<T> cached = request.fromCache();
            if (cached != null) return cached;
        }
        Response<T> result = request.fromNetwork();
        if (!result.isSuccessful() && mode == CacheMode.REQUEST_FAILED_READ_CACHE) {
            Response<T> cached = request.fromCache();
            if (cached != null) return cached;
        }
        return result;
    }
}
