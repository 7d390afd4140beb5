// Stand-in for Tencent IM (com.tencent.imsdk, not served): an image element: the picked file, and its images (original,
// large, thumb), each downloadable to a path of the device.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    private final String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    public V2TIMImageElem(String path, String uuid) {
        this.path = path;
        long size = new File(path).length();
        for (int type : new int[]{V2TIM_IMAGE_TYPE_ORIGIN, V2TIM_IMAGE_TYPE_THUMB, V2TIM_IMAGE_TYPE_LARGE}) {
            imageList.add(new V2TIMImage(uuid + "_" + type, type, size, path));
        }
    }

    public String getPath() { return path; }
    public List<V2TIMImage> getImageList() { return imageList; }

    public static class V2TIMImage {
        private final String uuid;
        private final int type;
        private final long size;
        private final String source;

        V2TIMImage(String uuid, int type, long size, String source) {
            this.uuid = uuid;
            this.type = type;
            this.size = size;
            this.source = source;
        }

        public String getUUID() { return uuid; }
        public int getType() { return type; }
        public int getSize() { return (int) size; }
        public int getWidth() { return 0; }
        public int getHeight() { return 0; }
        public String getUrl() { return "file://" + source; }

        /** Copies the image to path (the local server keeps images where they were sent from). */
        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            V2TIMLocalServer.io(() -> {
                try (FileInputStream in = new FileInputStream(source); FileOutputStream out = new FileOutputStream(path)) {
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
}
