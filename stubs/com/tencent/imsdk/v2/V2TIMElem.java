// Stand-in for Tencent IM (com.tencent.imsdk, not served): one element of a message; elements chain through nextElem.
package com.tencent.imsdk.v2;

public class V2TIMElem {
    private V2TIMElem nextElem;

    public V2TIMElem getNextElem() { return nextElem; }

    public void appendElem(V2TIMElem elem) {
        V2TIMElem last = this;
        while (last.nextElem != null) last = last.nextElem;
        last.nextElem = elem;
    }
}
