/*
 * Shows a bottom sheet that wraps AddressSelectView and reports the outcome through closeCallback
 * before dismissing itself. Closing with the icon reports false with four nulls. Finishing a
 * selection reports true together with province, city, area and street as the view passes them.
 */
package com.wz.platform.home.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.lxj.xpopup.core.BottomPopupView
import com.wz.platform.base.view.AddressSelectView
import com.wz.platform.home.R

@SuppressLint("ViewConstructor")
class SelectAddressDialog(
    context: Context,
    private val closeCallback: (Boolean, String?, String?, String?, String?) -> Unit,
) : BottomPopupView(context) {

    private fun onCloseClick(v: View) {
        // The false flag tells the caller that nothing was chosen, and all four address parts are
        // null.
        closeCallback(false, null, null, null, null)
        dismiss()
    }

    private fun onAddressSelected(province: String?, city: String?, area: String?, street: String?) {
        closeCallback(true, province, city, area, street)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()

        val vClose = findViewById<ImageView>(R.id.SelectAddressDialog_ivClose)
        val vSelectAddressView = findViewById<AddressSelectView>(R.id.SelectAddressDialog_selectView)
        vClose.setOnClickListener { onCloseClick(it) }
        // Street selection is switched off on the view before the finish callback is set; street
        // is still forwarded exactly as the view supplies it.
        vSelectAddressView.setNeedStreet(false)
        vSelectAddressView.setMSelectFinishCallback { province, city, area, street ->
            onAddressSelected(province, city, area, street)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_goods_select_address
    }

}
