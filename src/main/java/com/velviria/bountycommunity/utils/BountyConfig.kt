package com.velviria.bountycommunity.utils

import android.content.Context
import analytics.EventTracker
import appcontext.AppContextProvider

/**
 * The community's settings kept on the device: the archive the user shares (its JSON and type) and
 * the archive sync and remind flags.
 */
object BountyConfig {

    private val prefs
        get() = AppContextProvider.instance.context.getSharedPreferences("bounty_config", Context.MODE_PRIVATE)

    fun getRecordJson(): String = prefs.getString("record_json", "") ?: ""

    fun setRecordJson(json: String) = prefs.edit().putString("record_json", json).apply()

    fun setRecordType(type: Int) = prefs.edit().putInt("record_type", type).apply()

    fun setSyncFlag(flag: Boolean) = prefs.edit().putBoolean("sync_flag", flag).apply()

    fun setRemindFlag(flag: Boolean) = prefs.edit().putBoolean("remind_flag", flag).apply()

    // 当前身份：0 提问者，1 老师
    fun getIdentity(): Int = prefs.getInt("identity", 0)

    fun setIdentity(identity: Int) = prefs.edit().putInt("identity", identity).apply()

    fun getRecordType(): Int = prefs.getInt("record_type", 0)

    fun isSyncFlag(): Boolean = prefs.getBoolean("sync_flag", false)

    fun isRemindFlag(): Boolean = prefs.getBoolean("remind_flag", false)

    // 专家入驻走申请页
    fun isApplyPage(): Boolean = prefs.getBoolean("apply_page", false)

    // 专家入驻走默认认证页
    fun isApplyDefault(): Boolean = prefs.getBoolean("apply_default", false)

    // 首页卡片样式，1 为新样式
    fun getStyleType(): Int = prefs.getInt("style_type", 0)

    // 问题分类弹窗的状态模式，1 时展示状态选择
    var statusMode: Int
        get() = prefs.getInt("status_mode", 0)
        set(value) = prefs.edit().putInt("status_mode", value).apply()

    // 聊天室免费对话中已发出的本地提示次数（最多三次）
    var chatCount: Int
        get() = prefs.getInt("chat_count", 0)
        set(value) = prefs.edit().putInt("chat_count", value).apply()

    // 聊天室里点击了 BC 页的入口（猜你想问等），上报点击位置
    fun 点击BCPage(position: Int) = EventTracker.onEvent("chat_room_bc_page_click", position.toString())

    fun isShowNewUserGuide(): Boolean = prefs.getBoolean("new_user_guide", true)

    fun setShowNewUserGuide(show: Boolean) = prefs.edit().putBoolean("new_user_guide", show).apply()

    // 老师认证状态，1 为已认证
    fun getCertifiedState(): Int = prefs.getInt("certified_state", 0)

    fun setCertifiedState(state: Int) = prefs.edit().putInt("certified_state", state).apply()

    fun isTeacherCertified(): Boolean = getCertifiedState() == 1

    // 老师认证信息 JSON
    fun certifiedJson(): String = prefs.getString("certified_json", "") ?: ""

    fun setCertifiedJson(json: String) = prefs.edit().putString("certified_json", json).apply()
}
