package oms.mmc.util;

import android.os.SystemClock;
import android.view.View;

/** A click listener that takes one tap and ignores the taps that follow within half a second. */
public abstract class SafeClickListener implements View.OnClickListener {

    private static final long INTERVAL = 500;
    private long last;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - last < INTERVAL) return;
        last = now;
        onSafeClick(v);
    }

    protected abstract void onSafeClick(View v);
}
