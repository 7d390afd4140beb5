// Stand-in for Tencent IM (com.tencent.imsdk, not served): the result of downloading a message's file.
package com.tencent.imsdk.v2;

public interface V2TIMDownloadCallback extends V2TIMCallback {
    void onProgress(V2ProgressInfo progressInfo);

    class V2ProgressInfo {
        private final long current;
        private final long total;

        public V2ProgressInfo(long current, long total) {
            this.current = current;
            this.total = total;
        }

        public long getCurrentSize() { return current; }
        public long getTotalSize() { return total; }
    }
}
