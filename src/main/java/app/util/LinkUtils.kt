/*
 * Finds URLs in a string and turns them into colored, clickable spans in a TextView that pass the
 * URL to a callback. setClickableLinks runs extractUrls, then applyLinks places a LinkClickSpan
 * over each URL and installs the shared LinkMovement. LinkMovement maps each touch to a text
 * offset. It highlights the link under the finger on down and move, fires its span on up, and
 * attaches a listener that clears on up, cancel or outside.
 */
package app.util

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import java.util.regex.Pattern

object LinkUtils {
    /**
     * Null and empty entries, including slot 0 from extractUrls, are skipped. Each span goes on
     * the first occurrence of its text, so a repeated URL is marked once. Any exception leaves
     * plain s with the movement method unchanged.
     */
    private fun applyLinks(view: TextView, s: String, ss: Array<String?>?, callBack: (String) -> Unit) {
        try {
            val ssb = SpannableString(s)
            if (ss != null && ss.size > 0) {
                for (i in ss.indices) {
                    if (!TextUtils.isEmpty(ss[i])) {
                        val text = ss[i]
                        val clickSpan: ClickableSpan = LinkClickSpan(callBack, text)
                        val start = s.indexOf(text!!)
                        ssb.setSpan(clickSpan, start, start + text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            // A ClickableSpan only receives touches through a movement method.
            view.movementMethod = LinkMovement.instance
            view.text = ssb
        } catch (_: Exception) {
            view.text = s
        }
    }



    @JvmStatic
    fun setClickableLinks(textView: TextView, str: String, callBack: (String) -> Unit) {
        // 提取所有超链接
        val url = extractUrls(str)
        applyLinks(textView, str, url, callBack)
    }


    @JvmStatic
    fun isHttpUrl(text: String): Boolean {
        // A plain substring test: any text containing http anywhere, such as https or xhttp,
        // returns true.
        return text.contains("http")
    }


     /**
      * The array has content.length / 5 + 1 slots, so a 40-character string gives 9. Matches are
      * written from index 1, so slot 0 stays null and callers must skip nulls.
      */
     fun extractUrls(content: String): Array<String?> {
         val p = Pattern.compile("(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:/~\\+#]*[\\w\\-\\@?^=%&/~\\+#])?")
        val m = p.matcher(content)
        var i = 0
        val urlStr = arrayOfNulls<String>(content.length / 5 + 1)
        while (m.find()) {
            urlStr[++i] = m.group()
        }
        return urlStr
    }


    /**
     * onClick clears the TextView highlight color, then passes the stored text, or an empty string
     * for null. Links are drawn in a fixed color without underline.
     */
    internal class LinkClickSpan(private val callBack: (String) -> Unit, private val text: String?) : ClickableSpan() {
        override fun onClick(widget: View) {
            if (widget is TextView) {
                widget.highlightColor = Color.TRANSPARENT
            }
            callBack(text ?: "")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#5A9CFF")
            ds.isUnderlineText = false
        }
    }

    class LinkMovement : LinkMovementMethod() {
        /**
         * Adds a zero-alpha background span over each link's range and drops the selection.
         */
        private fun clearHighlight(spannable: Spannable, spans: Array<ClickableSpan>) {
            for (span in spans) {
                spannable.setSpan(
                    BackgroundColorSpan(0x00000000), spannable.getSpanStart(span),
                    spannable.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                Selection.removeSelection(spannable)
            }
        }

        /**
         * Replaces any touch listener already on the TextView. Returning false lets the event
         * continue to the TextView and so to onTouchEvent.
         */
        @SuppressLint("ClickableViewAccessibility")
        private fun attachTouchListener(textView: TextView, spannable: Spannable, spans: Array<ClickableSpan>) {
            textView.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> clearHighlight(
                        spannable,
                        spans
                    )
                }
                false
            }
        }

        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            val action = event.action
            if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_MOVE ||
                action == MotionEvent.ACTION_CANCEL
            ) {
                // Moves touch coordinates into layout space by removing padding and adding scroll:
                // x 120 with left padding 20 and scrollX 0 becomes 100.
                var x = event.x.toInt()
                var y = event.y.toInt()
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop
                x += widget.scrollX
                y += widget.scrollY
                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                // A zero-length query at the touched offset; when spans overlap, only links[0] is
                // highlighted or clicked.
                val links = buffer.getSpans(off, off, ClickableSpan::class.java)
                if (links.isNotEmpty()) {
                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Attached on each down, so the listener can clear this buffer's spans
                            // on cancel or outside.
                            attachTouchListener(widget, buffer, links)
                            buffer.setSpan(
                                BackgroundColorSpan(-0x777778),
                                buffer.getSpanStart(links[0]), buffer
                                    .getSpanEnd(links[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            Selection.setSelection(
                                buffer,
                                buffer.getSpanStart(links[0]),
                                buffer.getSpanEnd(links[0])
                            )
                        }

                        MotionEvent.ACTION_UP -> {
                            links[0].onClick(widget)
                            buffer.setSpan(
                                BackgroundColorSpan(0x00000000),
                                buffer.getSpanStart(links[0]), buffer
                                    .getSpanEnd(links[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            Selection.removeSelection(buffer)
                        }

                        MotionEvent.ACTION_MOVE -> {
                            buffer.setSpan(
                                BackgroundColorSpan(-0x777778),
                                buffer.getSpanStart(links[0]), buffer
                                    .getSpanEnd(links[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            Selection.setSelection(
                                buffer,
                                buffer.getSpanStart(links[0]),
                                buffer.getSpanEnd(links[0])
                            )
                        }
                    }
                    return true
                } else {
                    // Off a link, the selection is cleared and false is returned.
                    Selection.removeSelection(buffer)
                }
            }
            return false
        }

        companion object {
            /**
             * Created on first read and then shared by every TextView given links; only this class
             * can assign it.
             */
            var instance: LinkMovementMethod? = null
                get() {
                    if (field == null) {
                        field = LinkMovement()
                    }
                    return field
                }
                private set
        }
    }
}
