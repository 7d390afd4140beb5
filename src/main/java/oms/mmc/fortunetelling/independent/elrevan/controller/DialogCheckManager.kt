package oms.mmc.fortunetelling.independent.elrevan.controller

import c.m.a.c_2
import com.talvavan.elrevan.lib.system.bean.CeSuanAdBean
import lib.base.check.core.BaseCheckManager
import lib.base.check.core.CheckConfig
import lib.base.dialog.callback.DialogCallback
import lib.base.dialog.config.DialogConfig
import oms.mmc.bcdialog.manager.BCDialogManager
import oms.mmc.repository.dto.model.BCData
import support.ads.settings.core.store.AdSettings

/**
 * 紫微斗数，弹窗拦截检查管理器
 */
class DialogCheckManager : BaseCheckManager() {

    /**
     * Set only by the dialog request callback. Until then it is null, and createBuilder returns an
     * empty builder.
     */
    private var builder: CheckConfig.Builder? = null

    /**
     * Copies the items of the last received config into a fresh builder on each call.
     */
    override fun createBuilder(activity: c_2?): BaseCheckManager.Builder {
        val b = BaseCheckManager.Builder()
        builder?.items()?.forEach {
            b.add(it)
        }
        return b
    }

    fun showIndexDialog(activity: c_2?) {
        BCDialogManager.requestDialog(activity, DialogConfig().apply {
            setPositionKey(ELREVAN_DIALOG_CHECK)
            setExtraInfo(AdSettings.getInstance().getExtraInfo())
            setCallback(object : DialogCallback() {
                override fun onContentShown(data: BCData) {}

                override fun onContentClosed(data: BCData) {}

                // Only clicks act. A null activity makes the click do nothing.
                override fun onContentClick(data: BCData) {
                    activity?.let {
                        val ceSuanAdBean = CeSuanAdBean(data.contentType, data.content)
                        FunctionJumpController.instance.handleAdClick(it, ceSuanAdBean)
                    }
                }
            })
        }, { result: CheckConfig.Builder ->
            builder = result
            // createBuilder reads the field set just above, so it must be assigned before this
            // call.
            this.startCheck(activity)
        })
    }

    companion object {
        const val ELREVAN_DIALOG_CHECK: String = "elrevan_home"

        @JvmStatic
        val instance: DialogCheckManager by lazy { DialogCheckManager() }
    }
}
