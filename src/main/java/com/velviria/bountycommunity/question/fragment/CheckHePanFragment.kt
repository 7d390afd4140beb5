/*
 * Builds a list page whose first item is a QuestionDetailHePanInfoBean header and fills that
 * header with two results fetched through CheckHePanViewModel. When the view model reports
 * completion, the fragment requests the BaZi result behind a loading dialog and starts the ElreVan
 * request at the same time. Each result is written into item 0, and the adapter is then told to
 * redraw position 0 on the main looper. The header's binder calls back into the fragment to show
 * or hide the panel and to switch between BaZi and ElreVan, and both actions only change item 0 in
 * place.
 */
package com.velviria.bountycommunity.question.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bazi.bean.HePanPanInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailHePanInfoBean
import com.velviria.bountycommunity.question.adapter.HePanInfoItemBinder
import com.velviria.bountycommunity.question.viewmodel.CheckHePanViewModel
import com.velviria.bountycommunity.utils.DialogUtils
import initializer.ActivityInitializer
import config.AdConfig
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListFragment
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import app.resources.dipToPxFloat
import app.resources.dipToPxInt
import app.resources.getColor

class CheckHePanFragment : BaseFastListFragment() {

    private val viewModelLazy = viewModels<CheckHePanViewModel>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var hePanInfoBinder: HePanInfoItemBinder? = null

    private fun requestBaZiPanInfo(onComplete: (HePanPanInfoBean?) -> Unit) {
        val loadingDialog = DialogUtils.showLoadingDialog(
            _mActivity, getString(R.string.community_loading_hepan_info)
        )
        // The dialog is dismissed before onComplete runs, whatever the result, so a null result
        // still closes the dialog and is passed on as null.
        getCheckHePanViewModel().getUserBaZiHePanInfo {
            loadingDialog.dismiss()
            onComplete(it)
        }
    }

    // Applies the block to the header item and refreshes it on the main thread.
    private fun updateFirstItem(block: (QuestionDetailHePanInfoBean) -> Unit ){
        val listView = getFastListView()
        listView?.items?.let {
            // An empty list skips both the block and the redraw. If item 0 is some other type, the
            // block is skipped but position 0 is still redrawn.
            if (it.size > 0) {
                var any = it[0]
                if (any is QuestionDetailHePanInfoBean) {
                    block?.invoke(any)
                }
                it[0] = any
                mainHandler.post { notifyFirstItemChanged(this@CheckHePanFragment) }
            }
        }
    }

    private fun notifyFirstItemChanged(fragment: CheckHePanFragment) {
        fragment.getFastListView()?.vRecyclerView?.adapter?.apply {
            notifyItemChanged(0)
        }
    }

    private fun getCheckHePanViewModel(): CheckHePanViewModel {
        return viewModelLazy.value
    }

    private fun requestElreVanPanInfo() {
        getCheckHePanViewModel().getUserElreVanHePanInfo {
            // A null ElreVan result leaves item 0 untouched.
            it?.let { bean ->
                updateFirstItem {
                    it.elreVanPanDataBean = bean
                }
            }
        }
    }

    private fun handleHePanShowOrHide(show: Boolean) {
        if (show) {
            requestBaZiPanInfo {
                updateFirstItem { target ->
                    target?.baZiPanDataBean = it
                    target?.showHePanNow = true
                }
            }
            // This request starts right after the BaZi request is issued, without waiting for it.
            // The two results can reach item 0 in either order, and each sets its own field.
            requestElreVanPanInfo()
        } else {
            // Hiding only clears the flag, so the fetched BaZi and ElreVan data stay on the item.
            updateFirstItem {
                it.showHePanNow = false
            }
        }
    }

    private fun handleHePanTypeChange(isBaZi: Boolean) {
        updateFirstItem {
            it.showBaZi = isBaZi
        }
    }

    override fun createViewModel(): BaseFastViewModel {
        val viewModel = getCheckHePanViewModel()
        // State is restored from the fragment arguments before the callback is attached, and the
        // same view model instance is returned to the base list.
        viewModel.restoreState(arguments)
        viewModel.setCompleteCallback {
            handleHePanShowOrHide(true)
        }
        return viewModel
    }

    override fun initView(view: View) {
        super.initView(view)
        ActivityInitializer.setupStatusBar(_mActivity)
        val listView = getFastListView()
        listView?.setBackgroundColor(getColor(R.color.community_page_background_color))
        listView?.vTopBarView?.setNeedStatusBarHeight(true)
        listView?.vTopBarView?.setBackgroundColor(getColor(oms.mmc.R.color.oms_mmc_white))
        listView?.vTopBarView?.leftContainer?.getChildAt(0)?.let {
            if (it is ImageView) {
                it.setImageResource(R.drawable.community_common_back)
            }
        }
        listView?.vRecyclerView?.addItemDecoration(
            ItemDecoration(
                dipToPxInt(10),
                0,
                dipToPxInt(10),
                0,
                "linear_vertical_type",
                0
            )
        )
    }

    override fun initConfig(config: AdConfig) {
        super.initConfig(config)
        // If the arguments hold no CHECK_HEPAN_TITLE string, the default hepan title resource is
        // used.
        config.setTitle(arguments?.getString("CHECK_HEPAN_TITLE")
            ?: getString(R.string.community_hepan))
        config.setTitleSize(dipToPxFloat(17f))
        config.setTitleColor(getColor(R.color.community_color_333))
        config.setTitleBold(true)
        // Both pull-to-refresh and load-more are turned off.
        config.setEnableRefresh(false)
        config.setEnableLoadMore(false)
    }

    override fun onItemRegister(adapter: RAdapter) {
        // The binder's two callbacks are this fragment's show/hide and type-change handlers, so
        // taps on the header are routed back to item 0 here.
        hePanInfoBinder = HePanInfoItemBinder(this@CheckHePanFragment::handleHePanShowOrHide, this::handleHePanTypeChange)
        adapter.register(QuestionDetailHePanInfoBean::class.java, hePanInfoBinder!!)
    }


}
