package com.velviria.lib.jieyizhuanqu;

/** The 解疑 server's paths: submitting a paid order with its people, and an order's answer (its id appended). */
public final class ApiUrls {
    private static final String HOST = "https://jieyi.fortune.example";
    public static final String SUBMIT_ORDER = HOST + "/jieyi/order/submit";
    public static final String ORDER_RESULT = HOST + "/jieyi/order/result/";

    private ApiUrls() {
    }
}
