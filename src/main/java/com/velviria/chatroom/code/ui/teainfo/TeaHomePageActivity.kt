/*
 * Shows a teacher's profile page as a fixed header list and a scrollable section list, both filled
 * from the view model's headerItems and items through the callback from getRefreshCallback. The
 * first load, pull-to-refresh, follow changes, intro changes and category changes all reuse that
 * callback, which pushes data into the two adapters and switches the status view. Four tabs and
 * the section list stay in step both ways: a tab tap scrolls to a list position, and scrolling
 * selects the matching tab. Two flags stop each side from setting off the other. onCreate sets up
 * the views, list managers and item binders before it starts the first load.
 */
package com.velviria.chatroom.code.ui.teainfo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.bean.MasterAnswerListBean
import com.velviria.bountycommunity.question.dialog.TeacherChatUnavailableTipDialog
import initializer.ActivityInitializer
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.dialog.ConsultOrderServerDialog
import com.velviria.chatroom.code.ui.teainfo.item.NoDataViewBinder
import com.velviria.chatroom.code.ui.teainfo.item.SpaceViewBinder
import com.velviria.chatroom.code.ui.teainfo.item.TeaAnswerListViewBinder
import com.velviria.chatroom.code.ui.teainfo.item.TeaEvaluateListViewBinder
import com.velviria.chatroom.code.ui.teainfo.item.TeaInfoCategoryViewBinder
import com.velviria.chatroom.code.ui.teainfo.item.TeaInfoContentViewBinder
import com.velviria.chatroom.code.ui.teainfo.item.TeaInfoServiceViewBinder
import com.velviria.chatroom.code.ui.teainfo.item.TeaInfoTopViewBinder
import com.velviria.chatroom.code.ui.teainfo.model.NoDataModel
import com.velviria.chatroom.code.ui.teainfo.model.SerCategoryListResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaEvaListResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaInfoResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaServiceListResult
import com.velviria.chatroom.code.viewModel.TeaInfoViewModel
import com.melterio.sdk.widget.StatusView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import user.UserManager
import app.binding.setItemDecoration
import statusbar.StatusBarUtil
import app.resources.dipToPxInt
import app.resources.getResString
import app.resources.setOnClick
import app.resources.spToPx
import app.profile.SpaceItem
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import analytics.EventTracker
import app.tabs.TabStyler
import kotlin.math.abs

/**
 * The uid to show arrives in the "CONSULT_UID" extra; it falls back to "0" when the extra is
 * missing.
 */
@Route(path = "/chatroom/teacher_home")
class TeaHomePageActivity : AppCompatActivity() {

    private val statusView: StatusView by lazy {
        findViewById(R.id.statusView)
    }

    // 刷新布局
    private val refreshView: SmartRefreshLayout by lazy {
        findViewById(R.id.refresh_view)
    }

    //顶部列表，不可上下滑动
    private val recyclerViewTop: RecyclerView by lazy {
        findViewById(R.id.recyclerview_top)
    }

    // 列表
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recycler_view)
    }

    // 随喜
    private val giveView: TextView by lazy {
        findViewById(R.id.tv_give)
    }
    private val bottomLayout: RelativeLayout by lazy {
        findViewById(R.id.rlBottom)
    }

    // 私聊
    private val chatView: TextView by lazy {
        findViewById(R.id.tv_consult)
    }

    // tab
    private val tabLayout: TabLayout by lazy {
        findViewById(R.id.tab_layout)
    }

    private val viewModel: TeaInfoViewModel by lazy {
        ViewModelProvider(this).get(TeaInfoViewModel::class.java)
    }

    private val adapterTop: RAdapter by lazy {
        RAdapter()
    }
    private val layoutManagerTop: MyLayoutManager by lazy {
        MyLayoutManager(this)
    }

    /**
     * Returning false from canScrollVertically keeps the header list from scrolling on its own;
     * setupRecyclerViews also turns off its nested scrolling.
     */
    class MyLayoutManager(context: Context) :
        LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean = false
    }

    private val adapter: RAdapter by lazy {
        RAdapter()
    }

    private val layoutManager: LinearLayoutManager by lazy {
        // 创建LinearLayoutManager
        LinearLayoutManager(this)
    }

    /**
     * Holds the tab derived from scrolling; onScrolled compares against it so selectTab runs only
     * when the top section actually changes.
     */
    private var currentTabIndex = 0 // 当前tab选中的index
    /**
     * Set by a tab tap so that the scroll it starts is not mapped back onto the tabs; only a touch
     * on the list clears it.
     */
    private var tabSelectInProgress = false  // 标记是否是手动选择Tab触发的滑动
    /**
     * Set just before onScrolled calls selectTab, so onTabSelected only restyles the tab and does
     * not scroll again; it is cleared there or 500 ms after a touch ends.
     */
    private var scrollSyncInProgress = false  // 标记是否是滑动同步到Tab触发的更新


    /**
     * over marks a finished load, and only then does the refresh spinner stop. With no header
     * items, the empty view appears only when over is true, so an unfinished call leaves the
     * status view as it was. Otherwise both adapters are diff-swapped with the view model's
     * current lists.
     */
    private fun getRefreshCallback(): (Boolean) -> Unit = { over: Boolean ->
        if (over) {
            refreshView.finishRefresh()
        }
        if(viewModel.headerItems.isNullOrEmpty()) {
            if(over) {
                statusView.showEmpty()
            }
        } else {
            adapterTop.swapDataWithDiff(viewModel.headerItems)
            adapter.swapDataWithDiff(viewModel.items)
            statusView.showContent()
        }
    }

    private fun initView() {
        // Pull-to-refresh reloads the same uid and reuses the shared callback.
        refreshView.setOnRefreshListener {
            // 刷新请求数据列表
            viewModel.loadTeaInfo(viewModel.currentUid, getRefreshCallback())
        }
        // show true means the bottom bar stays hidden: always for teachers, and for other users
        // only when currentUid equals their own user id. For example, user "42" opening uid "42"
        // sees no bar.
        var show = false
        if (!UserIdentityManager.getInstance().isTeacher()) {
            if (viewModel.currentUid == UserManager.getInstance().userId){
                bottomLayout.visibility = View.GONE
                show = true
            }
        } else {
            bottomLayout.visibility = View.GONE
            show = true
        }
        // 随喜
        if (show == false) {
            bottomLayout.visibility = View.VISIBLE
            giveView.setOnClick {
                CommunityIntentHelper.goRewardTeacher(
                    viewModel.teaInfo
                )
            }
            // 私聊也可以进
            chatView.setOnClick {
                startChat()
            }
        }


        val tabStyler = TabStyler(tabLayout, this) {
            it.setIndicatorDrawable(R.drawable.chat_tea_info_tab_i_layer)
            it.setSelectedBold(true)
            it.setSelectedTextSize(spToPx(16f))
            it.setTextSize(spToPx(16f))
            it.setIndicatorWrapContent(true)
        }

        // 设置 TabLayout 的点击事件
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Every selection restyles the tabs through tabStyler, whether it came from a tap or
            // from scroll sync.
            override fun onTabSelected(tab: TabLayout.Tab) {

                // 如果是滑动同步触发的Tab切换，不需要再次滚动
                if (scrollSyncInProgress) {
                    scrollSyncInProgress = false
                    tabStyler.updateTabs(tab.position)
                    return
                }

                // Set before scrolling so that onScrolled ignores the scroll this tap causes.
                tabSelectInProgress = true  // 正在点击Tab切换

                tabStyler.updateTabs(tab.position)
                // Tabs map to list positions 0, 1, 3 and 4. Position 2 is skipped because
                // computeTabIndex treats positions 1 and 2 as the service tab, so the mapping
                // depends on the order of viewModel.items.
                when (tab.position) {
                    0 -> { // 导师介绍
                        scrollToSection(0)  // 滚动到导师介绍部分
                    }

                    1 -> { // 分类（服务项目）
                        scrollToSection(1)  // 滚动到分类部分
                    }

                    2 -> { // 回答
                        scrollToSection(3)  // 滚动到回答部分
                    }

                    3 -> { // 评论
                        scrollToSection(4)  // 滚动到评论部分
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        //动态添加选项
        addTab(tabStyler, getResString(R.string.chat_introduce))
        addTab(tabStyler, getResString(R.string.chat_server))
        addTab(tabStyler, getResString(R.string.chat_answer))
        addTab(tabStyler, getResString(R.string.chat_comment))


        // The holder view under the app bar grows from 0 to the status bar height as the bar
        // collapses. The offset i runs from 0 down to -totalScrollRange. For example, a status
        // height of 72, a range of 600 and an offset of -300 give abs(72 × -0.5) = 36.
        val statusHeight = StatusBarUtil.getStatusBarHeight(this)

        val view = findViewById<View>(R.id.holderView)
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams;

        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener{ appBarLayout, i ->

            val height = abs((statusHeight * (i * 1.0f / appBarLayout.totalScrollRange)).toInt())
            // Set only when it changes: new params ask for a layout, whose offset report calls this again.
            if (height != layoutParams.height) {
                layoutParams.height = height
                view.layoutParams = layoutParams
            }

        }
    }

    /**
     * The tab gets its custom view from tabStyler before it is added, so the styling calls find a
     * view on it.
     */
    private fun addTab(tabStyler:TabStyler, text:String) {

        val tab = tabStyler.tabLayout.newTab()
        tabStyler.createTabView(tab, text)
        tabStyler.tabLayout.addTab(tab)
    }

    /**
     * Does nothing until teaInfo has loaded. When chat is open, it records two events and opens
     * the chat with currentUid. Otherwise it shows a tip whose text is chosen by the teacher's
     * status.
     */
    private fun startChat() {
        val teaInfoResult = viewModel.teaInfo ?: return
        if (teaInfoResult.isOpenChatService()) {
            EventTracker.onEvent("V114_chat_click|用户点击私聊", "老师主页")
            CommunityIntentHelper.goChat(this, viewModel.currentUid)
            EventTracker.onEvent("V110_chat_teacher_main_call|老师页面-底部私聊")
        } else {
            // 服务未开启，展示弹窗
            val tip = UserIdentityManager.getInstance().getChatUnavailableTip(teaInfoResult.status)
            TeacherChatUnavailableTipDialog(this, tip).show()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerViews() {

        val recycler = recyclerView
        // With no item animator, diff swaps apply without animation, so the section positions that
        // tab scrolling relies on settle at once.
        recycler.itemAnimator = null
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        recycler.setItemDecoration(
            ItemDecoration(
                0,
                dipToPxInt(20),
                0,
                dipToPxInt(20),
                "linear_vertical_type",
                dipToPxInt(15)
            )
        )
        // Scroll Listener to sync RecyclerView scrolling with TabLayout
        setupScrollListener()


        // Any touch hands control back to scrolling by clearing tabSelectInProgress. When the
        // touch ends or is cancelled, scrollSyncInProgress is cleared 500 ms later, so a flag left
        // set cannot swallow the next tab tap.
        recycler.setOnTouchListener { v, event ->

            tabSelectInProgress = false
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {

                recycler.postDelayed({ resetScrollSync() }, 500)
            }
            // Returning false leaves the touch for the list's own scrolling and child clicks.
            false  // 让事件继续传递以处理点击等事件
        }

        val recyclerTop = recyclerViewTop
        recyclerTop.itemAnimator = null
        recyclerTop.layoutManager = layoutManagerTop
        recyclerTop.adapter = adapterTop
        recyclerTop.isNestedScrollingEnabled = false
    }


    private fun setupScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // While a tap-driven scroll is running this returns early. Otherwise it selects a tab
            // only when the section under the top edge changes.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (tabSelectInProgress) {
                    return
                }

                val tabIndex = computeTabIndex()

                if (currentTabIndex != tabIndex) {
                    scrollSyncInProgress = true  // 正在滑动同步到Tab
                    currentTabIndex = tabIndex
                    tabLayout.selectTab(tabLayout.getTabAt(currentTabIndex))
                }
            }
        })
    }


    private fun registerAdapters() {
        // TeaInfoResult is registered in both adapters with different binders: the top binder
        // draws the header and the content binder draws the intro. The follow lambda receives the
        // current state and requests the opposite. On success it reloads the page.
        adapterTop.register(
            TeaInfoResult::class.java,
            TeaInfoTopViewBinder { follow: Boolean ->
                viewModel.follow(!follow, viewModel.currentUid) {
                    // 关注 取消关注成功 自动刷新，
                    viewModel.reloadTeaInfoAfterFollow(
                        viewModel.currentUid,
                        getRefreshCallback()
                    )
                    // The new follow state goes back to the caller in "REFRESH_FOLLOW_STATUS" with
                    // RESULT_OK.
                    val intent = Intent()
                    intent.putExtra("REFRESH_FOLLOW_STATUS", !follow)
                    setResult(RESULT_OK, intent)
                }
            }
        )

        adapter.register(
            TeaInfoResult::class.java,
            TeaInfoContentViewBinder({
                // Intro changes and category picks both go through the view model, then update the
                // lists through the shared callback.
                viewModel.changeIntro(getRefreshCallback())
            })
        )

        adapter.register(
            SerCategoryListResult::class.java,
            TeaInfoCategoryViewBinder(teaInfoProvider = {
                viewModel.teaInfo
            }, onCategorySelected = {
                viewModel.changeCategory(it, getRefreshCallback())
            })
        )

        adapter.register(TeaServiceListResult::class.java, TeaInfoServiceViewBinder({
            // Tapping a service opens an order dialog for that service item.
            ConsultOrderServerDialog(this, it).show()
        }))

        adapter.register(NoDataModel::class.java, NoDataViewBinder())

        adapter.register(MasterAnswerListBean::class.java, TeaAnswerListViewBinder(this))
        adapter.register(TeaEvaListResult::class.java, TeaEvaluateListViewBinder())

        adapter.register(SpaceItem::class.java, SpaceViewBinder())

    }

    private fun computeTabIndex():Int {

        // The first visible position picks the tab. For example, position 2 gives tab 1. Positions
        // 4 and above, and -1 (NO_POSITION, when nothing is laid out), give tab 3.
        return when (layoutManager.findFirstVisibleItemPosition()) {
            0 -> 0 // 导师介绍
            1, 2 -> 1 // 服务项目
            3 -> 2 // 回答
            else -> 3 // 评论
        }

    }

    // Scroll to corresponding section when TabLayout item is clicked
    private fun scrollToSection(tabIndex: Int) {

        // scrollToPosition only brings the target onto the screen, often at the bottom edge. The
        // posted step runs after layout and lifts the item to the top.
        recyclerView.scrollToPosition(tabIndex)
        recyclerView.post {
            scrollToChildTop(tabIndex)
        }
    }

    // 确保将指定的子View滚动到RecyclerView的顶部
    private fun scrollToChildTop(tabIndex: Int) {
        // findViewByPosition returns null if the item is not laid out yet, and then nothing
        // happens. A child top of 240 smooth-scrolls by 240 px; a top of 0 or less means no
        // scroll.
        val childView: View? = layoutManager.findViewByPosition(tabIndex)
        if (childView != null) {
            val offset = childView.top
            if (offset > 0) {
                recyclerView.smoothScrollBy(0, offset)
            }
        }
    }

    // Reset scrolling sync state after the scrolling completes
    private fun resetScrollSync() {
        // Only the scroll-sync flag is reset here; a touch clears tabSelectInProgress.
        scrollSyncInProgress = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.setupWindow(this)
        setContentView(R.layout.chat_room_activity_tea_home_page)
        // The uid is stored on the view model before initView, because the bottom-bar check and
        // every load read currentUid.
        viewModel.currentUid = intent.getStringExtra("CONSULT_UID") ?: "0"
        initView()
        setupRecyclerViews()
        registerAdapters()
        // The loading state stays until the callback shows content, or shows the empty view once
        // over is true.
        statusView.showLoading()
        viewModel.loadTeaInfo(viewModel.currentUid, getRefreshCallback())
        EventTracker.onEvent("V110_chat_teacher_main|老师页面")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent ?: return
        val uid = intent.getStringExtra("CONSULT_UID") ?: "0"
        // A new intent for the same uid leaves the page as it is. A different uid shows loading
        // and reloads. The bottom-bar visibility worked out in initView is not recomputed.
        if (uid != viewModel.currentUid) {
            statusView.showLoading()
            viewModel.currentUid = uid
            viewModel.loadTeaInfo(viewModel.currentUid, getRefreshCallback())
        }
    }


}
