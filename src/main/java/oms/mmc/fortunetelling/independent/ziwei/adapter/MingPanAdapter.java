package oms.mmc.fortunetelling.independent.ziwei.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/**
 * What a {@link MingPanView} draws and how it answers touches: the view measures, draws and
 * forwards taps through its adapter.
 */
public abstract class MingPanAdapter {
    protected final Context context;
    protected final MingPanView view;

    protected MingPanAdapter(Context context, MingPanView view) {
        this.context = context;
        this.view = view;
    }

    /** The width for a measure spec, or -1 to leave it to the view. */
    public int measureWidth(int widthMeasureSpec) {
        return View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                ? -1 : View.MeasureSpec.getSize(widthMeasureSpec);
    }

    /** The height for a measure spec, or -1 to leave it to the view. */
    public int measureHeight(int heightMeasureSpec) {
        return View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                ? -1 : View.MeasureSpec.getSize(heightMeasureSpec);
    }

    public abstract void draw(Canvas canvas);

    public void onTouchDown(MotionEvent event) {
    }

    public void onSingleTap(MotionEvent event) {
    }
}
