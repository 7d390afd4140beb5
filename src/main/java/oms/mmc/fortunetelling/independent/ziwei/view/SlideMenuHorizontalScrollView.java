/*
 * A horizontal scroll view hosting a main panel and a side menu from an inflated layout, where
 * scroll 0 shows the main panel and any other offset means the menu is open. A one-time pre-draw
 * callback passes the container, both panels and the view size to a registered MenuLayoutListener,
 * then resets scrolling to 0. Move events reach the base scrolling only while the menu is open,
 * and on release a partly open menu snaps fully open or closed according to the last drag
 * direction.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.util.AppLogger;

public class SlideMenuHorizontalScrollView extends HorizontalScrollView {
    private ViewGroup menuContainer;
    private View mainView;
    private View menuView;
    private MenuLayoutListener preDrawListener;
    /**
     * Raw screen coordinates of the last two move events; only the previous pair is cleared on
     * release.
     */
    float previousX = 0, previousY = 0, currentX = 0, currentY = 0;

    public SlideMenuHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    void initViews(Context context) {
        inflate(context, R.layout.elrevan_plug_menu_container_layout, this);
        this.setHorizontalFadingEdgeEnabled(false);
        this.setVerticalFadingEdgeEnabled(false);
        menuContainer = (ViewGroup) findViewById(R.id.menu_container);
        mainView = findViewById(R.id.menu_container_main);
        menuView = findViewById(R.id.menu_container_menu);

        // Registered once here; the listener removes itself on its first pre-draw.
        getViewTreeObserver().addOnPreDrawListener(layoutListener);
    }

    public boolean isMenuOpen() {
        // Any offset counts as open, including a partly dragged menu.
        return getScrollX() != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any exception from the base interception is logged and treated as not intercepting.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception ex) {
            // There exists the possibility that we received an error so we'll return false to scrolling.
            AppLogger.logError(ex.getMessage(), ex);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            previousX = currentX;
            previousY = currentY;
            currentX = event.getRawX();
            currentY = event.getRawY();

            if (isMenuOpen()) {
                try {
                    return super.onTouchEvent(event);
                } catch (Exception ex) {
                    // There exists the possibility that we received an error so we'll return false to scrolling.
                    AppLogger.logError(ex.getMessage(), ex);
                    return false;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int scrollX = getScrollX();
            // Positive means the finger moved right since the move before last, which closes the
            // menu to 0; otherwise it opens to the menu's full width. E.g. scrollX 120 with a
            // 300-wide menu and a leftward finger snaps to 300.
            int quadrant = (int) (event.getRawX() - previousX);

            // Only a partly open menu snaps; offset 0 or at least the menu's width is left as it
            // is.
            if (scrollX != 0 && scrollX < menuView.getWidth()) {
                if (quadrant > 0) {
                    smoothScrollTo(0, 0);
                } else {
                    smoothScrollTo(menuView.getWidth(), 0);
                }
            }

            previousX = 0;
            previousY = 0;
        }

        // All other events, including moves while the menu is closed, are reported as not
        // consumed.
        return false;
    }

    private ViewTreeObserver.OnPreDrawListener layoutListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removed first so the callback runs only once.
            getViewTreeObserver().removeOnPreDrawListener(this);

            if (preDrawListener != null) {
                preDrawListener.onLayoutReady(menuContainer, mainView, menuView, getWidth(), getHeight());

            }
            // Scroll 0 shows the main panel, and returning false cancels this frame so the next
            // draw uses the listener's sizing.
            scrollTo(0, 0);
            return false;
        }
    };

    public void setOnSlideMenuPreDrawListener(MenuLayoutListener listener) {
        this.preDrawListener = listener;
    }

    /**
     * Called once, from the first pre-draw, with the scroll view's own width and height.
     */
    public interface MenuLayoutListener {
        void onLayoutReady(ViewGroup menuContainer, View mainView, View menuView, int containerWidth,
                           int containerHeight);
    }
}
