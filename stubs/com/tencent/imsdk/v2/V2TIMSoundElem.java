// Stand-in for Tencent IM (com.tencent.imsdk, not served): a voice element: its file and length in seconds.
package com.tencent.imsdk.v2;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class V2TIMSoundElem extends V2TIMElem {
    private final String path;
    private final int duration;
    private final String uuid;

    public V2TIMSoundElem(String path, int duration, String uuid) {
        this.path = path;
        this.duration = duration;
        this.uuid = uuid;
    }

    public String getPath() { return path; }
    public int getDuration() { return duration; }
    public String getUUID() { return uuid; }

    public void getUrl(V2TIMValueCallback<String> callback) {
        callback.onSuccess("file://" + path);
    }

    /** Copies the voice to path (the local server keeps voices where they were sent from). */
    public void downloadSound(String target, V2TIMDownloadCallback callback) {
        V2TIMLocalServer.io(() -> {
            try (FileInputStream in = new FileInputStream(path); FileOutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                V2TIMLocalServer.main(callback::onSuccess);
            } catch (Exception e) {
                V2TIMLocalServer.main(() -> callback.onError(6004, String.valueOf(e.getMessage())));
            }
        });
    }
}
