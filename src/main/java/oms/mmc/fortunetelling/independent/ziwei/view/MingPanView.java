/*
 * A zoomable, pannable chart view that hands measuring, drawing and tap handling to a
 * MingPanAdapter and applies one shared Matrix to the canvas before the adapter draws. Each touch
 * event goes to three detectors: taps and double taps (only when an adapter is set), pinch
 * scaling, and one-finger moves. Each detector rewrites the matrix, lets centerMatrix or
 * clampMatrix pull the content back into place, and calls invalidate. Pinching keeps the scale
 * between 1x and 4x, while double taps and resetZoom run a ZoomAnimator that steps the matrix
 * toward 2x, 4x or back to 1x.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanAdapter;

public class MingPanView extends View {

    protected MingPanAdapter adapter;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector = null;
    private MoveGestureDetector moveDetector = null;

    /**
     * Set only through setGestureOptions and false by default, so double-tap zoom stays off until
     * it is enabled.
     */
    private boolean gesturesEnabled;
    /**
     * When true, the 2x double-tap zoom may pivot on column 1, and a double tap at 2x or more
     * returns to 1x instead of going to 4x.
     */
    private boolean edgeZoomEnabled;

    /**
     * Recomputed on every move; clampMatrix only corrects an axis whose content is at least as
     * large as the view on that axis.
     */
    private boolean horizontalScrollable;
    private boolean verticalScrollable;
    /**
     * True while a double-tap ZoomAnimator runs, so further double taps are swallowed until it
     * finishes.
     */
    private boolean animating;

    private float touchSlop;

    /**
     * The single pan-and-zoom transform: every gesture posts changes onto it, and onDraw
     * concatenates it onto the canvas.
     */
    private final Matrix matrix;
    /**
     * Scratch array reused by getScale to read the nine matrix entries without allocating.
     */
    private final float[] matrixValues;

    public MingPanView(Context context) {
        super(context);
        matrixValues = new float[9];
        matrix = new Matrix();
        initGestures(context);
    }

    public MingPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrixValues = new float[9];
        matrix = new Matrix();
        initGestures(context);
    }

    private void initGestures(Context context) {
        // GestureDetector uses this main-looper handler for its timed messages, such as tap and
        // long-press timeouts.
        Handler handler = new Handler(Looper.getMainLooper());
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        moveDetector = new MoveGestureDetector(context, moveListener);
        gestureDetector = new GestureDetector(context, gestureListener, handler);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setGestureOptions(boolean enabled, boolean edgeZoomEnabled) {
        this.gesturesEnabled = enabled;
        this.edgeZoomEnabled = edgeZoomEnabled;
    }

    public void setMingAdapter(MingPanAdapter mingAdapter) {
        adapter = mingAdapter;
    }

    public MingPanAdapter getMingAdapter() {
        return adapter;
    }

    //=======================================================

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // -1 means no size; if the adapter is missing or returns -1 for either dimension, the base
        // View measurement is used instead.
        int width = -1;
        int height = -1;

        if (adapter != null) {
            width = adapter.measureWidth(widthMeasureSpec);
            height = adapter.measureHeight(heightMeasureSpec);
        }

        if (width == -1 || height == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(width, height);
        }
    }

    //=======================================================
    private RectF getMatrixRectF() {
        // Maps the view's own bounds through the matrix to find where the transformed content now
        // lies; e.g. scaling by 2 about (0,0) on a 100x100 view gives (0,0,200,200).
        Matrix m = matrix;
        RectF r = new RectF();
        r.set(0, 0, getWidth(), getHeight());
        m.mapRect(r);
        return r;
    }

    /**
     * Only the X scale is read, since every postScale here uses equal X and Y factors and
     * translations leave the scale alone.
     */
    public final float getScale() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    //=======================================================

    public boolean resetZoom() {
        // Returns true only when the scale is already 1x or below; otherwise it starts an
        // animation back to 1x pivoting at (0,0) and returns false, since the reset is still in
        // progress.
        boolean resetDone = false;
        if (getScale() > 1f) {
            postDelayed(new ZoomAnimator(1f, 0, 0), 1);
            resetDone = false;
        } else {
            resetDone = true;
        }
        return resetDone;
    }

    /**
     * On an axis where the content is at least the view's size, removes any gap at an edge; on an
     * axis where it is smaller, centers it. E.g. with width 100 and content 80 wide ending at
     * right=80, deltaX = 50-80+40 = 10, moving it to span 10..90.
     */
    private void centerMatrix() {
        RectF r = getMatrixRectF();
        int width = getWidth();
        int height = getHeight();
        float deltaX = 0, deltaY = 0;

        // Note: if the view fits completely on an axis, the axis will be centered on the view.
        if (r.width() >= width) {
            if (r.left > 0) {
                deltaX = -r.left;
            }
            if (r.right < width) {
                deltaX = width - r.right;
            }
        }

        if (r.height() >= height) {
            if (r.top > 0) {
                deltaY = -r.top;
            }
            if (r.bottom < height) {
                deltaY = height - r.bottom;
            }
        }

        if (r.width() < width) {
            deltaX = (width * 0.5f) - r.right  + 0.5f * r.width();
        }
        if (r.height() < height) {
            deltaY = (height * 0.5f) - r.bottom + 0.5f * r.height();
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Works like the edge correction in centerMatrix but only on axes the last move marked
     * scrollable, and never centers, so panning cannot pull the content away from a view edge.
     */
    private void clampMatrix() {
        RectF r = getMatrixRectF();
        float width = getWidth();
        float height = getHeight();
        float deltaX = 0, deltaY = 0;

        if (r.top > 0 && verticalScrollable) {
            deltaY = -r.top;
        }
        if (r.bottom < height && verticalScrollable) {
            deltaY = height - r.bottom;
        }

        if (r.left > 0 && horizontalScrollable) {
            deltaX = -r.left;
        }
        if (r.right < width && horizontalScrollable) {
            deltaX = width - r.right;
        }

        matrix.postTranslate(deltaX, deltaY);
    }

    //=======================================================
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture listener calls the adapter without a null check, so taps are fed in only
        // when an adapter is set; returning true keeps the rest of each gesture coming here.
        if (adapter != null) {
            gestureDetector.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        moveDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Concatenating the matrix first lets the adapter always paint in unscaled chart
        // coordinates.
        canvas.concat(matrix);
        if (adapter != null) {
            adapter.draw(canvas);
        }
    }

    //=======================================================
    private class ZoomAnimator implements Runnable {
        /**
         * Each frame multiplies the scale by 1.07 when zooming in or by 0.93 when zooming out.
         */
        private float targetScale, scaleStep;
        private float pivotX, pivotY;

        public ZoomAnimator(float scale, float x, float y) {
            targetScale = scale;
            pivotX = x;
            pivotY = y;

            if (getScale() < targetScale) {
                scaleStep = 1.07f;
            } else {
                scaleStep = 0.93f;
            }
        }

        @Override
        public void run() {
            // One step per frame about the pivot, recentering after each step so no gap shows
            // while scaling.
            matrix.postScale(scaleStep, scaleStep, pivotX, pivotY);
            centerMatrix();
            invalidate();
            float currentScale = getScale();

            // Reposts itself every 5 ms until the target is passed; the last step usually
            // overshoots, so a final scale of target/current lands exactly on it. E.g. from 1x to
            // 2x, eleven steps reach about 2.105, then deltaScale of about 0.950 gives 2.
            if (scaleStep > 1f && currentScale < targetScale
                    || scaleStep < 1f && targetScale < currentScale) {
                postDelayed(this, 5);
            } else {
                float deltaScale = targetScale / currentScale;
                matrix.postScale(deltaScale, deltaScale, pivotX, pivotY);
                centerMatrix();
                invalidate();
                // Clears the flag set by onDoubleTap so the next double tap is accepted.
                animating = false;
            }
        }
    }

    //=======================================================
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Relies on the adapter being set, which onTouchEvent ensures before feeding this
            // detector.
            adapter.onTouchDown(e);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // taps are only passed on while the chart is barely zoomed
            if (getScale() < 1.2) {
                adapter.onSingleTap(e);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returning false leaves the double tap unhandled while gestures are off.
            if (!gesturesEnabled) {
                return false;
            }
            if (animating) {
                return true;
            }

            // double tap animate scale
            float x = e.getX();
            float y = e.getY();

            // Below 2x the view is split into a 4x4 grid, and the tapped cell picks a pivot on the
            // grid lines so that 2x shows one region of the chart. E.g. in a 400x400 view, a tap
            // at (350,50) gives col 3, row 0; col becomes 4, so the pivot is (400,0) and the
            // top-right quadrant fills the view.
            if (getScale() < 2f) {
                int cellWidth = getWidth() / 4;
                int cellHeight = getHeight() / 4;

                int col = (int) (x / cellWidth);
                int row = (int) (y / cellHeight);

                if ((1 == col && 1 == row) || (1 == col && 2 == row)
                        || (2 == col && 1 == row) || (2 == col && 2 == row)) {
                    // center cells zoom around the middle
                    col = 2;
                    row = 2;
                } else {
                    // find major focus point
                    if (1 == col && !edgeZoomEnabled) {
                        col--;
                    } else if (1 == row) {
                        row--;
                    }
                }
                // Index 3 maps to the far edge (4 cells), pinning the zoom to the right or bottom
                // border.
                if (col >= 3) {
                    col++;
                }
                if (row >= 3) {
                    row++;
                }
                postDelayed(new ZoomAnimator(2f, col * cellWidth, row * cellHeight), 1);
                animating = true;
            } else if (getScale() >= 2f && getScale() < 4f && !edgeZoomEnabled) {
                int cellWidth = getWidth() / 2;
                int cellHeight = getHeight() / 2;

                int col = (int) (x / cellWidth);
                int row = (int) (y / cellHeight);

                if (col >= 1) {
                    col++;
                }
                if (row >= 1) {
                    row++;
                }
                postDelayed(new ZoomAnimator(4, col * cellWidth, row * cellHeight), 1);
                animating = true;

            } else {
                // Reached at 4x or above, or at 2x and above when edge zoom is on; the view
                // returns to 1x around the tap point.
                postDelayed(new ZoomAnimator(1f, x, y), 1);
                animating = true;
            }
            return true;
        }
    };

    //=======================================================
    ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = getScale();
            float scaleFactor = detector.getScaleFactor();

            // Only zooms in below 4x or out above 1x, and the factor is then cut so the result
            // lands on the limit; e.g. at 3.5x a factor of 1.2 becomes 4/3.5, about 1.143.
            if ((scale < 4f && scaleFactor > 1f) || (scale > 1f && scaleFactor < 1f)) {

                if (scaleFactor * scale < 1f) {
                    scaleFactor = 1f / scale;
                }

                if (scaleFactor * scale > 4f) {
                    scaleFactor = 4f / scale;
                }
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                centerMatrix();
                invalidate();
            }
            return true;
        }
    };

    //=======================================================
    MoveGestureDetector.OnMoveListener moveListener = new MoveGestureDetector.SimpleOnMoveListener() {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Focus deltas are truncated to whole pixels.
            int dx = (int) detector.getFocusDeltaX();
            int dy = (int) detector.getFocusDeltaY();

            RectF r = getMatrixRectF();
            // Both axes start scrollable; an axis whose content is narrower than the view has its
            // delta dropped and is left alone by clampMatrix.
            horizontalScrollable = verticalScrollable = true;

            if (r.width() < getWidth()) {
                dx = 0;
                horizontalScrollable = false;
            }

            if (r.height() < getHeight()) {
                dy = 0;
                verticalScrollable = false;
            }

            matrix.postTranslate(dx, dy);
            clampMatrix();
            invalidate();
            return true;
        }
    };

}
