package com.velviria.lib.jieyizhuanqu.Util;

import com.talvavan.elrevan.lib.system.app.AppStateManager;

import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.user.PersonMap;

/**
 * What the 解疑 pages share: the pay step, and the person the readings are for (the app's current
 * contact; the sample person puts the pages in example mode, where nothing can be bought).
 */
public final class GlobalConfig {
    public static PayHelper payHelper = new PayHelper();
    public static PersonMap person;
    public static boolean exampleMode;

    static {
        ElrevanContact contact = AppStateManager.getInstance().getCurrentContact();
        person = new PersonMap(contact.getName(), contact.getGender(), contact.getCalendar().getTimeInMillis(), 0);
        exampleMode = contact.isExample();
    }

    private GlobalConfig() {
    }
}
