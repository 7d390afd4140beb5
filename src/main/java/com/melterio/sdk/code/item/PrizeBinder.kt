/*
 * Binds coupon rows. The constructor's type is fixed for the binder, so it sets the button label
 * and background for every row it binds. Amount and minimum strings have ".00" removed, and
 * endTime is scaled from seconds to milliseconds for the expiry date. Only a binder built with
 * type 1 passes row taps to the SDK-wide listener's onPrizeClick.
 */
package com.melterio.sdk.code.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.setClickAction
import app.util.FormatUtil
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.PrizeModel

class PrizeBinder(val activity: Activity, val type: Int): ItemViewBinder<PrizeModel, RViewHolder>() {

    override fun onBindViewHolder(helper: RViewHolder, item: PrizeModel) = helper.run {
        // Strips a literal ".00", e.g. "20.00" becomes "20" while "20.50" stays as it is.
        setText(R.id.priceTv, item.value.replace(".00","") )
        setText(R.id.titleTv, item.name)
        setText(R.id.descTv, getString(R.string.chat_use_condition_txt, item.mininum.replace(".00","")))
        setText(R.id.timeTv, getString(R.string.chat_expire_time, FormatUtil.formatDate("yyyy年MM月dd日", item.endTime * 1000)))

        // 1: usable, 2: used, 3: expired
        when(type) {
            // Any type other than 1 to 3 matches no branch, so the button keeps whatever text and
            // background it already had.
            1 -> {
                setText(R.id.button, getString(R.string.chat_use_now))
                setBackgroundResource(R.id.button, R.drawable.chat_coupon_button_true)
            }
            2 -> {
                setText(R.id.button, getString(R.string.chat_used_coupon))
                setBackgroundResource(R.id.button, R.drawable.chat_coupon_button_false)
            }
            3 -> {
                setText(R.id.button, getString(R.string.chat_expired_coupon))
                setBackgroundResource(R.id.button, R.drawable.chat_coupon_button_false)
            }
        }

        itemView.setClickAction {
            // Type is checked again here, so lists of other types ignore taps. If
            // MelteRioSdk.listener is null, the tap also does nothing.
            if (type == 1) {
                MelteRioSdk.listener?.onPrizeClick( activity, item )
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RViewHolder {
        val view = inflater.inflate(R.layout.chat_coupon_list_item, parent, false)
        return RViewHolder(view)
    }


}
