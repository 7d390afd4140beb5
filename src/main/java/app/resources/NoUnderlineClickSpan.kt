/*
 * Clickable span that runs a lambda on tap and is drawn as a link without an underline.
 */
package app.resources

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class NoUnderlineClickSpan(
    private val click: () -> Unit,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        click()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Cleared after super, which otherwise turns the underline on.
        ds.isUnderlineText = false
    }
}
