package oms.mmc.fu.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.fu.R

/** The amulet pages' title bar: back on the left, the title, the introduction on the right. */
class FyTitleView(context: Context) : FrameLayout(context) {
    val topLeftView = ImageView(context).apply { id = R.id.fy_top_back_image; setImageResource(R.drawable.fy_top_back) }
    val topLeftLayout = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL; addView(topLeftView) }
    val topRightView = ImageView(context).apply { id = R.id.fy_top_menu_image; setImageResource(R.drawable.fy_top_menu) }
    private val titleText = TextView(context).apply { setTextColor(Color.WHITE); textSize = 18f; gravity = Gravity.CENTER }

    init {
        val height = (48 * resources.displayMetrics.density).toInt()
        addView(topLeftLayout, LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START))
        addView(titleText, LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.CENTER))
        addView(topRightView, LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END))
    }

    fun setupTopTitleText(text: String?) {
        titleText.text = text
    }
}
