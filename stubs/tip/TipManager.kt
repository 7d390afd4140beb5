// Stand-in for the in-house login SDK's tip display (a sign-in SDK, not rebuilt): a short toast.
package tip

import android.content.Context
import toast.ToastUtils

class TipManager private constructor() {
    fun showTip(context: Context?, resId: Int) = ToastUtils.show(context, resId)

    companion object {
        private val INSTANCE = TipManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
