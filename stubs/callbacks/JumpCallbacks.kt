// Stand-in for the treasure-shop (cangbaoge) and push libraries' JumpCallbacks (not served): what the
// host app does when the library's pages or a tapped notification ask for a web page, a route, login,
// payment or a task. The library's pages aren't in this build; the app's implementation is
// HomeJumpCallbacks, handed over through the push builder.
package callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.talvavan.pay.model.PayParams
import com.velviria.cangbaoge.model.bean.ShengPin
import com.velviria.cangbaoge.model.bean.ShengPinBaseInfo
import payment.PayResultCallback

abstract class JumpCallbacks {
    abstract fun openWebUrl(context: Context?, url: String?)
    abstract fun jumpTo(context: Context?, url: String?, params: String?)
    abstract fun openServiceRoute(context: Context?, options: String?)
    abstract fun onGoodsSelected(context: Context?, selectedGoods: ShengPin?, goodsList: ShengPinBaseInfo?)
    abstract fun startPayActivity(activity: Activity?, params: PayParams?)
    abstract fun startPayWithCallback(activity: FragmentActivity?, params: PayParams?, callback: PayResultCallback?, launcher: Function2<Int, Intent?, Unit>?)
    abstract fun openLogin(context: Context?)
    abstract fun onFirstTreasure(context: Context?)
}
