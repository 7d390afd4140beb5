/*
 * Binds one TwelveGong per row. The title comes from its bottom text mapped to a display label,
 * and the flag lists the star names from its top text. Rows with no qualifying star get the absent
 * text, colour and icon instead. Every row tap calls the same clickCallback, which is given no
 * item.
 */
package app.fortune.contacts

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.resources.getColor
import app.resources.setOnClick
import com.wz.platform.base.ext.listToText
import com.wz.platform.elrevan.bean.TwelveGong
import callback.Callback
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.util.TextConverter
import binder.BaseArchiveAdapter

class TwelveGongAdapter(
    private val clickCallback: Callback<Unit>
) : BaseArchiveAdapter<TwelveGong>() {

    override fun getLayoutId(): Int = R.layout.item_twelve_gong

    override fun onBindViewHolder(holder: RViewHolder, item: TwelveGong) {
        val ivIcon = holder.getView<AppCompatImageView>(R.id.ivIcon)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvFlag = holder.getView<TextView>(R.id.tvFlag)

        // normalizeBottomText matches on the TextConverter output but returns the unconverted
        // input when nothing matches.
        tvTitle.text = normalizeBottomText(item.bottomText.bottomText_text)
        val stars = collectStarNames(item.topText)
        // Empty when no top-text entry has xingtype 0, which includes an empty topText list.
        if (stars.isEmpty()) {
            tvFlag.text = "\u7f3a"
            tvFlag.setTextColor(getColor(R.color.gong_absent_text))
            ivIcon.setBackgroundResource(R.drawable.ic_elrevan_absent_icon)
        } else {
            tvFlag.text = stars.listToText()
            tvFlag.setTextColor(getColor(R.color.gong_star_text))
            ivIcon.setBackgroundResource(R.drawable.ic_elrevan_normal_icon)
        }
        holder.itemView.setOnClick { clickCallback.invoke() }
    }

    /**
     * Keeps star names in input order, only for entries whose xingtype is 0; all other types are
     * dropped.
     */
    private fun collectStarNames(list: List<TwelveGong.TopTextBean>): List<String> {
        val result = arrayListOf<String>()
        for (ele in list) {
            if (ele.topXingDiText_xingtype == 0) {
                result.add(ele.topXingDiText_starname)
            }
        }
        return result
    }

    /**
     * 把部分宫位名称映射成显示用的标题，其余情况返回原文。
     */
    private fun normalizeBottomText(bottomText: String): String = when (TextConverter.convert(bottomText)) {
        "命宫", "命宮" -> "个人"
        "身命", "身夫" -> "个人"
        "身财", "财帛" -> "财富"
        "疾厄" -> "健康"
        "迁移", "身迁" -> "迁移"
        else -> bottomText
    }
}
