/*
 * Lists service or system messages, chosen by the "type" intent extra, on top of the fast-list
 * base activity. onConfigList reads the type and sets the title, a "read all" right-menu button
 * and the empty layout. createViewModel and registerItems pass that same type to the view model
 * and to the item binder. Tapping the menu button shows a toast when the loaded list is empty.
 * Otherwise it asks for confirmation, then calls the view model's clearMessages, whose callback
 * runs clearAll.
 */
package com.wz.platform.home.ui.activity

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import com.lxj.xpopup.impl.ConfirmPopupView
import com.wz.platform.home.R
import com.wz.platform.home.bean.SystemMessageBean
import com.wz.platform.home.ui.adapter.ServiceTypeMessageItem
import com.wz.platform.home.viewmodel.AppMessageViewModel
import toast.ToastUtils
import config.AdConfig
import app.resources.getResString
import app.resources.dipToPxInt
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import initializer.ActivityInitializer

/**
 * 消息列表页面
 */
class AppMessageActivity : BaseFastListActivity() {

    private val viewModel: AppMessageViewModel by viewModels()

    /**
     * Stays "service" until onConfigList reads the extra, so anything reading it before then sees
     * this default.
     */
    private var messageType: String = "service"

    override fun createViewModel(): BaseFastViewModel {
        // Copies the type at call time; the view model does not follow later changes to
        // messageType.
        viewModel.serviceType = messageType
        return viewModel
    }

    override fun registerItems(adapter: RAdapter) {
        adapter.register(SystemMessageBean::class.java, ServiceTypeMessageItem(this, messageType))
    }

    override fun onConfigList(config: AdConfig) {
        // Read here, the first step of the list's setup, so the view model and items see the chosen
        // type. A missing "type" extra falls back to "service".
        messageType = intent.getStringExtra("type") ?: "service"
        super.onConfigList(config)
        // Any type other than exactly "service" gets the system-message title.
        config.setTitle(
            if (messageType == "service") {
                getResString(R.string.message_type_service)
            } else {
                getResString(R.string.message_type_system)
            }
        )
        config.setRightMenus(
            listOf(
                listOf(
                    R.drawable.message_icon_clear,
                    getString(R.string.message_read_all),
                    View.OnClickListener { v -> onReadAllClicked(v) })
            )
        )
        config.setEmptyLayoutRes(R.layout.merge_no_message_view)
    }

    override fun initView() {
        super.initView()
        ActivityInitializer.initialize(this)
        getFastListView()?.setBackgroundColor(Color.parseColor("#f5f5f5"))
        getFastListView()?.vRecyclerView?.let { recycler ->
            val lp = recycler.layoutParams as? ViewGroup.MarginLayoutParams
            lp?.topMargin = dipToPxInt(10)
            lp?.bottomMargin = dipToPxInt(10)
        }

    }

    private fun onReadAllClicked(v: View) {
        val fastView = getFastListView()
        val currentList = fastView?.items
        // Only an existing, empty list stops here; a null list view or null items still leads to
        // the confirmation dialog.
        if (currentList != null && currentList.isEmpty()) {
            ToastUtils.show(this, getString(R.string.message_no_message))
            return
        }
        showClearConfirm { confirmClearAll() }
    }

    private fun confirmClearAll() {
        // clearAll runs only through the callback handed to clearMessages, not directly from the
        // confirmation.
        viewModel.clearMessages { clearAllMessages() }
    }

    private fun clearAllMessages() {
        viewModel.clearAll()
    }

    private fun showClearConfirm(callback: () -> Unit) {
        // The confirm listener runs the callback and the cancel listener does nothing, so
        // cancelling leaves messages untouched.
        ConfirmPopupView(this, R.layout.dialog_system_message_clear)
            .setTitleContent(
                getString(R.string.message_tip),
                getString(R.string.message_clear_not_find),
                ""
            )
            .setConfirmText(getString(oms.mmc.R.string.oms_mmc_confirm))
            .setCancelText(getString(oms.mmc.R.string.oms_mmc_cancel))
            .setListener(
                { callback.invoke() },
                { }
            )
            .show()
    }
}
