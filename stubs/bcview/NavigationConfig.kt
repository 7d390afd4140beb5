// Stand-in for the BC ad SDK's bottom-navigation options (not served): the layout of the tab buttons,
// the bar's background and the tabs' text colour. Only the members the app calls.
package bcview

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

class NavigationConfig {
    @LayoutRes var layoutId: Int = 0
        private set
    @DrawableRes var background: Int = 0
        private set
    @ColorRes var textColor: Int = 0
        private set

    fun setLayoutId(@LayoutRes id: Int) { layoutId = id }

    fun setBackground(@DrawableRes res: Int) { background = res }

    fun setTextColor(@ColorRes res: Int) { textColor = res }
}
