// Stand-in for Tencent IM (com.tencent.imsdk, not served): a text element.
package com.tencent.imsdk.v2;

public class V2TIMTextElem extends V2TIMElem {
    private final String text;

    public V2TIMTextElem(String text) { this.text = text; }

    public String getText() { return text; }
}
