/*
 * An InputFilter for text fields that strips ASCII spaces from each range of text being inserted.
 */
package com.pelmevan.gamesdk.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入时过滤空格
 */
public class SpaceFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder();
        // Only the inserted range [start, end) of source is scanned, and only ' ' is dropped; tabs
        // and other whitespace pass through.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c != ' ') {
                builder.append(c);
            }
        }
        // 没有空格时返回 null，保留原输入
        if (builder.length() == end - start) {
            return null;
        }
        // Pasting "ab cd" returns "abcd" in place of the inserted text, and a lone space returns
        // "", which rejects it.
        return builder.toString();
    }
}
