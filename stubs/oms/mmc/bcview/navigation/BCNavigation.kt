// Stand-in for the BC ad SDK's bottom navigation (not served): a RadioGroup whose tab buttons come from
// the layout the config names, with the config's background and text colour. Only the members the
// app calls.
package oms.mmc.bcview.navigation

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import bcview.NavigationConfig

class BCNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RadioGroup(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    /** Inflates the config's tab buttons into the bar and styles them. */
    fun setup(activity: Activity, config: NavigationConfig) {
        if (config.layoutId != 0) LayoutInflater.from(activity).inflate(config.layoutId, this, true)
        if (config.background != 0) setBackgroundResource(config.background)
        if (config.textColor != 0) {
            val colors = ContextCompat.getColorStateList(activity, config.textColor)
            getVBCNavigationTabList().forEach { it.setTextColor(colors) }
        }
    }

    /** The tab buttons, in order. */
    fun getVBCNavigationTabList(): List<RadioButton> = children.filterIsInstance<RadioButton>().toList()
}
