package lib.app.module.base.api.service

import android.content.Context

/** The 合盘 module as the app reaches it: its start page, its paid records, and a record's result. */
interface HePanService {
    fun goHePanStart(context: Context)

    /** Loads the user's paid 合盘 records again (after a payment, or when the app starts). */
    fun refreshHePanList(context: Context)

    fun goHePanResult(context: Context, recordId: String)
}
