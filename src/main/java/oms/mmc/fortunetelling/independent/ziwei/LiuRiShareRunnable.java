package oms.mmc.fortunetelling.independent.ziwei;

/**
 * Shares the chart of a {@link LiuRiPanActivity} as a picture (run off the main thread).
 */
class LiuRiShareRunnable implements Runnable {
    private final LiuRiPanActivity activity;

    LiuRiShareRunnable(LiuRiPanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChartShare.share(activity, activity.mingPanView, activity.mingPanAdapter, "liuri");
    }
}
