/*
 * Builds SpannableString copies of a source string in which the first occurrence of a target
 * substring gets a color, an absolute text size and/or bold style; also has null-to-empty and
 * varargs append helpers. Every highlight overload follows the same path. A null or empty source
 * yields an empty SpannableString. A missing or absent target leaves the text unstyled. Otherwise
 * spans cover the range from indexOf to indexOf plus the target's length.
 */
package com.privelio.common.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class StringUtil {

    /**
     * string 不能为空
     * 
     * @param s
     * @return
     */
    public static String noNull(String s) {
        // Lets callers concatenate or measure the result without a null check; a non-null input
        // comes back as the same reference.
        return s == null ? "" : s;
    }

    /**
     * 字符串高亮
     * 
     * @param src
     *            原字符串
     * @param targetStr
     *            高亮字符子串
     * @param color
     *            高亮颜色
     * @return
     */
    public static SpannableString highlightText(String src, String targetStr, int color) {
        SpannableString spStr;
        // TextUtils.isEmpty treats null and zero-length alike, so both take the else branch and
        // every overload never returns null.
        if (!TextUtils.isEmpty(src)) {
            spStr = new SpannableString(src);
            // The contains check guarantees that indexOf below returns a real index and never -1,
            // so the span range always stays inside the text.
            if (!TextUtils.isEmpty(targetStr) && src.contains(targetStr)) {
                // Only the first occurrence is styled: for src "a-b-a" and target "a", start is 0
                // and end is 1, and the second "a" stays plain.
                int start = src.indexOf(targetStr);
                int end = start + targetStr.length();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to characters later
                // inserted at either edge of the range.
                spStr.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            spStr = new SpannableString("");
        }
        return spStr;
    }

    /**
     * 字符串高亮
     * 
     * @param src
     *            原字符串
     * @param targetStr
     *            高亮字符子串
     * @param color
     *            高亮颜色
     * @param flag
     *            是否是黑体
     * @return
     */
    public static SpannableString highlightText(String src, String targetStr, int color, boolean flag) {
        SpannableString spStr;
        if (!TextUtils.isEmpty(src)) {
            spStr = new SpannableString(src);
            if (!TextUtils.isEmpty(targetStr) && src.contains(targetStr)) {
                int start = src.indexOf(targetStr);
                int end = start + targetStr.length();
                spStr.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The bold StyleSpan is laid on the same range as the color, so both apply to
                // exactly the matched characters.
                if (flag) {
                    spStr.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            spStr = new SpannableString("");
        }
        return spStr;
    }

    /**
     * 字符串高亮
     * 
     * @param src
     *            原字符串
     * @param targetStr
     *            高亮字符子串
     * @param size
     *            高亮文字大小
     * @param color
     *            高亮颜色
     * @param flag
     *            是否是黑体
     * @return
     */
    public static SpannableString highlightText(String src, String targetStr, int size, int color, boolean flag) {
        SpannableString spStr;
        if (!TextUtils.isEmpty(src)) {
            spStr = new SpannableString(src);
            if (!TextUtils.isEmpty(targetStr) && src.contains(targetStr)) {
                // For src "Total 25" and target "25", start is 6 and end is 8, so color, size and
                // optional bold all cover the two digits only.
                int start = src.indexOf(targetStr);
                int end = start + targetStr.length();
                spStr.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // AbsoluteSizeSpan(int) reads size as pixels, so a dp value has to be converted by
                // the caller before it is passed in.
                spStr.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (flag) {
                    spStr.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            spStr = new SpannableString("");
        }
        return spStr;
    }

    /**
     * 字符串高亮
     * 
     * @param src
     *            原字符串
     * @param targetStr
     *            高亮字符子串
     * @param size
     *            高亮文字大小
     * @param color
     *            高亮颜色
     * @return
     */
    public static SpannableString highlightText(String src, String targetStr, int size, int color) {
        SpannableString spStr;
        if (!TextUtils.isEmpty(src)) {
            spStr = new SpannableString(src);
            if (!TextUtils.isEmpty(targetStr) && src.contains(targetStr)) {
                int start = src.indexOf(targetStr);
                int end = start + targetStr.length();
                spStr.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spStr.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            spStr = new SpannableString("");
        }
        return spStr;
    }

    /**
     * 字符串高亮
     * 
     * @param src
     *            原字符串
     * @param targetStr
     *            高亮字符子串
     * @param dimen
     *            高亮文字大小
     * @return
     */
    public static SpannableString highlightTextSize(String src, String targetStr, int dimen) {
        SpannableString spStr;
        if (!TextUtils.isEmpty(src)) {
            spStr = new SpannableString(src);
            if (!TextUtils.isEmpty(targetStr) && src.contains(targetStr)) {
                int start = src.indexOf(targetStr);
                int end = start + targetStr.length();
                // Only the size changes here; color and weight come from whatever view displays
                // the text.
                spStr.setSpan(new AbsoluteSizeSpan(dimen), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            spStr = new SpannableString("");
        }
        return spStr;
    }

    /**
     * 字符串拼接，避免了String+String+String 每次都要重建String的问题
     * 
     * @param srcStr
     *            原字符串
     * @param charSequences
     *            子字符传的可变数组
     */
    public static void append(StringBuilder srcStr, CharSequence ...charSequences) {
        // Each element is appended in order to the builder passed in, which is mutated in place. A
        // null element is appended as the text "null" by StringBuilder.
        for (CharSequence s : charSequences) {
            srcStr.append(s);
        }
    }

}
