/*
 * Opens a chat room for the user id passed in the "uid" extra: it configures the SDK, asks the
 * view model to create a room, and builds the chat components on the root layout only when that
 * call succeeds with data. A failed or empty result, or a missing uid, closes the screen. Once the
 * component manager exists, activity results are forwarded to it. Keyboard heights are saved
 * whenever the keyboard appears, and an optional overlay can highlight the input panel.
 */
package com.melterio.sdk.code.ui.chat

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.SdkConfig
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.util.keyboard.KeyboardVisibilityObserver
import com.wz.showcaseview.ShowcaseView
import com.wz.showcaseview.shape.RoundRectShape
import app.common.isNull
import constants.SdkConstants
import app.util.ChatComponentManager
import app.util.PrefsStore
import app.resources.dipToPxFloat
import app.resources.dipToPxInt
import app.layout.Gravity
import app.layout.GuideBuilder
import app.layout.Insets

class ChatActivity : AppCompatActivity() {

    /**
     * Set only from a successful room-creation result, so it stays null until that result arrives.
     */
    var roomId : String? = null

    var fromUid : String? = null

    /**
     * Created on first access and scoped to this activity, so rotation reuses the same view model
     * and its LiveData.
     */
    private val mChatViewModel : ChatViewModel by lazy {
        ViewModelProvider(this).get(ChatViewModel::class.java)
    }
    private var keyboardHelper: KeyboardVisibilityObserver? = null

    /**
     * Null until room creation succeeds.
     */
    var roomHelper: ChatComponentManager? = null
        private set
    var uid: String? = null
        private set


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive before the room exists are not forwarded, because roomHelper is
        // still null.
        roomHelper?.dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_activity_chat)
        val rootView = findViewById<ConstraintLayout>(R.id.rootView)
        SdkConfig.instance.setup(this, SdkConstants.appId, SdkConstants.app_secret)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // A success with non-null data stores the ids and builds the components; any other
        // outcome, including success with null data, finishes the activity.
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
        // TextUtils.isEmpty is true for both null and "", so either finishes the screen; the
        // return keeps createRoom from running, so the uid!! below never sees null.
        if (TextUtils.isEmpty(uid)) {
            finish()
            return
        }
        mChatViewModel.createRoom(uid!!)
        keyboardHelper = KeyboardVisibilityObserver(rootView)
        keyboardHelper?.addListener(KeyboardListener())

        //判断是否显示蒙层
        if (intent.getBooleanExtra("isShowGuide", false)) {
            // Reached only when the "isShowGuide" extra is true; when the extra is absent it
            // defaults to false.
            val chatInputPanel = findViewById<View>(R.id.chat_input_panel)
            showGideView(chatInputPanel)
        }

    }

    /**
     * Only the shown size is stored, and hiding does nothing, so PrefsStore keeps the last height
     * the keyboard was shown at.
     */
    private class KeyboardListener : KeyboardVisibilityObserver.KeyboardVisibilityListener {
        override fun onKeyboardShown(keyboardSize: Int) {
            PrefsStore.setKeyboardHeight(keyboardSize)
        }

        override fun onKeyboardHidden() {
        }
    }

    /**
     * 显示蒙层引导
     */
    private fun showGideView(view: View) {

        // Builds a single guide step that targets the given panel with a transparent backdrop and
        // its own layout, where tv_guide_next advances the guide; all dp sizes are converted to
        // pixels first, and dismissOnTouch lets a tap close the overlay.
        val guideView = ShowcaseView.create(this).addStep {

            GuideBuilder.Builder()
                .target(view)
                .alpha(0f)
                .layout(R.layout.layout_guide_consulting_room_c)
                .nextButtonId(R.id.tv_guide_next)
                .shape(RoundRectShape(
                    dipToPxFloat(0f),
                    dipToPxFloat(2f),
                    dipToPxFloat(2f),
                    dipToPxFloat(8f),
                    dipToPxFloat(8f)
                ))

                .gravities(Gravity.End.pairWith(Gravity.Left))
                .insets(Insets(right = dipToPxInt(29)))
                .build()
        }.onFinish {
        }.dismissOnTouch(true)



        guideView.show()
    }

    companion object
}
