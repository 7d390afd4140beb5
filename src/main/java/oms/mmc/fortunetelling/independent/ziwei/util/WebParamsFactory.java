package oms.mmc.fortunetelling.independent.ziwei.util;

import oms.mmc.web.WebIntentParams;

/** The params of a web page the legacy Zi Wei screens open, before its address and title are set. */
public final class WebParamsFactory {
    private WebParamsFactory() {
    }

    /** @param gm whether the page is one of the Google Play edition; its pages take the same params */
    public static WebIntentParams create(boolean gm) {
        return new WebIntentParams();
    }
}
