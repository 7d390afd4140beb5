package app.core

import android.view.View
import app.util.DebouncedClickListener

/**
 * Sets the click listener through [DebouncedClickListener], so a quick second tap is dropped.
 * A null listener clears the view's listener.
 */
fun View.clickHelper(listener: View.OnClickListener?) {
    if (listener == null) {
        setOnClickListener(null)
        return
    }
    setOnClickListener(object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            listener.onClick(v)
        }
    })
}
