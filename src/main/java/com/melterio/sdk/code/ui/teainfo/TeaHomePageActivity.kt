/*
 * Shows a teacher's home page: a header list that does not scroll by itself, a main list of
 * profile, service and comment items, three tabs, and a bottom bar with a price and an order
 * button. onCreate wires views and observers, then asks TeaInfoViewModel for the teacher named by
 * the TEACHER_UID extra; the observers fill topItems and items and call notifyDataSetChanged.
 * Choosing a service through the CenterContentUiHelper callback requests a price from
 * ChatViewModel, whose result fills the bottom bar; ordering passes the trade number to the SDK
 * listener for payment, and a successful payment result opens chat. Scrolling the main list
 * selects tabs and selecting a tab scrolls the list, with tabSwitching and touching keeping the
 * two from driving each other.
 */
package com.melterio.sdk.code.ui.teainfo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.dpToPx
import app.common.findView
import app.common.hide
import app.common.isNotNull
import app.common.isNull
import app.common.setClickAction
import app.common.show
import app.profile.NoCommentItem
import app.profile.ProfileBundle
import app.profile.SpaceItem
import app.util.PayResultHandler
import app.util.StyledStringBuilder

import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.dialog.WaitLoadingController
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.User
import com.melterio.sdk.code.ui.teainfo.item.EvaluateViewBinder
import com.melterio.sdk.code.ui.teainfo.item.NoCommentViewBinder
import com.melterio.sdk.code.ui.teainfo.item.SpaceViewBinder
import com.melterio.sdk.code.ui.teainfo.item.TeaInfoContentViewBinder
import com.melterio.sdk.code.ui.teainfo.item.TeaInfoTopViewBinder
import com.melterio.sdk.code.ui.teainfo.item.teacherseniorty.TeacherSeniorityViewBinder
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.code.viewModel.TeaInfoViewModel
import com.melterio.sdk.widget.StatusView

import initializer.ActivityInitializer
import statusbar.StatusBarUtil

import constants.SdkConstants

import kotlin.math.abs

class TeaHomePageActivity : AppCompatActivity() {
    private val statusView: StatusView by lazy { findView<StatusView>(R.id.statusView) }
    private val refreshView: SmartRefreshLayout by lazy { findView<SmartRefreshLayout>(R.id.refresh_view) }
    private val topRecyclerView: RecyclerView by lazy { findView<RecyclerView>(R.id.recyclerview_top) }
    private val recyclerView: RecyclerView by lazy { findView<RecyclerView>(R.id.recycler_view) }

    private val bottomView: RelativeLayout by lazy { findView<RelativeLayout>(R.id.bottom_view) }
    private val chatView: TextView by lazy { findView<TextView>(com.melterio.sdk.R.id.tv_consult) }
    private val priceView: TextView by lazy { findView<TextView>(com.melterio.sdk.R.id.tv_service_price) }
    private val createOrderView: TextView by lazy { findView<TextView>(com.melterio.sdk.R.id.tv_order_now) }
    private val tabLayout: TabLayout by lazy { findView<TabLayout>(R.id.tab_layout) }

    /**
     * Created on first use; shown when an order is requested and dismissed by the
     * createOrderLiveData observer.
     */
    private val loadingController: WaitLoadingController by lazy {
        WaitLoadingController(this, this)
    }
    /**
     * Built directly rather than through ViewModelProvider, so each activity instance gets a new
     * one; it serves the price lookup and order creation.
     */
    private val chatViewModel = ChatViewModel()

    private val teaInfoViewModel: TeaInfoViewModel by lazy {
        ViewModelProvider(this)[TeaInfoViewModel::class.java]
    }

    /**
     * Backing list of topAdapter: the code changes it and then calls notifyDataSetChanged. It
     * holds the User first, then any seniority data.
     */
    private val topItems: ArrayList<Any> by lazy {
        ArrayList()
    }
    private val topAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(topItems)
    }

    private val topLayoutManager: MyLayoutManager by lazy {
        MyLayoutManager(this)
    }

    /**
     * Backing list of adapter, filled by the service observer with a ProfileBundle and possibly a
     * SpaceItem, and cleared on each successful teacher response.
     */
    private val items: ArrayList<Any> by lazy {
        ArrayList<Any>()
    }

    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(items)
    }

    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    /**
     * Builds the bottom-bar price: the pay tip, the price in c_ffb30b at 1.8x, then the unit at
     * 1.2x. When price differs from originPrice, a struck-through originPrice and unit follow in
     * c_666666; e.g. price "99" with originPrice "129" shows both, while equal values, both null
     * included, show only the first part. The receiver is used only for its resources.
     */
    private fun TextView.buildPriceText(price: String?, originPrice: String?): StyledStringBuilder {
        val builder = StyledStringBuilder()
            .append(this.resources.getString(com.melterio.sdk.R.string.chat_need_pay_tip))
            .appendSpans(
                price, ForegroundColorSpan(this.resources.getColor(com.melterio.sdk.R.color.c_ffb30b,)),
                RelativeSizeSpan(1.8f)
            )
            .append(" ")
            .appendSpans(
                this.resources.getString(com.melterio.sdk.R.string.chat_service_price_unit),
                ForegroundColorSpan(this.resources.getColor(com.melterio.sdk.R.color.c_ffb30b)),
                RelativeSizeSpan(1.2f)
            )
        if (price != originPrice) {
            builder.append(" ")
                .appendSpans(
                originPrice,
                ForegroundColorSpan(this.resources.getColor(com.melterio.sdk.R.color.c_666666)),
                RelativeSizeSpan(1.0f), StrikethroughSpan()
            ).append(" ")
                .appendSpans(
                this.resources.getString(com.melterio.sdk.R.string.chat_service_price_unit),
                ForegroundColorSpan(this.resources.getColor(com.melterio.sdk.R.color.c_666666)),
                RelativeSizeSpan(1.0f), StrikethroughSpan()
            )
        }
        return builder
    }

    /**
     * Gives each list its own adapter and layout manager; the main list also gets the scroll and
     * touch listeners that sync the tabs, while the top list has nested scrolling off and a layout
     * manager that cannot scroll vertically.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerViews() {
        recyclerView.apply {
            itemAnimator = null
            layoutManager = this@TeaHomePageActivity.layoutManager
            adapter = this@TeaHomePageActivity.adapter
            setupScrollListener()
            setOnTouchListener { _, event -> this.onRecyclerTouch(event) }
        }

        topRecyclerView.apply {
            itemAnimator = null
            layoutManager = topLayoutManager
            adapter = topAdapter
            isNestedScrollingEnabled = false
        }
    }

    /**
     * True while a tab selection comes from scrolling; onTabSelected then clears it and leaves the
     * list where it is.
     */
    private var tabSwitching = false
    /**
     * Sum of every dy from the scroll listener; it is not reset when the lists are rebuilt.
     */
    private var scrollY = 0
    /**
     * Turned on by the comment binders' callbacks and turned off when scrolling back above the
     * comments.
     */
    private var showComments = false
    /**
     * The scrollY at which comment mode was first seen; 0 means not yet recorded.
     */
    private var commentsStartOffset = 0
    /**
     * Set when a tab selection scrolls the list, to pause the scroll listener's tab updates until
     * the list is touched.
     */
    private var touching = false
    /**
     * headerOffset and tabThreshold are overwritten on every scroll callback from the current
     * service count.
     */
    private var headerOffset = 0
    private var tabThreshold = 0

    /**
     * Any touch event on the main list clears touching, so scroll-driven tab updates resume; on up
     * or cancel, tabSwitching is cleared 500 ms later. Returning false leaves the event to the
     * list.
     */
    private fun RecyclerView.onRecyclerTouch(event: MotionEvent): Boolean {
        touching = false
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            postDelayed({ resetTabSwitching() }, 500)
        }
        return false
    }

    private fun resetTabSwitching() {
        tabSwitching = false
    }

    /**
     * Registers the binder for TeacherSeniorityModel items in the top list, passing the teacher's
     * workYear, jobTitle and introduce and routing its click to onSeniorityClick.
     */
    private fun bindTeacherInfo(teacherInfo: User) {
        val teacherSeniorityViewBinder = TeacherSeniorityViewBinder(this, teacherInfo.workYear,
            teacherInfo.jobTitle, teacherInfo.introduce) {
            onSeniorityClick()
        }
        topAdapter.register(TeacherSeniorityModel::class.java, teacherSeniorityViewBinder)
    }

    private fun onSeniorityClick() {

    }

    /**
     * Pull-to-refresh requests the teacher again and puts the consult button back in place of the
     * bottom bar until a new price arrives; the teacher observer ends the refresh animation.
     */
    private fun onRefresh() {
        teaInfoViewModel.getTeaInfo(teacherUid)
        bottomView.visibility = View.GONE
        chatView.show()
    }

    private fun updateHeaderHeight(
        headerHeight: Int,
        params: LinearLayout.LayoutParams,
        view: View,
        appBarLayout: AppBarLayout,
        verticalOffset: Int
    ) {
        // verticalOffset runs from 0 with the bar expanded to -totalScrollRange when collapsed, so
        // the holder grows from 0 to the full status bar height; e.g. headerHeight 60, range 300
        // and offset -150 give |60 * -0.5| = 30.
        val height = abs((headerHeight * (verticalOffset * 1.0f / appBarLayout.totalScrollRange.toFloat())).toInt())
        // Set only when it changes: new params ask for a layout, whose offset report calls this again.
        if (height == params.height) return
        params.height = height
        view.layoutParams = params
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {
        // A successful teacher response clears both lists before adding to them, so a refresh does
        // not duplicate items; a failed one shows the error state.
        teaInfoViewModel.teaInfoData.observe(this) { response ->
            refreshView.finishRefresh()
            if (response.success() && isNotNull(response.data)) {
                statusView.showContent()
                items.clear()
                topItems.clear()
                topItems.add(response.data!!)
                adapter.notifyDataSetChanged()
                topAdapter.notifyDataSetChanged()
                // Runs on every successful response, so the seniority binder is registered again
                // with the latest teacher values.
                bindTeacherInfo(response.data!!)
            } else {
                statusView.showError()
            }
        }
        teaInfoViewModel.teaSeniorityData.observe(this) { response ->
            if (response.success() && isNotNull(response.data)) {
                topItems.add(response.data!!)
                topAdapter.notifyDataSetChanged()
            }
        }

        teaInfoViewModel.teacherServiceData.observe(this) { response ->
            if (response.success() && isNotNull(response.data)) {
                // Needs the teacher info and the evaluation list to be present in their LiveData
                // already; if either is missing, or the service list is null, this response adds
                // nothing.
                val teacherInfo = teaInfoViewModel.teaInfoData.value?.data ?: return@observe
                val teacherServiceList =  response.data?.list ?: return@observe
                val evaluateList = teaInfoViewModel.evaluateData.value?.data?.list ?: return@observe
                mServiceItemLen = teacherServiceList.size
                items.add(ProfileBundle(teacherInfo, teacherServiceList, evaluateList))
                adapter.notifyDataSetChanged()
                val profileBundle = ProfileBundle(teacherInfo, teacherServiceList, evaluateList)
                // The callback receives the chosen service: null clears teacherId and shows the
                // consult button instead of the bottom bar; otherwise the service id is stored and
                // its price requested, and the serverPriceLiveData observer shows the result.
                CenterContentUiHelper(this, profileBundle, adapter, items) { teacherService ->
                    if (isNull(teacherService)) {
                        teacherId = ""
                        bottomView.hide()
                        chatView.show()
                    } else {
                        teacherId = teacherService!!.id!!
                        chatViewModel.getTeacherServerPrice(teacherId, teacherUid)
                    }
                }
                // With fewer than three services a SpaceItem is added at the end of the list.
                if (teacherServiceList.size < 3) {
                    items.add(SpaceItem())
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Only a successful price response swaps the consult button for the price bar; a failed
        // one leaves both as they are.
        chatViewModel.serverPriceLiveData.observe(this) { response ->
            if (response.success()) {
                priceView.text = priceView.buildPriceText(response.data?.finalPrice, response.data?.orderAmount)
                bottomView.visibility = View.VISIBLE
                chatView.hide()
            }
        }
        // The loading dialog is dismissed for any result; only success passes outTradeNo to the
        // SDK listener, and nothing is started if no listener is set.
        chatViewModel.createOrderLiveData.observe(this) { response ->
            loadingController.dismiss()
            if (response.success()) {
                MelteRioSdk.listener?.startPayment(this, response.data?.outTradeNo)
            }
        }
        teaInfoViewModel.getErrorEvent().observe(this) {
            statusView.showError()
        }
    }

    /**
     * Keeps the selected tab in step with the main list, using scrollY as the list's position.
     */
    private fun setupScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Skipped while a tab-driven scroll runs, so that scroll does not pick the tabs
                // again.
                if (touching) return

                // The clamp runs before dy is added, so scrollY can stay below zero until the next
                // callback.
                if (scrollY < 0) scrollY = 0
                // Set before selectTab so onTabSelected treats the change as scroll-driven and
                // does not scroll back. Selecting the tab that is already selected calls
                // onTabReselected, which clears this flag.
                tabSwitching = true
                scrollY += dy

                // More than three services use a 180dp threshold and a header offset of 30;
                // otherwise the threshold is 200dp with no offset.
                if (mServiceItemLen > 3) {
                    headerOffset = 30
                    tabThreshold = dpToPx(180)
                } else {
                    tabThreshold = dpToPx(200)
                    headerOffset = 0
                }

                // Scrolling back above the recorded comments start, less headerOffset, leaves
                // comment mode; e.g. with a start of 1000 and offset 30, scrollY 960 clears
                // showComments.
                if (scrollY < commentsStartOffset - headerOffset) {
                    showComments = false
                }

                when {
                    showComments && mServiceItemLen > 3 -> {
                        // The first scroll in comment mode records scrollY as the start, and the
                        // value is kept after that. With a start of 1000 and a threshold of 360
                        // px, scrollY 1400 selects tab 2 and 1200 selects tab 1.
                        if (commentsStartOffset == 0) commentsStartOffset = scrollY
                        tabLayout.selectTab(
                            if (scrollY - commentsStartOffset > tabThreshold) tabLayout.getTabAt(2)
                            else tabLayout.getTabAt(1)
                        )
                    }
                    // With fewer than three services the comment tab needs 1.4 times the
                    // threshold, e.g. above 560 for a threshold of 400; exactly three services
                    // never match this branch and stop at tab 1.
                    scrollY > tabThreshold * 1.4 && !showComments && mServiceItemLen < 3 -> {
                        tabLayout.selectTab(tabLayout.getTabAt(2))
                    }
                    scrollY > tabThreshold && !showComments -> {
                        tabLayout.selectTab(tabLayout.getTabAt(1))
                    }
                    else -> tabLayout.selectTab(tabLayout.getTabAt(0))
                }
            }
        })
    }

    /**
     * Service count from the last service response; it sets the scroll thresholds and decides
     * whether the comment binders turn on comment mode.
     */
    private var mServiceItemLen = 0
    /**
     * User rows go to the top list and every other item type goes to the main list; onCreate runs
     * this before the observers add any items.
     */
    private fun registerViewBinders() {
        topAdapter.run {
            register(User::class.java, TeaInfoTopViewBinder())
        }
        adapter.run {
            register(SpaceItem::class.java, SpaceViewBinder())
            // Both comment binders turn on comment mode only when there are more than two
            // services.
            register(NoCommentItem::class.java, NoCommentViewBinder {
                showComments = mServiceItemLen > 2
            })
            register(EvaluateResult::class.java, EvaluateViewBinder {
                showComments = mServiceItemLen > 2
            })
            // The profile binder's callback selects the first tab.
            register(ProfileBundle::class.java, TeaInfoContentViewBinder {
                tabLayout.selectTab(tabLayout.getTabAt(0))
            })
        }
    }

    /**
     * Teacher uid from the TEACHER_UID extra, or empty if it is absent; used for the info request,
     * chat, the price request and orders.
     */
    private var teacherUid = ""
    /**
     * Id of the chosen service, or empty after the service callback passes null; sent with the
     * price request and with createOrder.
     */
    private var teacherId = ""

    private fun initView() {
        refreshView.setOnRefreshListener { onRefresh() }
        priceView.setClickAction {
            MelteRioSdk.startChat(this, teacherUid)
        }
        // Shows the loading dialog before ordering; the createOrderLiveData observer dismisses it.
        createOrderView.setClickAction {
            loadingController.show()
            chatViewModel.createOrder(teacherId, teacherUid)
        }
        chatView.setClickAction {
            MelteRioSdk.startChat(this, teacherUid)
            MelteRioSdk.listener?.onConsult(this, SdkConstants.CONSULT_EVENT, SdkConstants.CONSULT_EVENT_LABEL)
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A scroll-driven selection only clears tabSwitching; any other selection sets
                // touching and moves the list.
                if (tabSwitching) {
                    tabSwitching = false
                    return
                }
                touching = true
                when (tab?.position) {
                    0 -> recyclerView.smoothScrollToPosition(0)
                    // Tab 1 jumps to the last item, then smooth scrolls back to position 1 in a
                    // posted task.
                    1 -> recyclerView.apply {
                        scrollToPosition(items.size - 1)
                        post { smoothScrollToPosition(1) }
                    }
                    // Tab 2 jumps straight to the last item through the layout manager, without
                    // animation.
                    2 -> layoutManager.scrollToPosition(items.size - 1)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) { tabSwitching = false }
        })

        // The tabs must be added in this order to match the positions 0, 1 and 2 used by
        // onTabSelected and the scroll listener.
        tabLayout.apply {
            addTab(newTab().setText(getString(R.string.chat_introduce)))
            addTab(newTab().setText(getString(R.string.chat_server)))
            addTab(newTab().setText(getString(R.string.chat_comment)))
        }

        // 设置标题栏高度动态变化
        val headerHeight = StatusBarUtil.getStatusBarHeight(this)
        // headerHeight is the status bar height; the holder's LinearLayout params are read once
        // here and changed in place by updateHeaderHeight.
        val holderView = findViewById<View>(R.id.holderView)
        val holderParams = holderView.layoutParams as LinearLayout.LayoutParams
        val appbar = findViewById<AppBarLayout>(R.id.appbar)

        appbar.addOnOffsetChangedListener(AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> { appBarLayout, verticalOffset ->
            updateHeaderHeight(headerHeight, holderParams, holderView, appBarLayout, verticalOffset)
        })
    }
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful payment opens chat with the teacher; a cancel does nothing.
        PayResultHandler.handleResult(requestCode, resultCode, data, object : PayResultHandler.PayResultCallback{
            override fun onCancel() {}

            override fun onSuccess(orderData: String?) {
                MelteRioSdk.startChat(this@TeaHomePageActivity, teacherUid)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView so the lazy view lookups find their views; observers
        // are attached before the first request, and teacherUid is read just before that request
        // uses it.
        setContentView(R.layout.chat_activity_tea_home_page)
        ActivityInitializer.setupStatusBar(this)
        initView()
        setupRecyclerViews()
        registerViewBinders()
        observeViewModel()

        teacherUid = intent.getStringExtra("TEACHER_UID") ?: ""
        teaInfoViewModel.getTeaInfo(teacherUid)
        // Reports the home page event to the SDK listener, if one is set.
        MelteRioSdk.listener?.onConsult(this, SdkConstants.HOME_PAGE_EVENT, SdkConstants.HOME_PAGE_EVENT_LABEL)
    }

    companion object

    // Top list layout manager that never scrolls on its own
    class MyLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean = false
    }

}
