package oms.mmc.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through per half second, so a double tap acts once.
 */
public abstract class ViewClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL_MS) return;
        lastClick = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
