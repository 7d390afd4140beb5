// Stand-in for the in-house login SDK's title bar (a sign-in SDK, not rebuilt): the app's TopBarView,
// which the app's skins restyle, with the SDK's back-click setter.
package com.velviria.talvavan.login.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import oms.mmc.fastlist.view.TopBarView

class LoginTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TopBarView(context, attrs) {
    fun setBackClick(listener: View.OnClickListener) = setBackIconClickCallback { listener.onClick(this) }
}
