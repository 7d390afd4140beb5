package com.wz.platform.home.ui.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.wz.platform.home.R
import com.wz.platform.home.util.AgreementUrlBuilder

/**
 * 协议页：extra "index" 为 1 时显示用户协议，2 时显示隐私政策（地址见 AgreementUrlBuilder）。
 */
class PrivacyWebActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity_privacy_web)
        val index = intent.getIntExtra("index", 1)
        findViewById<TextView>(R.id.PrivacyWeb_tvTitle).setText(
            if (index == 1) R.string.privacy_web_title_agreement else R.string.privacy_web_title_privacy
        )
        findViewById<TextView>(R.id.PrivacyWeb_tvBack).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.PrivacyWeb_webView)
        webView.webViewClient = WebViewClient()
        webView.loadUrl(AgreementUrlBuilder.getAgreementUrl(index))
    }
}
