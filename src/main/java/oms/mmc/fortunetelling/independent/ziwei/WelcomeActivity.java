/*
 * Splash screen. onCreate hides the system bars, initializes the SDK and the app, runs
 * first-launch setup once, and prepares person data on a background thread when it is not ready.
 * It also schedules launchMain for one second later. launchMain opens the main screen with any
 * main_yuncheng_person_ids extra and finishes the splash, unless the splash is already finishing.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.talvavan.elrevan.lib.system.ui.activity.ElrevanMainActivity;

import oms.mmc.common.CommonSdk;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonDataManager;
import oms.mmc.fortunetelling.independent.ziwei.util.AppInitializer;

public class WelcomeActivity extends oms.mmc.app.BaseAppActivity {

    private Handler handler = null;


    /**
     * Hides navigation and goes fullscreen; with sticky immersive mode, a swipe brings the bars
     * back only briefly.
     */
    public int systemUiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        CommonSdk.init(getApplicationContext());
        handler = new Handler();
        handler.postDelayed(hideRunnable, 1000);
        // The done flag is written only after runFirstSetup returns, so if setup throws, the flag
        // stays unset.
        if (!StartupHelper.isFirstSetupDone(this)) {
            StartupHelper.runFirstSetup(this);
            StartupHelper.markFirstSetupDone(this);
        }

        AppInitializer.init(getApplicationContext());


        final PersonDataManager manager = PersonDataManager.getInstance(this);

        // 数据未就绪时在后台线程中准备
        if (!manager.isDataReady()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    manager.prepareData();
                }
            }).start();
        }
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            launchMain();
        }
    };

    private void launchMain() {
        if (!isFinishing()) {
            Intent intent = new Intent(this, ElrevanMainActivity.class);
            intent.putExtra("main_yuncheng_person_ids", getIntent().getStringExtra("main_yuncheng_person_ids"));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 启动页不响应返回键
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable keeps launchMain from firing if the splash is destroyed
        // within its first second.
        handler.removeCallbacks(hideRunnable);
        super.onDestroy();
    }
}
