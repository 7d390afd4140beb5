// Stand-in for OkGo's HttpException (OkGo is not served): a response whose HTTP status is not a
// success, carrying that status and the body the server sent with it.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    private final int code;
    private final String errorBody;

    public HttpException(int code, String message, String errorBody) {
        super("HTTP " + code + " " + (message == null ? "" : message));
        this.code = code;
        this.errorBody = errorBody;
    }

    public int code() {
        return code;
    }

    /** The body sent with the error status, or null. */
    public String getErrorBody() {
        return errorBody;
    }
}
