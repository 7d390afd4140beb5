// Part of the OkGo stand-in (OkGo is not served): the response cache behind the cache modes, kept in
// memory for the life of the process. Stores raw response bodies, so each reader converts them again.
package com.lzy.okgo.cache;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheStore {

    private static final class Entry {
        final byte[] body;
        final String contentType;
        final long savedAt;

        Entry(byte[] body, String contentType, long savedAt) {
            this.body = body;
            this.contentType = contentType;
            this.savedAt = savedAt;
        }
    }

    /** A stored answer. */
    public static final class Hit {
        public final byte[] body;
        public final String contentType;

        Hit(byte[] body, String contentType) {
            this.body = body;
            this.contentType = contentType;
        }
    }

    private static final ConcurrentHashMap<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    private CacheStore() {
    }

    public static void put(String key, byte[] body, String contentType) {
        if (key != null && body != null) {
            ENTRIES.put(key, new Entry(body, contentType, System.currentTimeMillis()));
        }
    }

    /**
     * The stored answer for key if it is still fresh under the mode: cacheTime ms after it was
     * stored (a cacheTime below 0 means for ever), or until midnight for VALID_FOR_TODAY.
     */
    public static Hit get(String key, CacheMode mode, long cacheTime) {
        if (key == null) return null;
        Entry e = ENTRIES.get(key);
        if (e == null) return null;
        long now = System.currentTimeMillis();
        boolean fresh;
        if (mode == CacheMode.VALID_FOR_TODAY) {
            Calendar saved = Calendar.getInstance();
            saved.setTimeInMillis(e.savedAt);
            Calendar today = Calendar.getInstance();
            fresh = saved.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && saved.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
        } else {
            fresh = cacheTime < 0 || now - e.savedAt <= cacheTime;
        }
        if (!fresh) {
            ENTRIES.remove(key, e);
            return null;
        }
        return new Hit(e.body, e.contentType);
    }

    public static void remove(String key) {
        if (key != null) ENTRIES.remove(key);
    }

    public static void clear() {
        ENTRIES.clear();
    }
}
