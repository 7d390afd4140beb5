/*
 * Shows an ad collection page whose id start passes through the pageId extra, titles it from a
 * string resource in onConfigList, and runs ActivityInitializer after the base onCreate.
 */
package com.wz.platform.home.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.wz.platform.home.R
import oms.mmc.bcpage.base.BaseAdCollectionActivity
import config.AdConfig
import app.resources.getResString
import initializer.ActivityInitializer

class MoreCeSuanActivity : BaseAdCollectionActivity() {
    companion object {
        fun start(context: Context, pageId: String) {
            val intent = Intent(context, MoreCeSuanActivity::class.java)
            intent.putExtra("pageId", pageId)
            context.startActivity(intent)
        }
    }

    override fun onConfigList(config: AdConfig) {
        super.onConfigList(config)
        config.setTitle(getResString(R.string.home_more_cesuan))
    }

    override fun getPageId(): String {
        // Started without the extra, the page id is an empty string.
        return intent.getStringExtra("pageId") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.initialize(this)
    }
}
