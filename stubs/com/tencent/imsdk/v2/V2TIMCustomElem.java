// Stand-in for Tencent IM (com.tencent.imsdk, not served): a custom element: the app's data, description and extension.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem extends V2TIMElem {
    private final byte[] data;
    private final String description;
    private final byte[] extension;

    public V2TIMCustomElem(byte[] data, String description, byte[] extension) {
        this.data = data;
        this.description = description;
        this.extension = extension;
    }

    public byte[] getData() { return data; }
    public String getDescription() { return description; }
    public byte[] getExtension() { return extension; }
}
