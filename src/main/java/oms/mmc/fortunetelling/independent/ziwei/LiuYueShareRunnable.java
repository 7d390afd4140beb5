package oms.mmc.fortunetelling.independent.ziwei;

/**
 * Shares the chart of a {@link LiuYuePanActivity} as a picture (run off the main thread).
 */
class LiuYueShareRunnable implements Runnable {
    private final LiuYuePanActivity activity;

    LiuYueShareRunnable(LiuYuePanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChartShare.share(activity, activity.mingPanView, activity.mingPanAdapter, "liuyue");
    }
}
