package com.velviria.lib.jieyizhuanqu.Util;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/** Spaces a tab strip's tabs: margins left and right of each tab, in dp. */
public final class TabLayoutUtils {
    private TabLayoutUtils() {
    }

    public static void setTabMargin(TabLayout tabLayout, int leftDp, int rightDp) {
        float density = tabLayout.getResources().getDisplayMetrics().density;
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            params.leftMargin = (int) (leftDp * density);
            params.rightMargin = (int) (rightDp * density);
            tab.setLayoutParams(params);
        }
    }
}
