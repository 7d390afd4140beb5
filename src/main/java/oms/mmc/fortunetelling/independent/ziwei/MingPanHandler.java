package oms.mmc.fortunetelling.independent.ziwei;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;

/**
 * Message 0: tells the user, once the chart is shown, that a tapped palace can be analysed.
 */
class MingPanHandler extends Handler {
    private final MingPanActivity activity;

    MingPanHandler(MingPanActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && !activity.isFinishing()) {
            Toast.makeText(activity, R.string.elrevan_plug_mingpan_tip, Toast.LENGTH_LONG).show();
        }
    }
}
