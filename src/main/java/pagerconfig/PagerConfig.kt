package pagerconfig

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout

/**
 * Settings of a tabbed pager screen (the layout holding a TabLayout and a ViewPager2, the tab
 * styling and the page listener), filled in by the screen before its pager is built.
 * Sizes are in pixels; colours are ARGB ints; drawables and layouts are resource ids.
 */
class PagerConfig(
    val activity: FragmentActivity? = null,
    val fragment: Fragment? = null,
) {
    private val displayMetrics = (activity ?: fragment?.activity)?.resources?.displayMetrics

    private fun sp(value: Float): Float =
        displayMetrics?.let { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, it) } ?: value

    private fun dp(value: Float): Int =
        (displayMetrics?.let { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, it) } ?: value).toInt()

    private var _layoutId = 0
    private var _tabItemLayout = 0
    private var _autoInit = false
    private var _indicatorDrawable = false
    private var _indicatorDrawableRes = 0
    private var _indicatorWidth = dp(16f)
    private var _indicatorHeight = dp(3f)
    private var _indicatorColor = Color.BLACK
    private var _indicatorMarginBottom = 0
    private var _selectedTextColor = Color.BLACK
    private var _unselectedTextColor = Color.parseColor("#999999")
    private var _selectedTextSize = sp(16f)
    private var _unselectedTextSize = sp(15f)
    private var _selectedBackgroundRes: Int? = null
    private var _unselectedBackgroundRes: Int? = null
    private var _tabBackgroundRes: Int? = null
    private var _tabMode = TabLayout.MODE_FIXED
    private var _tabGravity = TabLayout.GRAVITY_FILL
    private var _tabPadding = -1
    private var _pagerMode = 0
    private var _offscreenLimit = -1
    private var _scrollable = true
    private var _defaultIndex = 0
    private var _onPageSelectedListener: ((Int) -> Unit)? = null
    private var _topBarColor: Int? = null
    private var _bgColor: Int? = null
    private var _backIconRes = 0
    private var _rightIconRes = 0

    /** Layout of the whole pager screen; 0 keeps the pager's own layout. */
    val layoutId: Int get() = _layoutId
    fun setLayoutId(layoutId: Int) { _layoutId = layoutId }

    /** Layout of one tab's custom view; 0 gives a plain text tab. */
    val tabItemLayout: Int get() = _tabItemLayout
    fun setTabItemLayout(layoutId: Int) { _tabItemLayout = layoutId }

    /** Whether the tabs are styled as soon as they are created. */
    val autoInit: Boolean get() = _autoInit
    fun setAutoInit(autoInit: Boolean) { _autoInit = autoInit }

    /** Whether the selected tab is marked by [indicatorDrawableRes] instead of a coloured underline. */
    val isIndicatorDrawable: Boolean get() = _indicatorDrawable
    fun setIndicatorEnabled(enabled: Boolean) { _indicatorDrawable = enabled }

    val indicatorDrawableRes: Int get() = _indicatorDrawableRes
    fun setIndicatorDrawable(drawableRes: Int) { _indicatorDrawableRes = drawableRes }

    val indicatorWidth: Int get() = _indicatorWidth
    fun setIndicatorWidth(width: Int) { _indicatorWidth = width }

    /** Height of the underline; 0 or less means none. */
    val indicatorHeight: Int get() = _indicatorHeight
    fun setIndicatorHeight(height: Int) { _indicatorHeight = height }

    val indicatorColor: Int get() = _indicatorColor
    fun setIndicatorColor(color: Int) { _indicatorColor = color }

    val indicatorMarginBottom: Int get() = _indicatorMarginBottom
    fun setIndicatorMarginBottom(margin: Int) { _indicatorMarginBottom = margin }

    val selectedTextColor: Int get() = _selectedTextColor
    fun setSelectedTextColor(color: Int) { _selectedTextColor = color }

    val unselectedTextColor: Int get() = _unselectedTextColor
    fun setNormalTextColor(color: Int) { _unselectedTextColor = color }

    val selectedTextSize: Float get() = _selectedTextSize
    fun setSelectedTextSize(px: Float) { _selectedTextSize = px }

    val unselectedTextSize: Float get() = _unselectedTextSize
    fun setTextSize(px: Float) { _unselectedTextSize = px }

    val selectedBackgroundRes: Int? get() = _selectedBackgroundRes
    fun setTabSelectedBackground(drawableRes: Int) { _selectedBackgroundRes = drawableRes }

    val unselectedBackgroundRes: Int? get() = _unselectedBackgroundRes
    fun setTabNormalBackground(drawableRes: Int) { _unselectedBackgroundRes = drawableRes }

    /** Background of the whole tab strip. */
    val tabBackgroundRes: Int? get() = _tabBackgroundRes
    fun setTabBackground(drawableRes: Int) { _tabBackgroundRes = drawableRes }

    /** [TabLayout.MODE_SCROLLABLE] or [TabLayout.MODE_FIXED]. */
    val tabMode: Int get() = _tabMode
    fun setTabMode(mode: Int) { _tabMode = mode }

    /** [TabLayout.GRAVITY_FILL] or [TabLayout.GRAVITY_CENTER]. */
    val tabGravity: Int get() = _tabGravity
    fun setGravity(gravity: Int) { _tabGravity = gravity }

    /** Horizontal padding of each tab; -1 keeps the TabLayout's own. */
    val tabPadding: Int get() = _tabPadding
    fun setTabPadding(padding: Int) { _tabPadding = padding }

    /** Whether the indicator spans the whole tab rather than its text (wrap content, the default). */
    val isIndicatorFullWidth: Boolean get() = !_indicatorWrapContent
    private var _indicatorWrapContent = true
    fun setIndicatorWrapContent(wrap: Boolean) { _indicatorWrapContent = wrap }

    /** Whether the selected tab's text is bold. */
    val selectedBold: Boolean get() = _selectedBold
    private var _selectedBold = true
    fun setSelectedBold(bold: Boolean) { _selectedBold = bold }

    val isUnboundedRipple: Boolean get() = false

    val typeface: Typeface? get() = null

    /** How the screen lays its pages out, as the screen defines it; 0 is the plain tab pager. */
    val pagerMode: Int get() = _pagerMode
    fun setPagerMode(mode: Int) { _pagerMode = mode }

    /** Pages kept alive on each side of the current one; -1 leaves ViewPager2's default. */
    val offscreenLimit: Int get() = _offscreenLimit
    fun setOffscreenLimit(limit: Int) { _offscreenLimit = limit }

    /** Whether the pages can be swiped. */
    val scrollable: Boolean get() = _scrollable
    fun setScrollable(scrollable: Boolean) { _scrollable = scrollable }

    /** Page shown first. */
    val defaultIndex: Int get() = _defaultIndex
    fun setDefaultIndex(index: Int) { _defaultIndex = index }

    /** Called with the position whenever another page becomes current. */
    val onPageSelectedListener: ((Int) -> Unit)? get() = _onPageSelectedListener
    fun setOnPageSelectedListener(listener: (Int) -> Unit) { _onPageSelectedListener = listener }

    val topBarColor: Int? get() = _topBarColor
    fun setTopBarColor(color: Int) { _topBarColor = color }

    /** Background colour of the page area. */
    val bgColor: Int? get() = _bgColor
    fun setBgColor(color: Int) { _bgColor = color }

    val backIconRes: Int get() = _backIconRes
    fun setBackIconRes(drawableRes: Int) { _backIconRes = drawableRes }

    val rightIconRes: Int get() = _rightIconRes
    fun setRightIconRes(drawableRes: Int) { _rightIconRes = drawableRes }
}
