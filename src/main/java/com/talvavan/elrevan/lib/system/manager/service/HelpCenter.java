package com.talvavan.elrevan.lib.system.manager.service;

import android.app.Activity;

import oms.mmc.util.CustomerService;
import user.UserManager;

/** The help center (帮助中心, 意见反馈): the app's customer service page, for the signed-in user. */
public final class HelpCenter {
    private static final HelpCenter INSTANCE = new HelpCenter();

    private HelpCenter() {
    }

    public static HelpCenter getInstance() {
        return INSTANCE;
    }

    public void open(Activity activity) {
        CustomerService.openKefu(activity, UserManager.getInstance().getUserId());
    }
}
