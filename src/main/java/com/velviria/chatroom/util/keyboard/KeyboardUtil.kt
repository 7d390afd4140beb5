package com.velviria.chatroom.util.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * The soft keyboard of the chat's text field: shown or hidden, and suppressed while a panel is
 * open (the field keeps its focus and cursor but a tap doesn't bring the keyboard up).
 */
object KeyboardUtil {

    fun showSoftInput(context: Context, view: EditText?) {
        view ?: return
        view.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSoftInput(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboard(view: View?) {
        view ?: return
        hideSoftInput(view.context, view)
    }

    fun suppressSoftInput(view: EditText?) {
        view?.showSoftInputOnFocus = false
    }

    fun restoreSoftInput(view: EditText?) {
        view?.showSoftInputOnFocus = true
    }
}
