/*
 * Colors a substring of a text and shows the result in a TextView. setHighlightText and
 * setHighlightTextWithClick build a SpannableStringBuilder from the text. highlightText then
 * attaches a HighlightSpan over the match. The TextView gets LinkMovementMethod so clickable spans
 * react to taps.
 */
package app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

public class HighlightUtil {

    public interface ClickListener{

    }

    /**
     * Offsets are computed on text, so stringBuilder must hold the same characters. Only the first
     * occurrence is spanned. The builder comes back untouched when text or highlight is empty or
     * highlight is not found.
     */
    public static SpannableStringBuilder highlightText(Context context, String text, String highlight, @ColorRes int color, SpannableStringBuilder stringBuilder, ClickListener clickListener){

        if (TextUtils.isEmpty(text)){
            return stringBuilder;
        }

        if (TextUtils.isEmpty(highlight) || !text.contains(highlight)){
            return stringBuilder;
        }

        int resColor = context.getResources().getColor(color);
        // Example: text "pay now" with highlight "now" gives start 4 and end 7.
        int start = text.indexOf(highlight);
        int end = highlight.length() + start;
        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span, but not text
        // inserted at the end.
        stringBuilder.setSpan(new HighlightSpan( highlight, resColor, clickListener), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    public static void setHighlightText(Context context, TextView textView, String text, String highlight, @ColorRes int color) {

        setHighlightTextWithClick(context, textView, text, highlight, color, null);
    }

    public static void setHighlightTextWithClick(Context context, TextView textView, String text, String highlight, @ColorRes int color, ClickListener clickListener) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);

        stringBuilder = highlightText(context, text, highlight, color, stringBuilder, clickListener);

        textView.setText(stringBuilder);
        // Without a movement method, a ClickableSpan receives no click events.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    static class HighlightSpan extends ClickableSpan {

        private String text;
        private int color;


        public HighlightSpan(String text, int color, ClickListener clickListener) {

            this.text = text;
            this.color = color;

        }

        @Override
        public void onClick(@NonNull View widget) {

        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Removes the link underline and replaces the default link color with the resolved
            // highlight color.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(this.color);
        }
    }

}
