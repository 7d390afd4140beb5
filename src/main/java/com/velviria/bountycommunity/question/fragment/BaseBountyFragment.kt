package com.velviria.bountycommunity.question.fragment

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerBindingAdapters
import app.resources.dipToPxInt
import app.resources.setOnClick
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityListFragment
import com.velviria.bountycommunity.bean.BountyQuestionAskBean
import com.velviria.bountycommunity.helpticket.HelpTicket
import com.velviria.bountycommunity.question.adapter.BountyQuestionItemAskBinder
import com.velviria.bountycommunity.question.adapter.BountyQuestionItemAskMasterBinder
import com.velviria.bountycommunity.question.dialog.TeacherRecommendDialog
import com.velviria.bountycommunity.question.dialog.QuestionNoReplyTipDialog
import com.velviria.bountycommunity.question.viewmodel.BountyQuestionViewModel
import com.velviria.bountycommunity.utils.BountyConfig
import com.velviria.bountycommunity.utils.ComponentsBroadcastReceiver
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.dialog.ChangeIdentityDialog
import config.AdConfig
import listener.AdClickListener
import user.UserManager
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.BCPageCommonHelper
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import toast.ToastUtils

abstract class BaseBountyFragment : BaseCommunityListFragment() {

    private var publishButton: Button? = null
    private var recyclerView: RecyclerView? = null
    private var teacherRecommendImage: ImageView? = null

    abstract fun getViewModel(): BountyQuestionViewModel
    override fun createViewModel(): BaseFastViewModel {
        return getViewModel()
    }

    override fun initView(view: View) {
        // The view model gets the activity and arguments before super.initView, so it is already
        // set up when the base setup runs.
        getViewModel().attachActivity(_mActivity)
        getViewModel().readArguments(arguments)

        super.initView(view)

        val topBarView: TopBarView = view.findViewById(R.id.vTopBarView)
        val changeIdentityBarrier: View = view.findViewById(R.id.vBountyQuestionChangeIdentityBarrier)
        val changeIdentityText: TextView = view.findViewById(R.id.tvBountyQuestionChangeIdentity)
        val followListView: ImageView? = view.findViewById(R.id.vBountyQuestionFollowList)
        val askMsgLayout: FrameLayout = view.findViewById(R.id.vBountyQuestionAskMsgL)
        val askMsgIcon: ImageView = view.findViewById(R.id.ivBountyQuestionAskMsg)
        val tvBountyQuestionAskMsgCount: TextView = view.findViewById(R.id.tvBountyQuestionAskMsgCount)
        teacherRecommendImage = view.findViewById(R.id.ivBountyQuestionTeacherRecommend)
        recyclerView = view.findViewById(R.id.vRecyclerView)
        publishButton = view.findViewById(R.id.tvBountyQuestionAskPublish)

        // Defaults to true when there are no arguments or the key is missing.
        topBarView.setNeedStatusBarHeight(arguments?.getBoolean("needStatusBarHeight", true) ?: true)

        // Only an explicit false hides the back icon and the identity barrier. Null arguments or a
        // missing key keep both visible.
        if (arguments?.getBoolean("isShowBackIcon", true) == false) {
            topBarView.setBackIconVisibility(View.GONE)
            changeIdentityBarrier.visibility = View.GONE
        } else {
            topBarView.setBackIconVisibility(View.VISIBLE)
            changeIdentityBarrier.visibility = View.VISIBLE
        }
        getViewModel().observeMsgCount(_mActivity) {
            // An empty string or "0" hides the badge. Any other text is shown as it is.
            if (it.isEmpty() || it == "0") {
                tvBountyQuestionAskMsgCount.visibility = View.GONE
            } else {
                tvBountyQuestionAskMsgCount.visibility = View.VISIBLE
                tvBountyQuestionAskMsgCount.text = it
            }
        }

        changeIdentityText.setOnClick {
            ChangeIdentityDialog(_mActivity) {
                getViewModel().changeIdentity(it)
                // Refreshes the list and toggles the identity-dependent views straight after the
                // switch.
                updateListState(it)
            }.showDialog()
        }

        followListView?.let {
            it.setOnClick {
                // “我的关注”入口
                if (UserManager.getInstance().isLogin) {
                    CommunityIntentHelper.goFollowList(_mActivity)
                } else {
                    UserManager.getInstance().getLoginService().openLogin(_mActivity)
                }
            }
        }

        askMsgIcon.setOnClick {
            if (UserManager.getInstance().isLogin) {
                CommunityIntentHelper.goAskMessage()
            } else {
                UserManager.getInstance().getLoginService().openLogin(_mActivity)
            }
        }
        applyItemDecoration(recyclerView)

        publishButton?.let {
            it.setOnClick {
                if (UserManager.getInstance().isLogin) {
                    if (UserArchivesManager.getInstance().hasRecordId()) {
                        CommunityIntentHelper.goBountyPublish(_mActivity)
                    } else {
                        // The publish page opens only from the fetch callback. The toast below
                        // shows right away, whatever the fetch later returns.
                        UserArchivesManager.getInstance().fetchRemoteRecord(_mActivity) {
                            CommunityIntentHelper.goBountyPublish(_mActivity)
                        }
                        ToastUtils.show(context, "请添加档案后再发布")
                    }
                } else {
                    UserManager.getInstance().getLoginService().openLogin(_mActivity)
                }
            }
        }

        teacherRecommendImage?.let {
            it.setOnClick {
                TeacherRecommendDialog(_mActivity).showCompact()
            }
        }

        addUserLoginReceiver(_mActivity)

        // These are hidden whatever the arguments say, even though their click handlers are
        // attached above.
        changeIdentityText.visibility = View.GONE
        askMsgLayout.visibility = View.GONE

        HelpTicket.attach(_mActivity)

        // Identity 0 shows the teacher recommend entry; any other value hides it.
        if (BountyConfig.getIdentity() == 0) {
            teacherRecommendImage?.visibility = View.VISIBLE
        } else {
            teacherRecommendImage?.visibility = View.GONE
        }
    }

    private fun addUserLoginReceiver(activity: FragmentActivity) {
        val lifecycleReceiver = ComponentsBroadcastReceiver(activity) { isAnswer ->
            if (isAnswer == 1) {
                YuanBaoRepository.requestTeacherCertified { info, _ ->
                    // a certified teacher switches to the master identity
                    if (info != null && info.isGotCertified()) {
                        // The identity changes only when info is non-null and certified. A null
                        // result leaves it as it was. Only the publish button is hidden here; the
                        // teacher recommend image is left as is.
                        BountyConfig.setIdentity(1)
                        getFastListView()?.refresh()
                        getPublishButton()?.visibility = View.GONE
                    }
                }
            }
        }
        // The receiver is tied to the fragment view's lifecycle, not the activity's.
        viewLifecycleOwner.lifecycle.addObserver(lifecycleReceiver)

    }

    override fun initConfig(config: AdConfig) {
        super.initConfig(config)
        config.setLayoutId(R.layout.fragment_bounty_question_ask)
        config.setLoadingStatusLayoutId(R.layout.community_fast_list_loading_status_view)
    }

    override fun onItemRegister(adapter: RAdapter) {
        val pageConfig = BCPageConfig()
        pageConfig.adListener = CommunityLibManager.getInstance().adBlockListener?.let { listener ->
            AdClickListener { _, position, content -> listener.onAdEvent(null, position, content) }
        }
        // The binder is chosen per item when it binds, so items already bound keep their layout
        // until the list is refreshed.
        BCPageCommonHelper.registerBCPageCommonViewBinder(_mActivity, adapter, pageConfig)

        // identity 1 shows the master layout, any other the asker layout
        adapter.register(BountyQuestionAskBean::class.java).to(BountyQuestionItemAskBinder(_mActivity), BountyQuestionItemAskMasterBinder(_mActivity)).withKotlinClassLinker { _, _ ->
            if (BountyConfig.getIdentity() == 1) {
                BountyQuestionItemAskMasterBinder::class
            } else {
                BountyQuestionItemAskBinder::class
            }
        }
    }

    override fun setData() {
        super.setData()
        // The dialog appears only if the callback fires. Confirming it cancels the no-reply
        // status.
        getViewModel().getNoReplyQuestionStatus {
            showNoReplyDialog()
        }
    }

    private fun showNoReplyDialog() {
        QuestionNoReplyTipDialog(_mActivity) {
            getViewModel().cancelNoReplyQuestionStatus()
        }.showDialog()
    }

    /**
     * Reloads the unread count each time and reconciles the view with the stored identity.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        getViewModel().loadMsgUnreadCount()

        if (BountyConfig.getIdentity() == 0) {
            publishButton?.visibility = View.VISIBLE
        } else {
            publishButton?.visibility = View.GONE
        }

        val identity = BountyConfig.getIdentity()
        // pageSize is compared with the stored identity. A mismatch means the identity changed
        // elsewhere, so the view model and list are brought in line.
        if (getViewModel().pageSize != identity) {
            getViewModel().changeIdentity(identity)
            updateListState(identity)
        }
    }

    private fun updateListState(identity: Int) {
        getFastListView()?.refresh()
        if (identity == 0) {
            publishButton?.visibility = View.VISIBLE
            teacherRecommendImage?.visibility = View.VISIBLE
        } else {
            publishButton?.visibility = View.GONE
            teacherRecommendImage?.visibility = View.GONE
        }
        // The decoration is rebuilt because its bottom spacing depends on the identity.
        applyItemDecoration(recyclerView)
    }

    private fun applyItemDecoration(recyclerView: RecyclerView?) {
        if (recyclerView == null) return
        // For identity 0, the bottom spacing is 25 + 50 = 75 dp, leaving room for the publish
        // button. For any other identity it is 25 dp. Items are spaced 10 dp apart in both cases.
        val bottom = if (BountyConfig.getIdentity() == 0) {
            dipToPxInt(50)
        } else {
            0
        }
        RecyclerBindingAdapters.setItemDecoration(
            recyclerView,
            ItemDecoration(
                0,
                dipToPxInt(10),
                0,
                dipToPxInt(25) + bottom,
                "linear_vertical_type",
                dipToPxInt(10)
            )
        )
    }

    protected fun getPublishButton() = publishButton
}
