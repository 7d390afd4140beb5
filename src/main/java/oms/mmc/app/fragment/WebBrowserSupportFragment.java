package oms.mmc.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.yokeyword.fragmentation.SupportFragment;
import oms.mmc.app.WebBrowserSupportActivity;
import oms.mmc.web.FileChooserChromeClient;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.JsCallJavaImpl;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.WebIntentParams;
import oms.mmc.web.WebJsCallback;

/**
 * A web page of the app: a WebView showing the page of its {@link WebIntentParams} (whose title is
 * the page's address), with the app's bridge for the page's calls ("lingjiWebApp" and
 * "MMCWKEventClient"), file upload and camera, and back steps through the page's history.
 */
public class WebBrowserSupportFragment extends SupportFragment {

    public static final String PARAMS_KEY = "com_velviria_web_intent_params";

    protected WebView mWebView;
    protected WebIntentParams mIntentParams;
    protected JsCallJavaImpl mJsCallJava;
    private FileChooserChromeClient chromeClient;

    public static WebBrowserSupportFragment newInstance(WebIntentParams params) {
        WebBrowserSupportFragment fragment = new WebBrowserSupportFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAMS_KEY, params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mIntentParams = args != null ? args.getParcelable(PARAMS_KEY) : null;
        if (mIntentParams == null) mIntentParams = new WebIntentParams();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        mWebView = new WebView(requireContext());
        root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        chromeClient = new FileChooserChromeClient(requireActivity(), this::startActivityForResult) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (getActivity() instanceof WebJsCallback) ((WebJsCallback) getActivity()).jsCallbackTitle(title);
            }
        };
        mWebView.setWebChromeClient(chromeClient);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupJsBridge();
        loadWebUrl();
    }

    /** The bridge of this page: the app's (see {@link WebBrowserSupportActivity#setupJsCallJava}) or the plain one. */
    protected JsCallJavaImpl createJsCallJava(Class<?> payActClass) {
        JsCallJavaImpl bridge = WebBrowserSupportActivity.getJsCallJava();
        if (bridge == null) bridge = new JsCallJavaImpl();
        bridge.setup(requireActivity(), payActClass, mWebView, mIntentParams);
        return bridge;
    }

    /** Installs the page's bridge. */
    protected void setupJsBridge() {
        mJsCallJava = createJsCallJava(payActClass());
        mWebView.addJavascriptInterface(new MMCJsCallJava(mJsCallJava), "lingjiWebApp");
        mWebView.addJavascriptInterface(new MMCJsCallJavaV2(mJsCallJava), "MMCWKEventClient");
    }

    /** The pay screen the host activity names, if any. */
    private Class<?> payActClass() {
        return getActivity() instanceof IGetPayActivity ? ((IGetPayActivity) getActivity()).getPayActClass() : null;
    }

    /** Loads the page: its address, or where none is set, the params' title, which then is its address. */
    protected void loadWebUrl() {
        String url = mIntentParams.getUrl() != null ? mIntentParams.getUrl() : mIntentParams.getTitle();
        if (url != null && !url.isEmpty()) mWebView.loadUrl(url);
    }

    public void reload() {
        if (mWebView != null) mWebView.reload();
    }

    /** Loads the page's address again, from its start. */
    public void reloadUrl() {
        if (mWebView != null) loadWebUrl();
    }

    /** The screen came back to the front. */
    public void onHostResume() {
        if (mWebView != null) mWebView.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The app's bridge is shared by every page: bind it to this page again when it comes to the front.
        if (mWebView != null && mJsCallJava != null && mJsCallJava == WebBrowserSupportActivity.getJsCallJava()) {
            mJsCallJava.setup(requireActivity(), payActClass(), mWebView, mIntentParams);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chromeClient != null) chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
