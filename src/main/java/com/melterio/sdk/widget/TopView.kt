package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The top bar of the SDK's screens (back, title, right action); fitted below the status bar. */
class TopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
