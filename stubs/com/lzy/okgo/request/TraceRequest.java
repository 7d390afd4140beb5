// Stand-in for OkGo's TraceRequest (OkGo is not served): an HTTP TRACE.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;
import okhttp3.RequestBody;

public class TraceRequest<T> extends Request<T, TraceRequest<T>> {

    public TraceRequest(String url) {
        super(url);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.TRACE;
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }
}
