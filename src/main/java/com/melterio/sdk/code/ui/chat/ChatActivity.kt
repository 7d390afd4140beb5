package com.melterio.sdk.code.ui.chat

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.util.keyboard.KeyboardVisibilityObserver
import com.wz.showcaseview.GuideManager
import com.wz.showcaseview.shape.RoundedRectShape
import common.isNull
import config.SdkConstants
import app.util.ChatComponentManager
import app.util.PrefsStore
import dimen.DpUtil
import app.layout.Gravity
import app.layout.GuideBuilder
import app.layout.Insets

class ChatActivity : AppCompatActivity() {

    var roomId : String? = null

    var fromUid : String? = null

    private val mChatViewModel : ChatViewModel by lazy {
        ViewModelProvider(this).get(ChatViewModel::class.java)
    }
    private var keyboardHelper: KeyboardVisibilityObserver? = null

    var roomHelper: ChatComponentManager? = null
        private set
    var uid: String? = null
        private set


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        roomHelper?.dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_activity_chat)
        val rootView = findViewById<ConstraintLayout>(R.id.rootView)
        MelteRioSdk.config?.setup(this, SdkConstants.appId, SdkConstants.app_secret)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        mChatViewModel.createRoomLiveData.observe(this) { model ->
            if (model.success() && !isNull(model.data)) {
                this.roomId = model.data!!.roomId
                this.fromUid = model.data!!.fromUid
                val roomHelper = ChatComponentManager(
                    rootView,
                    this
                )
                //初始化，并创建组件
                roomHelper.createComponents()
                this.roomHelper = roomHelper
            } else {
                finish()
            }
        }
        uid = intent.getStringExtra("uid")
        if (TextUtils.isEmpty(uid)) {
            finish()
            return
        }
        mChatViewModel.createRoom(uid!!)
        keyboardHelper = KeyboardVisibilityObserver(rootView)
        keyboardHelper?.addListener(KeyboardListener())

        //判断是否显示蒙层
        if (intent.getBooleanExtra("isShowGuide", false)) {
            val chatInputPanel = findViewById<View>(R.id.chat_input_panel)
            showGideView(chatInputPanel)
        }

    }

    private class KeyboardListener : KeyboardVisibilityObserver.KeyboardVisibilityListener {
        override fun onKeyboardShown(keyboardSize: Int) {
            PrefsStore.keyboardHeight = keyboardSize
        }

        override fun onKeyboardHidden() {
        }
    }

    /**
     * 显示蒙层引导
     */
    private fun showGideView(view: View) {

        val guideView = GuideManager.with(this).addGuide {

            GuideBuilder.Builder()
                .setTargetView(view)
                .setAlpha(0f)
                .setLayout(R.layout.layout_guide_consulting_room_c)
                .setNextViewId(R.id.tv_guide_next)
                .setShape(RoundedRectShape(
                    DpUtil.dpToPx(0f),
                    DpUtil.dpToPx(2f),
                    DpUtil.dpToPx(2f),
                    DpUtil.dpToPx(8f),
                    DpUtil.dpToPx(8f)
                ))

                .setGravity(Gravity.End.pairWith(Gravity.Left))
                .setInsets(Insets(right = DpUtil.dpToPxInt(29)))
                .build()
        }.onDismiss {
        }.setCancelable(true)



        guideView.show()
    }

    companion object
}
