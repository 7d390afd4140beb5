/*
 * Applies to this text view the typeface named by the OMSMMCFontText_MMCFont layout attribute. It
 * first tries TypefaceUtil.findTypeface, then loads from assets if the name does not start with
 * "http". With a blank name or no typeface found, the inherited typeface stays.
 */
package com.wz.platform.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.wz.platform.base.util.TypefaceUtil;

import oms.mmc.R;

public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OMSMMCFontText);

        if (!isInEditMode()) {
            String fontName = a.getString(R.styleable.OMSMMCFontText_MMCFont);
            if ((fontName != null) && (fontName.length() > 0) && (fontName.trim().length() > 0)) {
                Typeface typeface = TypefaceUtil.findTypeface(fontName);
                if (typeface == null && !fontName.startsWith("http")) {
                    typeface = TypefaceUtil.loadAssetTypeface(context, fontName);
                }
                if (typeface != null) {
                    setTypeface(typeface);
                }
            }
        }

        // Recycle sits outside the edit-mode branch so the TypedArray is released whether or not
        // the attribute was read; reading it after this call is not allowed.
        a.recycle();
    }

}
