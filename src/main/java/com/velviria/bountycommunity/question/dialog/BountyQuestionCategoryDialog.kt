/*
 * Lets the user pick a question category from a grid in a bottom sheet and, when
 * BountyConfig.statusMode is 1, also one of two status entries. Each list's item binder reports an
 * (old, new) position pair, which refreshes both rows and stores the new position. The confirm
 * button dismisses the sheet and hands the stored positions to callback. showDialog does nothing
 * for an empty category list.
 */
package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.resources.dipToPxInt
import app.resources.setOnClick
import com.lxj.xpopup.core.BottomPopupView
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.question.adapter.BountyCategoryItemBinder
import com.velviria.bountycommunity.utils.BountyConfig
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter

@SuppressLint("ViewConstructor")
class BountyQuestionCategoryDialog(
    context: Context,
    private var selectedCategoryPosition: Int,
    var list: MutableList<BountyQuestionAskCategoryBean>,
    var callback: ((Int?, Int?) -> Unit)
) : BottomPopupView(context) {

    /**
     * Initial status position given to the status binder; it is never changed, so the status list
     * always opens on its first entry.
     */
    private var statusSelectedIndex = 0
    /**
     * Last status position picked; stays 0 if the user confirms without tapping a status entry.
     */
    private var selectedIndex = 0

    override fun getImplLayoutId(): Int = R.layout.dialog_bounty_question_category

    override fun onCreate() {
        super.onCreate()

        val tvBountyCategoryBtn = findViewById<TextView>(R.id.tvBountyCategoryBtn)
        val rv = findViewById<RecyclerView>(R.id.vBountyCategoryRv)

        val vBountyCategoryStatusGroup = findViewById<Group>(R.id.vBountyCategoryStatusGroup)
        val vBountyCategoryStatusRv = findViewById<RecyclerView>(R.id.vBountyCategoryStatusRv)

        tvBountyCategoryBtn.setOnClick {
            dismiss()
            // The status selection is only reported in status mode 1
            when (BountyConfig.statusMode) {
                1 -> {
                    callback(selectedCategoryPosition, selectedIndex)
                }
                else -> {
                    // The category position is always passed as non-null, even though callback
                    // accepts null for it.
                    callback(selectedCategoryPosition, null)
                }
            }
        }

        rv.addItemDecoration(ItemDecoration(0, 0, "grid_vertical_type", 4, dipToPxInt(15)))
        val adapter = RAdapter()
        adapter.register(BountyQuestionAskCategoryBean::class.java, BountyCategoryItemBinder(selectedCategoryPosition, { old, new ->
            adapter.notifyItemChanged(old)
            adapter.notifyItemChanged(new)
            selectedCategoryPosition = new
        }))
        rv.adapter = adapter
        adapter.swapData(list)

        when (BountyConfig.statusMode) {
            1 -> {
                vBountyCategoryStatusGroup.visibility = View.VISIBLE
                // This local list shadows the list property; it holds two fixed status entries
                // whose first constructor arguments are 0 and 1.
                val list = mutableListOf<BountyQuestionAskCategoryBean>()
                list.add(BountyQuestionAskCategoryBean(0, ""))
                list.add(BountyQuestionAskCategoryBean(1, ""))

                val statusAdapter = RAdapter()
                statusAdapter.register(BountyQuestionAskCategoryBean::class.java, BountyCategoryItemBinder(statusSelectedIndex, { old, new ->
                    statusAdapter.notifyItemChanged(old)
                    statusAdapter.notifyItemChanged(new)
                    selectedIndex = new
                }))
                vBountyCategoryStatusRv.adapter = statusAdapter
                statusAdapter.swapData(list)
            }
            else -> {
                vBountyCategoryStatusGroup.visibility = View.GONE
            }
        }
    }

    override fun showDialog() {
        // An empty category list would leave nothing to pick, so the sheet is not shown.
        if (list.isEmpty()) return
        super.showDialog()
    }
}
