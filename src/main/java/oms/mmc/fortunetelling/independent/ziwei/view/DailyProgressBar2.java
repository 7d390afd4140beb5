/*
 * A progress bar subclass that prepares a black text paint of size 30 in each of its three
 * constructors. Measuring, drawing and progress handling are all left to ProgressBar.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;

public class DailyProgressBar2 extends ProgressBar {

    private Paint paint;

    public DailyProgressBar2(Context context) {
        super(context);
        initPaint();
    }

    public DailyProgressBar2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public DailyProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    public void setProgress(int progress) {
        // Passes the value straight to ProgressBar, with no label to update.
        super.setProgress(progress);
    }

    // 初始化，画笔
    private void initPaint() {
        // Runs after the base constructor in every constructor, so resources are ready for the
        // color lookup.
        this.paint = new Paint();
        this.paint.setColor(getResources().getColor(R.color.elrevan_global_color_black));
        this.paint.setTextSize(30.0f);
    }

}
