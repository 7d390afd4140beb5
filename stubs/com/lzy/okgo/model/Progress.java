// Stand-in for OkGo's Progress (OkGo is not served): how far an upload or download has come.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    /** Bytes done so far. */
    public long currentSize;
    /** All bytes, or -1 when unknown. */
    public long totalSize = -1;
    /** Share done, 0 to 1 (0 while the size is unknown). */
    public float fraction;
    /** The file written, for downloads. */
    public String filePath;

    public void update(long current, long total) {
        currentSize = current;
        totalSize = total;
        fraction = total > 0 ? Math.min(1f, (float) current / total) : 0f;
    }
}
