package app.home.nav

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.talvavan.pay.model.PayParams

/**
 * The community's payments (help tickets, top posts, yuanbao): the intent of the app's pay screen
 * payActivityClass, carrying the pay params the way the pay screen reads them.
 */
class CommunityPayHandler : (Activity, PayParams, Class<*>) -> Intent {
    override fun invoke(activity: Activity, params: PayParams, payActivityClass: Class<*>): Intent {
        val bundle = Bundle()
        bundle.putSerializable("com_velviria_pay_intent_params", params)
        bundle.putBoolean("com_velviria_pay_is_google_pay", false)
        return Intent(activity, payActivityClass).putExtras(bundle)
    }
}
