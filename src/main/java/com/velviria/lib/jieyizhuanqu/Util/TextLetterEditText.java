/*
 * An EditText that accepts only runs of CJK ideographs, up to six characters; every constructor
 * installs both filters.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLetterEditText extends EditText {

    public TextLetterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFilters();
    }

    public TextLetterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilters();
    }

    public TextLetterEditText(Context context) {
        super(context);
        initFilters();
    }

    // Drops any input that is not made up only of CJK ideographs
    InputFilter letterFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each inserted chunk must match as a whole: "中文" is kept, while "中a" is dropped
            // entirely. An empty source, as in a deletion, fails the match and returns "", which
            // still leaves the deletion in place.
            Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]+");
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                return "";
            }
            // Returning null keeps the source unchanged.
            return null;
        }
    };


    public void initFilters() {
        // Field initializers have already run when the constructors call this, so letterFilter is
        // set; the length filter then caps the text at 6 characters.
        setFilters(new InputFilter[]{letterFilter,new InputFilter.LengthFilter(6)});
    }
}
