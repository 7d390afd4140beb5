package oms.mmc.compose.fast.bean

import androidx.lifecycle.MutableLiveData
import callback.Callback
import java.io.Serializable

/**
 * 表示 Tab 分页基础信息。
 *
 */
data class SingleTabInfo<T>(
    /**　Tab标题　*/
    var tabTitle: String,
    /**　Tab标签　*/
    val tabTag: String
) : Serializable {

    // region Public propert
    /** 是否初始化数据 */
    var isInitData = false

    /** 是否已经选中 */
    var isSelected = false

    /**
     * Tab 分页列表数据。 <br/>
     */
    var tabDataList: MutableLiveData<List<T>>? = null

    /**
     * 分页数据列表请求回调。 </br>
     *
     * - 当有分页列表拉取数据需要回调，否则该值没有使用意义。
     */
    var tabDataListFetchCallback: ((Callback<Unit>) -> Unit)? = null

    /** 分页加载更多回调。 */
    var tabDataListLoadMoreCallback: ((next: Int, callback: (loadMore: Boolean) -> Unit) -> Unit)? = null
    // endregion

    // region Public Inner property
    /** 最后缓存的页码 */
    var lastCachedPageIndex = 1
    // endregion

    // region override function
    override fun equals(other: Any?): Boolean {
        // Only tabTitle and tabTag count for equality. Selection, data, callbacks and page index
        // are ignored.
        if (this === other) return true
        if (other !is SingleTabInfo<*>) return false
        val that: SingleTabInfo<*> = other
        if (tabTitle != that.tabTitle) return false
        return (tabTag == that.tabTag)
    }

    override fun hashCode(): Int {
        // For example, title "a" (97) and tag "b" (98) give 31 * 97 + 98 = 3105. tabTitle is a
        // var, so changing it changes the hash of a stored instance.
        var result = tabTitle.hashCode()
        result = 31 * result + tabTag.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints only the title and tag.
        return "SingleTabInfo(tabTitle=$tabTitle, tabTag=$tabTag)"
    }
    // endregion
}
