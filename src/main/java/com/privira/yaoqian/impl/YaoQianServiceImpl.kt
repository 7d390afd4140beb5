package com.privira.yaoqian.impl

import android.content.Context
import android.content.Intent
import com.privira.yaoqian.ui.activity.YaoQianMainActivity
import lib.app.module.base.core.service.YaoqianService

class YaoQianServiceImpl : YaoqianService {

    override fun openYaoQian(context: Context) {
        context.startActivity(Intent(context, YaoQianMainActivity::class.java))
    }
}
