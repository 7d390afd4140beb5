package oms.mmc.fortunetelling.independent.ziwei;

import android.media.MediaPlayer;

/**
 * Frees the share sound's player of a {@link MingPanAnalysisDetailActivity} once it has played.
 */
class AnalysisCompletionListener implements MediaPlayer.OnCompletionListener {
    private final MingPanAnalysisDetailActivity activity;

    AnalysisCompletionListener(MingPanAnalysisDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
