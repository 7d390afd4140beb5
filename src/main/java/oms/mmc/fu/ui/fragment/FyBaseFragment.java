/*
 * Base fragment that, on creation, calls the parent's primary and secondary option setters with
 * false and pins the font scale to 1.0, so text ignores the system font-size setting. Subclasses
 * also get a one-shot way to run a task on the UI thread after a delay.
 */
package oms.mmc.fu.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.Timer;
import java.util.TimerTask;

import oms.mmc.app.fragment.BaseMMCFragment;
import oms.mmc.util.FragmentContract;

public abstract class FyBaseFragment extends BaseMMCFragment implements FragmentContract {
    public FyBaseFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPrimaryOption(false);
        this.setSecondaryOption(false);
        this.resetFontScale();
    }

    protected void postDelayedOnUiThread(final Runnable runnable, long delayMillis) {
        // Each call creates its own Timer, and with it a background thread; the task cancels the
        // timer after firing so that thread ends.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                timer.cancel();
                // Only deliver to the UI thread while the host activity is still alive
                if (FyBaseFragment.this.getActivity() != null && !FyBaseFragment.this.getActivity().isFinishing()) {
                    FyBaseFragment.this.getActivity().runOnUiThread(runnable);
                }

            }
        };
        timer.schedule(task, delayMillis);
    }

    protected void resetFontScale() {
        Configuration configuration = this.getResources().getConfiguration();
        configuration.fontScale = 1.0F;
        DisplayMetrics metrics = new DisplayMetrics();
        if (this.getActivity() != null) {
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The scaledDensity is fontScale times density, so with density 2.0 it becomes 2.0 and
            // sp sizes equal dp sizes.
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            this.getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }

    }
}
