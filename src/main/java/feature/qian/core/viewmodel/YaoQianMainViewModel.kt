package feature.qian.core.viewmodel

import androidx.lifecycle.ViewModel
import app.resources.getFormattedString
import app.resources.getResString
import com.privira.yaoqian.R
import kotlin.random.Random

/**
 * 摇签：摇出黄大仙灵签一百签中的一签（进入页面时摇定），其签号与签名
 */
class YaoQianMainViewModel : ViewModel() {

    private val qianIndex = Random.nextInt(1, QIAN_COUNT + 1)

    fun getIntroText(): String = getResString(R.string.yaoqian_intro)

    fun getQianTitle(): String = getFormattedString(R.string.qianresult_qian_index_name, qianIndex)

    fun getQianName(): String? = getQianTitle()

    fun getQianIndex(): Int = qianIndex

    companion object {
        const val QIAN_COUNT = 100
    }
}
