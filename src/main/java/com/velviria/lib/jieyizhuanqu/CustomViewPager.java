/*
 * ViewPager whose swiping can be turned off and whose setCurrentItem(int) always jumps to the page
 * without animation.
 */
package com.velviria.lib.jieyizhuanqu;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以设置是否允许左右滑动的ViewPager
 */
public class CustomViewPager extends ViewPager {
    /**
     * When false, both touch methods return false. The pager then neither intercepts nor consumes
     * touches, so child views still receive them, and code can still change the page.
     */
    private boolean scrollable = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.scrollable) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.scrollable) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    // 切换页面时不使用平滑滚动
    @Override
    public void setCurrentItem(int item) {
        // Example: setCurrentItem(2) jumps straight to page 2 without the sliding animation.
        super.setCurrentItem(item, false);
    }
}
