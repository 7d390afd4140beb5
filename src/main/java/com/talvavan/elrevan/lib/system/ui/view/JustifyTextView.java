/*
 * Draws a TextView's text itself, line by line from its Layout, spreading each line's characters
 * evenly across the measured width. The last line and any line ending in a newline are drawn
 * unstretched at the left edge. A stretched line is drawn one character at a time with equal extra
 * gaps.
 */
package com.talvavan.elrevan.lib.system.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

public class JustifyTextView extends AppCompatTextView {

    private int lineHeight;
    private int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        // viewWidth and lineHeight are fields that drawJustifiedLine reads, so both must be set
        // before it is called; lineHeight is the current baseline y.
        viewWidth = getMeasuredWidth();
        String text = getText().toString();

        lineHeight = 0;
        // The first baseline sits at the text size, and each line moves it down by the font height
        // scaled by the layout's spacing. For example, ascent -20, descent 5, multiplier 1.2 and
        // add 0 give ceil(25) = 25 and a step of 30 px.
        lineHeight += getTextSize();

        Layout layout = getLayout();
        if (layout == null) return;
        //行间距
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            // Only lines that are neither the last line nor end with '\n' are stretched.
            if (shouldJustify(line) && i < layout.getLineCount() - 1) {
                drawJustifiedLine(canvas, lineStart, line, width);
            } else {
                canvas.drawText(line, 0f, lineHeight, paint);
            }
            lineHeight += textHeight;
        }
    }

    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) {
        float spaceWidth = 0;
        float drawWidth = 0;
        // Two leading ASCII spaces on a line longer than three characters are drawn first and cut
        // off before the gap count is taken.
        if (isIndented(lineStart, line)) {
            line = line.substring(2);
            drawWidth += StaticLayout.getDesiredWidth("  ", getPaint());
            canvas.drawText("  ", 0f, lineHeight, getPaint());
        }
        float blankCount = line.length() - 1;

        String blank = "";
        int bpos = 0;
        // Two leading full-width spaces are drawn as one block and skipped by the loop, though
        // they still count in blankCount.
        if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
            blank = line.substring(bpos, 2);
            bpos = 2;
            canvas.drawText(blank, drawWidth, lineHeight, getPaint());
            drawWidth += StaticLayout.getDesiredWidth(blank, getPaint());
        }
        // The spare width is split over the gaps between characters: a 300 px view, a 270 px line
        // and 11 characters give 30 / 10 = 3 px added after each character.
        spaceWidth = (viewWidth - width) / blankCount;
        for (int i = bpos; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, drawWidth, lineHeight, getPaint());
            drawWidth += cw + spaceWidth;
        }
    }

    private boolean isIndented(int lineStart, String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    private boolean shouldJustify(String line) {
        if (line == null || line.length() == 0) {
            return false;
        } else return line.charAt(line.length() - 1) != '\n';
    }
}
