/*
 * Sets the typeface returned by TypefaceUtil.getDefaultTypeface on a text view built from layout
 * XML, reading no attributes; a null result leaves the inherited typeface.
 */
package com.wz.platform.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.wz.platform.base.util.TypefaceUtil;

public class WzPlatformFontTextView extends AppCompatTextView {

    public WzPlatformFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        Typeface typeface = TypefaceUtil.getDefaultTypeface();
        if (typeface != null){
            setTypeface(typeface);
        }

    }

}
