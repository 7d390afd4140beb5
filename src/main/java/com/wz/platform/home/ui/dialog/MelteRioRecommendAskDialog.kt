/*
 * Shows a centered popup with three recommended questions fetched from HomeRepository and a
 * general ask button. Each question view and the ask button first run a shared click block that
 * tracks the click, stores the click time and dismisses the popup, and only then navigate. A
 * question opens its xcx_link through FunctionJumpController, while the button opens the
 * mini-program home.
 */
package com.wz.platform.home.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.wz.platform.base.util.MiniProgramLauncher
import com.wz.platform.home.R
import com.wz.platform.home.bean.MelteRioScSingleQuestionInfo
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.util.GuidePreferences
import app.home.remote.HomeRepository
import app.resources.setOnClick
import analytics.EventTracker

class MelteRioRecommendAskDialog : CenterPopupView {

    private lateinit var activity: FragmentActivity
    private var jumped = false

    /**
     * Reached through clickBlock from every question view and from the ask button, so the event,
     * the stored time and the dismissal all happen before any navigation starts.
     */
    private fun onAskServiceClick() {
        jumped = true
        EventTracker.onEvent("v102_fuwu_tc_click|点击服务页的弹窗")
        GuidePreferences.instance.setLastScDialogClickTime(System.currentTimeMillis())
        dismiss()
    }


    private fun bindQuestions(questionsTv: List<TextView>, clickBlock: () -> Unit, data: List<MelteRioScSingleQuestionInfo>?) {
        // A null list binds nothing. Items past the third text view are skipped, and with fewer
        // than three items the remaining views keep their layout text and get no listener; for
        // example, two items fill questions 1 and 2 only.
        data?.forEachIndexed { index, questionData ->
            if (index < questionsTv.size) {
                val view = questionsTv[index]
                view.text = questionData.name
                view.setOnClickListener { onQuestionClick(clickBlock, questionData, it) }
            }
        }
    }

    private fun onQuestionClick(clickBlock: () -> Unit, questionData: MelteRioScSingleQuestionInfo, it: View) {
        clickBlock()
        FunctionJumpController.instance.openModuleUrl(activity, questionData.xcx_link, "")
    }

    private fun onAskButtonClick(clickBlock: () -> Unit, v: View) {
        clickBlock()
        MiniProgramLauncher.openHome(activity)
    }

    constructor(activity: FragmentActivity) : super(activity) {
        this.activity = activity
    }

    override fun onCreate() {
        super.onCreate()
        val vQuestion1Tv: TextView = findViewById(R.id.vRecommendQuestion1Tv)
        val vQuestion2Tv: TextView = findViewById(R.id.vRecommendQuestion2Tv)
        val vQuestion3Tv: TextView = findViewById(R.id.vRecommendQuestion3Tv)
        val questionsTv: List<TextView> = listOf(vQuestion1Tv, vQuestion2Tv, vQuestion3Tv)
        val clickBlock = { onAskServiceClick() }

        // Binding happens only when this callback arrives; until then the question views have no
        // listeners, and only the ask button responds.
        HomeRepository.fetchRandomQuestions(3) { data ->
            bindQuestions(questionsTv, clickBlock, data)
        }

        val vGoToAskTv: View = findViewById(R.id.vGoToAskTv)
        vGoToAskTv.setOnClick { onAskButtonClick(clickBlock, it) }
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_melterio_recommend_ask
}
