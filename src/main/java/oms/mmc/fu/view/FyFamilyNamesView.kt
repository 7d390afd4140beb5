package oms.mmc.fu.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/** The family's names on a family amulet, written apart by spaces (kept apart by "|"). */
class FyFamilyNamesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {

    fun setOriginNameInfo(names: String) {
        setText(names.replace("|", " "))
    }

    /** The names as written, apart by single spaces. */
    override fun toString(): String = text?.toString()?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() }?.joinToString(" ").orEmpty()
}
