package dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/** A message with a confirm and a cancel button. */
class CommonDialog(context: Context?) : Dialog(requireNotNull(context)) {

    private val message = TextView(getContext()).apply {
        textSize = 16f
        setTextColor(0xFF333333.toInt())
        setPadding(dp(24), dp(24), dp(24), dp(16))
    }
    private val positive = button(android.R.string.ok)
    private val negative = button(android.R.string.cancel)

    init {
        setContentView(LinearLayout(getContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(message)
            addView(LinearLayout(getContext()).apply {
                gravity = Gravity.END
                addView(negative)
                addView(positive)
            })
        }, ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun dp(v: Int) = (v * getContext().resources.displayMetrics.density).toInt()

    private fun button(@StringRes text: Int) = TextView(getContext()).apply {
        setText(text)
        textSize = 15f
        setTextColor(0xFF7E58C4.toInt())
        setPadding(dp(16), dp(12), dp(16), dp(16))
    }

    fun setMessage(@StringRes resId: Int) {
        message.setText(resId)
    }

    fun setPositiveClick(click: () -> Unit) {
        positive.setOnClickListener { click() }
    }

    fun setNegativeClick(click: () -> Unit) {
        negative.setOnClickListener { click() }
    }
}
