/*
 * Shows one of two legal texts, chosen by the "index" int extra. A value of 1, which is also the
 * default when the extra is absent, gives the user agreement, and any other value gives the
 * privacy policy. App and company names come from manifest meta-data, with one set of keys for
 * simplified Chinese and another for every other locale. They are formatted into string resources
 * and rendered as HTML. Only the privacy policy view is given link movement, so only its links
 * respond to taps.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import lib.core.module.base.common.util.AppConfigUtils;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.util.AppUtils;

/**
 * //协议
 *
 */
public class ElreVanPricyActivity extends AppCompatActivity {
    public TextView titleText;
    public TextView contentText;


    /**
     * Html.fromHtml(String) is deprecated from API 24, so newer devices call the flag-taking form
     * in legacy mode, which keeps the older block spacing.
     */
    public final Spanned parseHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public final void initViews() {

        findViewById(R.id.Privacy_ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.Privacy_tvTitle);
        contentText = findViewById(R.id.name_pricy_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elrevan_activity_pricy);
        int type = getIntent().getIntExtra("index", 1);

        // initViews must run before the texts are set, because it is what looks up the title and
        // content views used below.
        initViews();
        String APP_NAME = "";
        String COMPANY = "";
        String COMPANY_SMALL = "";
        if (AppConfigUtils.isSimplifiedChinese()) {
            APP_NAME = AppUtils.getMetaData(this, "APP_NAME");
            COMPANY = AppUtils.getMetaData(this, "COMPANY");
            COMPANY_SMALL = AppUtils.getMetaData(this, "COMPANY_SMALL");
        } else {
            APP_NAME = AppUtils.getMetaData(this, "APP_NAME_FANTI");
            COMPANY = AppUtils.getMetaData(this, "COMPANY_FANTI");
            COMPANY_SMALL = AppUtils.getMetaData(this, "COMPANY_SMALL_FANTI");
        }
        if (type == 1) {
            titleText.setText(getString(R.string.user_agreement_title));
            //协议
            String content = getString(R.string.user_agreement_content, APP_NAME);
            contentText.setText(parseHtml(content));
        } else {
            titleText.setText(getString(R.string.privacy_policy_title));
            //隐私政策
            String privacyStr1 = getString(R.string.privacy_policy_content, APP_NAME, COMPANY);
            // The policy is built from two resources, the first formatted with the app and company
            // names and the second with the company only, then joined with no separator before
            // parsing.
            String privacyStr3 = getString(R.string.privacy_policy_content_1, COMPANY);

            String content = privacyStr1 + privacyStr3;
            contentText.setText(parseHtml(content));
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
