/*
 * Applies the login module's colors and drawables to a TopBarView and to a PagerConfig. Each
 * method only sets properties on the object it is given and keeps no state of its own, so calls
 * can be repeated.
 */
package app.login

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pagerconfig.PagerConfig
import oms.mmc.fastlist.view.TopBarView
import app.resources.dipToPxInt
import app.resources.getColor
import app.resources.spToPx

object TopBarStyler {

    fun applyTopBarStyle(view: TopBarView?) {
        // A null view is ignored and nothing is styled.
        view?.let {
            it.setNeedStatusBarHeight(true)
            it.setBackgroundColor(getColor(R.color.login_plug_color_white))
            it.setTitleColor(getColor(R.color.login_plug_text_333333))

            var rightContainer = it.rightContainer
            var childCount = rightContainer.childCount
            // Only direct TextView children of the right container are recolored; other views and
            // nested children keep their colors.
            for (i in 0 until childCount) {
                val textView: View = rightContainer.getChildAt(i)
                if (textView is TextView) {
                    textView.setTextColor(getColor(R.color.login_plug_text_333333))
                }
            }

            // The advise icon is replaced only when a view with that id exists in this bar.
            it.findViewById<ImageView>(R.id.icon_advise)?.setImageResource(R.drawable.login_plug_icon_advise)
        }
    }

    fun applyDialogStyle(config: PagerConfig) {
        config.setGravity(Gravity.CENTER_HORIZONTAL)
        config.setTabBackground(R.drawable.login_plug_shape_dialog_bg)
        // The indicator is 30dp wide and 60dp tall, converted to pixels.
        config.setIndicatorWidth(dipToPxInt(30))
        config.setIndicatorHeight(dipToPxInt(60))
        config.setSelectedTextColor(getColor(R.color.login_plug_text_333333))
        config.setBgColor(getColor(R.color.login_plug_color_3d3b3b))
        config.setTextSize(16f.spToPx())
        // Writes the config's current default index back through its setter.
        config.setDefaultIndex(config.defaultIndex)
    }
}
