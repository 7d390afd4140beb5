package oms.mmc.fortunetelling.independent.ziwei;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

/**
 * The tabs of a {@link MingPanAnalysisDetailActivity}: a selected tab shows its page.
 */
class AnalysisMenuListener implements ActionBar.TabListener {
    private final MingPanAnalysisDetailActivity activity;

    AnalysisMenuListener(MingPanAnalysisDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (activity.viewPager != null && activity.viewPager.getCurrentItem() != tab.getPosition()) {
            activity.viewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
