/*
 * Horizontal banner that scrolls one line of text from the right screen edge leftward, repeating
 * forever, by animating the content layout's translationX. setText sets the text, derives the
 * travel distance and duration from the trimmed length, and starts the animation. Touches are
 * consumed so the strip cannot be scrolled by hand. Detaching cancels a running animation, and the
 * next attach restarts it.
 */
package com.talvavan.elrevan.lib.system.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.util.DensityUtil;

public class MarQueeView extends HorizontalScrollView {

    /**
     * 文字的背景内容布局
     */
    public RelativeLayout contentLayout;
    private TextView textView;
    /**
     * Animation length in ms; setText overwrites it each time.
     */
    private long duration = 8000;
    private ObjectAnimator animator;
    private int screenWidth;
    private Context context;
    /**
     * True only between a detach that cancelled a running animation and the next attach.
     */
    private boolean scrollPaused;

    public MarQueeView(Context context) {
        this(context, null);
    }

    public MarQueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarQueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }


    private void init(final Context context) {
        setBackgroundColor(Color.parseColor("#fffed6"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // The layout is inflated without attaching and is added only after the animator exists, so
        // the animator can target contentLayout.
        View v = LayoutInflater.from(context).inflate(R.layout.qifu_marquee_view, this, false);
        contentLayout = v.findViewById(R.id.qifult);
        textView = v.findViewById(R.id.qifu_text);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        setupAnimator();
        this.addView(v);

    }

    private void setupAnimator() {
        // Created with a placeholder value of 0; setText supplies the real start and end values.
        animator = ObjectAnimator.ofFloat(contentLayout, "translationX", 0);
        animator.setInterpolator(new LinearInterpolator());
        // Each cycle restarts from the start value, so the text re-enters from the right edge.
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void setText(String text) {
        this.textView.setText(text);

        int moveWidth = getMoveWidth();

        // Starts at screenWidth, just past the right edge, and ends at -moveWidth, when the text
        // has left the view on the left.
        animator.setFloatValues(screenWidth, -moveWidth);
        // Short text gets a fixed 10000 ms; longer text gets 500 ms per character, for example 30
        // trimmed characters give 15000 ms.
        if (textView.getText().toString().trim().length() <= 20) {
            duration = 10000;
        } else {
            duration = textView.getText().toString().trim().length() * 500;
        }

        animator.setDuration(duration);
        startScroll();
        setVisibility(VISIBLE);
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        animator.start();
    }

    /**
     * @return Width that the textView needs to move
     */
    private int getMoveWidth() {
        // Estimates text width as 13 dp per character plus two extra characters: 10 characters
        // give 12 × 13 = 156 dp.
        int padding = DensityUtil.dp2px(context, 13.0F);
        int moveWidth = (textView.getText().toString().trim().length() + 2) * padding;
        return moveWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes every touch, so the HorizontalScrollView never scrolls by hand.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollPaused) {
            scrollPaused = false;
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling rather than pausing means a reattach starts the scroll again from the right
        // edge.
        if (animator.isStarted()) {
            animator.cancel();
            scrollPaused = true;
        }
        super.onDetachedFromWindow();
    }
}
