package com.velviria.bountycommunity.question.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import app.resources.getColor
import binder.BaseArchiveAdapter
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.velviria.bountycommunity.bean.QuestionDetailVellaVexInfoBean
import com.velviria.bountycommunity.elrevan.bean.ElreVanDataBean
import com.velviria.elrevan.professionalpanlib.bean.SanHePanDataBean
import oms.mmc.fast.multitype.RViewHolder

/**
 * 查看命盘页的排盘一栏：八字、紫微两个标签（点另一个时 [onTypeChange]，true 为八字），展开时是所选命盘
 * （未取到时为加载中），收起或展开（[onShowOrHide]）
 */
class VellaVexItemBinder(
    private val onShowOrHide: (Boolean) -> Unit,
    private val onTypeChange: (Boolean) -> Unit
) : BaseArchiveAdapter<QuestionDetailVellaVexInfoBean>() {

    override fun getLayoutId(): Int = R.layout.item_check_pan_info

    override fun onBindViewHolder(holder: RViewHolder, item: QuestionDetailVellaVexInfoBean) {
        val context = holder.itemView.context
        val content = if (item.showBaZi) {
            item.baZiPanDataBean?.let { baZiText(context, it) }
        } else {
            item.elreVanPanDataBean?.let { ziWeiText(context, it.name, it.mingGong, it.shenGong, it.wuXingJu, it.gongs) }
        }
        bindPanRow(holder, item.showBaZi, item.showVellaVexNow, content, onShowOrHide, onTypeChange)
    }

    companion object {

        /** 标签、收起展开与内容；[content] 为空时是加载中 */
        fun bindPanRow(
            holder: RViewHolder, showBaZi: Boolean, shown: Boolean, content: String?,
            onShowOrHide: (Boolean) -> Unit, onTypeChange: (Boolean) -> Unit
        ) {
            val selected = getColor(R.color.community_pan_tab_selected)
            val normal = getColor(R.color.community_color_333)
            holder.getView<TextView>(R.id.vCheckPanTabBaZi).apply {
                setTextColor(if (showBaZi) selected else normal)
                setOnClickListener { if (!showBaZi) onTypeChange(true) }
            }
            holder.getView<TextView>(R.id.vCheckPanTabZiWei).apply {
                setTextColor(if (showBaZi) normal else selected)
                setOnClickListener { if (showBaZi) onTypeChange(false) }
            }
            holder.getView<TextView>(R.id.vCheckPanToggle).apply {
                setText(if (shown) R.string.community_pan_hide else R.string.community_pan_show)
                setOnClickListener { onShowOrHide(!shown) }
            }
            holder.getView<TextView>(R.id.vCheckPanContent).apply {
                visibility = if (shown) View.VISIBLE else View.GONE
                text = content ?: context.getString(R.string.community_pan_loading)
            }
        }

        /** 八字：四柱、五行与日主 */
        fun baZiText(context: Context, bean: MingPanDataBean): String = context.getString(
            R.string.community_pan_bazi_pillars, bean.name, bean.yearPillar, bean.monthPillar, bean.dayPillar,
            bean.hourPillar, bean.wuXing.joinToString(" "), bean.dayMaster
        )

        /** 紫微：命宫、身宫、五行局，与十二宫各自的主星 */
        fun ziWeiText(
            context: Context, name: String, mingGong: String, shenGong: String, wuXingJu: String,
            gongs: List<Pair<String, List<String>>>
        ): String = (listOf(context.getString(R.string.community_pan_ziwei_summary, name, mingGong, shenGong, wuXingJu)) +
            gongs.map { (gong, stars) -> "$gong：${stars.joinToString("、")}" }).joinToString("\n")

        /** 合盘里一个人的紫微命盘 */
        fun ziWeiText(context: Context, name: String, bean: ElreVanDataBean): String = ziWeiText(
            context, name, bean.mingGong.orEmpty(), bean.shenGong.orEmpty(), bean.wuXingJu.orEmpty(),
            bean.gongList.orEmpty().map { it.name.orEmpty() to it.mainStars.orEmpty() }
        )
    }
}
