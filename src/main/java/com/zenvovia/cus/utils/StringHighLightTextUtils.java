/*
 * Builds SpannableStrings that colour, enlarge or bold parts of a text for display. Each method
 * wraps the text in a new SpannableString, attaches ForegroundColorSpan, RelativeSizeSpan or
 * StyleSpan over regex matches or over fixed index ranges, and returns it. No state is shared
 * between calls. Every range must lie inside the text, or setSpan throws
 * IndexOutOfBoundsException.
 */
package com.zenvovia.cus.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串高亮工具类
 */

public class StringHighLightTextUtils {
    /**
     * target is compiled as a regular expression, and each coloured range is widened by
     * beginLength characters before the match and lastLength after it. For example, "Total 25
     * yuan" with target "25", beginLength 1 and lastLength 0 colours " 25" (5 to 8). A match near
     * either end can push the range outside the text.
     */
    public static SpannableString highlight(String text, String target, String color, int beginLength, int lastLength) {
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile(target);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // A new span is made for each match because setting the same span object again would
            // only move it. A malformed color string throws IllegalArgumentException.
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(color));
            spannableString.setSpan(span, matcher.start() - beginLength, matcher.end() + lastLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spannableString;
    }

    /**
     * color is an ARGB int here, and with enlarge the same start..end range is also scaled 1.4
     * times.
     */
    public static SpannableString highlight(String text, int color, int start, int end, boolean enlarge) {
        SpannableString spannableString = new SpannableString(text);

        if (enlarge) {
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.4f);
            spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        }
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 把 text 中每处 target（按字面匹配）设为 color 并放大 1.4 倍，如价格文字中的金额
     */
    public static SpannableString highlightAndMagnify(String text, String target, String color) {
        SpannableString spannableString = new SpannableString(text);
        // Pattern.quote makes target match literally, so characters like '.' or '$' in an amount
        // are not read as regex syntax.
        Matcher matcher = Pattern.compile(Pattern.quote(target)).matcher(text);
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.4f), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The fixed indices need text of at least five characters: the first four get one colour and
     * the fifth another.
     */
    public static SpannableString highlightDistaptch(String text) {

        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(0xFFFB0E3D);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0xFF20BAA4);
        //改变后缀颜色
        spannableString.setSpan(colorSpan1, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString highlightDistaptchWithGray(String text) {

        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(0xFF9B9B9B);
        // A single span from 0 to text.length() colours the whole text, so empty text gives an
        // empty range.
        spannableString.setSpan(colorSpan1, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * 更改字符串里面字体的大小并加粗
     *
     * @param text String
     * @param b    int
     * @param e    int
     * @return SpannableString
     */
    public static SpannableString RelativeSizeSpanString(String text, int b, int e) {
        SpannableString spannableString = new SpannableString(text);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        StyleSpan styleSpan_B = new StyleSpan(Typeface.BOLD);//加粗

        // Both spans share the b..e range, so "Only 9.9" with b=5 and e=8 shows "9.9" at 1.5 times
        // the size and in bold.
        spannableString.setSpan(sizeSpan, b, e, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan_B, b, e, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
