package oms.mmc.app;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import oms.mmc.app.fragment.WebBrowserSupportFragment;
import oms.mmc.web.WebIntentParams;
import oms.mmc.web.WebJsCallback;

/**
 * A web page under the app's plain action bar (see {@link BaseMMCActionBarActivity}): the page of
 * the {@link WebIntentParams} it was opened with, its title in the bar.
 */
public class WebBrowserActivity extends BaseMMCActionBarActivity implements WebJsCallback {

    protected WebBrowserSupportFragment webFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(oms.mmc.R.id.com_velviria_frame_container);
        setContentView(container);
        WebIntentParams params = getIntent().getParcelableExtra(WebBrowserSupportActivity.PARAMS_KEY);
        webFragment = WebBrowserSupportFragment.newInstance(params != null ? params : new WebIntentParams());
        getSupportFragmentManager().beginTransaction().replace(container.getId(), webFragment).commitNow();
    }

    @Override
    public void jsCallbackTitle(String title) {
        if (title != null) setTitle(title);
    }
}
