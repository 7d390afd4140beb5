package com.talvavan.elrevan.lib.system.bean;

import java.util.List;

/** An entry the online config offers (e.g. following the WeChat account): whether it is on, its titles and addresses. */
public class ElrevanOnlineBean {
    private boolean openUrl;
    private List<String> titles;
    private List<String> openUrls;

    public boolean isOpenUrl() {
        return openUrl;
    }

    public List<String> getTitles() {
        return titles;
    }

    public List<String> getOpenUrls() {
        return openUrls;
    }
}
