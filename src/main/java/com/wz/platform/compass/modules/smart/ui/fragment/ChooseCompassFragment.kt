/*
 * Shows a pull-to-refresh list of compass and background choices, drawn by four item binders
 * registered on one adapter; the three clickable binders all open the same service web page.
 * onCreate reads the arguments into the view model, logs a view event, may show a course dialog,
 * registers a login receiver and watches the "wanzong_dorrorel" record to redraw rows. Loaded data
 * flows from viewModel.loadData into the callback that onVisible installs, which diffs it into the
 * adapter and clears the loading and refresh indicators. onVisible sets that callback before it
 * reloads, so the first result has somewhere to go.
 */
package com.wz.platform.compass.modules.smart.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import analytics.EventTracker
import binders.CompassChooseBackgroundItemBinder
import binders.CompassChooseNormalItemBinder
import binders.CompassChooseTitleItemBinder
import com.wz.platform.base.receiver.LoginActionReceiver
import com.wz.platform.compass.databinding.FragmentChooseCompassBinding
import com.wz.platform.compass.modules.smart.entity.CompassChooseBackgroundBean
import com.wz.platform.compass.modules.smart.entity.CompassChooseHdBean
import com.wz.platform.compass.modules.smart.entity.CompassChooseNormalBean
import com.wz.platform.compass.modules.smart.entity.CompassChooseTitleBean
import com.wz.platform.compass.modules.smart.ui.activity.ChooseCompassActivity
import com.wz.platform.compass.modules.smart.ui.viewbinder.CompassChooseHdCompassItemBinder
import com.wz.platform.compass.modules.smart.viewmodel.ChooseCompassViewModel
import com.wz.platform.compass.ui.dialog.CourseDialog
import com.wz.platform.pay.user.SettlementManager
import oms.mmc.fast.base.BaseFastFragment
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import app.binding.setItemDecoration
import app.resources.dipToPxInt
import config.api.JumpRoutes
import locator.ServiceLocator

/**
 * 选择罗盘
 */
class ChooseCompassFragment : BaseFastFragment<FragmentChooseCompassBinding>() {

    /**
     * Scoped to this fragment; holds the list type read from the arguments and hands loaded items
     * to whatever callback is currently assigned.
     */
    private val viewModel by viewModels<ChooseCompassViewModel>()

    /**
     * A single adapter for the fragment's life; when login code 1 reruns initData, the binders are
     * registered on this same instance again.
     */
    private var adapter: RAdapter = RAdapter()

    override fun createBinding(): FragmentChooseCompassBinding {
        return FragmentChooseCompassBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // A pull only reloads; its results reach the list solely through the callback set in
        // onVisible.
        viewBinding.refreshLayout.setOnRefreshListener {
            refreshList()
        }
        viewBinding.refreshLayout.setEnableLoadMore(false)
        initAdapter()
        // Hosted by ChooseCompassActivity the loading view stays hidden; otherwise it shows until
        // the onVisible callback hides it.
        if (_mActivity is ChooseCompassActivity) {
            viewBinding.loadingView.visibility = View.GONE
        } else {
            viewBinding.loadingView.visibility = View.VISIBLE
            viewBinding.loadingView.show()
        }
    }

    private fun refreshList() {
        viewModel.loadData()
    }

    private fun openService() {
        // The call is skipped when getHomeService returns null.
        ServiceLocator.getInstance().getHomeService()?.openWebPage(_mActivity, JumpRoutes.getServiceUrl(), "")
    }

    private fun initAdapter() {
        // Each bean class maps to exactly one binder, which is how the adapter picks a row layout
        // for each item.
        adapter.register(
            CompassChooseTitleBean::class.java,
            CompassChooseTitleItemBinder()
        )
        adapter.register(
            CompassChooseHdBean::class.java,
            CompassChooseHdCompassItemBinder(_mActivity) {
                openService()
            }
        )
        adapter.register(
            CompassChooseNormalBean::class.java,
            CompassChooseNormalItemBinder(_mActivity) {
                openService()
            }
        )
        adapter.register(
            CompassChooseBackgroundBean::class.java,
            CompassChooseBackgroundItemBinder(_mActivity) {
                openService()
            }
        )
        viewBinding.vDorroRelRv.adapter = adapter
        // The spacing values are converted from dp to pixels before being passed to the vertical
        // linear decoration.
        viewBinding.vDorroRelRv.setItemDecoration(ItemDecoration(0, dipToPxInt(20), 0, dipToPxInt(20), "linear_vertical_type", 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before listType below, which reads what the arguments set.
        viewModel.initFromBundle(arguments)
        // The event id is the same in both branches; only the label differs: "罗盘" for TYPE_COMPASS
        // and "背景" for any other type.
        if (viewModel.listType == ChooseCompassViewModel.TYPE_COMPASS) {
            EventTracker.onEvent("V466huawei_gaojiluopantab_changepage|V466华为_高级罗盘切换页_浏览人数", "罗盘")
        } else {
            EventTracker.onEvent("V466huawei_gaojiluopantab_changepage|V466华为_高级罗盘切换页_浏览人数", "背景")
        }
        showCourseDialog()
        registerLoginReceiver()
        // When the record reports canUnlock, every row is redrawn so the binders can show the
        // unlocked state. The redraw is skipped while RecyclerView is computing layout, because
        // notifying it then throws. A skipped update is not retried.
        SettlementManager.getInstance().observeRecord("wanzong_dorrorel", this) { canUnlock ->
            if (canUnlock && !viewBinding.vDorroRelRv.isComputingLayout) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun showCourseDialog() {
        val params = arguments
        // This is null when there are no arguments, so the dialog shows only for an explicit true.
        val isShow = params?.getBoolean("is_show_course_dialog", false)
        if (isShow == true && activity != null) {
            // The dialog appears only while "first_course" cannot be unlocked.
            val canUnlock = SettlementManager.getInstance().canUnlock("first_course")
            if (!canUnlock) {
                CourseDialog(_mActivity).show()
            }
        }
    }

    private fun registerLoginReceiver() {
        // Code 1 reruns initData, which sets the listener and binders again, and then reloads.
        // Code 2 only reloads. Other codes are ignored. The observer follows the fragment
        // lifecycle, not the activity's.
        val receiver = LoginActionReceiver(_mActivity) {
            when(it) {
                1 -> {
                    initData()
                    onVisible()
                }
                2 -> {
                    onVisible()
                }
            }
        }
        lifecycle.addObserver(receiver)
    }

    override fun onVisible() {
        // Replaced on every onVisible. The refresh animation is finished only if one is running,
        // so a plain reload leaves the refresh layout alone.
        viewModel.callback = {
            adapter.swapDataWithDiff(it)
            viewBinding.loadingView.visibility = View.GONE
            if (viewBinding.refreshLayout.isRefreshing()) {
                viewBinding.refreshLayout.finishRefresh()
            }
        }
        // Runs after the assignment above so that this load's result goes to the new callback.
        refreshList()
    }
}
