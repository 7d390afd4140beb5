// Stand-in for Tencent IM (com.tencent.imsdk, not served): the result of an operation.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();
    void onError(int code, String desc);
}
