/*
 * Item content for a lazy list of part_tops entries. Each item is cast to PartTopsBean and drawn
 * by MingShuPartTop, with a hint image picked by its index. A 10dp-wide box follows the final
 * entry.
 */
package com.wz.platform.elrevan.ui.fragment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.wz.platform.elrevan.R
import com.wz.platform.elrevan.bean.ElreVanMingPanDetailBean

class MingShuMainItemContent(
    private val items: List<Any>,
    private val elreVanMingPanDetail: ElreVanMingPanDetailBean
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Index 1 gets one drawable, indexes 2 and 3 share another, and any other index, such as 0
        // or 4, passes -1.
        val hintDrawable = when (index) {
            1 -> R.drawable.elrevan_mingshu_gongwei_zhao
            2, 3 -> R.drawable.elrevan_mingshu_gongwei_hui
            else -> -1
        }
        MingShuPartTop(data = items[index] as ElreVanMingPanDetailBean.PartTopsBean, hintImage = hintDrawable)

        // 最后一项之后留出10dp间距
        if (index == elreVanMingPanDetail.part_tops.size - 1) {
            Box(modifier = Modifier.width(10.dp))
        }
    }
}
