package oms.mmc.fu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import oms.mmc.fu.bean.AmuletDetailUserInfoBean

/**
 * A package amulet: its pieces (one SingleFuEffectView child each) lie stacked until the package is
 * shown, then fan out in a row; opening spreads them over the whole width. A tap on a piece is
 * reported with the piece's index.
 */
class UnknowFuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /** 1 when the pieces answer taps. */
    var touchable = 0
    /** The open animation is still to play. */
    var pendingOpenAnimation = true
    private var clickListener: ((View, Int) -> Unit)? = null
    private var user: AmuletDetailUserInfoBean? = null

    fun setFuLayoutCkickListener(listener: (View, Int) -> Unit) {
        clickListener = listener
    }

    fun setupFuImages(urls: List<String>?) {
        for (i in 0 until childCount) {
            val piece = getChildAt(i) as? SingleFuEffectView ?: continue
            piece.setFuImage(urls?.getOrNull(i))
            piece.setOnClickListener { v -> if (touchable == 1) clickListener?.invoke(v, i) }
        }
    }

    fun setAmuletUserInfo(user: AmuletDetailUserInfoBean) {
        this.user = user
        for (i in 0 until childCount) {
            (getChildAt(i) as? SingleFuEffectView)?.bindUserInfo(user, i == 0)
        }
    }

    /** The pieces fan out a little. */
    fun playShowAnimation() = spread(0.25f)

    /** The pieces spread over the whole width. */
    fun playOpenAnimation() = spread(1f)

    private fun spread(share: Float) {
        val n = childCount
        if (n == 0) return
        for (i in 0 until n) {
            val child = getChildAt(i)
            child.scaleX = 1f / n
            val offset = (i - (n - 1) / 2f) * width / n * share
            child.animate().translationX(offset).setDuration(500L).start()
        }
    }
}
