package oms.mmc.fortunetelling.independent.ziwei;

/**
 * Shares the page shown by a {@link MingPanAnalysisDetailActivity} as a picture (run off the main
 * thread); another share may start once it is offered.
 */
class AnalysisShareTask implements Runnable {
    private final MingPanAnalysisDetailActivity activity;

    AnalysisShareTask(MingPanAnalysisDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChartShare.shareView(activity, activity.viewPager, "analysis", new Runnable() {
            @Override
            public void run() {
                activity.shareInProgress = false;
            }
        });
    }
}
