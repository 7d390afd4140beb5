package app.resources

import android.graphics.drawable.Drawable
import com.talvavan.pay.model.RecordModel
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/*
 * Receiver forms of the resource helpers in SpannableKt, for resource ids and sizes written first:
 * R.string.x.getResString(), R.color.x.getColor(), 4.dipToPxInt(), 15f.spToPx().
 */

fun Int.getResString(): String = getResString(this)

fun Int.getFormattedString(vararg formatArgs: Any?): String = app.resources.getFormattedString(this, *formatArgs)

fun Int.getColor(): Int = getColor(this)

fun Int.dipToPxInt(): Int = dipToPxInt(this)

fun Float.dipToPxFloat(): Float = dipToPxFloat(this)

fun Float.spToPx(): Float = spToPx(this)

/** dp to whole pixels, as [dipToPxInt]. */
fun Int.dp(): Int = dipToPxInt(this)

/**
 * The same helpers as an object, for callers that name a holder (and for Java).
 */
object ResourceUtils {
    @JvmStatic
    fun getString(resId: Int, vararg formatArgs: Any?): String = getFormattedString(resId, *formatArgs)

    @JvmStatic
    fun getColor(resId: Int): Int = app.resources.getColor(resId)

    @JvmStatic
    fun getDrawable(resId: Int): Drawable? = app.resources.getDrawable(resId)

    @JvmStatic
    fun dipToPxFloat(dip: Float): Float = app.resources.dipToPxFloat(dip)
}

/** Whether the server handed back a saved record: present and with an id. */
@OptIn(ExperimentalContracts::class)
fun isValidRecord(record: RecordModel?): Boolean {
    contract { returns(true) implies (record != null) }
    return record != null && !record.id.isNullOrEmpty()
}
