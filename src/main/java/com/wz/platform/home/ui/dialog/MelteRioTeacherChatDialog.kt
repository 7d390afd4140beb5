/*
 * Shows a centered popup that introduces one teacher and lists three questions, both loaded from
 * HomeRepository when the popup is created. The teacher request fills the header from a randomly
 * chosen entry and stores that entry's uid in teacherUid. The question request replaces the
 * RecyclerView data through RAdapter, and the change button repeats that request. Choosing a
 * question copies its text to the clipboard, then goToChat opens the teacher chat route with
 * teacherUid and the popup is dismissed; the chat button does the same without copying. Until the
 * teacher list has loaded, teacherUid is null, so these clicks record the event and close the
 * popup without opening the chat.
 */
package com.wz.platform.home.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.CenterPopupView
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.widget.LImageView
import com.wz.platform.base.R as BaseR
import com.wz.platform.base.ext.joinStrings
import com.wz.platform.base.util.ClipboardHelper
import com.wz.platform.home.R
import com.wz.platform.home.bean.MelteRioScSingleQuestionInfo
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.ui.adapter.MelteRioQuestionItem
import com.wz.platform.home.util.GuidePreferences
import app.image.ImageLoader
import kotlin.random.Random
import oms.mmc.fast.multitype.RAdapter
import app.home.remote.HomeRepository
import app.resources.setOnClick
import config.api.JumpRoutes
import analytics.EventTracker

class MelteRioTeacherChatDialog : CenterPopupView {

    private lateinit var activity: FragmentActivity
    /**
     * Null until onTeacherLoaded picks a teacher; goToChat needs it to open the chat.
     */
    private var teacherUid: String? = null
    private var jumped = false
    /**
     * Created in onCreate before loadQuestions runs, because submitQuestions writes into it.
     */
    private lateinit var adapter: RAdapter

    private fun goToChat() {
        jumped = true
        EventTracker.onEvent("v102_fuwu_tc_click|点击服务页的弹窗")
        GuidePreferences.instance.setLastScDialogClickTime(System.currentTimeMillis())
        // The event and the click time are recorded before this check, so a click made before any
        // teacher has loaded is still tracked.
        if (teacherUid.isNullOrEmpty()) return
        val controller = FunctionJumpController.instance
        controller.openModule(activity, JumpRoutes.teacherChatRoute(), teacherUid)
    }

    private fun onChangeQuestionClick(v: View) {
        loadQuestions()
    }

    /**
     * The question text is put on the clipboard before the chat is opened.
     */
    private fun onQuestionSelected(questionName: String) {
        ClipboardHelper.copyToClipboard(questionName)
        goToChat()
        dismiss()
    }

    private fun onGoToChatClick(v: View) {
        goToChat()
        dismiss()
    }

    // Shows one randomly picked teacher from the loaded list
    private fun onTeacherLoaded(
        vTeacherName: AppCompatTextView,
        vTeacherAvtar: LImageView,
        vTeacherImpContentTv: TextView,
        vTeacherFourLineTv: TextView,
        vTeacherYearTv: TextView,
        listData: HttpModel<HttpListModel<TeacherListResult>>?
    ) {
        // A null response, null data or null list stops here and leaves the header as laid out; an
        // empty list stops on the next line the same way.
        val data = listData?.data?.list ?: return
        if (data.size <= 0) return
        val size = data.size
        // nextInt(0, size) picks from 0 up to size minus one, so with 10 entries the index is one
        // of 0 to 9. The generator is seeded with the current time on each load.
        val select = Random(System.currentTimeMillis()).nextInt(0, size)
        if (select < 0 || select >= size) return
        val model = data[select]
        val teacher = model.teacher
        // Stored before the views are filled, so any click from this point on opens the chat with
        // this teacher.
        teacherUid = teacher.uid
        vTeacherName.text = teacher.nickname
        ImageLoader.getInstance().loadImage(activity, teacher.avatar, vTeacherAvtar, BaseR.drawable.base_common_place_holder)
        // Tags are joined with a spaced bar; for example, two tags A and B show as "A | B".
        vTeacherImpContentTv.text = teacher.tags.joinStrings(" | ")
        // A null job title shows as empty text.
        vTeacherFourLineTv.text = teacher.job_title ?: ""
        // The year value is appended after the fixed prefix exactly as the model holds it.
        vTeacherYearTv.text = "从业${teacher.year}"
    }

    private fun loadQuestions() {
        HomeRepository.fetchRandomQuestions(3) { data ->
            submitQuestions(data)
        }
    }

    private fun submitQuestions(data: List<MelteRioScSingleQuestionInfo>?) {
        // A null result keeps the current list. Any other result replaces the whole list, so each
        // change click shows a new set.
        if (data != null) adapter.swapData(data)
    }

    constructor(activity: FragmentActivity) : super(activity) {
        this.activity = activity
    }

    override fun onCreate() {
        super.onCreate()
        val vTeacherAvtar: LImageView = findViewById(R.id.vTeacherAvatar)
        val vTeacherName: AppCompatTextView = findViewById(R.id.vTeacherNameTv)
        val vTeacherImpContentTv: TextView = findViewById(R.id.vTeacherPersonalMessageTv)
        val vTeacherYearTv: TextView = findViewById(R.id.vTeacherWorkYearTv)
        val vTeacherFourLineTv: TextView = findViewById(R.id.vTeacherServiceItemTv)
        val vChangeQuestionTv: View = findViewById(R.id.vChangeQuestionTv)
        vChangeQuestionTv.setOnClick { onChangeQuestionClick(it) }

        val vQuestionRv: RecyclerView = findViewById(R.id.vQuestionRv)
        vQuestionRv.layoutManager = LinearLayoutManager(activity)
        adapter = RAdapter()
        // Each question row reports its name back through this lambda, which copies the name,
        // opens the chat and dismisses the popup.
        adapter.register(MelteRioScSingleQuestionInfo::class.java, MelteRioQuestionItem { questionName ->
            onQuestionSelected(questionName)
        })
        vQuestionRv.adapter = adapter
        val vGoToChat: View = findViewById(R.id.vGoToChat)
        vGoToChat.setOnClick { onGoToChatClick(it) }
        HomeRepository.fetchTeacherList("1", 1, 10, 0, 0, 0) { listData ->
            onTeacherLoaded(vTeacherName, vTeacherAvtar, vTeacherImpContentTv, vTeacherFourLineTv, vTeacherYearTv, listData)
        }
        loadQuestions()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_melterio_teacher_chat
}
