package com.velviria.bountycommunity.question.adapter

import binder.BaseArchiveAdapter
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.QuestionDetailHePanInfoBean
import com.velviria.bountycommunity.question.adapter.VellaVexItemBinder.Companion.baZiText
import com.velviria.bountycommunity.question.adapter.VellaVexItemBinder.Companion.bindPanRow
import com.velviria.bountycommunity.question.adapter.VellaVexItemBinder.Companion.ziWeiText
import oms.mmc.fast.multitype.RViewHolder

/**
 * 查看合盘页的合盘一栏：八字、紫微两个标签（[onTypeChange]，true 为八字），展开时是两个人各自的命盘，
 * 收起或展开（[onShowOrHide]）
 */
class HePanInfoItemBinder(
    private val onShowOrHide: (Boolean) -> Unit,
    private val onTypeChange: (Boolean) -> Unit
) : BaseArchiveAdapter<QuestionDetailHePanInfoBean>() {

    override fun getLayoutId(): Int = R.layout.item_check_pan_info

    override fun onBindViewHolder(holder: RViewHolder, item: QuestionDetailHePanInfoBean) {
        val context = holder.itemView.context
        val baZi = item.baZiPanDataBean
        val content = if (item.showBaZi) {
            baZi?.let { listOfNotNull(it.personA, it.personB).joinToString("\n\n") { person -> baZiText(context, person) } }
        } else {
            item.elreVanPanDataBean?.let { ziWei ->
                listOfNotNull(
                    ziWei.husbandCompact?.let { ziWeiText(context, baZi?.personA?.name.orEmpty(), it) },
                    ziWei.wifeCompact?.let { ziWeiText(context, baZi?.personB?.name.orEmpty(), it) }
                ).joinToString("\n\n")
            }
        }
        bindPanRow(holder, item.showBaZi, item.showHePanNow, content, onShowOrHide, onTypeChange)
    }
}
