// Part of the stand-in for the app's OkGo fork (not served): the answer of the host-forwarding
// check API - which hosts are to be reached through which other base URL.
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.List;

public class MMCHostBean {

    public boolean status;
    public String msg;
    public MMCHostListData data;

    public static class MMCHostListData {
        public List<MMCHostItem> list = new ArrayList<>();
    }

    /** origin: a host, or "*.suffix" for every host under suffix; target: the base URL to use instead. */
    public static class MMCHostItem {
        public String origin;
        public String target;
    }
}
