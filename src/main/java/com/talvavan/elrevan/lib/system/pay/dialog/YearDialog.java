package com.talvavan.elrevan.lib.system.pay.dialog;

import android.app.Activity;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;

/** The pay dialog of a year's fortune: the legacy pay dialog, titled with the year. */
public class YearDialog extends PayDialog {

    public YearDialog(Activity activity, ContactWrapper contactWrapper) {
        super(activity, contactWrapper);
    }

    public void setYear(int year) {
        setTitle(activity.getString(R.string.elrevan_plug_liunian_year_yuncheng, year));
    }
}
