package com.wz.platform.home.ui.dialog

import android.content.Context
import androidx.compose.runtime.Composable
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.home.R
import com.wz.platform.home.util.WeChatJumpHelper

/**
 * Invites the user to add the course teacher on WeChat. key is the WeChat jump's key
 * (WeChatJumpHelper); an empty one is the course tab's.
 */
class CourseGuideWechatDialog(context: Context, private val key: String) : CCenterPopupView(context) {
    @Composable
    override fun Content() = TipDialogCard(
        R.string.home_course_guide_wechat_title, R.string.home_course_guide_wechat_content, R.string.home_course_guide_wechat_confirm
    ) {
        dismiss()
        WeChatJumpHelper.instance.jumpToWeChat(context, key.ifEmpty { "course_tab" }, "", "")
    }
}
