package oms.mmc.fu.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import oms.mmc.fu.R
import oms.mmc.fu.bean.AmuletDetailUserInfoBean

/** One amulet's picture, with a seal over it that tells its state (请/开光/加持). */
class SingleFuEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private val seal = TextView(context).apply { visibility = GONE; gravity = Gravity.CENTER }

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(seal, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }

    fun setFuImage(url: String?) {
        if (url.isNullOrEmpty()) {
            image.setImageResource(R.drawable.fy_fu_placeholder)
        } else {
            Glide.with(this).load(url).placeholder(R.drawable.fy_fu_placeholder).into(image)
        }
    }

    /** Shows [user]'s state on the amulet; [showSeal] false leaves the picture bare. */
    fun bindUserInfo(user: AmuletDetailUserInfoBean, showSeal: Boolean) {
        val text = when {
            user.isJiaChiStatus -> R.string.fy_fu_state_jiachi
            user.isKaiGuangStatus -> R.string.fy_fu_state_kaiguang
            user.isQingFuStatus -> R.string.fy_fu_state_qingfu
            else -> 0
        }
        seal.visibility = if (showSeal && text != 0) VISIBLE else GONE
        if (text != 0) seal.setText(text)
    }
}
