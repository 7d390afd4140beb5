package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Activity;
import android.os.AsyncTask;

import com.talvavan.elrevan.lib.system.pay.PaidRecordManager;

import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.util.AppLogger;

/** Looks up, off the main thread, which of the given services are bought for a contact, and logs it. */
public class ContactAsyncTask extends AsyncTask<String, Void, Void> {
    private final ElrevanContact contact;
    private final Activity activity;

    public ContactAsyncTask(ElrevanContact contact, Activity activity) {
        this.contact = contact;
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... services) {
        for (String service : services) {
            AppLogger.log(service + " paid: " + PaidRecordManager.getInstance().isPaid(contact, service));
        }
        return null;
    }
}
