/*
 * Holds one lazily created manager whose provider field supplies the home screen's tab setup.
 * Providers must supply tab icons, pages and a style. They inherit default background and colour
 * resources, no-op hooks, and builders for a standard five-tab layout. The default page list and
 * icon list use the same order: index, service, third tab, message, mine. This way a page and its
 * icon share a position. The third tab depends on the product group in the app config.
 */
package app.home.nav

import android.content.Context
import app.config.AppConfigHolder
import pager.PagerItem
import app.resources.getResString as getString
import com.wz.platform.base.view.RadioButtonWithRedPointNotify
import com.wz.platform.compass.modules.smart.ui.fragment.HomeTabCompassFragment
import com.wz.platform.home.R
import com.wz.platform.home.ui.fragment.HomeMineFragment
import com.wz.platform.home.ui.fragment.HomePaidIndexFragment
import com.wz.platform.home.ui.fragment.HomePaidMessageFragment
import com.wz.platform.home.ui.fragment.HomePaidServiceFragment
import com.wz.platform.home.ui.fragment.HomePaidToolsFragment

/**
 * 首页 Tab 管理器（单例）
 */
class HomeTabsManager private constructor() {

    /**
     * Created on first access; the lazy delegate's default mode synchronizes creation, so every
     * caller gets the same instance.
     */
    companion object {
        /** 懒加载单例 */
        val instance: HomeTabsManager by lazy { HomeTabsManager() }
    }

    /** 当前的 Tab 配置提供者 */
    var provider: HomeTabsProvider? = null

    /**
     * Tab配置提供者
     */
    abstract class HomeTabsProvider {
        /** 获取Tab背景 */
        open fun getTabBackground(): Int = R.drawable.home_tab_bg

        /** 获取Tab背景（默认实现） */
        fun getTabBackgroundDefault(): Int = R.drawable.home_tab_bg

        /** 获取Tab颜色选择器 */
        fun getSelectorColor(): Int = R.color.home_navigation_tab_color_selector

        /** 创建Tab图标列表 */
        abstract fun getTabIcons(): List<Pair<String, Int>>

        /** 创建页面列表 */
        abstract fun getPagerList(): List<PagerItem>

        abstract fun getTabStyle(): Int

        /**
         * 样式化单个按钮
         */
        open fun onStyleButton(radioButton: RadioButtonWithRedPointNotify) {
            // 默认空实现，子类可覆盖
        }

        open fun onContextReady(context: Context, width: Int, height: Int) {
            // 默认空实现，子类可覆盖
        }

        open fun onPagerListChanged(pagerList: List<PagerItem>) {
            // 默认空实现，子类可覆盖
        }

        open fun onPagerListRefreshed(pagerList: List<PagerItem>) {
            // 默认空实现，子类可覆盖
        }

        /** 第三个 Tab：按产品配置选择罗盘或工具页 */
        open fun createCompassTab(): PagerItem {
            // Group B gets the compass page. Group A and every other case get the tools page, so
            // the A branch and the fallback build identical items. Every branch passes 13, so that
            // value stays the same whichever page is chosen.
            return if (AppConfigHolder.instance.isProductGroupB()) {
                PagerItem(HomeTabCompassFragment(), getString(R.string.home_tabs_paid_compass), 13)
            } else if (AppConfigHolder.instance.isProductGroupA()) {
                PagerItem(HomePaidToolsFragment(), getString(R.string.home_tabs_paid_tools), 13)
            } else {
                PagerItem(HomePaidToolsFragment(), getString(R.string.home_tabs_paid_tools), 13)
            }
        }

        /** 第三个 Tab 的标题和图标 */
        open fun createTabIconPair(): Pair<String, Int> {
            // Must agree with createCompassTab: group B gets the compass title and icon, every
            // other group gets tools. Overriding only one of the two can pair a page with the
            // wrong icon.
            return if (AppConfigHolder.instance.isProductGroupB()) {
                Pair(
                    getString(R.string.home_tabs_paid_compass),
                    R.drawable.home_tab_icon_compass
                )
            } else {
                Pair(getString(R.string.home_tabs_paid_tools), R.drawable.home_tab_icon_tools)
            }
        }

        /** 默认的页面列表 */
        fun createDefaultPagerList(): List<PagerItem> {
            // Capacity 5 matches the five items added. The icon list below must follow this same
            // order. Every call creates new fragment instances, and the values 11 to 15 rise with
            // position.
            val list = ArrayList<PagerItem>(5)
            list.add(PagerItem(HomePaidIndexFragment(), getString(R.string.home_tabs_paid_index), 11))
            list.add(PagerItem(HomePaidServiceFragment(), getString(R.string.home_tabs_paid_service), 12))
            list.add(createCompassTab())
            list.add(PagerItem(HomePaidMessageFragment(), getString(R.string.home_tabs_paid_message), 14))
            list.add(PagerItem(HomeMineFragment(), getString(R.string.home_tabs_paid_mine), 15))
            return list
        }

        /** 默认的Tab图标列表 */
        fun createDefaultTabIcons(): List<Pair<String, Int>> {
            // Each position mirrors createDefaultPagerList, with the third entry from
            // createTabIconPair to match createCompassTab.
            val list = ArrayList<Pair<String, Int>>(5)
            list.add(Pair(getString(R.string.home_tabs_paid_index), R.drawable.home_tab_icon_index))
            list.add(Pair(getString(R.string.home_tabs_paid_service), R.drawable.home_tab_icon_service))
            list.add(createTabIconPair())
            list.add(Pair(getString(R.string.home_tabs_paid_message), R.drawable.home_tab_icon_message))
            list.add(Pair(getString(R.string.home_tabs_paid_mine), R.drawable.home_tab_icon_mine))
            return list
        }
    }
}
