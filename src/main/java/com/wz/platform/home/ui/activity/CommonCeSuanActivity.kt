/*
 * Hosts RecommendConfigAdFragment in the common base activity and runs ActivityInitializer after
 * the base view setup. start packs the launch arguments into a Bundle on the intent: page id,
 * flags to show the top bar and back icon, and a title.
 */
package com.wz.platform.home.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.wz.platform.base.ui.activity.BaseWzCommonActivity
import com.wz.platform.home.R
import com.wz.platform.home.ui.fragment.RecommendConfigAdFragment
import app.resources.getResString
import initializer.ActivityInitializer

/**
 * 通用测算页面
 * Fragment 使用 RecommendConfigAdFragment
 */
class CommonCeSuanActivity : BaseWzCommonActivity() {

    override fun getFragmentClass(): Class<*>
        = RecommendConfigAdFragment::class.java
    override fun initView() {
        super.initView()
        ActivityInitializer.initialize(this)
    }
    companion object {
        fun start(context: Context, pageId: String, title: String? = null) {
            val intent = Intent(context, CommonCeSuanActivity::class.java)
            val b = Bundle()
            b.putString("pageId", pageId)
            b.putBoolean("isNeedShowTopBar", true)
            b.putBoolean("isNeedShowBackIcon", true)
            // A null title falls back to the string resource home_more_cesuan_common_title.
            b.putString("title", title ?: getResString(R.string.home_more_cesuan_common_title))
            intent.putExtras(b)
            context.startActivity(intent)
        }
    }
}
