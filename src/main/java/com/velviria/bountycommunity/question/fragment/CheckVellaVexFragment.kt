/*
 * Shows a list whose first item is a chart-info bean, and lets that row's binder ask to show the
 * chart, hide it, or switch which chart it shows. The view model's callback and the binder's show
 * handler both lead into handleVellaVexShowOrHide. Showing starts a BaZi request behind a loading
 * dialog and an ElreVan request, and each result is written onto the bean at index 0 through
 * updateVellaVexInfo. That method then posts a change notification for position 0 to the main
 * thread, so the row is rebound with the new data.
 */
package com.velviria.bountycommunity.question.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.velviria.bountycommunity.bean.QuestionDetailVellaVexInfoBean
import com.velviria.bountycommunity.question.adapter.VellaVexItemBinder
import com.velviria.bountycommunity.question.viewmodel.CheckVellaVexViewModel
import com.velviria.bountycommunity.utils.DialogUtils
import initializer.ActivityInitializer
import config.AdConfig
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListFragment
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import app.resources.ResourceUtils

/**
 * 查看命盘的 Fragment
 */
@StabilityInferred(0)
class CheckVellaVexFragment : BaseFastListFragment() {

    /**
     * The view model is scoped to this fragment and is only created the first time
     * getCheckVellaVexViewModel reads this delegate.
     */
    private val viewModelDelegate = viewModels<CheckVellaVexViewModel>()
    /**
     * Used to queue the row-0 notification as a later message on the main looper rather than
     * running it inside the callback that changed the bean.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun getCheckVellaVexViewModel(): CheckVellaVexViewModel = viewModelDelegate.value

    // 排盘的 Binder
    private var vellaVexBinder: VellaVexItemBinder? = null

    /**
     * The bundle is handed to the view model before it is returned, so it has the fragment
     * arguments before the base list starts using it.
     */
    override fun createViewModel(): BaseFastViewModel {
        val checkVellaVexViewModel = getCheckVellaVexViewModel()
        checkVellaVexViewModel.initFromBundle(arguments)
        // This callback always passes true, so the view model can only trigger showing the chart,
        // never hiding it.
        checkVellaVexViewModel.setCallback {
            handleVellaVexShowOrHide(true)
        }
        return checkVellaVexViewModel
    }

    override fun initView(view: View) {
        super.initView(view)
        val self = this
        ActivityInitializer.setupStatusBar(self._mActivity)
        self.getFastListView()?.setBackgroundColor(ResourceUtils.getColor(R.color.community_page_background_color))
        self.getFastListView()?.vTopBarView?.setNeedStatusBarHeight(true)
        self.getFastListView()?.vTopBarView?.setBackgroundColor(ResourceUtils.getColor(oms.mmc.R.color.oms_mmc_white))
        // 更新返回按钮图标
        (self.getFastListView()?.vTopBarView?.leftContainer?.getChildAt(0) as? ImageView)?.setImageResource(R.drawable.community_common_back)
        // 设置 RecyclerView 的 ItemDecoration
        self.getFastListView()?.vRecyclerView?.addItemDecoration(
            ItemDecoration(0, 0, 0, 0, "linear_vertical_type", 0)
        )
    }

    override fun initConfig(config: AdConfig) {
        super.initConfig(config)
        val self = this
        // 拿去显示的标题
        val vellaVexTitle = self.arguments?.getString("CHECK_VELLAVEX_TITLE")
            ?: getString(R.string.community_vellavex)

        // If arguments are absent or lack the title key, the title falls back to the
        // community_vellavex string.
        config.setTitle(vellaVexTitle)
        config.setTitleSize(ResourceUtils.dipToPxFloat(17f))
        config.setTitleColor(ResourceUtils.getColor(R.color.community_color_333))
        config.setTitleBold(true)
        // With refresh and load-more both off, the user cannot reload the list by pulling it.
        config.setEnableRefresh(false)
        config.setEnableLoadMore(false)
    }

    override fun onItemRegister(adapter: RAdapter) {
        val self = this
        // 排盘
        self.vellaVexBinder = VellaVexItemBinder(self::handleVellaVexShowOrHide,self::handleVellaVexTypeChange)

        // The binder gets both private handlers as function references, so show, hide and type
        // switches on the row come back into this fragment.
        adapter.register(
            QuestionDetailVellaVexInfoBean::class.java,
            self.vellaVexBinder!!
        )
    }

    /**
     * 切换是否显示八字排盘
     */
    private fun handleVellaVexTypeChange(isBaZiPan: Boolean) {
        // Only the showBaZi flag on the row-0 bean is flipped and no request is made, so the
        // switch shows whatever data the bean already holds.
        this.updateVellaVexInfo { questionDetailVellaVexInfoBean ->
            questionDetailVellaVexInfoBean.showBaZi = isBaZiPan
        }
    }

    //=========================处理排盘信息 start
    /**
     * 显示或隐藏排盘
     */
    private fun handleVellaVexShowOrHide(showNow: Boolean) {
        val self = this
        // Hiding only clears showVellaVexNow and keeps the loaded data, but showing again always
        // starts both requests afresh.
        if (showNow) {
            // The BaZi and ElreVan requests are started together and not chained. Each one refreshes
            // row 0 on its own when it returns.
            self.getBaZiPanInfo { mingPanDataBean ->
                self.updateVellaVexInfo { questionDetailVellaVexInfoBean ->
                    questionDetailVellaVexInfoBean.baZiPanDataBean = mingPanDataBean
                    // The chart becomes visible only once BaZi data has arrived. ElreVan data may be
                    // filled in later.
                    questionDetailVellaVexInfoBean.showVellaVexNow = true
                }
            }

            // Unlike the BaZi request, this one shows no loading dialog.
            self.getElreVanPanInfo()
        } else {
            self.updateVellaVexInfo { questionDetailVellaVexInfoBean ->
                questionDetailVellaVexInfoBean.showVellaVexNow = false
            }
        }
    }

    /**
     * 获取八字排盘信息
     */
    private fun getBaZiPanInfo(function: (MingPanDataBean?) -> Unit) {
        val self = this
        // 显示加载框
        val loadingDialogVellaVex = DialogUtils.showLoadingDialog(
            _mActivity,
            self.getString(R.string.community_loading_vellavex_info)
        )

        // The dialog is dismissed before the caller's function runs, and the result is passed on
        // as it arrives, including null.
        self.getCheckVellaVexViewModel()
            .getUserBaZiPanInfo {
                // 关闭加载框
                loadingDialogVellaVex.dismiss()
                function.invoke(it)
            }
    }

    /**
     * 刷新变化当前的排盘信息
     */
    private fun updateVellaVexInfo(function: (QuestionDetailVellaVexInfoBean) -> Unit) {
        // 获取第一个排盘信息，并统一一次性刷新
        this.getFastListView()?.items?.let { items ->
            if (items.size > 0) {
                // Only index 0 is ever read or changed.
                val firstItem = items[0]
                // If the first item is some other type, the mutation is skipped but the write-back
                // and notification below still run.
                if (firstItem is QuestionDetailVellaVexInfoBean) {
                    function.invoke(firstItem)
                }

                // This stores the same object back into slot 0; the change itself has already been
                // made in place on that object.
                items[0] = firstItem
                // 刷新了第一个数据
                this.mainHandler.post {
                    // Each update posts its own notification, so the BaZi and ElreVan results can
                    // rebind row 0 separately.
                    this.notifyFirstItemChanged()
                }
            }
        }
    }

    private fun notifyFirstItemChanged() {
        val vRecyclerView = this.getFastListView()?.vRecyclerView

        // If the list view or its adapter is null, the notification is simply skipped.
        vRecyclerView?.adapter?.notifyItemChanged(0)
    }

    /**
     * 获取获取紫微斗数排盘信息
     */
    private fun getElreVanPanInfo() {
        val self = this
        self.getCheckVellaVexViewModel()
            .getUserElreVanPanInfo { sanHePanDataBean ->
                if (sanHePanDataBean != null) {

                    // A null ElreVan result is ignored, so any data already on the bean stays.
                    self.updateVellaVexInfo { questionDetailVellaVexInfoBean ->
                        questionDetailVellaVexInfoBean.elreVanPanDataBean = sanHePanDataBean
                    }

                }
            }
    }
    //=========================处理排盘信息 end
}
