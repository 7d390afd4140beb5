package com.velviria.chatroom

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import backend.BackendRule.Companion.awaitMain
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.velviria.talvavan.login.http.TalvavanUserInFo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import user.UserManager

@RunWith(RobolectricTestRunner::class)
class ChatRoomSdkTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun theAppsUserIsSignedInToTheImAndTheTeacherAnswers() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        ChatRoomSdk().init(app, 1600048031)
        val data = """{"user_id":"20001","nickname":"小红","access_token":"tk-20001"}"""
        UserManager.getInstance().saveLoginInfo(app, data, Gson().fromJson(data, TalvavanUserInFo::class.java))
        awaitMain { V2TIMManager.getInstance().loginUser == "20001" }

        val received = ArrayList<V2TIMMessage>()
        V2TIMManager.getMessageManager().addAdvancedMsgListener(object : V2TIMAdvancedMsgListener() {
            override fun onRecvNewMessage(msg: V2TIMMessage) {
                received.add(msg)
            }
        })
        val manager = V2TIMManager.getMessageManager()
        manager.sendMessage(manager.createTextMessage("最近适合换工作吗"), "teacher_9", null, 0, false,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(t: V2TIMMessage) {}
                override fun onError(code: Int, desc: String?) {}
                override fun onProgress(progress: Int) {}
            })
        awaitMain { received.size == 2 }
        assertEquals("teacher_9", received[0].sender)
        assertEquals("你好，已收到你的问题：“最近适合换工作吗”，我正在为你分析，请稍候。", received[0].textElem.text)

        UserManager.getInstance().logout(app)
        awaitMain { V2TIMManager.getInstance().loginUser == null }
        assertNull(V2TIMManager.getInstance().loginUser)
    }
}
