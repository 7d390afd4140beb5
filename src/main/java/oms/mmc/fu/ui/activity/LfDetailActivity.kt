/*
 * Shows one amulet's detail screen and drives its operations for the user records attached to it.
 * onCreate reads the amulet id and an optional pending operation from the intent, registers the
 * guide helper, and asks LfDetailViewModel for the detail; each load callback replaces
 * amuletDetail, rebuilds a fresh LingFuLayout fed by the inner FuAdapter, and binds the title, tip
 * and status views. The adapter's create methods hand their clickable views back to this activity,
 * so onClick dispatches by view id, while LingFuLayout reports centring, scrolling and finished
 * operations through the OnLingFuListener overrides. The state shared across these paths is
 * amuletDetail, selectedUser (the record at the centred position), pendingAnimation, and the
 * resultOk/dataChanged flags that finishWithResult turns into RESULT_OK. The intent's pending
 * operation runs only after the slide-in and enter animations have ended.
 */
package oms.mmc.fu.ui.activity

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import toast.ToastUtils
import er.WishRepository
import android.animation.Animator
import android.animation.ObjectAnimator
import lifecycle.NoOpListener
import analytics.EventLogger
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import oms.mmc.fu.DaDeManager
import oms.mmc.fu.FuContextHolder
import oms.mmc.fu.R
import oms.mmc.fu.databinding.FyLayoutFuDetailItemBinding
import oms.mmc.fu.bean.AmuletDetailDataBean
import oms.mmc.fu.bean.AmuletDetailUserInfoBean
import oms.mmc.fu.highlight.AmuletGuideOperationHighLightHelper
import oms.mmc.fu.ui.dialog.AmuletEditUserInfoDialog
import oms.mmc.fu.ui.dialog.AmuletGongXiaoDialog
import oms.mmc.fu.ui.dialog.CommonConfirmDialog
import oms.mmc.fu.ui.dialog.FuImgPreviewDialog
import oms.mmc.fu.ui.dialog.ImportantConfirmDialog
import oms.mmc.fu.ui.dialog.IntroductionDialog
import oms.mmc.fu.utils.FuStatistics
import oms.mmc.fu.utils.ImageSaveUtils
import oms.mmc.fu.utils.LfIntentHelper
import oms.mmc.fu.utils.PreferenceHelper
import oms.mmc.fu.utils.WishDataHelper
import oms.mmc.fu.view.FyTitleView
import oms.mmc.fu.view.LingFuLayout
import oms.mmc.fu.view.SingleFuEffectView
import oms.mmc.fu.view.UnknowFuLayout
import oms.mmc.fu.viewmodel.LfDetailViewModel
import oms.mmc.util.AppLogger
import oms.mmc.util.ViewUtils
import oms.mmc.widget.FontButton
import app.resources.ResourceUtils
import up.SafeLetUtils

/**
 * Serves as the listener for LingFuLayout and as the click listener for every view the adapter
 * creates, so all user input funnels into the methods below.
 */
class LfDetailActivity : FragmentActivity(), LingFuLayout.OnLingFuListener, View.OnClickListener {
    companion object

    private val viewModel by viewModels<LfDetailViewModel>()

    /**
     * Null until the first getAmuletInfo callback. Until then the adapter reports 0 users and most
     * actions return early; every reload replaces it as a whole.
     */
    private var amuletDetail: AmuletDetailDataBean? = null

    /**
     * Record at the centred position, or null when the centre is -1 or the index is out of range.
     * It chooses the status icon and which operation the buttons request, and each operation
     * callback overwrites it with the record the view model returns.
     */
    private var selectedUser: AmuletDetailUserInfoBean? = null
    private var lingFuLayout: LingFuLayout? = null
    /**
     * Defaults to 1; only the value 2 makes readIntentExtras read a target userListId.
     */
    private var originSource: Int = 0
    private var titleView: FyTitleView? = null
    private var statusImage: ImageView? = null
    private var huafuImage: ImageView? = null
    private var qingNumberText: TextView? = null
    private var resultOk = false
    private var endButton: FontButton? = null
    /**
     * Set while the user drags and after a package amulet gets its qingfu; the adapter reads it to
     * decide whether package layouts play their open animation.
     */
    private var pendingAnimation = false
    /**
     * Passed to the host's back-press callback and, together with resultOk, makes finishWithResult
     * report RESULT_OK.
     */
    private var dataChanged = false
    private var guideHelper: AmuletGuideOperationHighLightHelper? = null
    private val permissionLauncher = RequestPermissionLauncher(this)
    /**
     * Last non-negative centred position. A centre of -1 leaves it unchanged, which lets
     * updateCurrentUser tell "nothing centred yet" apart from "moved off a user".
     */
    private var currentPos = -1
    private var userListId: String = ""
    /**
     * -1 means no pending operation; the meanings of 1 and 2 are listed above
     * applyPendingOperation.
     */
    private var operationType = -1
    private var amuletId = ""

    /**
     * Finishing from the layout goes through finishWithResult, so the caller receives RESULT_OK if
     * anything changed.
     */
    override fun finishRequested() {
        finishWithResult()
    }

    /**
     * The buy-count text is hidden for good once a record is placed. The edit dialog waits 4500 ms
     * for a package amulet and 200 ms otherwise, posted on the layout so it runs on the UI thread.
     */
    override fun fuPlaced(posUserInfoId: Int) {
        qingNumberText?.visibility = View.GONE
        updateStatusViews()
        val delay = if (amuletDetail?.isPackageAmulet == true) 4500L else 200L
        lingFuLayout?.postDelayed({ //显示编辑弹框
            showEditDialogLater()
        }, delay)
    }

    /**
     * Pairs with requestKaiguang: keepScreenOn was set when the animation started, and
     * onKaiguangDone clears it and moves the guide to the status button.
     */
    override fun kaiguangPaid(posUserInfoId: Int) {
        EventLogger.onEvent(FuContextHolder.getInstance().getContext(), "dade_details_kaiguang_pay")
        AppLogger.log("已开光")
        updateStatusViews()
        runOnUiThread {
            onKaiguangDone()
        }
    }

    /**
     * Pairs with requestJiachi, clearing the keep-screen-on flag that it set.
     */
    override fun jiachiPaid(posUserInfoId: Int) {
        AppLogger.log("已加持")
        EventLogger.onEvent(FuContextHolder.getInstance().getContext(), "dade_details_jiachi_pay")
        updateStatusViews()
        runOnUiThread { clearKeepScreenOn() }
    }

    /**
     * Only acts for the intent operation 2: it replays a tap on the status image through onClick,
     * then resets operationType so the tap happens once. applyPendingOperation calls it directly
     * when the target user is already at index 0.
     */
    override fun pendingClickCompleted() {
        if (operationType == 2) {
            statusImage?.performClick()
            operationType = -1
        }
    }

    override fun layoutIdle(isIdle: Boolean) {
    }

    /**
     * Posted to the UI thread because updateCurrentUser touches views.
     */
    override fun centreChanged(pos: Int) {
        AppLogger.log("centreChanged. pos= $pos")
        runOnUiThread {
            updateCurrentUser(pos)
        }
    }

    /**
     * Example: if user 2 was centred and the centre becomes -1, currentPos stays 2 and the screen
     * darkens with setDarkenScreen(true, true). If no user has been centred yet, the call is
     * setDarkenScreen(false, true). A valid position undarkens the screen and picks that user.
     */
    private fun updateCurrentUser(pos: Int) {
        if (-1 == pos) {
            selectedUser = null
            lingFuLayout?.setDarkenScreen(-1 != currentPos, true)
        } else {
            currentPos = pos
            selectedUser = amuletDetail?.amuletUsers?.getOrNull(pos)
            lingFuLayout?.setDarkenScreen(false, false)
        }
        updateStatusViews()
    }

    /**
     * Dragging clears the darkening and marks pending animation; when dragging stops, the second
     * argument becomes true and pendingAnimation is cleared.
     */
    override fun onScrollStateChanged(dragging: Boolean) {
        runOnUiThread {
            lingFuLayout?.setDarkenScreen(false, !dragging)
            pendingAnimation = dragging
        }
    }

    private fun keepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun clearKeepScreenOn() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Highlights the status button only when a user is centred, because the guide bean is that
     * user.
     */
    override fun onGuideRegistered() {
        if (selectedUser != null) {
            guideHelper?.refreshHighlightToTop(statusImage)
            guideHelper?.setGuideBean(selectedUser)
        }
    }

    /**
     * When the host callback consumes the press, nothing else happens. Otherwise the layout is
     * only reset and the activity stays open; in this class, finish is reached only through
     * finishWithResult.
     */
    override fun onBackPressed() {
        val callback = DaDeManager.getInstance().getOptions().getDetailCallback()
        if (callback?.handleBackPressed(this, dataChanged) == true) {
            return
        }

        // 重置布局状态
        resetLayout()
    }

    /**
     * Runs on every load. Clearing the container first keeps a single LingFuLayout, and the
     * adapter reads amuletDetail live rather than holding a copy. The new layout starts darkened.
     */
    private fun setupFuLayout() {
        val container = ViewUtils.findView(this, R.id.fy_fu_operation) as FrameLayout
        container.removeAllViews()

        lingFuLayout = LingFuLayout(this).apply {
            setAdapter(FuAdapter())
            setOnLingFuListener(this@LfDetailActivity)
            init()
            setDarkenScreen(true, true)
            mAmuletInfoImage.setOnClickListener {
                FuStatistics.onAmuletInfoClick(applicationContext)
                showAmuletInfoDialog()
            }
        }
        container.addView(lingFuLayout)
    }

    /**
     * Missing extras fall back to an empty id, source 1 and no operation.
     */
    private fun readIntentExtras() {
        amuletId = intent.getStringExtra("extra_amulet_id") ?: ""
        originSource = intent.getIntExtra("extra_go_detail_origin_source", 1)
        operationType = intent.getIntExtra("extra_go_detail_operation_type", -1)
        if (originSource == 2) {
            userListId = intent.getStringExtra("extra_user_list_id") ?: ""
        }
    }

    /**
     * The flags are set before the null check, so the activity reports RESULT_OK even when no user
     * is selected; only the host callback needs a user.
     */
    private fun notifyUserChanged() {
        dataChanged = true
        resultOk = true
        val selected = selectedUser ?: return
        DaDeManager.getInstance().getOptions().getDetailCallback()?.onDetailLoaded(selected)
    }

    /**
     * Each reload re-centres on the first user (null for an empty list) and rebuilds the whole
     * layout. The view fields assigned in the adapter's create methods get replaced as the new
     * layout asks for them.
     */
    private fun loadAmuletInfo() {
        viewModel.getAmuletInfo(amuletId) {
            amuletDetail = it
            selectedUser = null
            selectedUser = amuletDetail?.amuletUsers?.getOrNull(0)
            setupFuLayout()
            bindAmuletDetail()
        }
    }

    override fun onPause() {
        super.onPause()
        lingFuLayout?.pause()
    }

    /**
     * The guide helper must exist before loading, because the end of the entry animation uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fy_activity_fu)
        readIntentExtras()
        initGuideHelper()
        loadAmuletInfo()
    }

    /**
     * The preference key acts as a show-once flag: the introduction appears on the first focus
     * gain while it is true, and the flag is then written as false.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && PreferenceHelper.getBoolean(this, "2017")) {
            showIntroduction()
            PreferenceHelper.putBoolean(this, "2017", false)
        }
    }

    /**
     * Posted to the UI thread because listener callbacks call it. A user with neither jiachi nor
     * kaiguang status gets the kai icon, and any other user gets the jia icon. With no user, the
     * qing icon shows and the huafu button is hidden.
     */
    private fun updateStatusViews() {
        runOnUiThread {
            val userInfo = selectedUser
            if (userInfo != null) {
                val iconRes =
                    if (!userInfo.isJiaChiStatus && !userInfo.isKaiGuangStatus) R.drawable.fy_lingfu_kai else R.drawable.fy_lingfu_jia
                statusImage?.setImageResource(iconRes)
                lingFuLayout?.setIsExpired(userInfo.isExpired())
                huafuImage?.visibility = View.VISIBLE
            } else {
                statusImage?.setImageResource(R.drawable.fy_lingfu_qing)
                huafuImage?.visibility = View.GONE
                lingFuLayout?.setIsExpired(false)
            }
        }
    }

    /**
     * Unlike the status-image path in onClick, any user not in qingfu state goes straight to
     * jiachi with no confirmation, and nothing happens when no user is centred.
     */
    override fun onPrimaryActionClicked() {
        if (lingFuLayout?.isReady() == true) {
            val userBean = selectedUser
            if (userBean != null) {
                if (userBean.isQingFuStatus) {
                    requestKaiguang()
                } else {
                    requestJiachi()
                }
            }
        }
    }

    /**
     * The buy count is shown only when there is no qingfu record yet, with buyNum inserted into
     * the format string. The entry animation is attached only when the detail is present, but the
     * status views refresh in either case.
     */
    private fun bindAmuletDetail() {
        val detail = amuletDetail
        if (detail != null) {
            titleView?.setupTopTitleText(detail.name)
            val teShuFuText = detail.effectShort
            lingFuLayout?.setTeShuFuTipText(teShuFuText)
            lingFuLayout?.showPageStat = !detail.isPackageAmulet
            if (!detail.isHasQingFuRecord) {
                qingNumberText?.visibility = View.VISIBLE
                qingNumberText?.text =
                    getString(R.string.fy_fu_buy_number).format(detail.buyNum.toString())
            } else {
                qingNumberText?.visibility = View.GONE
            }
            attachLayoutAnimation()
        }
        updateStatusViews()
    }

    /**
     * Nothing happens before the layout is ready. After the first confirmation, users who have not
     * submitted their info get a second prompt that leads either to the edit dialog or straight to
     * goHuaFu.
     */
    private fun startHuaFu() {
        if (!isLayoutReady()) {
            return
        }
        FuStatistics.onHuaFuClick(applicationContext)
        ImportantConfirmDialog.showConfirm(this) {
            if (selectedUser?.isAlreadySubmitUserInfo == true) {
                goHuaFu()
            } else {
                ImportantConfirmDialog.showUserInfoConfirm(this, {
                    showUserInfoEditDialog()
                }, {
                    goHuaFu()
                })
            }
        }
    }

    /**
     * Waits for the first global layout so the layout's height is known, and removes itself so it
     * runs once. The three keyframes are evenly spaced; for a 1200 px height, the layout slides up
     * from 1200 to 0 in the first 500 ms and holds for the rest of the 1000 ms. The enter
     * animation then plays, and only after it ends are the operation views shown, the guide
     * pointed at the status button, and the pending operation applied.
     */
    private fun attachLayoutAnimation() {
        val layout = lingFuLayout ?: return
        layout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val animator = ObjectAnimator.ofFloat(
                    layout,
                    "translationY",
                    layout.height.toFloat(),
                    0f,
                    0f
                )
                    .setDuration(1000L)
                animator.addListener(object : NoOpListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        layout.playEnterAnimation(object : NoOpListener() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                lingFuLayout?.showOperationViews()
                                guideHelper?.refreshHighlightToTop(statusImage)
                                guideHelper?.setGuideBean(selectedUser)
                                applyPendingOperation()
                            }
                        })
                    }
                })
                animator.start()
            }
        })
    }

    override fun profilePhotoClicked() {
        showCurrentAmuletPreview(amuletDetail?.image)
    }

    /**
     * Requires a centred user, because the preview dialog is built around that record; a bitmap
     * chosen for saving goes through the permission check.
     */
    private fun showCurrentAmuletPreview(url: String?) {
        val userBean = selectedUser ?: return
        val dialog = FuImgPreviewDialog(this, url, userBean) { bitmap ->
            checkPermissionAndSaveFu(bitmap)
        }
        dialog.showDialog()
    }

    /**
     * From API 33, READ_MEDIA_IMAGES is requested; older versions request WRITE_EXTERNAL_STORAGE.
     * The bitmap is saved only when the permission is granted.
     */
    private fun checkPermissionAndSaveFu(bitmap: Bitmap) {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        permissionLauncher.requestPermission(permission, onGranted = {
            ImageSaveUtils.saveBitmap(this, bitmap)
        })
    }

    private fun showAmuletInfoDialog() {
        val amulet = amuletDetail ?: return
        val dialog = AmuletGongXiaoDialog(this, amulet.name, amulet.effect)
        dialog.showDialog()
    }

    /**
     * All clickable views from the adapter and the title view land here, dispatched by id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fy_fu_item_top_text, R.id.fy_fu_item_top_image -> {
                if (!isLayoutReady()) {
                    return
                }
                showUserInfoEditDialog()
            }
            R.id.fy_fu_item_end_btn -> requestQingfu()
            // The order of checks matters: qingfu status leads to kaiguang, kaiguang status leads
            // to jiachi, and jiachi status repeats jiachi directly only when expired; otherwise a
            // confirm dialog asks first.
            R.id.fy_fu_operation_item_bottom_status_image -> {
                if (isLayoutReady().not()) {
                    return
                }

                val userInfo = selectedUser

                if (userInfo != null) {
                    when {
                        userInfo.isQingFuStatus -> requestKaiguang()
                        userInfo.isKaiGuangStatus -> requestJiachi()
                        userInfo.isJiaChiStatus -> {
                            if (userInfo.isExpired()) {
                                requestJiachi()
                            } else {
                                val title = resources.getString(R.string.jiachiTip2)
                                val ok = resources.getString(R.string.huafuBtn3)
                                val cancel = resources.getString(R.string.huafuBtn4)
                                CommonConfirmDialog(this, "", title, ok, cancel, {
                                    requestJiachi()
                                }).showDialog()
                            }
                        }
                        else -> {// 未报名
                            requestQingfu()
                        }
                    }
                } else {
                    // With no centred user, the status button starts a new qingfu.
                    requestQingfu()
                }
            }
            R.id.fy_top_menu_image -> showIntroduction()
            // The title's back view shares the system back behaviour, including the host callback.
            R.id.fy_top_back_image -> onBackPressed()
            R.id.huafu -> startHuaFu()
        }
    }

    /**
     * Registered as a lifecycle observer so the helper follows the activity's lifecycle.
     */
    private fun initGuideHelper() {
        guideHelper = AmuletGuideOperationHighLightHelper(this).also {
            lifecycle.addObserver(it)
        }
    }

    private fun showIntroduction() {
        IntroductionDialog.show(this, 0, null)
    }

    private fun showEditDialogLater() {
        showUserInfoEditDialog()
    }

    /**
     * The wish is prefilled from the current detail and user. On commit, the plain fields and
     * their JSON form are sent under the user's listId, or an empty id when no user is centred. On
     * success the activity reloads, which rebuilds the layout; on failure the returned message is
     * shown as a toast.
     */
    private fun showUserInfoEditDialog() {
        val wish = WishDataHelper.createWishData(amuletDetail, selectedUser)
        val dialog = AmuletEditUserInfoDialog(this, wish) { commitWish ->
            val uid = selectedUser?.listId ?: ""
            val jsonContent = WishDataHelper.toWishJson(commitWish)
            WishRepository.editWishInfo(
                uid,
                commitWish.wishName,
                commitWish.wishAddress,
                commitWish.wishBirthday,
                commitWish.wishContent,
                jsonContent
            ) { success, errorMsg ->
                if (success) {
                    ToastUtils.show(this, resources.getString(R.string.fy_edit_user_info_dialog_wish_commit_success))
                    loadAmuletInfo()
                    lingFuLayout?.notifyDataChanged()
                } else {
                    ToastUtils.show(this, errorMsg)
                }
            }
        }
        dialog.showDialog()
    }

    private fun isLayoutReady(): Boolean {
        return lingFuLayout?.isReady() == true
    }

    override fun onGuideStepFinished() {
        guideHelper?.refreshHighlightToTop(endButton)
        guideHelper?.startGuide()
    }

    // 1：直接请符；2：定位到 intent 指定的用户并点击其状态按钮
    private fun applyPendingOperation() {
        if (operationType == -1) {
            return
        }

        if (operationType == 1) {
            lingFuLayout?.triggerQingfu()
            return
        }

        if (operationType == 2 && userListId.isNotEmpty()) {
            var index = -1
            amuletDetail?.amuletUsers?.forEachIndexed { i, user ->
                if (userListId == user.listId) {
                    index = i
                }
            }
            when {
                index > 0 -> {
                    lingFuLayout?.scrollToUser(index)
                }
                index == 0 -> {
                    pendingClickCompleted()
                }
            }
        }
    }

    /**
     * guideHelper is cleaned whenever a layout exists. The layout is darkened and reset only when
     * its reset state is visible.
     */
    private fun resetLayout() {
        val layout = lingFuLayout ?: return
        guideHelper?.clean()
        if (layout.isResetVisible) {
            layout.setDarkenScreen(true, true)
            layout.reset()
        }
    }

    /**
     * Reads amuletDetail on every call instead of caching it, so a reload is picked up without a
     * new adapter.
     */
    private inner class FuAdapter : LingFuLayout.Adapter<AmuletDetailUserInfoBean>() {
        override fun getCount(): Int {
            val users = amuletDetail?.amuletUsers ?: return 0
            return users.size
        }

        override fun getUserAt(position: Int): AmuletDetailUserInfoBean? {
            return amuletDetail?.amuletUsers?.getOrNull(position)
        }

        /**
         * Runs only when both the detail and the user at that position exist. The five-item
         * package layout is chosen when pack has exactly 5 entries, matching bindPackageItem. The
         * per-layout pendingOpenAnimation flag is cleared after playing, so each layout opens
         * once.
         */
        override fun updateView(
            position: Int,
            view: View,
            topView: View,
            index: Int,
            isByUser: Boolean
        ) {
            val userBean = getUserAt(position)
            SafeLetUtils.safeLet(amuletDetail, userBean) { detail, user ->
                val detailBinding = FyLayoutFuDetailItemBinding.bind(view)

                if (detail.isPackageAmulet) {
                    val pack = detail.pack
                    val layout: UnknowFuLayout
                    if (pack != null && pack.size == 5) {
                        layout = detailBinding.FuDetailItemFivePackage
                    } else {
                        layout = detailBinding.FuDetailItemFourPackage
                    }
                    layout.setAmuletUserInfo(user)

                    if (pendingAnimation && layout.pendingOpenAnimation) {
                        layout.playOpenAnimation()
                        layout.pendingOpenAnimation = false
                    }
                } else {
                    detailBinding.FuDetailItemSingle.bindUserInfo(user, true)
                }

                // Every bound item refreshes the status views, which keeps the icons in step while
                // the user scrolls.
                updateStatusViews()

                val userNameView = topView.findViewById<TextView>(R.id.fy_fu_item_top_text)
                val editIcon = topView.findViewById<ImageView>(R.id.fy_fu_item_top_image)

                // A submitted user shows the title prefix followed by the wish name and hides the
                // edit icon; otherwise only the prefix shows and the icon invites editing.
                val userName = ResourceUtils.getString(R.string.fy_fu_qianming_title)
                if (user.isAlreadySubmitUserInfo) {

                    userNameView.text = userName + user.wishName

                    editIcon.visibility = View.GONE

                } else {
                    userNameView.text = userName
                    editIcon.visibility = View.VISIBLE
                }
            }
        }

        /**
         * The button is kept so onGuideStepFinished can highlight it.
         */
        override fun createEndView(): View {
            AppLogger.log("[fuadapter] getEndView")
            val view = layoutInflater.inflate(R.layout.fy_layout_fu_item_end, null)
            endButton =
                ViewUtils.findViewWithClick(view, R.id.fy_fu_item_end_btn, this@LfDetailActivity) as FontButton
            return view
        }

        /**
         * Each call replaces the status, huafu and count fields, so they always point at the
         * newest bottom view.
         */
        override fun createBottomView(): View {
            val view = layoutInflater.inflate(R.layout.fy_layout_fu_item_bottom, null)
            statusImage =
                ViewUtils.findViewWithClick(view, R.id.fy_fu_operation_item_bottom_status_image, this@LfDetailActivity) as ImageView
            huafuImage =
                ViewUtils.findViewWithClick(view, R.id.huafu, this@LfDetailActivity) as ImageView

            qingNumberText = view.findViewById<TextView>(R.id.fy_fu_qing_number)
            return view
        }

        /**
         * Title clicks on the left layout, left view and right view all route to onClick.
         */
        override fun createTitleView(parent: ViewGroup): View {
            titleView = FyTitleView(this@LfDetailActivity).apply {
                topLeftLayout.setOnClickListener(this@LfDetailActivity)
                topLeftView.setOnClickListener(this@LfDetailActivity)
                topRightView.setOnClickListener(this@LfDetailActivity)
            }
            return titleView!!
        }

        override fun createTopLabelView(parent: ViewGroup): View {
            val view = layoutInflater.inflate(R.layout.fy_layout_fu_item_toplabel, null)
            ViewUtils.findViewWithClick(view, R.id.fy_fu_item_top_text, this@LfDetailActivity)
            ViewUtils.findViewWithClick(view, R.id.fy_fu_item_top_image, this@LfDetailActivity)
            return view
        }

        /**
         * Inflates a new view on every call and fills it according to the package type.
         */
        override fun getDetailView(pos: Int, convertView: View?, parent: ViewGroup): View {
            AppLogger.log("[fuadapter] getView. pos= $pos")
            val view = layoutInflater.inflate(R.layout.fy_layout_fu_detail_item, parent, false)
            val binding = FyLayoutFuDetailItemBinding.bind(view)

            bindPackageItem(binding)

            return view
        }

        /**
         * A package amulet gets one SingleFuEffectView per pack entry, each at MATCH_PARENT size,
         * in the five- or four-item layout. The show animation runs after 1000 ms, and the open
         * animation runs at 2500 ms when pendingAnimation was set at bind time. A null pack
         * returns after the visibility switch, leaving the package area empty.
         */
        private fun bindPackageItem(binding: FyLayoutFuDetailItemBinding) {
            val detail = amuletDetail ?: return

            if (detail.isPackageAmulet) {
                binding.FuDetailItemSingle.visibility = View.GONE
                binding.FuDetailItemPackage.visibility = View.VISIBLE
                val pack = detail.pack ?: return

                val layout: UnknowFuLayout
                if (pack.size == 5) {
                    binding.FuDetailItemFivePackage.visibility = View.VISIBLE
                    binding.FuDetailItemFourPackage.visibility = View.GONE
                    layout = binding.FuDetailItemFivePackage
                } else {
                    binding.FuDetailItemFivePackage.visibility = View.GONE
                    binding.FuDetailItemFourPackage.visibility = View.VISIBLE
                    layout = binding.FuDetailItemFourPackage
                }
                layout.removeAllViews()
                for (i in pack.indices) {
                    val fu = SingleFuEffectView(this@LfDetailActivity)
                    layout.addView(fu, ViewGroup.LayoutParams(-1, -1))
                }
                layout.setupFuImages(detail.packImageUrls)
                layout.touchable = 1
                // Tapping a pack image previews that entry's image URL rather than the main amulet
                // image.
                layout.setFuLayoutCkickListener { _, imageIndex ->
                    showCurrentAmuletPreview(detail.getPackageIndexImageUrl(imageIndex))
                }
                layout.postDelayed({
                    layout.playShowAnimation()
                }, 1000L)
                if (pendingAnimation) {
                    layout.postDelayed({
                        layout.playOpenAnimation()
                    }, 2500L)
                }
            } else {
                binding.FuDetailItemSingle.visibility = View.VISIBLE
                binding.FuDetailItemPackage.visibility = View.GONE

                binding.FuDetailItemSingle.setFuImage(detail.image)
            }
        }
    }

    /**
     * Only RESULT_OK from the huafu screen marks the result and reloads the detail.
     */
    private fun goHuaFu() {
        val userInfo = selectedUser ?: return
        LfIntentHelper.startHuaFuActivity(this, userInfo.amuletId, userInfo.listId) { resultCode, intent ->
            if (resultCode == Activity.RESULT_OK) {
                resultOk = true
                //处理一下返回的结果
                loadAmuletInfo()
            }
        }
    }

    /**
     * The returned user becomes the selection, and the change is reported before the animation
     * starts. The adapter is refreshed only when the record count is above 1.
     */
    private fun requestQingfu() {
        viewModel.requestQingfu(this, amuletDetail) {
            selectedUser = it
            notifyUserChanged()
            if (amuletDetail?.isPackageAmulet == true) {
                pendingAnimation = true
            }
            lingFuLayout?.playQingfuAnimation()

            if (amuletDetail != null && amuletDetail!!.userFuRecordCount > 1) {
                lingFuLayout?.notifyDataChanged()
            }
        }
    }

    /**
     * The screen stays on from here until kaiguangPaid calls onKaiguangDone.
     */
    private fun requestKaiguang() {
        viewModel.requestKaiguang(this, amuletDetail, selectedUser) {
            selectedUser = it
            notifyUserChanged()
            keepScreenOn()
            lingFuLayout?.playKaiguangAnimation()
        }
    }

    /**
     * The screen stays on from here until jiachiPaid clears the flag.
     */
    private fun requestJiachi() {
        viewModel.requestJiachi(this, amuletDetail, selectedUser) {
            selectedUser = it
            notifyUserChanged()
            keepScreenOn()
            lingFuLayout?.playJiachiAnimation()
        }
    }

    /**
     * A RESULT_OK is set only after a successful operation, a huafu result or a user change;
     * otherwise the default result stands.
     */
    private fun finishWithResult() {
        if (resultOk || dataChanged) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    /**
     * Once kaiguang is done, the guide moves to the status button to lead toward the next step for
     * the selected user.
     */
    private fun onKaiguangDone() {
        clearKeepScreenOn()
        guideHelper?.refreshHighlightToTop(statusImage)
        guideHelper?.showKaiguangGuide(selectedUser)
    }
}
