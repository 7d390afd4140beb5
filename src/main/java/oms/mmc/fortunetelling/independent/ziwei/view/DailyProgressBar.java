/*
 * Draws the current progress as a percentage label centered over a standard progress bar. Each
 * setProgress call rebuilds the label string before handing the value to the base bar. onDraw
 * paints the bar first and then draws the label on top, using the black, size-30 paint that every
 * constructor prepares.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;

/**
 * 是创建带数字的进度条
 */
public class DailyProgressBar extends ProgressBar {
    private String text;
    private Paint paint;

    public DailyProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public DailyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public DailyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    public void setProgress(int progress) {
        // The label is rebuilt before the base class takes the new value, so the text is current
        // by the time the bar is redrawn.
        setText(progress);
        super.setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getTextBounds returns the label's box relative to its baseline origin, so subtracting
        // the box center from the view center puts the text's middle on the view's middle; e.g. a
        // 200x40 view with bounds centered at (30,-11) gives x=70, y=31.
        Rect rect = new Rect();
        this.paint.getTextBounds(this.text, 0, this.text.length(), rect);
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(this.text, x, y, this.paint);
    }

    // 初始化，画笔
    private void initPaint() {
        this.paint = new Paint();
        this.paint.setColor(getResources().getColor(R.color.elrevan_global_color_black));
        this.paint.setTextSize(30.0f);
    }

    // 设置文字内容
    private void setText(int progress) {
        // Yields e.g. "45%" for a progress of 45.
        this.text = String.valueOf(progress) + '%';
    }

}
