package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.freddy.kulakeyboard.library.Panel
import com.melterio.sdk.R
import com.melterio.sdk.code.MorePanelType

/** The panel of more actions below the input bar; a tap reports the action's MorePanelType code. */
class CMorePanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Panel {

    private var actionCallBack: ((Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_more_panel, this, true)
        findViewById<View>(R.id.more_picture).setOnClickListener {
            actionCallBack?.invoke(MorePanelType.PICTURE.code)
        }
        visibility = View.GONE
    }

    fun setActionCallBack(callBack: (Int) -> Unit) {
        actionCallBack = callBack
    }

    override fun reset() {
        visibility = View.GONE
    }

    override fun getPanelHeight(): Int = height
}
