/*
 * Binds a home block that lists test questions: a title, an optional "more" link, an optional
 * price tip, and a LinearLayout filled with one inflated row per question. Rows come from the list
 * QuestionRandomizer.pickRandomQuestions returns for the bean's questions. The change button only
 * calls clickChangeCallback and leaves any reload to the owner. Tapping a row logs an event and
 * opens the row's link if the user is logged in, otherwise it opens login.
 */
package com.wz.platform.home.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.getFormattedString
import app.resources.setOnClick
import com.wz.platform.home.R
import com.wz.platform.home.bean.ConfigAdMelteRioShanCeQuestionListBean
import com.wz.platform.home.bean.MelteRioScSingleQuestionInfo
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.util.QuestionRandomizer
import config.api.JumpRoutes
import analytics.EventTracker
import user.UserManager
import oms.mmc.fast.multitype.RViewHolder
import binder.BaseArchiveAdapter

class ShanCeQuestionListItem(
    private val context: Context,
    private val clickChangeCallback: () -> Unit
) : BaseArchiveAdapter<ConfigAdMelteRioShanCeQuestionListBean>() {

    /**
     * Created once from the constructor's context and reused for every row inflated in later
     * binds.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getLayoutId(): Int {
        return R.layout.item_melterio_shan_ce_question_list
    }

    override fun onBindViewHolder(holder: RViewHolder, item: ConfigAdMelteRioShanCeQuestionListBean) {
        val tvTitle = holder.getView<TextView>(R.id.vAd_titleTv)
        val tvMore = holder.getView<View>(R.id.vAd_MoreTv)
        val vChange = holder.getView<View>(R.id.ShanCeQuestionListTvChange)
        val tvPriceTip = holder.getView<View>(R.id.ShanCeQuestionListTvPriceTip)
        val ll = holder.getView<LinearLayout>(R.id.ShanCeQuestionListLlQuestionList)
        // Clearing first is needed because the holder is reused. Without it, rows from the last
        // bind would stay in front of the new ones, since addView appends.
        ll.removeAllViews()

        tvTitle.text = item.title
        if (item.isShowMore) {
            tvMore.visibility = View.VISIBLE
            // The listener is set only when the link is shown; a hidden link cannot be tapped.
            tvMore.setOnClick { v: View -> onMoreClick(v) }
        } else {
            tvMore.visibility = View.GONE
        }

        if (item.isCanUserCoupon) {
            tvPriceTip.visibility = View.VISIBLE
        } else {
            tvPriceTip.visibility = View.GONE
        }

        // A null result leaves the container empty, because it was cleared above.
        val list = QuestionRandomizer.pickRandomQuestions(item.questionList)
        list?.let { list ->
            list.forEach { questionInfo ->
                val itemView = inflater.inflate(R.layout.item_melterio_shan_ce_question_single_question, null)

                val tvName = itemView.findViewById<TextView>(R.id.ShanCeQuestionItemTvTitle)
                val tvCount = itemView.findViewById<TextView>(R.id.ShanCeQuestionItemTvCount)
                tvName.text = questionInfo.name
                tvCount.text = getFormattedString(R.string.home_recommend_melterio_shance_test_count_tip, questionInfo.test_count)

                ll.addView(itemView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                // Each row's listener captures its own questionInfo, so a tap opens that
                // question's xcx_link.
                itemView.setOnClick { v: View -> onQuestionItemClick(questionInfo, v) }
            }
        }
        vChange.setOnClick { v: View -> onChangeClick(v) }
    }

    private fun onQuestionItemClick(questionInfo: MelteRioScSingleQuestionInfo, v: View) {
        openLink(questionInfo.xcx_link)
    }

    private fun onMoreClick(v: View) {
        FunctionJumpController.instance.openModule(context, JumpRoutes.routeTable.shanCeRoute(), "")
    }

    private fun onChangeClick(v: View) {
        clickChangeCallback.invoke()
    }

    /**
     * 打开小程序链接，未登录时先去登录
     */
    private fun openLink(url: String) {
        // The event is logged before the login check, so taps by logged-out users are counted too.
        EventTracker.onEvent("v102_shouye_ywyd|\u9996\u9875\u70b9\u51fb\u4e00\u95ee\u4e00\u7b54")
        // Login state is read at tap time, not bind time, so logging in after the block was shown
        // takes effect on the next tap.
        val isLogin = UserManager.getInstance().isLogin
        if (isLogin) {
            FunctionJumpController.instance.openModuleUrl(context, url)
        } else {
            // The link is not kept, so after logging in the user has to tap the question again.
            UserManager.getInstance().getLoginService().openLogin(context)
        }
    }

}
