/*
 * Binds a home block that shows a titled grid of recommended teachers and a "more" link. The outer
 * adapter fills the title, adds a grid-type item decoration and builds a fresh RAdapter with
 * BountyTeacherChildItem registered for TeacherRankingModel, then hands it the teacher list. Each
 * child binds avatar, name, question text, first job tag and service, and opens that teacher's
 * detail route on tap. Both levels navigate through FunctionJumpController with the activity given
 * at construction.
 */
package com.wz.platform.home.ui.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.setItemDecoration
import app.image2.ImageLoaderHolder
import app.resources.dipToPxInt
import app.resources.setOnClick
import com.velviria.bountycommunity.bean.TeacherRankingModel
import com.wz.platform.home.R
import com.wz.platform.home.bean.ConfigAdBountyTeacherRecommendBean
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.databinding.ItemHomeAdBountyTeacherRecommendBinding
import com.wz.platform.home.databinding.ItemHomeAdBountyTeacherRecommendChildBinding
import config.api.JumpRoutes
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder
import base.BaseBindingAdapter

class BountyTeacherRecommendItem(
    private val mActivity: FragmentActivity
) : BaseBindingAdapter<ConfigAdBountyTeacherRecommendBean, ItemHomeAdBountyTeacherRecommendBinding>() {

    override fun getLayoutId() = R.layout.item_home_ad__bounty_teacher_recommend

    override fun bind(binding: ItemHomeAdBountyTeacherRecommendBinding?, item: ConfigAdBountyTeacherRecommendBean, holder: RViewHolder) {
        // A null binding means there are no views to fill, so the whole bind is skipped.
        val binding = binding ?: return
        binding.blockTitle = item.blockTitle.orEmpty()
        binding.vAdBlockRv.setItemDecoration(createItemDecoration())
        // A new adapter is built on every bind, so the inner list never keeps state from a block
        // bound earlier.
        val rAdapter =
            RAdapter().apply { register(TeacherRankingModel::class.java, BountyTeacherChildItem(mActivity)) }
        binding.vAdBlockRv.adapter = rAdapter
        binding.vBlockMore.setOnClick {
            FunctionJumpController.instance.openModule(mActivity, JumpRoutes.routeTable.teacherListRoute(), "")
        }
        // 数据列表
        rAdapter.swapDataWithDiff(item.teacherRankList)
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        // The spacing values go through dipToPxInt because RecyclerView decoration offsets are in
        // pixels.
        return ItemDecoration(0, dipToPxInt(15), "grid_vertical_type", 2, dipToPxInt(15))
    }

    /**
     * 子条目
     */
    class BountyTeacherChildItem(
        private val mActivity: FragmentActivity
    ) : BaseBindingAdapter<TeacherRankingModel, ItemHomeAdBountyTeacherRecommendChildBinding>() {

        override fun getLayoutId() = R.layout.item_home_ad_bounty_teacher_recommend_child

        override fun bind(
            binding: ItemHomeAdBountyTeacherRecommendChildBinding?,
            item: TeacherRankingModel,
            holder: RViewHolder
        ) {
            val binding = binding ?: return
            // If the loader is null, no avatar load is started and the image view keeps whatever
            // it showed before.
            ImageLoaderHolder.getInstance().loader?.loadImageRounded(
                mActivity, item.avatar, binding.ivAvatar, R.drawable.community_identity_teacher
            )
            binding.name = item.name
            binding.randomQuestionShowStr = item.randomQuestionShowStr
            // Only the first job tag is used. getOrNull and orEmpty turn an empty tag list or a
            // null title into "", which hides the tag view below.
            val title = item.jobTags.getOrNull(0)?.title.orEmpty()
            if (title.isNotEmpty()) {
                // Both branches set visibility because a recycled view may still carry the
                // previous teacher's tag state.
                binding.titleTag.visibility = View.VISIBLE
                binding.titleTag.text = title
            } else {
                binding.titleTag.visibility = View.GONE
            }
            binding.service = item.service
            // The lambda captures the item at bind time, so a recycled row opens the teacher it
            // was last bound to.
            binding.root.setOnClick { v: View -> onItemClick(item, v) }
        }

        private fun onItemClick(item: TeacherRankingModel, v: View) {
            // userId is the route argument, so each child opens its own teacher's detail page.
            FunctionJumpController.instance.openModule(mActivity, JumpRoutes.routeTable.teacherDetailRoute(), item.userId)
        }
    }
}
