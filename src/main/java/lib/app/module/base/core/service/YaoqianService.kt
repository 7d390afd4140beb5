package lib.app.module.base.core.service

import android.content.Context

/** The 摇签 module as the app reaches it: its draw page. */
interface YaoqianService {
    fun openYaoQian(context: Context)
}
