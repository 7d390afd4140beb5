/*
 * Styles a Material TabLayout whose tabs use TextView custom views, switching text size, weight,
 * background and indicator between selected and unselected tabs. The config holds every style
 * value. applyConfig turns its resources into drawables, and applyTabLayoutConfig pushes mode,
 * gravity and indicator onto the TabLayout, so applyConfig must run first. Tabs need a view from
 * createTabView, after which updateTabs restyles them for the chosen position. Without an
 * indicator drawable, a gradient bar is drawn as the selected TextView's bottom compound drawable;
 * with one, the TabLayout draws it and tab backgrounds are left alone.
 */
package app.tabs

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import pagerconfig.PagerConfig
import app.resources.getDrawable
import app.resources.removeBold
import app.resources.setBold
import com.google.android.material.tabs.TabLayout
import oms.mmc.fastpager.R

internal open class TabStyler {
    val tabLayout: TabLayout
    private val config: PagerConfig
    /**
     * Resolved in applyConfig from the config's resource ids; when an id is null the field stays
     * null and updateTabs clears the tab's background.
     */
    private var selectedBackground: Drawable? = null
    private var unselectedBackground: Drawable? = null
    /**
     * Loaded once at construction; applyConfig recolours and resizes it, and updateTabs attaches
     * this same instance to whichever tab is selected.
     */
    private var indicatorGradient: GradientDrawable? = getDrawable(R.drawable.fast_tab_indicator) as GradientDrawable?
    private var indicatorDrawable: Drawable? = null

    /**
     * The config is built, customised by the caller's callback, then applied in order, because
     * applyTabLayoutConfig reads the indicatorDrawable that applyConfig sets.
     */
    constructor(
        tabLayout: TabLayout,
        activity: FragmentActivity,
        fragment: Fragment? = null,
        setupConfigCallback: (PagerConfig) -> Unit
    ) {
        this.tabLayout = tabLayout
        config = PagerConfig(activity, fragment).apply {
            setAutoInit(true)
            setupConfigCallback(this)
        }
        applyConfig()
        applyTabLayoutConfig()
    }

    /**
     * This constructor applies nothing; the caller must run applyConfig and then
     * applyTabLayoutConfig.
     */
    constructor(tabLayout: TabLayout, config: PagerConfig) {
        this.tabLayout = tabLayout
        this.config = config
    }


    /***************Indicator相关开始***********************/
    // Indicator相关设置
    /**
     * 将Drawable包装为LayerDrawable
     */
    private fun wrapInLayerDrawable(drawable: Drawable?) {
        // 将Drawable包装为LayerDrawable
        val layerDrawable = LayerDrawable(arrayOf(drawable))
        // 我们不设置任何偏移量
        layerDrawable.setLayerInset(0, 0, 0, 0, 0)
        layerDrawable.setLayerGravity(
            0,
            Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        )
        // A ColorDrawable has no intrinsic size, so the layer is given the configured indicator
        // width and height; other drawables keep their own size.
        if (drawable is ColorDrawable) {
            layerDrawable.setLayerSize(
                0,
                config.indicatorWidth,
                config.indicatorHeight
            )
        }
        indicatorDrawable = layerDrawable
    }

    /**
     * 更新指示
     */
    fun updateTabs(selectedPosition: Int) {
        val childCount = tabLayout.tabCount
        for (i in 0 until childCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                // Tabs whose custom view is null are skipped, so only tabs set up by createTabView
                // are styled.
                val textView = (tab.customView as TextView?) ?: continue
                if (tab.position == selectedPosition) {
                    //非Drawable指示器的处理方式
                    if (!config.isIndicatorDrawable) {
                        // A height of zero or less removes the bar. setCompoundDrawables relies on
                        // the bounds that applyConfig gave the gradient.
                        if (config.indicatorHeight > 0) {
                            textView.setCompoundDrawables(
                                null,
                                null,
                                null,
                                indicatorGradient
                            )
                        } else {
                            textView.setCompoundDrawables(null, null, null, null)
                        }
                        textView.background = selectedBackground
                    }
                    // Sizes are applied in pixels, so the config sizes are pixel values, not sp.
                    textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        config.selectedTextSize.toFloat()
                    )
                    if (config.selectedBold) textView.setBold() else textView.removeBold()
                } else {
                    //非Drawable指示器的处理方式
                    if (!config.isIndicatorDrawable) {
                        textView.setCompoundDrawables(null, null, null, null)
                        textView.background = unselectedBackground
                    }
                    textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        config.unselectedTextSize.toFloat()
                    )
                    // Unselected tabs are always plain, whatever selectedBold says.
                    textView.removeBold()
                }
            }
        }
    }

    /**
     * 应用配置
     */
    fun applyConfig(): TabStyler {
        if (!config.isIndicatorDrawable) {
            selectedBackground = config.selectedBackgroundRes?.let {
                getDrawable(it)
            }
            unselectedBackground = config.unselectedBackgroundRes?.let {
                getDrawable(it)
            }
            indicatorGradient?.apply {
                setColor(config.indicatorColor)
                setSize(config.indicatorWidth, config.indicatorHeight)
                // Bounds match the set size, e.g. width 20 and height 4 give 0,0,20,4; without
                // them the compound drawable would have empty bounds.
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
        } else {
            //配置Drawable指示器资源
            val drawable = config.indicatorDrawableRes.let {
                getDrawable(it)
            }
            drawable?.let {
                // A LayerDrawable is used as is; anything else is wrapped so it sits at the bottom
                // centre. A null drawable leaves indicatorDrawable unchanged.
                if (drawable is LayerDrawable) {
                    indicatorDrawable = it
                } else {
                    wrapInLayerDrawable(it)
                }
            }
        }
        return this
    }


    /**
     * 创建并配置TabView
     * 该方法主要完成以下工作：
     * 1. 创建并配置TextView
     * 2. 设置文本颜色状态列表
     * 3. 设置字体
     * 4. 将配置好的View设置给Tab
     *
     * @param tab Tab对象
     * @param title Tab标题
     */
    fun createTabView(tab: TabLayout.Tab, title: String) {
        // 创建一个新的 TextView
        // 初始化 TextView
        val tabChild = TextView(tabLayout.context)
        tabChild.layoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        tabChild.gravity = Gravity.CENTER

        // 设置文本颜色选择器
        val colorStates = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        // Colours follow the order of colorStates: the first entry matches selected tabs and the
        // empty set matches the rest, so the order must stay.
        val colors = intArrayOf(
            config.selectedTextColor,
            config.unselectedTextColor
        )
        val colorStateList = ColorStateList(colorStates, colors)

        // 设置 TextView 的属性
        tabChild.text = title
        // 默认是未选中的，所以设置为未选中的大小
        tabChild.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            config.unselectedTextSize.toFloat()
        )
        // Colour follows the selected state automatically, while size and weight change only
        // through updateTabs.
        tabChild.setTextColor(colorStateList)
        if (config.typeface != null) {
            tabChild.typeface = config.typeface
        }

        // 设置自定义视图
        tab.customView = tabChild
    }

    // 设置TabLayout
    /**
     * 应用TabLayout相关的配置
     * 该方法主要设置：
     * 1. TabMode (滑动模式/固定模式)
     * 2. TabGravity (居中/填充)
     * 3. 是否全宽指示器
     * 4. 指示器样式(普通/Drawable)
     * 5. 涟漪效果
     */
    fun applyTabLayoutConfig() {
        // 设置TabSelectLayout
        tabLayout.tabMode = config.tabMode
        tabLayout.tabGravity = config.tabGravity
        tabLayout.isTabIndicatorFullWidth = config.isIndicatorFullWidth
        // With a height of zero or less the TabLayout indicator becomes transparent, leaving no
        // bar at all.
        if (!config.isIndicatorDrawable) {
            // 设置指示器颜色
            if (config.indicatorHeight > 0) {
                tabLayout.setSelectedTabIndicatorColor(config.indicatorColor)
                // 设置指示器
                tabLayout.setSelectedTabIndicator(
                    config.indicatorDrawableRes
                )
            } else {
                tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT)
                // 设置指示器
                tabLayout.setSelectedTabIndicator(ColorDrawable(Color.TRANSPARENT))
            }
        } else {
            // 设置指示器颜色
            tabLayout.setSelectedTabIndicatorColor(
                Color.TRANSPARENT
            )
            // 设置指示器
            tabLayout.setSelectedTabIndicator(indicatorDrawable)
        }
        tabLayout.setUnboundedRipple(config.isUnboundedRipple)
    }

    /***************Indicator相关结束***********************/
}
