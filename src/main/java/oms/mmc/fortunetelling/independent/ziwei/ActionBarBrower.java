/*
 * Shows one web page inside the app, loading the URL that start() puts into the intent's data.
 * onCreate applies an optional title, inflates a layout with an empty container, and builds the
 * WebView in code. Link clicks are routed by URL: some go to outside apps, phone links become dial
 * intents, non-http schemes go to whatever app handles them, and plain web links stay in the view.
 * Back walks the web history before closing, and onDestroy detaches and destroys the WebView it
 * created.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.util.AppUtils;
import oms.mmc.util.AppLogger;
import android.text.TextUtils;

@TargetApi(7)
public class ActionBarBrower extends ElrevanBaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout reloadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isShowAd = getIntent().getBooleanExtra("isshowad", false);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitleText(title);
        }
        setContentView(R.layout.oms_mmc_webbrowser_no_webview);
        initPlaceholder();
        // WebView
        initWebView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy, so the container never holds a
        // destroyed view.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void initPlaceholder() {
    }

    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);

        reloadLayout = (LinearLayout) findViewById(R.id.web_reload_layout);
        reloadLayout.setVisibility(View.GONE);
        FrameLayout container = (FrameLayout) findViewById(R.id.web_container);

        // Built with the application context rather than this activity. It is added at index 0, so
        // it is drawn beneath the container's other children, and -1 (MATCH_PARENT) makes it fill
        // the container on both axes.
        webView = new WebView(getApplication());

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        container.addView(webView, 0, params);

        final WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            // The overview-mode setter sits inside an anonymous object's method and runs only from
            // ECLAIR_MR1 upward, so older API levels never execute it.
            new Object() {
                public void applyOverviewMode(boolean value) {
                    settings.setLoadWithOverviewMode(value);
                }
            }.applyOverviewMode(true);
        }

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Activity.setProgress takes 0 to 10000, so page progress is scaled by 100; for
                // example, 45 becomes 4500. The bar in the layout hides at exactly 100 and
                // otherwise shows the raw value.
                setProgress(progress * 100);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every path returns true, so the WebView never loads a URL on its own: each
                // branch either hands the URL to another app or calls loadUrl itself.
                // WeChat-domain links and .apk links try AppUtils.openUrl first and are loaded in
                // place only when it returns false.
                if (url.startsWith("http://weixin.qq.com/r/")) {
                    if (!AppUtils.openUrl(ActionBarBrower.this, url)) {
                        view.loadUrl(url);
                    }
                } else if (url.endsWith(".apk")) {
                    if (!AppUtils.openUrl(ActionBarBrower.this, url)) {
                        view.loadUrl(url);
                    }
                } else if(url.startsWith("wtai:")) {
                    String mobile = url.replace("wtai://wp/mc;", "tel:");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mobile));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        AppLogger.logError(e.getMessage(), e);
                        view.loadUrl(mobile);
                    }
                } else if (!url.startsWith("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        AppLogger.logError(e.getMessage(), e);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        String data = getIntent().getData().toString();
        if (!TextUtils.isEmpty(data)) {
            webView.loadUrl(data);
        }
    }

    /**
     * When an intent is passed, its extras and flags are copied first. This class, ACTION_VIEW and
     * the URL as data are then forced, and initWebView reads that data back. If the start fails,
     * the URL opens outside the app instead.
     */
    public static void start(Context context, String url, Intent intent) {
        Intent i;
        if (intent != null) {
            i = new Intent(intent);
            i.setClass(context, ActionBarBrower.class);
        } else {
            i = new Intent(context, ActionBarBrower.class);
        }
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            context.startActivity(i);
        } catch (Exception e) {
            AppLogger.logError("是否忘记在manifest里声明 <activity name=\"oms.mmc.fortunetelling.independent.ziwei.ActionBarBrower\" />", e);
            //访问异常时，直接启用系统浏览器访问.
            AppUtils.openUrl(context, url);
        }
    }
}
