// Stand-in for HttpErrorUtil of the app's OkGo fork (not served): what went wrong with a response,
// as a code and a message to show. A successful response gives code -1 (no error). An error status
// gives that status, with the "msg" (or "message") the server put in its JSON body, else the status
// line; any other failure gives code 0 and the exception's message.
package com.lzy.okgo.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

public final class HttpErrorUtil {

    public static final class ErrorInfo {
        private final int code;
        private final String msg;

        public ErrorInfo(int code, String msg) {
            this.code = code;
            this.msg = msg == null ? "" : msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    private HttpErrorUtil() {
    }

    public static ErrorInfo getErrorInfo(Response<?> response) {
        if (response == null) return new ErrorInfo(0, "");
        Throwable e = response.getException();
        if (e == null) return new ErrorInfo(-1, "");
        if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            String msg = serverMessage(he.getErrorBody());
            if (msg == null) msg = response.message();
            return new ErrorInfo(he.code(), msg == null ? "HTTP " + he.code() : msg);
        }
        return new ErrorInfo(0, e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage());
    }

    private static String serverMessage(String body) {
        if (body == null || body.isEmpty()) return null;
        try {
            JsonElement json = JsonParser.parseString(body);
            if (!json.isJsonObject()) return null;
            JsonObject obj = json.getAsJsonObject();
            for (String key : new String[]{"msg", "message"}) {
                if (obj.has(key) && obj.get(key).isJsonPrimitive()) return obj.get(key).getAsString();
            }
        } catch (RuntimeException ignored) {
            // not JSON: fall back to the status line
        }
        return null;
    }
}
