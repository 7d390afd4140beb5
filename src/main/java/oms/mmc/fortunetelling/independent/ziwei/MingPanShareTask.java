package oms.mmc.fortunetelling.independent.ziwei;

/**
 * Shares the natal chart of a {@link MingPanActivity} as a picture (run off the main thread).
 */
class MingPanShareTask implements Runnable {
    private final MingPanActivity activity;

    MingPanShareTask(MingPanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChartShare.share(activity, activity.mingPanView, activity.mingPanDrawer, "mingpan");
    }
}
