// Stand-in for the cache modes of the OkGo fork the app uses (OkGo is not served).
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Always ask the server; nothing is stored. */
    NO_CACHE,
    /** Ask the server and store the answer; when the request fails, answer from the cache instead. */
    REQUEST_FAILED_READ_CACHE,
    /** Answer from the cache while it is fresh; ask the server only when there is none. */
    IF_NONE_CACHE_REQUEST,
    /** Like IF_NONE_CACHE_REQUEST, but a stored answer stays fresh only until the end of the day it was stored. */
    VALID_FOR_TODAY,
    /** The fork's mode: hand a fresh stored answer out first (onCacheSuccess), then ask the server all the same. */
    LING_JI_CACHE
}
