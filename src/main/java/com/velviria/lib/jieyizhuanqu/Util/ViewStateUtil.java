package com.velviria.lib.jieyizhuanqu.Util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velviria.lib.jieyizhuanqu.R;

/** The loading and error layers the 解疑 pages lay over their window while a request runs or after it failed. */
public final class ViewStateUtil {
    private ViewStateUtil() {
    }

    public static View showLoading(Activity activity, ViewGroup decorView) {
        FrameLayout layer = new FrameLayout(activity);
        layer.setClickable(true);
        ProgressBar progressBar = new ProgressBar(activity);
        layer.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        decorView.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    public static void hideLoading(ViewGroup decorView, View loadingView) {
        decorView.removeView(loadingView);
    }

    /** The error layer, with a button that retries; {@code status} is the failure's kind (0: the request failed). */
    public static View showError(Activity activity, ViewGroup decorView, int status, View.OnClickListener retry) {
        LinearLayout layer = new LinearLayout(activity);
        layer.setOrientation(LinearLayout.VERTICAL);
        layer.setGravity(Gravity.CENTER);
        layer.setBackgroundColor(Color.WHITE);
        layer.setClickable(true);
        TextView message = new TextView(activity);
        message.setText(R.string.jieyi_load_error);
        layer.addView(message);
        Button button = new Button(activity);
        button.setText(R.string.jieyi_load_retry);
        button.setOnClickListener(retry);
        layer.addView(button);
        decorView.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    public static void hideError(ViewGroup decorView, View errorView) {
        decorView.removeView(errorView);
    }
}
