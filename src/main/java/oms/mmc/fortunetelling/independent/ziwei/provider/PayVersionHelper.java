package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Calendar;

/**
 * The pay state of a person's chart screens, looked up by a screen through its helper manager
 * ("elrevan_pay_version_helper").
 */
public class PayVersionHelper {
    public Object host;

    public PayVersionHelper(Activity host) {
        this.host = host;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * 1 when the fortune of the month of {@code calendar} is unlocked for the person (the yearly
     * fortune item, {@link PayData#PAY_KEY_ITEMS}[4]), 0 otherwise.
     */
    public static int getPayState(Context context, PersonInfo personInfo, Calendar calendar) {
        return personInfo.isUnlocked(PayData.PAY_KEY_ITEMS[4]) ? 1 : 0;
    }
}
