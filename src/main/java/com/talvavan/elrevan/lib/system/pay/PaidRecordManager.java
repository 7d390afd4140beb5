package com.talvavan.elrevan.lib.system.pay;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import appcontext.AppContextProvider;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayData;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonDataManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;

/**
 * What has been bought for a contact of the legacy Zi Wei screens: the chart's analysis items
 * ({@link PayData#PAY_KEY_ITEMS}), a year's fortune ("2019"), a lunar month's fortune ("202004"),
 * "marriage". Read from the store the pay SDK's reported payments unlock into ({@link PersonInfo},
 * keyed by the contact's person id); nothing here unlocks anything.
 */
public final class PaidRecordManager {
    private static final PaidRecordManager INSTANCE = new PaidRecordManager();

    private PaidRecordManager() {
    }

    public static PaidRecordManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.getInstance().getContext()
                .getSharedPreferences(PersonInfo.PREFS_UNLOCKED, Context.MODE_PRIVATE);
    }

    /** The id of the stored person a contact is (the sample contact's digest is not its person id). */
    public static String personId(ElrevanContact contact) {
        return contact.isExample() ? PersonDataManager.EXAMPLE_PERSON_ID : contact.getContact_digest();
    }

    public boolean isPaid(ElrevanContact contact, String key) {
        return contact != null && prefs().getBoolean(personId(contact) + ":" + key, false);
    }

    /** Whether every analysis item of the chart is bought for the contact. */
    public boolean isAllPaid(ElrevanContact contact) {
        for (String key : PayData.PAY_KEY_ITEMS) {
            if (!isPaid(contact, key)) {
                return false;
            }
        }
        return true;
    }

    /** The lunar months ("yyyyMM") bought for the contact, oldest first. */
    public List<String> getPaidMonths(ElrevanContact contact) {
        List<String> months = new ArrayList<String>();
        if (contact == null) {
            return months;
        }
        String prefix = personId(contact) + ":";
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(prefix) && Boolean.TRUE.equals(entry.getValue())
                    && key.substring(prefix.length()).matches("\\d{6}")) {
                months.add(key.substring(prefix.length()));
            }
        }
        Collections.sort(months);
        return months;
    }
}
