/*
 * Exposes a MahJongCompassView through the BelneTorService interface. createView builds and
 * configures the view. The other view methods cast their View argument and forward to the compass,
 * doing nothing when the view is of another class.
 */
package app.belnetor.compass

import android.app.Activity
import android.content.Context
import android.view.View
import app.belnetor.BelnetorZeriItem
import pay.PayService
import app.resources.dipToPxFloat
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.belnetor.R
import com.wz.platform.belnetor.view.MahJongCompassView
import com.wz.platform.service.modules.BelneTorService

/**
 * ARouter lookups by "/belnetor/service" resolve to this class.
 */
@Route(path = "/belnetor/service")
class BelneTorCompassService : BelneTorService {

    private fun asMahJongCompass(view: View): MahJongCompassView? = view as? MahJongCompassView

    /**
     * Needs no initialisation; the context is ignored.
     */
    override fun init(context: Context) = Unit

    override fun createView(activity: Activity): View {
        // setup() is called first. The compass angles are converted from dip to pixels before they
        // are applied.
        return MahJongCompassView(activity).apply {
            setup()
            setCompassAngles(345f.dipToPxFloat(), 0f.dipToPxFloat())
            setTableBitmap(R.drawable.mobile_mahjong_table)
            setObreRaBitmap(R.drawable.mobile_dorrorel_caiwei)
            setShowJiShen(4)
            setCompassBitmap(R.drawable.fslp_high_dorrorel_two)
        }
    }

    /**
     * Replaces the table bitmap chosen in createView. applyStyle likewise replaces the ObreRa
     * bitmap, and setTint forwards to setShowJiShen, which createView sets to 4.
     */
    override fun bindView(view: View, res: Int) {
        asMahJongCompass(view)?.setTableBitmap(res)
    }

    override fun applyStyle(view: View, res: Int) {
        asMahJongCompass(view)?.setObreRaBitmap(res)
    }

    override fun animateTo(view: View, value: Float, angles: DoubleArray) {
        asMahJongCompass(view)?.animateTo(value, angles)
    }

    override fun setTint(view: View, res: Int) {
        asMahJongCompass(view)?.setShowJiShen(res)
    }

    override fun recycle(view: View) {
        asMahJongCompass(view)?.recycle()
    }

    /**
     * Returns a new BelnetorZeriItem on each call rather than a shared one.
     */
    override fun getCalendarFragment(): PayService = BelnetorZeriItem()
}
