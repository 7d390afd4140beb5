package oms.mmc.fortunetelling.independent.ziwei.view.boom

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import oms.mmc.fortunetelling.fate.evvivio014.library.R
import oms.mmc.fortunetelling.independent.ziwei.view.boom.boombuttons.BoomButton
import oms.mmc.fortunetelling.independent.ziwei.view.boom.boombuttons.ButtonPlaceAlignmentEnum
import oms.mmc.fortunetelling.independent.ziwei.view.boom.boombuttons.ButtonPlaceEnum
import oms.mmc.fortunetelling.independent.ziwei.view.boom.piece.PiecePlaceEnum

/*
 * The chart analysis' jump menu: a round button that opens ("booms") a list of the analysis pages
 * to go to, one entry per builder.
 */

/** How a menu entry is drawn. */
enum class ButtonEnum { TextInsideCircle }

/** Hears the menu: the entry tapped (by its index), and the menu opening and closing. */
interface OnBoomListener {
    fun onClicked(index: Int, boomButton: BoomButton?)
    fun onBackgroundTouched()
    fun onHideStarted()
    fun onHideFinished()
    fun onShowStarted()
    fun onShowFinished()
}

/** The entries of the chart analysis' menu, by the page each names. */
object BoomButtonBuilders {
    /** One menu entry: its text. */
    class Builder(val textRes: Int)

    private val entries = intArrayOf(
        R.string.elrevan_boom_zinv, R.string.elrevan_boom_ming, R.string.elrevan_boom_jie, R.string.elrevan_boom_fuqi,
        R.string.elrevan_boom_close, R.string.elrevan_boom_xiongdi, R.string.elrevan_boom_zonglun,
        R.string.elrevan_boom_tianzhai, R.string.elrevan_boom_caibo,
    )

    /** Each entry's index with its text. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun fillPairs(pairs: MutableList<*>) {
        entries.forEachIndexed { index, text -> (pairs as MutableList<Any>).add(Pair(index, text)) }
    }

    @JvmStatic
    fun getBuilder(index: Int) = Builder(entries[index])
}

class BoomMenuButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    var buttonEnum = ButtonEnum.TextInsideCircle
    var buttonPlaceAlignmentEnum = ButtonPlaceAlignmentEnum.BR
    var piecePlaceEnum = PiecePlaceEnum.DOT_9_3
    var buttonPlaceEnum = ButtonPlaceEnum.SC_9_3
    private val builders = ArrayList<BoomButtonBuilders.Builder>()
    private var listener: OnBoomListener? = null

    init {
        if (text.isNullOrEmpty()) setText(R.string.elrevan_boom_menu)
        setOnClickListener { boom() }
    }

    fun addBuilder(builder: BoomButtonBuilders.Builder) {
        builders.add(builder)
    }

    fun setOnBoomListener(listener: OnBoomListener) {
        this.listener = listener
    }

    private fun boom() {
        listener?.onShowStarted()
        val texts = builders.map { context.getString(it.textRes) }.toTypedArray()
        AlertDialog.Builder(context)
            .setItems(texts) { _, which -> listener?.onClicked(which, BoomButton(which)) }
            .setOnDismissListener {
                listener?.onHideStarted()
                listener?.onHideFinished()
            }
            .show()
        listener?.onShowFinished()
    }
}
