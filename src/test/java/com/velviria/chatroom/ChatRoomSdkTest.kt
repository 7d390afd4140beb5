package com.velviria.chatroom

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import backend.BackendRule.Companion.awaitMain
import com.tencent.imsdk.v2.V2TIMManager
import com.velviria.chatroom.tim.code.TIMMsgManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import user.UserManager
import user.signInAs

@RunWith(RobolectricTestRunner::class)
class ChatRoomSdkTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun theAppsUserIsSignedInToTheImAndTheTeacherAnswers() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        ChatRoomSdk().init(app, 1600048031)
        signInAs(app, "20001", "小红")
        awaitMain { V2TIMManager.getInstance().loginUser == "20001" }

        // The chat room's message manager: the user's text, then the teacher's answer, newest first;
        // the hidden free-chat count notice is analysed but not shown.
        var analysed = 0
        val messages = TIMMsgManager()
        messages.setPeerUserID("teacher_9")
        messages.registerListener(object : TIMMsgManager.MessageListener {
            override fun onNewMessage() {}
            override fun onCustomDataAnalyzed() {
                analysed++
            }
        })
        messages.sendTextMessage("最近适合换工作吗") {}
        awaitMain { analysed == 1 }
        val texts = { messages.getChatModels().value!!.map { it.message.sender to it.message.textElem?.text } }
        assertEquals(listOf(
            "teacher_9" to "你好，已收到你的问题：“最近适合换工作吗”，我正在为你分析，请稍候。",
            "20001" to "最近适合换工作吗"
        ), texts())
        messages.loadHistory(reset = true)
        awaitMain { messages.getChatModels().value!!.size == 2 }
        assertEquals("20001" to "最近适合换工作吗", texts()[1])
        messages.removeListener()

        UserManager.getInstance().logout(app)
        awaitMain { V2TIMManager.getInstance().loginUser == null }
        assertNull(V2TIMManager.getInstance().loginUser)
    }
}
