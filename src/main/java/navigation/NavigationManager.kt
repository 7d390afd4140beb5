package navigation

import app.home.nav.HomeTabsManager
import com.wz.platform.base.view.RadioButtonWithRedPointNotify

/**
 * 底部导航栏的数据：来自当前的首页 Tab 提供者（HomeTabsManager.provider），
 * 分为广告版（tabList）与付费版（payTabList）两套标题、图标、文字颜色与背景。
 */
class NavigationManager private constructor() {

    class NavigationData(private val provider: HomeTabsManager.HomeTabsProvider) {
        /** 广告版 Tab：标题与图标，顺序同 provider.getPagerList() */
        fun tabList(): List<Pair<String, Int>> = provider.getTabIcons()

        /** 付费版 Tab：顺序同 provider.createDefaultPagerList() */
        fun payTabList(): List<Pair<String, Int>> = provider.createDefaultTabIcons()

        fun textColor(): Int = provider.getTabStyle()

        fun payTextColor(): Int = provider.getSelectorColor()

        fun tabBackground(): Int = provider.getTabBackground()

        fun payTabBackground(): Int = provider.getTabBackgroundDefault()

        fun bindRedPoint(view: RadioButtonWithRedPointNotify) {
            provider.onStyleButton(view)
        }
    }

    /** 没有 Tab 提供者时为 null */
    fun getNavigationData(): NavigationData? = HomeTabsManager.instance.provider?.let { NavigationData(it) }

    companion object {
        private val INSTANCE = NavigationManager()

        @JvmStatic
        fun getInstance(): NavigationManager = INSTANCE
    }
}
