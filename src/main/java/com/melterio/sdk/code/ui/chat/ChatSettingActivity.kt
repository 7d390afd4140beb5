/*
 * Settings screen for one chat room. It shows the other user from the RoomUserModel passed as
 * "data", a switch driven by the "isTop" extra, and actions to open the record list or delete the
 * records. Room changes go through MessageViewModel using the "roomId" extra. Each success
 * callback sets RESULT_OK with an intent carrying "isTop" or "del" so the calling screen can
 * update itself.
 */
package com.melterio.sdk.code.ui.chat

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.model.msg.RoomUserModel
import com.melterio.sdk.code.viewModel.MessageViewModel
import app.common.loadImage
import app.common.setClickAction
import popup.DialogBuilder
import initializer.ActivityInitializer
import statusbar.StatusBarUtil

class ChatSettingActivity : AppCompatActivity() {

    private val mMessageViewModel : MessageViewModel by lazy {
        ViewModelProvider(this).get(MessageViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_setting_activity)
        ActivityInitializer.setupStatusBar(this)
        ActivityInitializer.setupWindow(this)
        StatusBarUtil.fitStatusBar(this,findViewById<View>(R.id.rl_top))
        initView()
    }

    private fun initView() {
        // The caller must pass a RoomUserModel under "data"; if the extra is missing, this cast
        // throws.
        val roomUserModel = intent.getSerializableExtra("data") as RoomUserModel
        findViewById<View>(R.id.left).setClickAction {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_setting)
        findViewById<View>(R.id.rl_look).setClickAction {
            // The record screen reads this user model id as its "id" extra.
            this.startActivity(Intent(this, ChatRecordActivity::class.java).apply {
                putExtra("id", roomUserModel.id)
            })
        }
        loadImage(findViewById<ImageView>(R.id.user_avatar), roomUserModel.avatar)
        findViewById<TextView>(R.id.tv_name).text = roomUserModel.nickname
        // With an empty job title only the nickname is shown; otherwise both are joined, e.g.
        // "Lee" and "Nurse" become "Lee | Nurse".
        if (TextUtils.isEmpty(roomUserModel.jobTitle)) {
            findViewById<TextView>(R.id.tv_name).text = roomUserModel.nickname
        }else {
            findViewById<TextView>(R.id.tv_name).text = roomUserModel.nickname + " | " + roomUserModel.jobTitle
        }
        // A value of 1 turns the switch on; any other value, including the default 0 when the
        // extra is absent, leaves it off.
        val isblocked = intent.getIntExtra("isTop", 0)

        findViewById<SwitchCompat>(R.id.silence_switch).apply {
            isChecked = isblocked == 1
            // The listener is attached after isChecked is set, so the initial state does not send
            // a request.
            setOnCheckedChangeListener { _, isChecked ->
                intent.getStringExtra("roomId")?.let {
                    // The result is set only in the success callback, so it carries the last state
                    // the server accepted; if "roomId" is missing, nothing is sent.
                    mMessageViewModel.setTop(it, if (isChecked) 1 else 0) {
                        val data = Intent().apply {
                            putExtra("isTop", if (isChecked) 1 else 0)
                        }
                        setResult(RESULT_OK, data)
                    }
                }
            }
        }
        findViewById<View>(R.id.tv_del).setClickAction {
            // The deletion runs only after the user confirms; on success the activity returns
            // "del" = true and closes.
            DialogBuilder.AlertDialogBuilder(this).asConfirm(getString(R.string.chat_tip), getString(R.string.chat_del_record_ask)) {
                intent.getStringExtra("roomId")?.let {it->
                    mMessageViewModel.deleteRecord(it) {
                        val data = Intent().apply {
                            putExtra("del", true)
                        }
                        setResult(RESULT_OK, data)
                        finish()
                    }
                }
            }.show()
        }
    }

    /**
     * Finishing directly delivers whatever result an earlier success callback set.
     */
    override fun onBackPressed() {
        finish()
    }

    companion object
}
