/*
 * Holds the home screen's ad dialog chain and replays it through the base dialog manager.
 * showIndexDialog asks BCDialogManager for the dialogs filed under ELREVAN_DIALOG_CHECK, stores
 * the builder it returns, and then calls show. createBuilder copies that stored chain into a new
 * builder, which is empty until a chain has arrived. Clicks on ad dialogs are passed to
 * FunctionJumpController.
 */
package oms.mmc.fortunetelling.independent.elrevan.controller

import androidx.fragment.app.FragmentActivity
import app.zalvivan.BcDataListener
import com.talvavan.elrevan.lib.system.bean.CeSuanAdBean
import dialog.BCDialogConfig
import oms.mmc.bcdialog.manager.BCDialogManager
import oms.mmc.fastdialog.check.BaseDialogManager
import oms.mmc.fastdialog.check.BaseMultiDialogManager
import oms.mmc.repository.dto.model.BCData

/**
 * 紫微斗数，弹窗拦截检查管理器
 */
class DialogCheckManager : BaseDialogManager() {

    /**
     * Null until the first showIndexDialog callback; each later callback replaces it.
     */
    private var builder: BaseMultiDialogManager.Builder? = null

    /**
     * Copies the dialogs of the last received chain into a fresh builder on each call.
     */
    override fun createBuilder(activity: FragmentActivity?): BaseMultiDialogManager.Builder {
        val b = BaseMultiDialogManager.Builder()
        // toList takes a snapshot, so dialogs added to b never change the stored chain.
        builder?.getDialogs()?.toList()?.forEach {
            b.addDialog(it)
        }
        return b
    }

    fun showIndexDialog(activity: FragmentActivity?) {
        // The ad server's pop-ups need the screen they show on.
        activity ?: return
        BCDialogManager.showDialog(activity, BCDialogConfig().apply {
            title = ELREVAN_DIALOG_CHECK
            dialogListener = object : BcDataListener {
                override fun onLoad(data: BCData) {}

                override fun onClose(data: BCData) {}

                // Only clicks act.
                override fun onClick(data: BCData) {
                    // The dialog's content type and content become the bean that handleAdClick
                    // dispatches on.
                    val ceSuanAdBean = CeSuanAdBean(data.contentType, data.content)
                    FunctionJumpController.instance.handleAdClick(activity, ceSuanAdBean)
                }
            }
        }) { result: BaseMultiDialogManager.Builder ->
            builder = result
            // The builder is stored before show, so the new chain is already in place when show
            // runs.
            this.show(activity)
        }
    }

    companion object {
        const val ELREVAN_DIALOG_CHECK: String = "elrevan_home"

        /**
         * One shared manager, built on first access under lazy's default synchronized mode.
         */
        @JvmStatic
        val instance: DialogCheckManager by lazy { DialogCheckManager() }
    }
}
