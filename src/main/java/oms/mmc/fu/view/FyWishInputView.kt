package oms.mmc.fu.view

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.fu.R
import oms.mmc.fu.bean.UserAmuletWishDataBean

/**
 * One line of the wish editor: a label (attribute fyLabel, or the extra field's title) and its
 * value. With fyPicker the value is not typed but picked (a tap on the line opens the picker).
 */
open class FyWishInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    protected val label = TextView(context).apply { setTextColor(Color.DKGRAY) }
    protected val input = EditText(context).apply { setTextColor(Color.BLACK); textSize = 14f }

    init {
        orientation = HORIZONTAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.FyWishInputView)
        label.text = a.getString(R.styleable.FyWishInputView_fyLabel)
        val picker = a.getBoolean(R.styleable.FyWishInputView_fyPicker, false)
        a.recycle()
        if (picker) {
            input.isFocusable = false
            input.isClickable = false
            input.isLongClickable = false
        }
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        if (picker) input.setOnClickListener { performClick() }
    }

    fun setImeAction(action: Int) {
        input.imeOptions = action
        input.setSingleLine(true)
    }

    fun setMaxLength(length: Int) {
        input.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    fun setValue(value: String?) {
        input.setText(value.orEmpty())
    }

    fun getValueStr(): String = input.text?.toString()?.trim().orEmpty()

    /** Shows the extra field [params] asks for, or hides the line when the amulet asks for none. */
    fun setByExtraInfoParams(params: UserAmuletWishDataBean.ExtraInfoParams?) {
        visibility = if (params == null) GONE else VISIBLE
        if (params != null) {
            label.text = params.title
            input.setText(params.value)
        }
    }
}
