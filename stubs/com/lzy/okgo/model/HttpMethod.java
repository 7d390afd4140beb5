// Stand-in for OkGo's HttpMethod (OkGo is not served): the HTTP methods, whose names are the verbs
// sent on the wire.
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE;

    /** Whether the method sends its parameters in a request body rather than in the URL. */
    public boolean hasBody() {
        return this == POST || this == PUT || this == PATCH || this == DELETE;
    }
}
