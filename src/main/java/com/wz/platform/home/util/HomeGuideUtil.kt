/*
 * Shows a one-time new-user walkthrough over the home screen. tryShowGuide checks the ad status,
 * the activity type, the list and a per-product completion flag, then picks one of three chains by
 * product group. Each chain finds its target rows in the home RecyclerView through findItemByFlag,
 * switches back to page 0 when needed, and gives GuideBuilder steps to a ShowcaseView, ending with
 * a bottom-tab step from buildGalleryGuide. The guideShowing field and the GuidePreferences flags
 * are the shared state: the field stops overlapping chains, and a flag is written only in the
 * showcase's onFinish.
 */
package com.wz.platform.home.util

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import callback.Callback
import com.wz.platform.base.ext.runOnUiDelay
import com.wz.platform.home.R
import com.wz.platform.home.bean.ConfigAdCompassTopFunctionEnterCardBean
import com.wz.platform.home.ui.activity.HomeActivity
import com.wz.showcaseview.ShowcaseView
import com.wz.showcaseview.shape.CircleShape
import com.wz.showcaseview.shape.RoundRectShape
import app.config.AppConfigHolder
import app.resources.dipToPxFloat
import app.resources.dipToPxInt
import app.layout.Gravity
import app.layout.GuideBuilder
import me.jessyan.autosize.utils.ScreenUtils
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.FastListView
import oms.mmc.repository.dto.model.AdBlockModel
import app.status.PaidStatusManager
import views.ViewPairHelper
import kotlin.reflect.KClass

object HomeGuideUtil {

    /**
     * Private, and only ever assigned true in this object, so once any chain has started, every
     * later tryShowGuide call in the same process returns false, even if that chain never managed
     * to show a step.
     */
    private var guideShowing = false

    /**
     * 尝试显示引导
     * @param activity 需为HomeActivity
     * @param recyclerView 首页列表
     * @param showGalleryStub 是否展示引导
     * @param onFinish 所有的引导都显示完成后的回调
     * @return 是否进入了引导流程
     */
    fun tryShowGuide(
        activity: FragmentActivity,
        recyclerView: FastListView?,
        showGalleryStub: Boolean = true,
        onFinish: Callback<Unit>? = null
    ): Boolean {
        // The guide is offered only when shouldShowAds() reports false; otherwise nothing starts
        // and no flag is touched.
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            return false
        }
        if (activity !is HomeActivity) {
            return false
        }
        // A null FastListView or a null inner vRecyclerView both end here with false.
        val rvHome = recyclerView?.vRecyclerView ?: return false
        // Checked after the cheaper checks, so a rejected call never reads the preference flags.
        if (guideShowing) {
            return false
        }

        // Product checks run in a fixed order, B then A then 10039, so a config matching several
        // groups gets the first matching chain; each branch returns false early when its own
        // completion flag is already set.
        if (AppConfigHolder.instance.isProductGroupB()) {
            if (GuidePreferences.instance.isCompassNewUserGuide) {
                return false
            }
            // Set before the chain starts because every chain is asynchronous; a second call made
            // during the delays would otherwise start another showcase.
            guideShowing = true
            startCompassGuide(activity, rvHome, showGalleryStub, onFinish)
        } else if (AppConfigHolder.instance.isProductGroupA()) {
            if (GuidePreferences.instance.isBaziNewUserGuide) {
                return false
            }
            guideShowing = true
            startHotToolsGuide(activity, rvHome, showGalleryStub, onFinish)
        } else if (AppConfigHolder.instance.isProduct10039()) {
            if (GuidePreferences.instance.isElrevanNewUserGuide) {
                return false
            }
            guideShowing = true
            startBaziGuide(activity, rvHome, showGalleryStub, onFinish)
        } else {
            // Products outside the three groups get no guide and leave guideShowing untouched.
            return false
        }
        // Reached only when a product branch started its guide chain.
        return true
    }

    /**
     * Uses the same product order as tryShowGuide and returns true for products without a guide,
     * so callers treat them as already done.
     */
    fun isGuideShown(): Boolean {
        if (AppConfigHolder.instance.isProductGroupB()) {
            return GuidePreferences.instance.isCompassNewUserGuide
        } else if (AppConfigHolder.instance.isProductGroupA()) {
            return GuidePreferences.instance.isBaziNewUserGuide
        } else if (AppConfigHolder.instance.isProduct10039()) {
            return GuidePreferences.instance.isElrevanNewUserGuide
        }
        return true
    }

    /**
     * Scrolls 100dp, waits 500 ms, then findItemByFlag waits another 500 ms before looking for the
     * "home_recommend_hot_tools" block, so the first step appears no sooner than about one second
     * after the call. If showGalleryStub is false, or the row's view is not laid out, nothing is
     * shown, onFinish is not called and isBaziNewUserGuide stays unset.
     */
    fun startHotToolsGuide(
        activity: HomeActivity,
        recyclerView: RecyclerView,
        showGalleryStub: Boolean,
        onFinish: Callback<Unit>?
    ) {
        // Built before any delay, so the bottom-tab view is looked up once, when the chain starts.
        val galleryGuide = buildGalleryGuide(activity)
        //热门工具引导
        recyclerView.smoothScrollBy(0, 100.dipToPxInt())
        // The pause gives the smooth scroll time to move the row before its position is searched.
        recyclerView.postDelayed({
            // findViewByPosition returns null for rows that are not currently laid out, and the
            // also block then silently does nothing.
            findItemByFlag(
                recyclerView = recyclerView,
                flag = "home_recommend_hot_tools",
            ) { target ->
                recyclerView.layoutManager?.findViewByPosition(target)?.also { tools ->
                    if (showGalleryStub) {
                        // 250 ms gives the page switch time to settle when resetSelectedTab had to
                        // change pages; otherwise the 1 ms delay only defers the showcase to a
                        // later UI pass.
                        val delayMs = if (resetSelectedTab(activity)) 250L else 1L
                        runOnUiDelay(delayMs) {
                            ShowcaseView.create(activity)
                                .addStep {
                                    //热门工具引导
                                    buildBaziGuideFirst(tools)
                                }
                                .apply {
                                    // galleryGuide is null only for products outside the three
                                    // groups, and in that case the showcase has just the first
                                    // step.
                                    if (galleryGuide != null) {
                                        //画廊引导
                                        addStep { galleryGuide }
                                    }
                                }
                                .onFinish {
                                    // The completion flag is persisted here, at the end of the
                                    // showcase, not when the chain starts.
                                    GuidePreferences.instance.isBaziNewUserGuide = true
                                    onFinish?.invoke()
                                }
                                .dismissOnTouch(true)
                                .show()
                        }
                    }
                }
            }
        }, 500)
    }

    /**
     * Runs two nested searches without scrolling first: the first matches the
     * ConfigAdCompassTopFunctionEnterCardBean row by class (flag left empty), then the
     * "wz_compass_index_tools" block. Each search waits its own 500 ms, so the steps appear no
     * sooner than about one second after the call. The steps run in the order bounty, tools,
     * gallery.
     */
    fun startCompassGuide(
        activity: HomeActivity,
        recyclerView: RecyclerView,
        showGalleryStub: Boolean,
        onFinish: Callback<Unit>?
    ) {
        // Built before the searches, so the tab view is found while the chain is being scheduled.
        val galleryGuide = buildGalleryGuide(activity)
        //罗盘指南引导
        findItemByFlag(
            recyclerView = recyclerView,
            flag = "",
            clazz = ConfigAdCompassTopFunctionEnterCardBean::class
        ) {target ->
            //罗盘工具引导
            findItemByFlag(
                recyclerView = recyclerView,
                flag = "wz_compass_index_tools",
            ) { target2 ->
                ViewPairHelper.pair(
                    recyclerView.layoutManager?.findViewByPosition(target),
                    recyclerView.layoutManager?.findViewByPosition(target2)
                ) { bounty, tools ->
                    if (showGalleryStub) {
                        // Same page reset and delay rule as in startHotToolsGuide: 250 ms after a
                        // page switch, 1 ms otherwise.
                        val delayMs = if (resetSelectedTab(activity)) 250L else 1L
                        runOnUiDelay(delayMs) {
                            // Steps are added with apply on the created showcase, and onFinish,
                            // dismissOnTouch and show then chain on that same object.
                            ShowcaseView.create(activity).apply {
                                addStep {
                                    //罗盘指南引导
                                    buildCompassBountyGuide(bounty, activity)
                                }
                                addStep {
                                    //罗盘工具引导
                                    buildCompassToolsGuide(tools)
                                }
                                if (galleryGuide != null) {
                                    //画廊引导
                                    addStep { galleryGuide }
                                }
                            }
                            .onFinish {
                                // Only this flag is written, and only when the showcase finishes,
                                // so a chain that never showed leaves the compass guide eligible
                                // on a later run.
                                GuidePreferences.instance.isCompassNewUserGuide = true
                                onFinish?.invoke()
                            }
                            .dismissOnTouch(true)
                            .show()
                        }

                    }
                }
            }
        }
    }

    /**
     * Same flow and timing as startHotToolsGuide, searching the same "home_recommend_hot_tools"
     * flag, but with the layout from buildElrevanGuideFirst; tryShowGuide reaches it only for
     * product 10039.
     */
    fun startBaziGuide(
        activity: HomeActivity,
        recyclerView: RecyclerView,
        showGalleryStub: Boolean,
        onFinish: Callback<Unit>?
    ) {
        // Gives the layout_guide_elrevan_2 tab step here, because this chain only starts when
        // isProduct10039 holds.
        val galleryGuide = buildGalleryGuide(activity)
        //热门工具引导
        recyclerView.smoothScrollBy(0, 100.dipToPxInt())
        recyclerView.postDelayed({
            findItemByFlag(
                recyclerView = recyclerView,
                flag = "home_recommend_hot_tools",
            ) { target ->
                recyclerView.layoutManager?.findViewByPosition(target)?.also { tools ->
                    if (showGalleryStub) {
                        // Same page reset and delay rule as the other chains.
                        val delayMs = if (resetSelectedTab(activity)) 250L else 1L
                        runOnUiDelay(delayMs) {
                            ShowcaseView.create(activity)
                                .addStep {
                                    //热门工具引导
                                    buildElrevanGuideFirst(tools)
                                }
                                .apply {
                                    if (galleryGuide != null) {
                                        //画廊引导
                                        addStep { galleryGuide }
                                    }
                                }
                                .onFinish {
                                    // Sets the Elrevan flag, which isGuideShown reads for product
                                    // 10039.
                                    GuidePreferences.instance.isElrevanNewUserGuide = true
                                    onFinish?.invoke()
                                }
                                .dismissOnTouch(true)
                                .show()
                        }
                    }
                }
            }
        }, 500)
    }

    /**
     * Targets the third bottom-navigation tab view of the activity. Group B places its layout with
     * End paired with Center and shifts it up 40dp; groups A and 10039 use End alone with a 10dp
     * shift to the left. Returns null for any other product, and the chains then leave out the tab
     * step.
     */
    private fun buildGalleryGuide(activity: HomeActivity): GuideBuilder? {
        val vBCNavigationTab3 = activity.findViewById<View>(R.id.vBCNavigationTab3)
        // run with the holder as receiver calls the same check as the direct form used in the
        // other branches.
        return if (AppConfigHolder.instance.run { isProductGroupB() }) {
            // In all three shapes only the right corners are rounded by 10dp, while the left
            // corners stay square.
            GuideBuilder.Builder()
                .target(vBCNavigationTab3)
                .layout(R.layout.layout_guide_compass_3)
                .nextButtonId(R.id.tv_guide_next)
                .shape(
                    RoundRectShape(
                        radius = 0f,
                        topLeftRadius = 0f,
                        bottomLeftRadius = 0f,
                        topRightRadius = 10f.dipToPxFloat(),
                        bottomRightRadius = 10f.dipToPxFloat()
                    )
                )
                .gravities(Gravity.End pairWith Gravity.Center)
                .offsetY(-40.dipToPxInt())
                .build()
        } else if (AppConfigHolder.instance.run { isProductGroupA() }) {
            GuideBuilder.Builder()
                .target(vBCNavigationTab3)
                .layout(R.layout.layout_guide_bazi_2)
                .nextButtonId(R.id.tv_guide_next)
                .shape(
                    RoundRectShape(
                        radius = 0f,
                        topLeftRadius = 0f,
                        bottomLeftRadius = 0f,
                        topRightRadius = 10f.dipToPxFloat(),
                        bottomRightRadius = 10f.dipToPxFloat()
                    )
                )
                .gravities(listOf(Gravity.End))
                .offsetX(-10.dipToPxInt())
                .build()
        } else if (AppConfigHolder.instance.isProduct10039()) {
            GuideBuilder.Builder()
                .target(vBCNavigationTab3)
                .layout(R.layout.layout_guide_elrevan_2)
                .nextButtonId(R.id.tv_guide_next)
                .shape(
                    RoundRectShape(
                        radius = 0f,
                        topLeftRadius = 0f,
                        bottomLeftRadius = 0f,
                        topRightRadius = 10f.dipToPxFloat(),
                        bottomRightRadius = 10f.dipToPxFloat()
                    )
                )
                .gravities(listOf(Gravity.End))
                .offsetX(-10.dipToPxInt())
                .build()
        } else {
            null
        }
    }

    /**
     * 切回第一个页面，返回是否发生了切换
     */
    private fun resetSelectedTab(activity: HomeActivity): Boolean {
        // Page 0 is the home list; when it is already shown, nothing is switched and the caller
        // uses the short delay.
        val currentPageIndex = activity.getCurrentPageIndex()
        if (currentPageIndex == 0) {
            return false
        }
        // Switches pages on the activity right away; the caller's 250 ms delay then lets the
        // switch settle before the showcase measures its targets.
        activity.selectPage(0)
        return true
    }

    /**
     * Builds the first compass step around the top function card view, placing the circle shape's
     * left edge at the middle of the screen.
     */
    private fun buildCompassBountyGuide(menuView: View, activity: HomeActivity): GuideBuilder {
        //按屏幕宽度的一半确定水平位置
        val screenWidth = ScreenUtils.getScreenSize(activity)[0]
        // Half the screen width in pixels; on a 1080 px wide screen left is 540f.
        val left = screenWidth / 2f
        return GuideBuilder.Builder()
            .target(menuView)
            .layout(R.layout.layout_guide_compass_index_bounty)
            .nextButtonId(R.id.tv_guide_next)
            .shape(
                CircleShape(
                    radius = 5f.dipToPxFloat(),
                    left = left,
                    top = 0f,
                    right = 0f,
                    topRightRadius = 10f.dipToPxFloat(),
                    bottomRightRadius = 10f.dipToPxFloat()
                )
            )
            .gravities(Gravity.Wrap pairWith Gravity.Fill)
            .build()
    }

    /**
     * Builds the compass tools step: a rounded rectangle around the tools row, with its layout
     * placed by End paired with Left.
     */
    private fun buildCompassToolsGuide(menuView: View): GuideBuilder {
        return GuideBuilder.Builder()
            .target(menuView)
            .layout(R.layout.layout_guide_compass_tools)
            .nextButtonId(R.id.tv_guide_next)
            .shape(
                RoundRectShape(
                    radius = 2f.dipToPxFloat(),
                    topLeftRadius = 0f,
                    bottomLeftRadius = -80f.dipToPxFloat(),
                    topRightRadius = 10f.dipToPxFloat(),
                    bottomRightRadius = 10f.dipToPxFloat()
                )
            )
            .gravities(Gravity.End pairWith Gravity.Left)
            .build()
    }

    /**
     * Builds the hot-tools step for group A; it differs from buildElrevanGuideFirst only in its
     * layout resource.
     */
    private fun buildBaziGuideFirst(icView: View): GuideBuilder {
        return GuideBuilder.Builder()
            .target(icView)
            .layout(R.layout.layout_guide_bazi_1)
            .nextButtonId(R.id.tv_guide_next)
            .shape(
                RoundRectShape(
                    radius = 2f.dipToPxFloat(),
                    topLeftRadius = 0f,
                    bottomLeftRadius = -10f.dipToPxFloat(),
                    topRightRadius = 10f.dipToPxFloat(),
                    bottomRightRadius = 10f.dipToPxFloat()
                )
            )
            .gravities(Gravity.End pairWith Gravity.Left)
            .offsetX(-10.dipToPxInt())
            .build()
    }

    /**
     * Builds the hot-tools step for product 10039 with the same shape, placement and 10dp left
     * shift as buildBaziGuideFirst.
     */
    private fun buildElrevanGuideFirst(icView: View): GuideBuilder {
        return GuideBuilder.Builder()
            .target(icView)
            .layout(R.layout.layout_guide_elrevan_1)
            .nextButtonId(R.id.tv_guide_next)
            .shape(
                RoundRectShape(
                    radius = 2f.dipToPxFloat(),
                    topLeftRadius = 0f,
                    bottomLeftRadius = -10f.dipToPxFloat(),
                    topRightRadius = 10f.dipToPxFloat(),
                    bottomRightRadius = 10f.dipToPxFloat()
                )
            )
            .gravities(Gravity.End pairWith Gravity.Left)
            .offsetX(-10.dipToPxInt())
            .build()
    }

    /**
     * 查找RecyclerView中匹配的项，仅支持RAdapter数据源
     * @param recyclerView RecyclerView
     * @param flag AdBlockModel的flag，为空时按clazz匹配
     * @param clazz flag为空时，用于按class类型查找匹配项index
     * @param findCallback 找到匹配项index的回调
     */
    private fun findItemByFlag(
        recyclerView: RecyclerView,
        flag: String,
        clazz: KClass<*>? = null,
        findCallback: (index: Int) -> Unit
    ) {
        // Every search starts with its own 500 ms delay, so nested searches add up: two searches
        // mean at least one second.
        recyclerView.postDelayed({
            val adapter = recyclerView.adapter
            // For any adapter that is not an RAdapter the callback never runs, and the chain stops
            // without a showcase.
            if (adapter is RAdapter) {
                // Linear scan from position 0; the first match wins and the loop breaks, so
                // findCallback runs at most once per scan, and not at all when nothing matches.
                val function: (RAdapter) -> Unit = { rAdapter ->
                    for (i in 0 until rAdapter.itemCount) {
                        // Reads the RAdapter's item list by adapter position. The caller looks the
                        // view up with findViewByPosition.
                        val item = rAdapter.items[i]
                        // With an empty flag, an AdBlockModel whose flag is also empty matches
                        // here before the class test below is reached.
                        if (item is AdBlockModel && item.flag == flag) {
                            findCallback(i)
                            break
                        } else if (flag.isEmpty() && clazz == item::class) {
                            findCallback(i)
                            break
                        }
                    }
                }
                // With items already present, the search runs right away on the UI thread inside
                // the posted block.
                if (adapter.itemCount > 0) {
                    function(adapter)
                } else {
                    // List still empty: the search runs once on the first range-change
                    // notification that brings data, and the observer then unregisters itself.
                    adapter.registerAdapterDataObserver(object :
                        RecyclerView.AdapterDataObserver() {
                        // Only this callback is overridden; insertions and full data-set changes
                        // go to the base class's empty handlers and do not trigger the search.
                        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                            super.onItemRangeChanged(positionStart, itemCount)
                            // If the adapter is still empty the observer stays registered and
                            // waits for the next range change.
                            if (adapter.itemCount == 0) return
                            // Unregistering before the scan keeps the search to a single run, even
                            // if more range changes arrive.
                            adapter.unregisterAdapterDataObserver(this)
                            function(adapter)
                        }
                    })
                }
            }
        }, 500)
    }
}
