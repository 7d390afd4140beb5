package lib.app.core.base.ext

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import app.resources.getFormattedString

/** This many dp, in pixels. */
val Float.floatDp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

/** The string resource resId formatted with args. */
fun formatResString(resId: Int, vararg args: Any?): String = getFormattedString(resId, *args)

/** Hands a click on this view to onClick. */
fun View.setOnViewClick(onClick: (View) -> Unit) {
    setOnClickListener { onClick(it) }
}
