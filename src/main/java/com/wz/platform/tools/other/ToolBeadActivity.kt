/*
 * Shows a scrolling strip of beads backed by ToolWoodenFishVM with data type "2", counting one
 * bead each time a snapped scroll comes to rest. initView builds the adapter, the snap helper and
 * the scroll listener, and onViewReady loads the data and binds the today and total counters to
 * the view model's LiveData. To close, finish waits for the view model's save callback, while
 * onStop saves without a callback.
 */
package com.wz.platform.tools.other

import android.util.Log
import androidx.activity.viewModels
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.wz.platform.tools.R
import com.wz.platform.tools.databinding.LjToolActivityBeadBinding
import com.wz.platform.tools.other.vm.ToolWoodenFishVM
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder
import initializer.ActivityInitializer
import toast.ToastUtils
import binder.BaseArchiveAdapter

class ToolBeadActivity : BaseFastActivity<LjToolActivityBeadBinding>() {

    /**
     * viewModels() scopes the view model to this activity, so both properties read the same
     * instance.
     */
    private val viewModelLazy: Lazy<ToolWoodenFishVM> = viewModels()
    private val beadViewModel get() = viewModelLazy.value

    /**
     * Set when the list starts settling and cleared once the bead is counted, so an idle event
     * with no settle before it counts nothing.
     */
    private var snapPending = false
    /**
     * Returns the adapter position of the view the snap helper would centre now, or 0 when there
     * is no layout manager or no snap view.
     */
    private fun findSnapPosition(view: RecyclerView, snapHelper: PagerSnapHelper): Int {
        val layoutManager = view.layoutManager ?: return 0
        return snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) }
            ?: 0
    }

    override fun onViewReady() {
        beadViewModel.getData()
        beadViewModel.localCountLive.observe(this) {
            viewBinding.todayNumTv.text = "今天\n$it"
        }
        beadViewModel.totalCountLive.observe(this) {
            viewBinding.totalNumTv.text = "过往累计\n$it"
        }
    }

    override fun createBinding(): LjToolActivityBeadBinding {
        return LjToolActivityBeadBinding.inflate(layoutInflater)
    }

    /**
     * super.finish runs only when the save callback reports true; otherwise the activity stays
     * open and a toast asks the user to wait.
     */
    override fun finish() {
        beadViewModel.saveWoodenFishData(true) {
            if (it) {
                super.finish()
            } else {
                ToastUtils.show("正在保存中,请稍后操作")
            }
        }
    }

    override fun initView() {
        beadViewModel.context = this
        beadViewModel.dataType = "2"
        ActivityInitializer.initialize(this)
        val adapter = RAdapter().apply {
            register(String::class.java, BeadItemBinder())
        }
        val dataList = mutableListOf<String>()
        // The loop makes 2001 items (0..2000 inclusive), and starting at index 1000 leaves room to
        // scroll in either direction.
        for (i in 0..2000) {
            dataList.add("$i")
        }
        adapter.swapDataWithDiff(dataList)
        viewBinding.beadView.adapter = adapter
        viewBinding.beadView.scrollToPosition(dataList.size / 2)
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(viewBinding.beadView)

        var snapPosition = findSnapPosition(viewBinding.beadView, snapHelper)

        // Counts one bead each time a fling comes to rest.
        viewBinding.beadView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Log.e("Avery", "state:$newState")

                when (newState) {
                    // A settle that ends in idle counts as one finished snap, so one knock is
                    // recorded and the flag is reset.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (snapPending) {
                            snapPosition = findSnapPosition(recyclerView, snapHelper)
                            beadViewModel.knockWoodenFish(
                                viewBinding.getOneLayout,
                            )
                            snapPending = false
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {}
                    RecyclerView.SCROLL_STATE_SETTLING -> snapPending = true
                }
            }
        })
    }

    private class BeadItemBinder : BaseArchiveAdapter<String>() {
        override fun getLayoutId(): Int {
            return R.layout.lj_tool_binder_bead
        }

        override fun onBindViewHolder(holder: RViewHolder, item: String) {

        }

    }

    /**
     * Saves with false and no callback when the screen is hidden, so nothing waits on the result.
     */
    override fun onStop() {
        super.onStop()
        beadViewModel.saveWoodenFishData(false)
    }
}
