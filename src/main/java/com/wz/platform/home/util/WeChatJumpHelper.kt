/*
 * Sends the user from the app either to a mini program or to a live-code web page, as remote
 * config directs. jumpToWeChat may first require a one-time confirmation saved in preferences. It
 * then reads a per-key config whose data string holds path and maxJumpWxCount. With no path it
 * always opens the mini program; otherwise it opens the mini program for the first maxJumpWxCount
 * calls per key and the live-code page after that. jumpToMiniProgram reads a second per-key config
 * to choose the mini-program path.
 */
package com.wz.platform.home.util

import android.content.Context
import android.text.TextUtils
import com.wz.platform.base.ext.parseJsonObject
import com.wz.platform.base.util.MiniProgramManager
import com.wz.platform.base.util.PreferenceUtils
import com.wz.platform.base.util.WebJumpHelper
import oms.mmc.util.JsonUtils
import org.json.JSONException
import org.json.JSONObject
import remoteconfig.RemoteConfig
import app.resources.dipToPxInt
import popup.DialogBuilder

/** 微信小程序跳转帮助类（单例） */
class WeChatJumpHelper {

    companion object {

        val instance: WeChatJumpHelper by lazy { WeChatJumpHelper() }
        private var liveCodeUrl = "https://im.service.example/customer_acquisition/transfer/livecode"
    }
    /**
     * Per-key count of mini-program opens, kept only in memory on the shared instance, so it
     * resets when the process restarts; it changes only in the branch where path is non-empty.
     */
    private val jumpCounts: MutableMap<String, Int> by lazy { mutableMapOf() }


    /**
     * For a listed key this path is used ahead of the caller's defaultPath.
     */
    private val defaultPaths = mapOf(
        "unlock_compass" to "pages/temp2/index?type=65",
        "course_tab" to "pages/gouke/index?type=16",
        "vip_tool" to "pages/temp2/index?type=65",
        "bounty_community_certification" to "/pages/temp1/index?type=5"
    )
    /**
     * Used to build the default jump config when the remote entry is missing; for keys not listed,
     * the caller's link is used instead.
     */
    private val companyLinkIds = mapOf(
        "unlock_compass" to "link_id=LINK_ID_PLACEHOLDER_1&id=103",
        "course_tab" to "link_id=LINK_ID_PLACEHOLDER_2&id=104",
        "vip_tool" to "link_id=LINK_ID_PLACEHOLDER_3&id=164",
    )

    // 是否已允许前往微信

    private fun isPermitAppJumpWx(): Boolean =
        PreferenceUtils.getBoolean("key_is_permit_app_jump_wx", false)

    private fun setPermitAppJumpWx(value: Boolean) {
        PreferenceUtils.putBoolean("key_is_permit_app_jump_wx", value)
    }

    /**
     * 主入口：拉取配置，按规则跳转到微信
     */
    fun jumpToWeChat(activity: Context, key: String, defaultPath: String, link:String) {
        // 0. 若开关开启（isShowConfirmDialog=true），且未允许（isPermitAppJumpWx=false）时弹出确认框
        val applyCfg = RemoteConfig.getInstance().getString(
            "V109_apply_for_user_permit_config",
            "{\"isShowConfirmDialog\":false}"
        )
        // If the config is missing or lacks the field, the dialog is not required.
        val isShow = JsonUtils.getBoolean(applyCfg, "isShowConfirmDialog", false)
        if (isShow && !isPermitAppJumpWx()) {
            val dialog = DialogBuilder.AlertDialogBuilder(activity)
                .maxWidth(345.dipToPxInt())
                .asConfirm("温馨提醒", "是否允许前往微信添加老师？") {
                    // The permission is saved only through this confirm action; if the user does
                    // not confirm, nothing is stored and the dialog appears again on the next
                    // call.
                    onConfirmJump(this, activity, key, defaultPath, link)
                }
            dialog.show()
            return
        }

        // 1.获取远程配置、默认配置
        val defaultInfo = "{\"data\":\"{\\\"path\\\":\\\"%companyLinkPath\\\",\\\"maxJumpWxCount\\\":2}\"}".replace("%companyLinkPath", companyLinkIds[key] ?: link)
        // The config name is built per key, for example course_tab gives
        // V100_course_tab_company_wx_link_config.
        val remoteString = RemoteConfig.getInstance().getString("V100_%companyLinkKey_company_wx_link_config".replace("%companyLinkKey", key), defaultInfo)

        // 2. 判断是否允许跳转
        val isNeedJump = JsonUtils.getBoolean(remoteString, "isNeedJump", true)
        if (!isNeedJump) return

        // 3. 解析 data，再得出 path 和 maxJumpWxCount
        val data = JsonUtils.getString(remoteString, "data", "")
        if (TextUtils.isEmpty(data)) return

        // 4. 根据 path 是否为空，走不同分支
        val dataObj = data.parseJsonObject() ?: return
        val path = dataObj.optString("path", "")
        if (TextUtils.isEmpty(path)) {
            jumpToMiniProgram(activity, key, defaultPaths[key] ?: defaultPath)
        } else {
            val maxJumpWxCount = dataObj.optInt("maxJumpWxCount", 2)
            val currentCount = jumpCounts[key] ?: 0
            // With maxJumpWxCount 2, the first two calls for a key open the mini program and the
            // third opens the live-code page with path as its query.
            if (currentCount < maxJumpWxCount) {
                jumpToMiniProgram(activity, key, defaultPaths[key] ?: defaultPath)
                jumpCounts[key] = currentCount + 1
            } else {
                openLiveCodeLink(activity, path)
            }
        }
    }


    /**
     * 按远程配置跳转到微信小程序
     * @param context Context
     * @param content 配置 key
     * @param defaultPath 默认小程序路径
     */
    private fun jumpToMiniProgram(context: Context, content: String,defaultPath: String,isOpenMainMiniProgram:Boolean = true) {
        val key = "V100_%miniProgramKey_wx_mini_program_config".replace("%miniProgramKey", content)
        val defaultInfo =  "{\"data\":\"{\\\"path\\\":\\\"%miniProgramPath\\\"}\"}".replace("%miniProgramPath",defaultPath)
        // This parse is outside the try block, so remote config that is not valid JSON throws a
        // JSONException out of this method.
        val valueString = JSONObject(RemoteConfig.getInstance().getString(key, defaultInfo))
        // isOpenMainMiniProgram supplies the value only when isNeedJump is absent; every call in
        // this class uses the default true.
        val isNeedJump = valueString.optBoolean("isNeedJump", isOpenMainMiniProgram)
        if (!isNeedJump) return
        val afterData = valueString.optString("data","")
        try {
            if (TextUtils.isEmpty(afterData)) {
                return
            }
            var path: String
            val isJumpByMiddleH5: Boolean
            // Data that contains the text path is read as a JSON object; any other data is treated
            // as a plain value for the shared group path.
            if (afterData.contains("path")) {
                val pathData = JSONObject(afterData)
                path = pathData.optString("path", "pages/group/index?isPay=false")
                isJumpByMiddleH5 = pathData.optBoolean("isJumpByMiddleH5", false)
            } else {
                val group = RemoteConfig.getInstance().getString("V100_mini_program_config", "{\"path\":\"pages/group/index?isPay=\"}")
                val groupData = JSONObject(group)
                // afterData is used only when the group config lacks path, because the default
                // group config already holds one; data true then gives
                // pages/group/index?isPay=true.
                path = groupData.optString("path", "pages/group/index?isPay=$afterData")
                isJumpByMiddleH5 = groupData.optBoolean("isJumpByMiddleH5", false)
            }
            MiniProgramManager.getInstance().open(context, path, isJumpByMiddleH5)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onConfirmJump(self: WeChatJumpHelper, activity: Context, key: String, defaultPath: String, link: String) {
        // Saving permission first makes the repeated jumpToWeChat call skip the dialog, so it
        // cannot show the dialog again.
        self.setPermitAppJumpWx(true)
        self.jumpToWeChat(activity, key, defaultPath, link)
    }

    /**打开跳转渠道链接
     * @param path 渠道码参数
     */
    private fun openLiveCodeLink(context: Context, path: String) {
        if (TextUtils.isEmpty(path)) return
        // path is appended unchanged as the whole query, so path id=103 opens liveCodeUrl?id=103.
        WebJumpHelper.openWebPage(context, "$liveCodeUrl?$path")
    }
}
