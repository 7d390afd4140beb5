package config

import android.view.View

/**
 * Settings of a list screen (fast list): its layout, the top bar (title, back icon, right menus),
 * pull-to-refresh and load-more, the status layouts shown while loading, empty or offline, and
 * whether ad blocks are placed in the list. Filled in by the screen before the list is built; the
 * status layouts default to the app-wide ones set on the companion.
 */
class AdConfig {
    companion object {
        /** App-wide status layouts, used where a screen sets none. 0 means none. */
        @JvmStatic
        var loadingStatusLayout: Int = 0

        @JvmStatic
        var emptyStatusLayout: Int = 0

        @JvmStatic
        var networkErrorStatusLayout: Int = 0
    }

    private var _layoutId = 0
    private var _title: String = ""
    private var _titleSize = 0f
    private var _titleColor: Int? = null
    private var _titleBold = false
    private var _showTitleBar = true
    private var _backIconVisibility = View.VISIBLE
    private var _rightMenus: List<List<Any>> = emptyList()
    private var _enableRefresh = true
    private var _enableLoadMore = true
    private var _loadingStatusLayoutId = 0
    private var _emptyLayoutRes = 0
    private var _adEnabled = false

    /** Layout of the whole screen; 0 keeps the list's own layout. */
    val layoutId: Int get() = _layoutId
    fun setLayoutId(layoutId: Int) { _layoutId = layoutId }

    val title: String get() = _title
    fun setTitle(title: String) { _title = title }

    /** Title text size in pixels; 0 keeps the top bar's own. */
    val titleSize: Float get() = _titleSize
    fun setTitleSize(px: Float) { _titleSize = px }

    val titleColor: Int? get() = _titleColor
    fun setTitleColor(color: Int) { _titleColor = color }

    val titleBold: Boolean get() = _titleBold
    fun setTitleBold(bold: Boolean) { _titleBold = bold }

    val showTitleBar: Boolean get() = _showTitleBar
    fun setShowTitleBar(show: Boolean) { _showTitleBar = show }

    /** [View.VISIBLE], [View.INVISIBLE] or [View.GONE]. */
    val backIconVisibility: Int get() = _backIconVisibility
    fun setBackIconVisibility(visibility: Int) { _backIconVisibility = visibility }

    /** Right-hand top bar items, each [icon resource, text, View.OnClickListener]. */
    val rightMenus: List<List<Any>> get() = _rightMenus
    fun setRightMenus(menus: List<List<Any>>) { _rightMenus = menus }

    val enableRefresh: Boolean get() = _enableRefresh
    fun setEnableRefresh(enable: Boolean) { _enableRefresh = enable }

    val enableLoadMore: Boolean get() = _enableLoadMore
    fun setEnableLoadMore(enable: Boolean) { _enableLoadMore = enable }

    /** Layout shown while loading; 0 takes [loadingStatusLayout]. */
    val loadingStatusLayoutId: Int get() = if (_loadingStatusLayoutId != 0) _loadingStatusLayoutId else loadingStatusLayout
    fun setLoadingStatusLayoutId(layoutId: Int) { _loadingStatusLayoutId = layoutId }

    /** Layout shown for an empty list; 0 takes [emptyStatusLayout]. */
    val emptyLayoutRes: Int get() = if (_emptyLayoutRes != 0) _emptyLayoutRes else emptyStatusLayout
    fun setEmptyLayoutRes(layoutId: Int) { _emptyLayoutRes = layoutId }

    /** Whether the ad blocks of the page are loaded into the list. */
    val adEnabled: Boolean get() = _adEnabled
    fun enableAd(enable: Boolean) { _adEnabled = enable }
}
