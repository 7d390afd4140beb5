package oms.mmc.fortunetelling.independent.elrevan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** The month calendar's grid: the selected day is drawn on the selection icon. */
public class YueLiGridView extends GridView {
    private Drawable icon;
    private int selectedItem = -1;

    public YueLiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconResource(int resId) {
        icon = getResources().getDrawable(resId);
        invalidate();
    }

    /** Selects the cell at a grid position, or none for -1. */
    public void selectItem(int position) {
        selectedItem = position;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View child = getChildAt(selectedItem - getFirstVisiblePosition());
        if (icon != null && selectedItem >= 0 && child != null) {
            icon.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            icon.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
