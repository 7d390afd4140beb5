// Stand-in for OkGo's HeadRequest (OkGo is not served): an HTTP HEAD.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;
import okhttp3.RequestBody;

public class HeadRequest<T> extends Request<T, HeadRequest<T>> {

    public HeadRequest(String url) {
        super(url);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.HEAD;
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }
}
