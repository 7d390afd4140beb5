package com.wz.platform.compass.modules.xunlongchi.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.wz.platform.compass.R

/**
 * The dowsing rod's search box, shown while the keyboard is open: what is typed is handed to the
 * callback as it changes.
 */
class HuntInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private lateinit var edit: EditText
    private var callback: ((String) -> Unit)? = null

    /** The box is the EditText the layout puts inside this view (id searchEdit). */
    override fun onFinishInflate() {
        super.onFinishInflate()
        edit = findViewById(R.id.searchEdit)
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                callback?.invoke(s?.toString().orEmpty())
            }
        })
    }

    var inputText: String
        get() = edit.text.toString()
        set(value) = edit.setText(value)

    /** Takes the keyboard's input for the page of [fragment]. */
    fun attach(fragment: Fragment) {
        if (fragment.isAdded) edit.requestFocus()
    }

    fun setCallback(callback: (String) -> Unit) {
        this.callback = callback
    }

    /** Puts the cursor after the text. */
    fun refresh() {
        edit.setSelection(edit.text.length)
    }
}
