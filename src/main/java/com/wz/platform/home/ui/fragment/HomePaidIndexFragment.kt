/*
 * Hosts a home tab pager whose tabs come from a JSON string read from RemoteConfig, picking one of
 * two tab lists by product group and building a RecommendConfigAdFragment for each entry. Tab
 * styling and page-selection tracking are set in initPagerConfig; initView wires the top notice
 * tap and uses the same group flag to allow or block swiping. The tab named 推荐 is published
 * through a companion field until onDestroy. A loaded flag is set three seconds after the first
 * visibility, or at once on later visits.
 */
package com.wz.platform.home.ui.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.config.AppConfigHolder
import app.resources.getColor
import app.resources.setOnClick
import app.resources.spToPx
import com.wz.platform.base.R.color
import com.wz.platform.home.R
import com.wz.platform.home.util.HomeIntentHelper
import analytics.EventTracker
import pager.PagerItem
import pagerconfig.PagerConfig
import user.UserManager
import remoteconfig.RemoteConfig
import oms.mmc.fastpager.base.BaseFastPagerFragment
import org.json.JSONObject

class HomePaidIndexFragment : BaseFastPagerFragment() {

    private var topNotifyContainer: ViewGroup? = null
    /**
     * True only until the first onSupportVisible, which uses it to delay the first markLoaded.
     */
    private var firstResume = true
    /**
     * Set once by markLoaded; nothing here resets it.
     */
    private var loadDone = false
    /**
     * Main-looper handler so the delayed markLoaded runs on the UI thread; onSupportInvisible
     * clears all its pending callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Repeat calls return early, so the delayed and immediate paths can both call it harmlessly.
     */
    private fun markLoaded() {
        if (loadDone) return
        loadDone = true
    }

    override fun addPagerItems(list: MutableList<PagerItem>) {
        list.addAll(buildTabs())
    }

    private fun buildTabs(): List<PagerItem> {
        val list = mutableListOf<PagerItem>()
        // Passed to the remote lookup as its default; each list holds pageId and tabName pairs.
        val configJson = "{\n" +
                "  \"tabList\": [\n" +
                "    {\"pageId\": \"592\", \"tabName\": \"推荐\"},\n" +
                "    {\"pageId\": \"558\", \"tabName\": \"测算\"}\n" +
                "  ],\n" +
                "  \"compassTabList\": [\n" +
                "    {\"pageId\": \"761\", \"tabName\": \"推荐\"},\n" +
                "    {\"pageId\": \"558\", \"tabName\": \"测算\"}\n" +
                "  ]\n" +
                "}"
        val tabConfig = RemoteConfig.getInstance().getString("home_recommend_page_tab_config", configJson)

        // The org.json constructor throws JSONException on malformed text, which propagates out of
        // addPagerItems.
        val tabConfigObject = JSONObject(tabConfig)
        // 使用懒加载实例判断是否为B组
        val isGroupB = AppConfigHolder.instance.isProductGroupB()

        // Group B reads compassTabList, others read tabList; a missing key gives null and no tabs
        // are added.
        val tabListArray = if (isGroupB) {
            tabConfigObject.optJSONArray("compassTabList")
        } else {
            tabConfigObject.optJSONArray("tabList")
        }

        tabListArray?.let {
            val size = it.length()

            for (i in 0 until size) {
                val tabObj = it.optJSONObject(i)
                val pageId = tabObj.optString("pageId")
                val tabName = tabObj.optString("tabName")
                // Position i becomes the PagerItem index, so the default tabList yields 推荐 at 0
                // and 测算 at 1.
                val fragment = RecommendConfigAdFragment.newInstance(pageId, false)

                // If several tabs share this name, the last one built stays in the companion
                // field.
                if (tabName == "推荐") {
                    recommendFragment = fragment
                }

                list.add(PagerItem(fragment, tabName, i))
            }
        }
        return list
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The first visibility defers markLoaded by 3000 ms; later visibilities mark at once.
        if (firstResume) {
            handler.postDelayed({ markLoaded() }, 3000L)
        } else {
            markLoaded()
        }
        firstResume = false
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Drops a pending delayed markLoaded so it cannot fire after onSupportInvisible.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion field is shared by all instances, so destroying any one clears it.
        recommendFragment = null
    }

    override fun initPagerConfig(pagerConfig: PagerConfig) {
        super.initPagerConfig(pagerConfig)
        pagerConfig.setLayoutId(R.layout.fragment_home_paid_index)
        pagerConfig.setNormalTextColor(getColor(color.base_color_999))
        pagerConfig.setTextSize(17f.spToPx())
        pagerConfig.setSelectedTextColor(getColor(color.black))
        pagerConfig.setSelectedTextSize(17f.spToPx())
        pagerConfig.setTabMode(0)
        // Count visits to the tab at index 1
        pagerConfig.setOnPageSelectedListener { index ->
            if (index == 1) {
                // Fires on every selection of index 1, including repeated returns to that tab.
                EventTracker.onEvent("v102_shouye_cs|首页进入测算页人数")
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        topNotifyContainer = view.findViewById(R.id.HomeTopNotifyContainer)
        getPagerView()?.setBackgroundColor(getColor(color.base_color_f5))

        // Logged-in users go to the coupon page with an empty callback; others are sent to the
        // login screen.
        topNotifyContainer?.setOnClick {
            if (UserManager.getInstance().isLogin) {
                HomeIntentHelper.goLoginSuccessGetCouponPage(_mActivity) { }
            } else {
                UserManager.getInstance().getLoginService().openLogin(_mActivity)
            }
        }

        // 根据分组设置是否允许ViewPager滑动：B组允许滑动，A组禁止滑动
        if (AppConfigHolder.instance.isProductGroupB()) {
            // B组：允许滑动
            getViewPager2()?.isUserInputEnabled = true
        } else {
            // A组：禁止滑动
            getViewPager2()?.isUserInputEnabled = false
        }
    }

    override fun useCustomLayout(): Boolean {
        return true
    }

    companion object {
        /**
         * One static reference shared across every HomePaidIndexFragment; each buildTabs run may
         * overwrite it.
         */
        private var recommendFragment: RecommendConfigAdFragment? = null
        /**
         * Returns null before tabs are built or after onDestroy.
         */
        fun getRecommendFragment(): RecommendConfigAdFragment? {
            return recommendFragment
        }
    }
}
