// Stand-in for the pay SDK's request callback (com.talvavan.pay), which no registry serves.
package com.talvavan.pay;

public interface PayCallback<T> {
    void onCallBack(T result);
}
