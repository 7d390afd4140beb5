// Stand-in for the pay SDK's plain reply (com.talvavan.pay), which no registry serves: a status code
// and a message.
package com.talvavan.pay.model;

import java.io.Serializable;

public class HttpBaseModel implements Serializable {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
