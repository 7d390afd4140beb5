package uiutil

import android.graphics.Color
import android.widget.TextView

object TextViewUtil {

    /** The top bar's text button look: dark, 14sp. */
    fun applyStyle(textView: TextView?) {
        textView ?: return
        textView.setTextColor(Color.parseColor("#373A40"))
        textView.textSize = 14f
    }
}
