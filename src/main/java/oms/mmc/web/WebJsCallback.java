package oms.mmc.web;

/** A web screen told what its page calls for: the page's title. */
public interface WebJsCallback {

    void jsCallbackTitle(String title);
}
