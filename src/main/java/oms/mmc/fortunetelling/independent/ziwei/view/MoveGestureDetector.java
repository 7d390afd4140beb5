package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports drags: the move of the focus point (the mean of the pointers down) between two move
 * events. A pointer going down or up starts a new focus, so no jump is reported then.
 */
public class MoveGestureDetector {

    public interface OnMoveListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveListener implements OnMoveListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    private final OnMoveListener listener;
    private boolean inProgress;
    private float focusX;
    private float focusY;
    private float focusDeltaX;
    private float focusDeltaY;

    public MoveGestureDetector(Context context, OnMoveListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                updateFocus(event);
                focusDeltaX = 0;
                focusDeltaY = 0;
                if (!inProgress) {
                    inProgress = listener.onMoveBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    float oldX = focusX;
                    float oldY = focusY;
                    updateFocus(event);
                    focusDeltaX = focusX - oldX;
                    focusDeltaY = focusY - oldY;
                    listener.onMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.onMoveEnd(this);
                    inProgress = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void updateFocus(MotionEvent event) {
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        if (count > 0) {
            focusX = sumX / count;
            focusY = sumY / count;
        }
    }

    public float getFocusDeltaX() {
        return focusDeltaX;
    }

    public float getFocusDeltaY() {
        return focusDeltaY;
    }
}
