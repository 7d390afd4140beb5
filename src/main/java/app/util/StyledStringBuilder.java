/*
 * Builds styled text by appending strings and covering the just-appended range with spans. All
 * spans use exclusive-exclusive flags, so later appends never widen an earlier span.
 */
package app.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class StyledStringBuilder extends SpannableStringBuilder {

    private int flags;

    public StyledStringBuilder() {
        super("");
        flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
    }

    @Override
    public StyledStringBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    public StyledStringBuilder appendSpan(CharSequence text, Object span) {
        append(text);
        // The start is the length after appending minus the text length, so "ab" plus "cde" spans
        // 2 to 5.
        applySpan(span, length() - text.length(), length());
        return this;
    }

    public StyledStringBuilder appendSpans(CharSequence text, Object... spans) {
        append(text);
        for (Object span : spans) {
            applySpan(span, length() - text.length(), length());
        }
        return this;
    }

    public void applySpan(Object span, int start, int end) {
        setSpan(span, start, end, flags);
    }

}
