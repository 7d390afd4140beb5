package oms.mmc.bcdialog.manager

import androidx.fragment.app.FragmentActivity
import app.ad.BcRequester
import dialog.BCDialogConfig
import oms.mmc.bcdialog.BCDialog
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fastdialog.check.BaseMultiDialogManager

/**
 * The ad ("BC") server's pop-ups of one moment of the app ([BCDialogConfig.title], the timing):
 * asked of the server when BC pop-ups are on, each made a [BCDialog] (or the config's own), and
 * handed over as a chain to be shown with the app's other dialogs.
 */
object BCDialogManager {

    @JvmStatic
    fun showDialog(activity: FragmentActivity, config: BCDialogConfig, callback: (BaseMultiDialogManager.Builder) -> Unit) {
        val builder = BaseMultiDialogManager.Builder()
        if (!BCDialogConfig.enabled) {
            callback(builder)
            return
        }
        val user = (config.textProvider ?: BCDialogConfig.globalTextProvider)?.invoke()
        BcRequester.loadBcData(BCPageConfig.logEnabled, activity.packageName, config.title, user, false, config.cacheMode) { model ->
            if (activity.isFinishing || activity.isDestroyed) return@loadBcData
            model?.data.orEmpty().forEach { data ->
                val dialog = config.dialogFactory?.invoke(activity, config, data) ?: BCDialog(activity, config, data)
                builder.addDialog(dialog, true)
            }
            callback(builder)
        }
    }
}
