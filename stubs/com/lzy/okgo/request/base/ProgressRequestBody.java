// Stand-in for OkGo's ProgressRequestBody (OkGo is not served): wraps a request body and reports
// the bytes written to the request's callback (uploadProgress, on the main thread).
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressRequestBody<T> extends RequestBody {

    private final RequestBody realityRequestBody;
    private final Callback<T> callback;

    public ProgressRequestBody(RequestBody realityRequestBody, Callback<T> callback) {
        this.realityRequestBody = realityRequestBody;
        this.callback = callback;
    }

    /** The body this one wraps. */
    public RequestBody getRealityRequestBody() {
        return realityRequestBody;
    }

    public Callback<T> getCallback() {
        return callback;
    }

    @Override
    public MediaType contentType() {
        return realityRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return realityRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        final Handler main = new Handler(Looper.getMainLooper());
        ForwardingSink counting = new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                final long current = written;
                if (callback != null) {
                    main.post(() -> {
                        Progress progress = new Progress();
                        progress.update(current, total);
                        callback.uploadProgress(progress);
                    });
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        realityRequestBody.writeTo(buffered);
        buffered.flush();
    }
}
