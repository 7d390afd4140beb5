package oms.mmc.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.SupportActivity;
import oms.mmc.R;
import oms.mmc.app.fragment.WebBrowserSupportFragment;
import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.web.JsCallJavaImpl;
import oms.mmc.web.WebIntentParams;
import oms.mmc.web.WebJsCallback;

/**
 * The app's web screen: a top bar over a {@link WebBrowserSupportFragment} showing the page of the
 * {@link WebIntentParams} it was opened with ({@link #goBrowser}). The page's title shows in the top
 * bar; back steps through the page's history first.
 */
public class WebBrowserSupportActivity extends SupportActivity implements WebJsCallback {

    public static final String PARAMS_KEY = WebBrowserSupportFragment.PARAMS_KEY;

    private static JsCallJavaImpl jsCallJava;

    protected WebIntentParams mParams;
    protected String mTitle;
    /** Whether the page's fragment is in place. */
    protected boolean isFragRight;
    protected WebBrowserSupportFragment webFragment;
    protected int topBarColor = Color.WHITE;

    /** Opens the page of [params] in the web screen [activityClass]. */
    public static void goBrowser(Context context, WebIntentParams params, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(PARAMS_KEY, params);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The bridge the app's web pages call (bound to each page as it opens). */
    public static void setupJsCallJava(JsCallJavaImpl bridge) {
        jsCallJava = bridge;
    }

    public static JsCallJavaImpl getJsCallJava() {
        return jsCallJava;
    }

    /** The screen's layout: a TopBarView (oms_mmc_bottom_mmtopbarview) over the page's container (com_velviria_frame_container). */
    protected int getLayoutImpl() {
        return R.layout.oms_mmc_web_browser_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutImpl());
        mParams = getIntent().getParcelableExtra(PARAMS_KEY);
        if (mParams == null) mParams = new WebIntentParams();
        mTitle = mParams.getPageTitle();
        View topBar = findViewById(R.id.oms_mmc_bottom_mmtopbarview);
        if (topBar != null) setupTopBarEdgeInsets(topBar);
        initTopBarView();
        initEvent(mParams);
    }

    /** Sets up the top bar: back closes the page's history step or the screen, the title shows. */
    protected void initTopBarView() {
        TopBarView topBar = findViewById(R.id.oms_mmc_bottom_mmtopbarview);
        if (topBar == null) return;
        topBar.setBackgroundColor(topBarColor);
        topBar.setBackIconClickCallback(() -> {
            onBackPressedSupport();
            return kotlin.Unit.INSTANCE;
        });
        jsCallbackTitle(mTitle);
    }

    /** Lets the top bar reach under the status bar; nothing here. */
    protected void setupTopBarEdgeInsets(View topBar) {
    }

    /** Puts the page's fragment in the screen's container. */
    protected void initEvent(WebIntentParams params) {
        webFragment = WebBrowserSupportFragment.newInstance(params);
        replaceFragmentNo(R.id.com_velviria_frame_container, webFragment);
    }

    /** Shows [fragment] in the container [containerId], with no back-stack entry. */
    protected void replaceFragmentNo(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNow();
        isFragRight = true;
    }

    @Override
    public void jsCallbackTitle(String title) {
        if (title == null) return;
        TopBarView topBar = findViewById(R.id.oms_mmc_bottom_mmtopbarview);
        if (topBar != null) topBar.setTitle(title);
    }
}
