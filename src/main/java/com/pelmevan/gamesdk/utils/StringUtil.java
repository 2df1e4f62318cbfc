/*
 * Builds a SpannableString from text with one foreground colour span over a given character range.
 */
package com.pelmevan.gamesdk.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public final class StringUtil {

    /**
     * 给 [start, end) 的文字着色
     */
    public static SpannableString addColor(String text, int color, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // start and end are character indices with 0 ≤ start ≤ end ≤ text length; for example
        // ("abcdef", c, 2, 4) colours "cd".
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
