// Stand-in for the in-house login SDK's listener of the carrier login page's "other way" view (a
// sign-in SDK, not rebuilt): the carrier SDK's custom-view tap (y2.g_2) under the SDK's name.
package loginlistener

import android.content.Context
import android.view.View

abstract class AuthListener : y2.g_2 {
    abstract fun onOtherLoginClick(context: Context, view: View)

    override fun a(context: Context, view: View) = onOtherLoginClick(context, view)
}
