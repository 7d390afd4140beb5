/*
 * Routes string action codes with JSON payloads to chat SDK calls. dispatchAction parses the
 * payload for codes 102 and 110. For 110 it passes global_type, func_type and data to
 * dispatchSubAction, which matches known pairs. Unknown codes or pairs do nothing, and parse
 * errors are swallowed.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.melterio.sdk.MelteRioSdk
import org.json.JSONObject

object
ActionRouter {

    /**
     * 分发二级action（action 110 的子action分发）
     */
    private fun dispatchSubAction(context: Context, globalType: String, funcType: String, data: String) {
        // Only two pairs are handled, and data must itself be JSON text: ask_question with
        // create_free_chat_room and data {"uid":"42"} starts a chat with uid 42.
        when {
            "ask_question" == globalType && "create_free_chat_room" == funcType -> {
                try {
                    val uid = JSONObject(data).getString("uid")
                    if (!TextUtils.isEmpty(uid)) {
                        MelteRioSdk.startChat(context as Activity, uid)
                    }
                } catch (e: Exception) {
                    // 参数错误，忽略
                }
            }
            "user" == globalType && "qiyu" == funcType -> {
                // With no listener set, nothing happens.
                MelteRioSdk.listener?.openCustomerService(context as Activity)
            }
        }
    }

    /**
     * 根据action类型分发内部操作
     */
    fun dispatchAction(context: Context, action: String, actionContent: String) {
        // Casts to Activity run inside the try blocks, so a non-Activity context is dropped like
        // bad JSON. For 110, a missing field throws before any sub-action runs.
        when (action) {
            "102" -> {
                try {
                    val globalType = JSONObject(actionContent).getString("global_type")
                    MelteRioSdk.handleGlobalType(context as Activity, globalType)
                } catch (e: Exception) {
                    // 参数错误，忽略
                }
            }
            "110" -> {
                try {
                    val json = JSONObject(actionContent)
                    val globalType = json.getString("global_type")
                    val funcType = json.getString("func_type")
                    val data = json.getString("data")
                    dispatchSubAction(context, globalType, funcType, data)
                } catch (e: Exception) {
                    // 参数错误，忽略
                }
            }
        }
    }
}
