// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): the view SVGA animations play in.
// The stand-in plays no animation; it is an ImageView that keeps its loop count.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private int loops;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Times the animation repeats; 0 or less repeats for ever. */
    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    /** Starts the loaded animation; the stand-in has none to play. */
    public void startAnimation() {
    }
}
