/*
 * Holds settings for a BC dialog: process-wide hooks and switches in the companion, plus
 * per-dialog fields for title, close icon, cancel behavior, cache mode, text source, listeners and
 * a dialog factory.
 */
package dialog

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.zalvivan.BcDataListener
import com.lzy.okgo.cache.CacheMode
import extra.Extra
import callback.Callback
import go.ComposableItemFunction
import result.ResultHandler
import oms.mmc.bcdialog.BCDialog
import oms.mmc.bcdialog.R
import oms.mmc.repository.dto.model.BCData

class BCDialogConfig {

    companion object {
        @JvmField
        var onDialogShown: ((Activity, BCData) -> Unit)? = null

        /**
         * 是否启用 BC
         */
        @JvmField
        var enabled: Boolean = false

        /**
         * 全局配置
         */
        @JvmField
        var globalTextProvider: Callback<String>? = null

    }

    /**
     * The key defaults to the string "0" until a caller sets its own.
     */
    var key: String = "0"

    /**
     * 标题
     */
    var title = ""

    /**
     * 内容
     */
    private var content = ""

    /**
     * Has no backing field; the getter always returns null.
     */
    val extra: Extra?
        get() = null

    /**
     * Takes the activity, this config and optional BCData and yields an optional BCDialog. It is
     * null until a caller sets it.
     */
    var dialogFactory: ComposableItemFunction<FragmentActivity, BCDialogConfig, BCData?, BCDialog?>? =
        null

    /**
     * 关闭按钮
     */
    var closeIconRes = R.drawable.bc_dialog_close

    /**
     * 点击外部是否可以取消
     */
    var cancelOnTouch = true

    /**
     * 点击返回键是否可以取消
     */
    var cancelOnBack = false

    /**
     * 缓存策略
     */
    var cacheMode = CacheMode.IF_NONE_CACHE_REQUEST

    /**
     * 是否隐藏关闭按钮
     */
    var closeHidden = false

    /**
     * 获取配置的文本
     */
    var textProvider: Callback<String>? = null

    /**
     * 对话框的监听器
     */
    var dialogListener: BcDataListener? = null

    /**
     * 结果处理器
     */
    var resultHandler: ResultHandler? = null

    /**
     * 监听 View 的绑定
     */
    var onViewBound: ((BCDialog, ViewGroup) -> Unit)? = null
}
