// Stand-in for OkGo's OptionsRequest (OkGo is not served): an HTTP OPTIONS.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;
import okhttp3.RequestBody;

public class OptionsRequest<T> extends Request<T, OptionsRequest<T>> {

    public OptionsRequest(String url) {
        super(url);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.OPTIONS;
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }
}
