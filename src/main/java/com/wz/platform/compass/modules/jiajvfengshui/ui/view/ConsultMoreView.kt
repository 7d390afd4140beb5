/*
 * Inflates a consult-more layout into this frame and wires two taps. The banner tap builds a
 * JumpContentBean with an internal URL and a title, then asks the home service from ServiceLocator
 * to open it. The close tap hides the whole view, which is the only state the view changes.
 */
package com.wz.platform.compass.modules.jiajvfengshui.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.wz.platform.base.bean.JumpContentBean
import com.wz.platform.compass.R
import locator.ServiceLocator
import app.resources.setOnClick

class ConsultMoreView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.zaltara_view_consult_more, this, true)
        
        // Banner 跳转
        val banner = findViewById<View>(R.id.vConsultMoreBanner)
        banner.setOnClick {
            val content = JumpContentBean(
                "internal-url",
                "https://im-api.example/customer_acquisition/transfer/livecode?link_id=LINK_ID_PLACEHOLDER&id=566",
                "添加我为微信好友"
            )
            // The safe call means nothing happens on tap when no home service is available.
            ServiceLocator.getInstance().getHomeService()?.jumpTo(context, content)
        }

        // 关闭
        val close = findViewById<View>(R.id.vConsultMoreClose)
        close.setOnClick {
            visibility = GONE
        }
    }

}
