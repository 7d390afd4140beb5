package oms.mmc.fortunetelling.independent.ziwei;

import android.media.MediaPlayer;

/**
 * Frees the share sound's player once it has played.
 */
class MingPanCompletionListener implements MediaPlayer.OnCompletionListener {
    private final MingPanActivity activity;

    MingPanCompletionListener(MingPanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
